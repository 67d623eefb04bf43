/*
 * Block cipher over byte arrays using a fixed static key. encrypt first prefixes a header so the
 * length is a multiple of 8. It then runs each 8-byte block through 32 rounds that mix its two
 * 32-bit halves with the key and a round constant. decrypt runs the same rounds backwards on each
 * block and strips the header.
 */
package com.valronor.paysecurity.util;

/**
 * XXTEA cipher helper with padding support.
 */
public class XxteaCipher {
    //密钥（自定义密钥）
    private static final int[] xxteaKey = new int[]{0x00000000, 0x00000000,
            0x00000000, 0x00000000};

    /**
     * Converts a byte to an unsigned int value.
     *
     * @param b byte
     * @return unsigned byte value
     */
    private static int toUnsignedByte(byte b) {
        // Maps -1 to 255 and -128 to 128; non-negative bytes pass through unchanged.
        return b >= 0 ? b : 256 + b;
    }

    /**
     * 将int数组转换为byte数组，采用通常的大字节序
     */
    private byte[] intsToBytes(int[] x, int n) {
        // Four bytes per int, big-endian, written starting at offset n.
        byte[] y = new byte[x.length << 2];
        //这里对4移位相当于乘以4
        for (int i = 0, j = n; j < y.length; i++, j += 4) {
            y[j + 3] = (byte) (x[i] & 0xff);
            y[j + 2] = (byte) (x[i] >> 8 & 0xff);
            y[j + 1] = (byte) (x[i] >> 16 & 0xff);
            y[j] = (byte) (x[i] >> 24 & 0xff);
        }
        return y;
    }

    /**
     * 将byte数组转换为int数组，采用通常的大字节序
     */
    private int[] bytesToInts(byte[] x, int n) {
        int[] y = new int[x.length >> 2];
        //这里对4移位相当于除以4
        for (int i = 0, j = n; j < x.length; i++, j += 4) {
            // The top byte needs no unsigned conversion because shifting by 24 drops its
            // sign-extended bits. The int array is sized from the whole input, but only the two
            // entries for the block at offset n are filled and used.
            y[i] = toUnsignedByte(x[j + 3]) | toUnsignedByte(x[j + 2]) << 8
                    | toUnsignedByte(x[j + 1]) << 16 | x[j] << 24;
        }
        return y;
    }

    /**
     * 加密
     */
    public byte[] encrypt(byte[] x) {
        int length = x.length;
        //添加填补头
        int paddingHeadLen = 8 - length % 8;
        // Header length runs 1 to 8. For example, 5 bytes get 3 (total 8), 8 bytes get a full
        // extra 8 (total 16), and empty input gets 8. The header's first byte stores that length;
        // the rest stay zero.
        byte[] pData = new byte[paddingHeadLen + length];
        pData[0] = (byte) paddingHeadLen;
        System.arraycopy(x, 0, pData, paddingHeadLen, length);

        byte[] y = new byte[pData.length];

        for (int i = 0; i < y.length; i += 8) {
            int[] p = xxteaKey;
            int q = 32;
            byte[] tmp = encryptBlock(pData, i, p, q);
            System.arraycopy(tmp, 0, y, i, 8);
        }
        return y;
    }

    /**
     * 加密一块数据
     *
     * @return 加密结果
     */
    public byte[] encryptBlock(byte[] x, int n, int[] p, int q) {
        int[] wArr = bytesToInts(x, n);
        int y, z, sum, delta;
        int rounds;

        y = wArr[0];
        z = wArr[1];
        sum = 0;
        delta = 0x9e3779b9;
        rounds = q;

        int p0 = p[0], p1 = p[1], p2 = p[2], p3 = p[3];


        for (int i = 0; i < rounds; i++) {
            sum += delta;
            // + binds tighter than ^, so this is ((z<<4)+p0) ^ (z+sum) ^ ((z>>5)+p1), the same
            // grouping decryptBlock writes out.
            y += (z << 4) + p0 ^ z + sum ^ (z >> 5) + p1;
            z += (y << 4) + p2 ^ y + sum ^ (y >> 5) + p3;
        }

        wArr[0] = y;
        wArr[1] = z;

        return intsToBytes(wArr, 0);
    }

    /**
     * 解密
     */
    public byte[] decrypt(byte[] y) {
        byte[] tmp = null;
        byte[] x = new byte[y.length];

        // Input length must be a multiple of 8, as encrypt produces.
        for (int i = 0; i < y.length; i += 8) {
            int[] p = xxteaKey;
            int q = 32;
            tmp = decryptBlock(y, i, p, q);
            System.arraycopy(tmp, 0, x, i, 8);
        }
        // The first decrypted byte is the header length written by encrypt, so that many leading
        // bytes are dropped.
        int paddingHeadLen = (int) x[0];
        tmp = new byte[x.length - paddingHeadLen];
        System.arraycopy(x, paddingHeadLen, tmp, 0, tmp.length);
        return tmp;
    }

    /**
     * 解密一块数据
     *
     * @return 解密结果
     */
    public byte[] decryptBlock(byte[] y, int n, int[] p, int q) {
        int[] z = bytesToInts(y, n);
        int y0, z0, sum, delta;
        int rounds;

        y0 = z[0];
        z0 = z[1];
        rounds = q;

        int p0 = p[0], p1 = p[1], p2 = p[2], p3 = p[3];

        if (rounds == 32) {
            // The starting sum equals rounds times the constant wrapped to 32 bits (32 ×
            // 0x9e3779b9 leaves 0xc6ef3720), which is where encryption's sum ends. Each pass can
            // therefore undo one encryption round in reverse order.
            sum = 0xc6ef3720;
        } else if (rounds == 16) {
            sum = 0xe3779b90;
        } else {
            sum = (rounds) * (0x9e3779b9);
        }

        delta = 0x9e3779b9;


        for (int i = 0; i < rounds; i++) {
            // z is restored before y because encryption updated y first.
            z0 -= ((y0 << 4) + p2) ^ (y0 + sum) ^ ((y0 >> 5) + p3);
            y0 -= ((z0 << 4) + p0) ^ (z0 + sum) ^ ((z0 >> 5) + p1);
            sum -= delta;
        }

        z[0] = y0;
        z[1] = z0;

        return intsToBytes(z, 0);
    }
}
