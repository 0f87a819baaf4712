/*
 * Stand-in for the beacon SDK (see ZalvaNiaManager), written from its callers ZalvaNiaConnection and FirmWareData: firmware files: whether one is kept already, reading one, and downloading one (kept for next time).
 */
package com.zalvania.sdk.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class UtilFile {

    public static boolean exitesFile(Context context, String url) {
        return url != null && StorageUtils.getDataPath(context, url).isFile();
    }

    /** The file's bytes, or null when it cannot be read. */
    public static byte[] file2Byte(String path) {
        try {
            return read(new FileInputStream(path));
        } catch (IOException e) {
            return null;
        }
    }

    /** The bytes at the URL (kept in the data path), or null when they cannot be had. */
    public static byte[] url2Byte(Context context, String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != 200) {
                return null;
            }
            byte[] bytes = read(connection.getInputStream());
            File file = StorageUtils.getDataPath(context, url);
            File parent = file.getParentFile();
            if (parent != null && (parent.isDirectory() || parent.mkdirs())) {
                FileOutputStream out = new FileOutputStream(file);
                try {
                    out.write(bytes);
                } finally {
                    out.close();
                }
            }
            return bytes;
        } catch (IOException e) {
            L.e("firmware download failed: " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
