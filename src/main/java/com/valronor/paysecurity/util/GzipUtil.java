/*
 * In-memory gzip compression and decompression of byte arrays. Both directions wrap any failure in
 * an unchecked RuntimeException, so callers never handle IOException.
 */
package com.valronor.paysecurity.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip utility for compressing and decompressing data.
 */
public class GzipUtil {

    /**
     * Compresses the given data using gzip.
     *
     * @param data raw bytes
     * @return gzip compressed bytes
     */
    public static byte[] compress(byte[] data) {
        ByteArrayOutputStream bos = null;
        GZIPOutputStream zip = null;
        try {
            bos = new ByteArrayOutputStream();
            zip = new GZIPOutputStream(bos);
            zip.write(data);
        } catch (Exception e) {
            throw new RuntimeException("压缩数据出错", e);
        } finally {
            try {
                if (zip != null) {
                    // finish writes the gzip trailer; it must run before toByteArray below, or the
                    // returned bytes would end without it.
                    zip.finish();
                    zip.close();
                }
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Read after the finally block: closing a ByteArrayOutputStream has no effect, so its
        // bytes remain available.
        return bos.toByteArray();
    }

    /**
     * Decompresses the given gzip data.
     *
     * @param data gzip compressed bytes
     * @return decompressed bytes
     */
    public static byte[] decompress(byte[] data) {
        ByteArrayInputStream bis = null;
        ByteArrayOutputStream bos = null;
        GZIPInputStream zip = null;

        try {
            bis = new ByteArrayInputStream(data);
            // The constructor reads the gzip header, so empty or non-gzip input fails here and
            // surfaces as the RuntimeException below.
            zip = new GZIPInputStream(bis);

            int size = 0;
            byte[] buf = new byte[1024];
            bos = new ByteArrayOutputStream();
            // Copies in 1 KB chunks until read returns -1 at end of stream; the output grows as
            // needed, so only memory limits the result size.
            while ((size = zip.read(buf, 0, buf.length)) != -1) {
                bos.write(buf, 0, size);
            }
            byte[] bytes = bos.toByteArray();
            bos.flush();
            return bytes;
        } catch (Exception e) {
            throw new RuntimeException("解压数据出错", e);
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
                if (zip != null) {
                    zip.close();
                }
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
