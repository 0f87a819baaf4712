/*
 * Stand-in for the short-video SDK's native audio player (native code, not here), written from its caller AudioPlayer: keeps its sources,
 * tempo and play state; no sound is made.
 */
package com.duanqu.qupai.audio;

import java.util.ArrayList;
import java.util.List;

public class NativeAudioPlayer {

    private final List<String> sources = new ArrayList<String>();
    private final List<Float> tempos = new ArrayList<Float>();
    private boolean initialized;
    private boolean playing;
    private boolean disposed;

    public int addSource(String path, long startMs, long endMs, long durationMs, boolean repeat) {
        sources.add(path);
        tempos.add(1f);
        return sources.size() - 1;
    }

    public void init() {
        initialized = true;
    }

    public void setTempo(int sourceId, float tempo) {
        if (sourceId >= 0 && sourceId < tempos.size()) {
            tempos.set(sourceId, tempo);
        }
    }

    public void play() {
        playing = initialized && !disposed;
    }

    public void pause() {
        playing = false;
    }

    public void release() {
        playing = false;
        initialized = false;
    }

    public void Dispose() {
        release();
        sources.clear();
        tempos.clear();
        disposed = true;
    }

    public boolean isPlaying() {
        return playing;
    }
}
