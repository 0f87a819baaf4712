/*
 * Stand-in for the short-video SDK's native transcoder (native code, not here), written from its caller Transcoder: keeps its parameters;
 * start() reports that no transcoder is available (-1) and calls nothing back.
 */
package com.duanqu.transcode;

import java.util.HashMap;
import java.util.Map;

public class NativeTranscode {

    public interface TranscodeCallback {
        void onError(int code);

        void onRender();

        void onPartComplete(int index);

        void onExit(long code);

        void onProgress(int progress);
    }

    private final Map<Integer, Integer> extraParams = new HashMap<Integer, Integer>();
    private String sourcePath;
    private String outputPath;
    private TranscodeCallback callback;

    public void setExtraParam(int key, int value) {
        extraParams.put(key, value);
    }

    public void setElementParam(String path, long startUs, long endUs, int a, int b, int c, int d, int e, int f) {
        this.sourcePath = path;
    }

    public void init(int a, int b, int c, int d, String outPath, String tempDir) {
        this.outputPath = outPath;
    }

    public void setCallback(TranscodeCallback callback) {
        this.callback = callback;
    }

    /** -1: there is no transcoder here. */
    public int start() {
        return -1;
    }

    public void release() {
        callback = null;
    }
}
