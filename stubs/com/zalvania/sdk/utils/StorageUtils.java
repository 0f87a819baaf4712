/*
 * Stand-in for the beacon SDK (see ZalvaNiaManager), written from its callers ZalvaNiaConnection and FirmWareData: where a downloaded firmware file is kept: files/firmware/<last part of its URL>.
 */
package com.zalvania.sdk.utils;

import android.content.Context;

import java.io.File;

public final class StorageUtils {

    public static File getDataPath(Context context, String url) {
        String name = url == null ? "firmware.bin" : url.substring(url.lastIndexOf('/') + 1);
        if (name.length() == 0) {
            name = "firmware.bin";
        }
        return new File(new File(context.getFilesDir(), "firmware"), name);
    }
}
