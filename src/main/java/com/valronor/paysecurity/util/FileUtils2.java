/*
 * Static file helpers for the SDK: writing and reading files whose text passes through
 * StringUtils.encrypt and StringUtils.decrypt, creating files together with their parent
 * directories, recursive deletion, and external storage checks. writeEncryptedFile relies on
 * createFile to make a missing file and its directories before opening the stream.
 * readEncryptedFile reverses it by reading the whole file, decoding UTF-8 and decrypting. Failures
 * in these methods are mostly absorbed and show up as a false, empty or zero result rather than an
 * exception.
 */
package com.valronor.paysecurity.util;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * File utilities, including encrypted file read/write.
 */
public class FileUtils2 {
    /**
     * 写文件
     */
    public static void writeEncryptedFile(String path, String message,
                                 boolean isAppend) {
        try {
            // The text is encrypted before UTF-8 encoding, so what lands on disk is the encrypted
            // form; readEncryptedFile expects exactly this layout.
            message = StringUtils.encrypt(message);
            byte[] bytes = message.getBytes("UTF-8");

            File file = new File(path);

            // A missing file is created along with its parent directories; because the file
            // doesn't exist yet, the replace-if-existing flag passed here has no effect.
            if (!file.exists()) {
                //如果文件不存在则创建
                createFile(path, true);
            }

            // With isAppend false the file is truncated; with true the new encrypted chunk follows
            // earlier ones. Any exception in this method is swallowed, so callers get no signal
            // that the write failed.
            FileOutputStream outStream = new FileOutputStream(file, isAppend);
            try {
                outStream.write(bytes);
                outStream.flush();
            } finally {
                // Close runs in finally so the descriptor is released even when write or flush
                // throws.
                outStream.close();
            }
        } catch (UnsupportedEncodingException e) {
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } catch (Exception e){
        }
    }
    /**
     * 判断外部存储介质是不是可以使用
     *
     * @return is storage available
     */
    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED
                .equals(Environment.getExternalStorageState());
    }

    /**
     * 在文件系统中判断文件是否存在
     *
     * @param file
     * @return 当文件存在的时候，返回true，否则返回false
     */
    public static boolean isFileExisting(File file) {
        return file.exists();
    }

    /**
     * 根据指定的文件，创建文件和对应的目录
     *
     * @param file            用于指定创建的文件
     * @param createIfExisted 如果文件已经存在，是否需要删除之前旧的文件
     * @return 如果或创建成功，有文件存在则返回true，否则返回false
     */
    public static boolean createFile(File file, boolean createIfExisted) {
        if (null != file) {
            if (file.exists()) {
                // 文件已经存在
                if (createIfExisted) {
                    // Passing true replaces an existing file with a new empty one; passing false
                    // leaves it untouched and reports false.
                    file.delete();
                } else {
                    return false;
                }
            }

            File parentDir = file.getParentFile();

            // Missing parent directories are made first, since createNewFile fails when its
            // directory doesn't exist.
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }

            try {
                // createNewFile returns false if the file appeared in the meantime; an IOException
                // also ends in false.
                return file.createNewFile();
            } catch (IOException e) {
            }
        }

        return false;
    }

    /**
     * 根据指定的文件路径，判断改目录是否存在
     *
     * @param filePath 用于指定文件路径
     * @return 当文件存在的时候，返回true，否则返回false
     */
    public static boolean isPathExisting(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            return isFileExisting(new File(filePath));
        }
        return false;
    }

    /**
     * 根据指定的文件路径，创建文件和对应的目录
     *
     * @param filePath        用于指定创建的文件路径
     * @param createIfExisted 如果文件已经存在，是否需要删除之前旧的文件
     * @return 如果或创建成功，有文件存在则返回true，否则返回false
     */
    public static boolean createFile(String filePath, boolean createIfExisted) {
        if (!TextUtils.isEmpty(filePath)) {
            return createFile(new File(filePath), createIfExisted);
        }

        return false;
    }

    /**
     * 获取外部存储的根路径
     *
     * @return 返回外部存储路径
     */
    public static String getExternalStorageDir() {
        return Environment.getExternalStorageDirectory() + "/";
    }

    /**
     * 递归删除文件或者文件夹
     *
     * @param file 指定需要删除的文件
     * @return 如果删除成功则返回true，否则返回false
     */
    public static boolean deleteRecursively(File file) {
        if (null != file && file.exists()) {
            if (file.isFile()) {
                return file.delete();
            } else {
                if (file.isDirectory()) {
                    // listFiles gives null when the directory can't be listed, hence the guard
                    // below.
                    File files[] = file.listFiles();
                    boolean everyFileDeleted = true;

                    if (files != null) {
                        for (File subFile : files) {
                            // The recursive call comes first so && never short-circuits past a
                            // deletion; every child is attempted even after one fails.
                            everyFileDeleted = deleteRecursively(subFile)
                                    && everyFileDeleted;
                        }
                    }
                }
                // A directory deletes only when empty, so if any child survived this returns
                // false; the result comes from this final delete alone.
                return file.delete();
            }
        }
        return false;
    }

    /**
     * 递归删除指定路径的文件或者文件夹
     *
     * @param filePath 需要删除的文件或者文件夹的路径
     * @return 如果删除成功则返回true，否则返回false
     */
    public static boolean deletePath(String filePath) {
        if (!TextUtils.isEmpty(filePath)) {
            return deleteRecursively(new File(filePath));
        }

        return false;
    }

    /**
     * 获取存储卡的可用容量
     *
     * @return 容量（字节）
     */
    public static long getAvailableStorageSize() {
        // 取得sdcard文件路径
        long blockSize = 0;
        long availableSize = 0;
        long size = 0;
        if (Environment.MEDIA_MOUNTED.equals(Environment
                .getExternalStorageState())) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());

            // 获取单个数据块的大小
            blockSize = stat.getBlockSize();

            // 获取所有数据块数
            long allBlocks = stat.getBlockCount();

            // 获取可用数据块数
            availableSize = stat.getAvailableBlocks();

            // Both counts are longs, so the product doesn't overflow: for example 1,000,000 free
            // blocks of 4096 bytes give 4,096,000,000 bytes. When storage isn't mounted the method
            // returns 0.
            size = availableSize * blockSize;
        }
        return size;
    }
    /**
     * 读取文件内容
     *
     * @param filePath  文件路径
     */
    public static String readEncryptedFile(String filePath) {
        String message = "";

        File file = new File(filePath);
        // A missing file yields an empty string rather than an exception.
        if (!file.exists()) {
            return message;
        }

        try {
            FileInputStream inStream = new FileInputStream(file);
            byte[] bytes;
            try {
                // The buffer is sized by available() and filled by a single read call.
                bytes = new byte[inStream.available()];
                inStream.read(bytes);
            } finally {
                inStream.close();
            }

            String temp = new String(bytes, "UTF-8");
            SecurityLog.logInfo("readFile", "readFile:"+temp.length());
            // Mirrors writeEncryptedFile: decode the bytes as UTF-8, then decrypt. The log line
            // below allows for a null result, which is returned as is.
            message = StringUtils.decrypt(temp);
            SecurityLog.logInfo("readFile", "after decrypt"+(message == null ? 0 : message.length()));
        } catch (Exception e) {
            // Any read, decode or decrypt failure returns an empty string, the same as a missing
            // file.
            e.printStackTrace();
            message = "";
        }
        return message;
    }
}
