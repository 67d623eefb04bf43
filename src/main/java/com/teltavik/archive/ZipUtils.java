package com.teltavik.archive;

import com.teltavik.tools.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {
    public static void unzip(String archivePath, String targetDir) throws Exception{
        ZipInputStream in = new ZipInputStream(new FileInputStream(archivePath));
        ZipEntry entry;
        while( (entry = in.getNextEntry()) != null) {
            String name = entry.getName();
            if (entry.isDirectory()) {
                name = name.substring(0, name.length() - 1);
                File childDirectory = new File(targetDir + File.separator
                        + name);
                if (isInsideTarget(targetDir, childDirectory)) {
                    childDirectory.mkdirs();
                }
            } else {
                File extractedFile = new File(targetDir + File.separator
                        + name);
                if (!isInsideTarget(targetDir, extractedFile)) {
                    continue;
                }
                MyApplication.writeLog("ZIPUTILS",""+extractedFile.getAbsolutePath());
                File parent = extractedFile.getParentFile();
                if (!parent.exists()) {
                    parent.mkdirs();
                }
            	if (extractedFile.exists()) {
            		File oldFile = new File(extractedFile.getAbsolutePath()+System.currentTimeMillis());
            		extractedFile.renameTo(oldFile);
            		oldFile.delete();
            	}
                extractedFile.createNewFile();
                FileOutputStream fout = new FileOutputStream(
                        extractedFile);
                byte[] buffer = new byte[1024];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    fout.write(buffer, 0, len);
                    fout.flush();
                }
                fout.close();
            }
        }
        in.close();
    }

    // Entries whose path escapes the target directory are skipped
    private static boolean isInsideTarget(String targetDir, File file) throws IOException {
        String base = new File(targetDir).getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }
}
