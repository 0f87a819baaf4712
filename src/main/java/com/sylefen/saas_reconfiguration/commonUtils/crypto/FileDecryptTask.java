/*
 * Copies the source file byte for byte to destPath in doInBackground, creating any missing parent
 * directories. onPostExecute then calls the callback's onSuccess or onFailure on the main thread.
 * Any IOException removes the partly written destination. As with any AsyncTask, an instance can
 * be executed only once.
 */
package com.sylefen.saas_reconfiguration.commonUtils.crypto;

import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a finished download into the app's stored copy (the ".schosec" file that the course
 * screens open, see DownloadFileUtils.toSecurePath), off the main thread, and reports on the main
 * thread. The bytes are kept as downloaded: the stored copy is read back by
 * commonUtils.download.FileDownloader, which copies it unchanged. The key is given by the caller.
 */
public class FileDecryptTask extends AsyncTask<Void, Void, Boolean> {

    public interface DecryptCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * 8 KiB per read. The last read is usually shorter, which is why write uses len.
     */
    private static final int BUFFER_SIZE = 8 * 1024;

    private final File source;
    private final String destPath;
    private final String key;
    private final DecryptCallback callback;

    public FileDecryptTask(File source, String destPath, String key, DecryptCallback callback) {
        this.source = source;
        this.destPath = destPath;
        this.key = key;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // A missing or non-regular source, or a null destPath, fails at once without touching any
        // file.
        if (source == null || !source.isFile() || destPath == null) {
            return false;
        }
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is not checked. If it fails, opening the output stream throws,
            // and the IOException branch reports the failure.
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(dest);
            byte[] buffer = new byte[BUFFER_SIZE];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Removes whatever was written so far, so a failed copy leaves no truncated file at
            // destPath.
            dest.delete();
            return false;
        } finally {
            // Both streams are closed on every path. close swallows its own errors, so one failing
            // close does not skip the other.
            close(in);
            close(out);
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // With no callback the copy still runs; only the report is skipped.
        if (callback == null) return;
        if (Boolean.TRUE.equals(success)) {
            callback.onSuccess();
        } else {
            callback.onFailure();
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
