/*
 * Reads a named JSON file from the app's assets and returns its whole text. When the file is
 * missing or can't be read, callers get "[]" instead of an exception, so the result can always go
 * to a JSON list parser.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * 页面配置: a screen's built-in configuration (its tabs ...), kept as JSON in the app's assets
 * under config/NAME.json. An empty JSON list when the screen has none.
 */
public final class ConfigUtils {

    private ConfigUtils() {
    }

    public static String getConfig(Context context, String name) {
        InputStream in = null;
        try {
            in = context.getAssets().open("config/" + name + ".json");
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // Copies in 4096-byte chunks until read returns -1, so a file of any length is read
            // completely before decoding.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "[]";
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
