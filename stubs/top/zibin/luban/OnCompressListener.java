/*
 * Part of the replacement for the Luban image compressor (see top.zibin.luban.Luban): what a compression
 * reports, once per image, on the main thread.
 */
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    /**
     * The real Luban declares onStart without a body, so every listener must implement it; here it
     * is an empty default.
     */
    default void onStart() {
    }

    void onSuccess(File file);

    void onError(Throwable e);
}
