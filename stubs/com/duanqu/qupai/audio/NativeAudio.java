/*
 * Stand-in for the short-video SDK's native audio mixer (native code, not here), written from its caller AudioCapture: gives sound ids and
 * counts the samples it is given (nothing is encoded).
 */
package com.duanqu.qupai.audio;

public class NativeAudio {

    private static int nextSoundId = 1;
    private long samples;
    private long lastTimeUs;

    public synchronized int getSoundId() {
        return nextSoundId++;
    }

    public synchronized void addSound(int soundId, int bytes, int sampleCount, byte[] data, long timeUs) {
        samples += sampleCount;
        lastTimeUs = timeUs;
    }

    public synchronized long getSampleCount() {
        return samples;
    }
}
