/*
 * Copies picture files in pairs on a background thread. The constructor snapshots both path lists,
 * run walks them in step and hands each usable pair to copy, which streams the bytes through a
 * buffer. Pairs are matched by index, so the two lists must be in the same order; a failed copy is
 * logged and the rest still run.
 */
package com.sylefen.saas_reconfiguration.modules.base.view.CommentWidget;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Copies chosen pictures to their copies' paths (source i to target i) on a thread of its own, so
 * uploads read stable files; the "add" entry and missing sources are skipped.
 */
public class ImageCopyTask extends Thread {

    private final List<String> sources;
    private final List<String> targets;

    public ImageCopyTask(List<String> sources, List<String> targets) {
        // The lists are copied so that changes the caller makes after start() cannot reach the
        // running thread.
        this.sources = new ArrayList<>(sources);
        this.targets = new ArrayList<>(targets);
    }

    @Override
    public void run() {
        // Stops at the shorter list; e.g. 3 sources and 2 targets copy at most the first two.
        for (int i = 0; i < sources.size() && i < targets.size(); i++) {
            String source = sources.get(i);
            if ("add".equals(source)) {
                continue;
            }
            File from = new File(source);
            File to = new File(targets.get(i));
            // Skips missing sources and directories, and any pair whose target is the source
            // itself, since opening the output would truncate that file before it is read.
            if (!from.isFile() || from.getAbsolutePath().equals(to.getAbsolutePath())) {
                continue;
            }
            try {
                copy(from, to);
            } catch (IOException e) {
                Log.w("ImageCopyTask", "copy failed: " + source, e);
            }
        }
    }

    private static void copy(File from, File to) throws IOException {
        File parent = to.getParentFile();
        // Creates the target's missing folders so that the output stream can open.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = new FileInputStream(from);
        try {
            // The output is closed in its own finally, before the input, so both streams close
            // even when a read or write throws.
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                // read returns -1 at end of file, which ends the loop.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
