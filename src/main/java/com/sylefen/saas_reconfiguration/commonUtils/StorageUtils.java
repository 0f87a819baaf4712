/*
 * Each folder getter takes a path from StorageUtils2, or builds one under its root, creates the
 * folder through dir() if it is missing, and returns the path, so callers can write into it
 * directly. The alias getters return the same paths as the base ones. unzip writes a zip's entries
 * under a target folder and keeps every written file inside it. The two-argument form turns a read
 * failure into an empty result.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import android.content.Context;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The app's folders (under StorageUtils2's root folder, created on first use) and unpacking zip
 * files into them.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /** Makes sure the app's cache and camera folders exist. */
    public StorageUtils(Context context) {
        // Creating an instance only makes sure the cache and camera folders exist; the instance
        // holds no state.
        getCacheDir();
        getCameraPath();
    }

    private static String dir(String path) {
        File f = new File(path);
        // Creates any missing parent folders too; the same path comes back whether or not the
        // folder already existed.
        if (!f.exists()) f.mkdirs();
        return path;
    }

    public static String getRootDir() {
        return dir(StorageUtils2.getRootDir());
    }

    public static String getRootPath() {
        return getRootDir();
    }

    public static String getStorageDir() {
        return getRootDir();
    }

    public static String getCacheDir() {
        return dir(StorageUtils2.getCacheDir());
    }

    public static String getCacheDirPath() {
        return getCacheDir();
    }

    public static String getCachePath() {
        return getCacheDir();
    }

    public static String getImageDir() {
        return dir(StorageUtils2.getImageCacheDir());
    }

    /** Where the camera saves the photos the user takes in the app. */
    public static String getCameraPath() {
        // Built from getRootDir, which makes sure the root exists before the camera folder is made
        // inside it.
        return dir(getRootDir() + "/camera");
    }

    public static String getPhotoDir() {
        return getCameraPath();
    }

    /** The local path that a downloaded file of this URL is kept at. */
    public static File getDataPath(Context context, String url) {
        // The name is the text after the last slash with any query dropped. For example,
        // ".../files/report.pdf?v=2" gives "report.pdf", and a URL ending in "/" gives "data". Two
        // URLs with the same last segment share one file.
        String name = url == null ? "data" : url.substring(url.lastIndexOf('/') + 1);
        int q = name.indexOf('?');
        if (q >= 0) name = name.substring(0, q);
        if (name.length() == 0) name = "data";
        return new File(dir(StorageUtils2.getDownloadDir()), name);
    }

    public static boolean exists(String path) {
        return StorageUtils2.isFileExists(path);
    }

    public static boolean fileExists(String path) {
        return StorageUtils2.isFileExists(path);
    }

    public static String unzip(File zipFile, String targetDir) {
        try {
            // An empty password means none here. Any IOException from reading the zip becomes "",
            // the same result as a missing zip.
            return unzip(zipFile, targetDir, "");
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Unpacks the zip into targetDir (entries that would leave the folder are skipped) and
     * returns the folder's path, or "" when there is no zip; a zip that can't be read throws.
     * The password of encrypted zips is not supported; an empty one means none.
     */
    public static String unzip(File zipFile, String targetDir, String password) throws IOException {
        // A missing zip or a null folder returns "" before any folder is created.
        if (zipFile == null || !zipFile.exists() || targetDir == null) return "";
        File target = new File(targetDir);
        target.mkdirs();
        ZipInputStream in = null;
        try {
            // The canonical root gets a trailing separator, so a sibling folder such as "out2"
            // does not pass the prefix test for "out".
            String root = target.getCanonicalPath() + File.separator;
            in = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                // An entry whose resolved path leaves the target, such as "../x", is skipped
                // instead of written.
                if (!out.getCanonicalPath().startsWith(root)) continue;
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made even when the zip lists no directory entries for them.
                out.getParentFile().mkdirs();
                OutputStream os = new BufferedOutputStream(new FileOutputStream(out));
                // ZipInputStream.read stops at the end of the current entry, so each file gets
                // only its own bytes. The output is closed even when a write fails.
                try {
                    int n;
                    while ((n = in.read(buffer)) > 0) os.write(buffer, 0, n);
                } finally {
                    os.close();
                }
            }
            // Returns the absolute form of the target path, not its canonical form.
            return target.getAbsolutePath();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
