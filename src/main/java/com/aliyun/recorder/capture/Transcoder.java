/*
 * Cuts a time range out of a media file with the native transcoder and blocks until it ends.
 * transcode sets hardware AAC audio, the source range and the output, then registers callbacks;
 * onError or onExit posts release and a latch countdown to the main looper, which unblocks the
 * waiting caller. Because that countdown runs on the main thread, transcode must be called from
 * another thread or it waits forever.
 */
package com.aliyun.recorder.capture;

import android.os.Handler;
import android.os.Looper;

import com.aliyun.common.utils.FileUtils;
import com.duanqu.transcode.NativeTranscode;
import com.velverex.RecordConfig;

import java.util.concurrent.CountDownLatch;

public final class Transcoder {
    CountDownLatch latch;
    public NativeTranscode transcoder = new NativeTranscode();
    private String tempDir;
    Handler mainHandler;

    public Transcoder() {
        tempDir = FileUtils.getTempDirectoryPath();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    // resPath 源文件
    // outPath 裁剪后目标文件
    // startTime 起点时间
    // duration 从start时间起点的时长
    public final boolean transcode(String resPath, String outPath, long startTime, long duration) {
        // A new latch for each call, counted down once by this run's error or exit callback.
        latch = new CountDownLatch(1);
        // The one-element array lets the anonymous callback set a flag that is read after the
        // wait.
        final boolean[] failed = new boolean[1];

        transcoder.setExtraParam(RecordConfig.ConfigKey.AudioCodecIdKey.id, RecordConfig.AudioCodec.HardwareAAC.value);
        // Start and end are both multiplied by 1000: startTime 2 and duration 3 give 2000 and
        // 5000.
        transcoder.setElementParam(resPath, startTime * 1000, (startTime + duration) * 1000, 0, 0, 0, 0, 0, 0);
        transcoder.init(0, 1, 0, 0, outPath, tempDir);

        transcoder.setCallback(new NativeTranscode.TranscodeCallback() {
            @Override
            public void onError(int i) {
                // The flag is set before the post, so it is already in place when the latch opens.
                failed[0] = true;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        transcoder.release();
                        latch.countDown();
                    }
                });
            }

            @Override
            public void onRender() {

            }

            @Override
            public void onPartComplete(int i) {

            }

            @Override
            public void onExit(long l) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        transcoder.release();
                        latch.countDown();
                    }
                });
            }

            @Override
            public void onProgress(int i) {

            }
        });

        // A negative result from start returns false at once, without waiting on the latch.
        if (transcoder.start() < 0) {
            return false;
        }
        try {
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }

        // False is returned after an error or an interrupt; true means the transcoder exited
        // without reporting an error.
        return !failed[0];
    }


}
