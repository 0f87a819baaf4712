/*
 * Records microphone PCM on a worker thread and hands each block to a native audio object, plus a
 * copy to an optional callback on a handler's thread. Owners set bufferSize, buffer, listener and
 * running before starting RecordThread. setRecording ends the loop by clearing running, after
 * which the thread stops the recorder, quits captureThread and reports onStop if recording was
 * set. startTime gives the base for the native timestamps and, while zero, marks the first start.
 */
package com.aliyun.recorder.capture;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.duanqu.qupai.audio.NativeAudio;
import com.qu.preview.callback.OnAudioCallBack;

import java.util.Arrays;

public final class AudioCapture {

    public HandlerThread captureThread;
    public boolean running = false;
    NativeAudio nativeAudio;
    public RecordThread recordThread;
    AudioRecord audioRecord;
    public AudioCaptureListener listener;
    public OnAudioCallBack callback;
    public Handler callbackHandler;

    boolean recording;
    public int bufferSize;
    public byte[] buffer;
    public int soundId = 0;

    /**
     * soundId is taken from the native object here, so set it before the thread starts adding
     * samples; a null argument keeps the previous id.
     */
    public final void setNativeAudio(NativeAudio nativeAudio) {
        this.nativeAudio = nativeAudio;
        if (this.nativeAudio != null) {
            soundId = this.nativeAudio.getSoundId();
        }
    }

    /**
     * Clearing running makes RecordThread leave its loop after the current read; the recording
     * value decides whether onStop fires then.
     */
    public final void setRecording(boolean recording) {
        this.recording = recording;
        running = false;
    }


    public interface AudioCaptureListener {
        void onStart();

        void onRecordTime(long time);

        void onStartFailed();

        void onStop();
    }

    public final class RecordThread extends Thread {
        public long startTime;
        private boolean canRecord = true;

        @Override
        public void run() {

            try {
                // 44100 Hz, mono, 16-bit; bufferSize must be accepted by AudioRecord and must not
                // exceed buffer.length, since reads and copies use it.
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100, AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT, bufferSize);
                audioRecord.startRecording();
            } catch (Exception e) {
                canRecord = false;
            }

            if (nativeAudio == null) {
                canRecord = false;
            }

            // Only a run whose startTime is still zero reports onStart or onStartFailed; the reset
            // at the end of run makes the next run report again.
            if (startTime == 0 && listener != null) {
                if (canRecord) {
                    listener.onStart();
                } else{
                    listener.onStartFailed();
                }
            }

            while (running) {
                int num = 0;
                try {
                    num = audioRecord.read(buffer, 0, bufferSize);

                    // The whole buffer is copied so later reads can't change what the callback
                    // sees; count says how many bytes of it are valid.
                    final byte[] data = Arrays.copyOf(buffer, bufferSize);
                    final int count = num;
                    if (callbackHandler != null && callback != null) {
                        callbackHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onAudioDataBack(data, count);
                                }
                            }
                        });
                    }
                } catch (Exception e) {

                }
                if (num > 0) {
                    // The nanoTime difference divided by 1000 gives microseconds since startTime.
                    // num/2 is the 16-bit sample count, so 4096 bytes read gives 2048 samples.
                    long time = (System.nanoTime() - startTime) / 1000;
                    if (nativeAudio != null) {
                        nativeAudio.addSound(soundId, num, num / 2, buffer, time);
                    }

                }
            }

            try {
                try {
                    audioRecord.stop();
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                }
                audioRecord.release();
                audioRecord = null;
            } catch (Exception e) {

            }

            // The capture HandlerThread is ended only after the recorder has been stopped and
            // released.
            if (captureThread != null) {
                captureThread.quit();
                captureThread = null;
            }

            if (listener != null && recording) {
                Log.e("AliyunMediaRecorder", "onStop");
                listener.onStop();
            }

            startTime = 0;
        }
    }
}
