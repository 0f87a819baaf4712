/*
 * Locates the temp folder of compressed copies and deletes from it, either one file by name or
 * every file at once.
 */
package com.sylefen.saas_reconfiguration.modules.circle.picture;

import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;

import java.io.File;

/** The compressed copies of chosen pictures, kept as files in the app's temp folder. */
public class ImageFiles {

    static File dir() {
        return new File(StorageUtils2.getTempDir(), "circle_pictures");
    }

    /** Deletes one copy by its file name. */
    public static void delete(String fileName) {
        File file = new File(dir(), fileName);
        // Only an existing regular file is deleted; a missing name or a folder is ignored, and a
        // failed delete is not reported.
        if (file.isFile()) {
            file.delete();
        }
    }

    /** Deletes every copy. */
    public static void clearAll() {
        File[] files = dir().listFiles();
        // null when the folder does not exist or cannot be read; subfolders are left in place.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
