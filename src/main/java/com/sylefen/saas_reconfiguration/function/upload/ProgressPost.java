/*
 * Carries one progress update from the OSS callback thread to the main thread, reading the
 * listener only when it runs, so the listener current at that moment is used.
 */
package com.sylefen.saas_reconfiguration.function.upload;

final class ProgressPost implements Runnable {

    final UploadProgressCallback owner;
    final long currentSize;
    final long totalSize;

    ProgressPost(UploadProgressCallback owner, long currentSize,
                 long totalSize) {
        this.owner = owner;
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }

    @Override
    public final void run() {
        if (owner.uploader.listener != null) {
            owner.uploader.listener.onProgress(currentSize, totalSize);
        }
    }
}
