/*
 * Extracts every entry of a zip file into a target folder, creating directories as needed and
 * overwriting existing files. Each entry's destination is resolved to a canonical path and checked
 * against the folder before anything is written for it.
 */
package com.selneria.yuikemallanlib.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipUtil {
	
	/**
     * 解压Zip文件
     *
     * @param zipFile ZIPFILE
     * @param folderPath output folder path
     * @throws ZipException
     * @throws IOException
     */
    public static void unzip(File zipFile, String folderPath) throws ZipException, IOException {
        File desDir = new File(folderPath);
        if (!desDir.exists()) {
            desDir.mkdirs();
        }
        // The trailing separator makes the prefix test exact: a base of /out/ does not accept
        // /outside/x.
        String basePath = new File(folderPath + File.separator).getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath += File.separator;
        }
        ZipFile zf = new ZipFile(zipFile);
        for (Enumeration<?> entries = zf.entries(); entries.hasMoreElements();) {
            ZipEntry entry = ((ZipEntry) entries.nextElement());
            InputStream in = zf.getInputStream(entry);
            String str = folderPath + File.separator + entry.getName();
            File desFile = new File(str);
            // An entry such as ../x resolves outside the folder; the zip is closed and a
            // ZipException thrown, and entries already extracted stay on disk.
            if (!desFile.getCanonicalPath().startsWith(basePath)) {
                in.close();
                zf.close();
                throw new ZipException("Entry is outside of the target folder: " + entry.getName());
            }
            // Directory entries only create the folder; their stream is closed without reading.
            if (entry.isDirectory()) {
                desFile.mkdirs();
                in.close();
                continue;
            }
            if (!desFile.exists()) {
                File fileParentDir = desFile.getParentFile();
                if (!fileParentDir.exists()) {
                    fileParentDir.mkdirs();
                }
                desFile.createNewFile();
            }
            // FileOutputStream truncates an existing file, so its earlier content is replaced.
            OutputStream out = new FileOutputStream(desFile);
            byte buffer[] = new byte[1024];
            int realLength = -1;
            while ((realLength = in.read(buffer)) > 0) {
                out.write(buffer, 0, realLength);
            }
            in.close();
            out.close();
        }
        zf.close();
    }

}
