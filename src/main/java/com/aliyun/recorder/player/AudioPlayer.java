/*
 * Plays a range of an audio file through the native player, with start and stop handled as
 * messages on the looper thread of the Handler. prepare stores the source, range, speed and repeat
 * flag. start builds, configures and plays a new native player, and stop pauses, releases and
 * disposes of it. Messages are handled in the order sent, so a stop sent after a start runs after
 * that start.
 */
package com.aliyun.recorder.player;

import android.os.Handler;
import android.os.Message;

import com.duanqu.qupai.audio.NativeAudioPlayer;

public final class AudioPlayer {
    public NativeAudioPlayer player;

    boolean ready;
    long startMs;
    long endMs;
    long durationMs;
    float speed = 1;
    String sourcePath;
    boolean repeat;

    private Handler handler;
    private static final int START = 0x01;
    private static final int STOP = 0x02;

    //=======================================public=========================================================//
    public AudioPlayer() {
        // The Handler below is built without an explicit Looper, so it takes the constructing
        // thread's Looper; that thread must have one, and messages are handled on it.
        Handler.Callback callbacks = new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                if (msg.what == START) {
                    if (ready) {
                        player = new NativeAudioPlayer();
                        int sourceId = player.addSource(sourcePath, startMs, endMs, durationMs, repeat);
                        player.init();
                        // Tempo is the inverse of speed: speedRate 2 gives tempo 0.5.
                        player.setTempo(sourceId, 1f / speed);
                        player.play();
                    }
                } else if (msg.what == STOP) {
                    if (player != null) {
                        player.pause();
                        player.release();
                        player.Dispose();
                        player = null;
                    }
                }
                return false;
            }
        };

        handler = new Handler(callbacks);
    }


    public final void prepare(String source, long startMs, long endMs, long durationMs, float speedRate, boolean repeat) {
        this.sourcePath = source;
        this.startMs = startMs;
        this.endMs = endMs;
        this.durationMs = durationMs;
        this.speed = speedRate;
        this.repeat = repeat;
        // ready is never cleared, so later starts reuse these settings until prepare is called
        // again; a start before any prepare does nothing.
        ready = true;
    }


    public final void start() {
        Message msg = handler.obtainMessage(START);
        msg.sendToTarget();
    }

    public final void stop() {
        Message msg = handler.obtainMessage(STOP);
        msg.sendToTarget();
    }

}
