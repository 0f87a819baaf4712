/*
 * Unpacks every entry of a zip file below destDir, creating that folder and any parent folders as
 * needed. It returns the files written, in entry order. Each entry's target is resolved to its
 * canonical path and dropped unless it lies under destDir; directory entries only create folders.
 * One 8 KB buffer is reused for all entries, and the ZipFile is closed however the loop ends.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压 zip 包到指定目录，返回解压出的文件（不含目录）；跳过指向目录之外的条目
 */
public final class ZipExtractor {

    private ZipExtractor() {
    }

    public static List<File> extractZip(File zip, String destDir) throws IOException {
        List<File> files = new ArrayList<File>();
        File dir = new File(destDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The trailing separator matters: without it, a target such as /data/out2/a would pass the
        // prefix test for /data/out.
        String basePath = dir.getCanonicalPath() + File.separator;
        ZipFile zipFile = new ZipFile(zip);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            byte[] buffer = new byte[8 * 1024];
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dir, entry.getName());
                // getCanonicalPath resolves ".." and links, so an entry named ../a.txt under
                // /data/out becomes /data/a.txt and is skipped without error.
                if (!out.getCanonicalPath().startsWith(basePath)) {
                    continue;
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                InputStream in = zipFile.getInputStream(entry);
                // An existing file of the same name is truncated and overwritten.
                OutputStream os = new FileOutputStream(out);
                try {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        os.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                    os.close();
                }
                files.add(out);
            }
        } finally {
            zipFile.close();
        }
        return files;
    }
}
