/*
 * Drives AudioCapture's record thread under Robolectric with a shadow microphone that fills every
 * read with the byte pattern 0, 1, 2 and onward. capture sets the listener, callback, handler,
 * buffer and running flag directly, then starts the thread and waits for three reads. It then
 * calls setRecording(true), joins the thread and drains the main looper. The tests then check the
 * order of listener events and what reached NativeAudio and the callback.
 */
package com.aliyun.recorder.capture;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import com.duanqu.qupai.audio.NativeAudio;
import com.qu.preview.callback.OnAudioCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;

@RunWith(RobolectricTestRunner.class)
public class AudioCaptureTest {

    /**
     * Listener events in the order they arrived; only start, failed and stop are recorded.
     */
    private final List<String> events = new ArrayList<String>();
    /**
     * Each entry is copied when the callback runs, trimmed to its size, so it keeps the bytes of
     * its own read.
     */
    private final List<byte[]> handedOn = new ArrayList<byte[]>();
    /**
     * Atomic because the shadow source runs on the record thread while the test thread polls the
     * count.
     */
    private final AtomicInteger reads = new AtomicInteger();

    @After
    public void tearDown() {
        // Removes the shadow source so that the next test does not start with it.
        ShadowAudioRecord.clearSource();
    }

    /** Runs a capture until the microphone has been read three times, then stops it as a recorder does. */
    private AudioCapture capture(NativeAudio nativeAudio) throws Exception {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                for (int i = 0; i < size; i++) {
                    // The byte cast wraps past 127, so 256 bytes run 0 to 127 and then -128 to -1,
                    // the same values that expected builds below.
                    data[offset + i] = (byte) i;
                }
                reads.incrementAndGet();
                // Always reports a full read, so each read delivers exactly size bytes.
                return size;
            }
        });
        AudioCapture capture = new AudioCapture();
        capture.setNativeAudio(nativeAudio);
        capture.listener = new AudioCapture.AudioCaptureListener() {
            public void onStart() { events.add("start"); }
            public void onRecordTime(long time) { }
            public void onStartFailed() { events.add("failed"); }
            public void onStop() { events.add("stop"); }
        };
        capture.callback = new OnAudioCallBack() {
            public void onAudioDataBack(byte[] data, int size) {
                handedOn.add(java.util.Arrays.copyOf(data, size));
            }
        };
        // The main looper's handler; under Robolectric its queue runs only when the test idles the
        // looper below.
        capture.callbackHandler = new Handler(Looper.getMainLooper());
        capture.bufferSize = 256;
        capture.buffer = new byte[256];
        capture.running = true;
        capture.recordThread = capture.new RecordThread();
        capture.recordThread.start();
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to 5 s for three reads; the asserts use whatever count reads.get() has
        // reached by then.
        while (reads.get() < 3 && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        capture.setRecording(true);
        // Waits up to 5 s for the thread to end before the looper is drained.
        capture.recordThread.join(5000);
        // Runs everything queued on the main looper so far, so work the thread posted there is
        // done before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return capture;
    }

    @Test
    public void capturedPcmGoesToTheMixerAndTheCallback() throws Exception {
        NativeAudio mixer = new NativeAudio();
        capture(mixer);

        assertEquals(java.util.Arrays.asList("start", "stop"), events);
        // each 256-byte read is 128 16-bit samples for the mixer, and a copy of the bytes for the callback
        assertEquals(reads.get() * 128L, mixer.getSampleCount());
        assertEquals(reads.get(), handedOn.size());
        byte[] expected = new byte[256];
        for (int i = 0; i < 256; i++) {
            expected[i] = (byte) i;
        }
        // Only the first copy is compared, since every read fills the same pattern.
        assertArrayEquals(expected, handedOn.get(0));
    }

    @Test
    public void withoutAMixerTheStartFails() throws Exception {
        // A null NativeAudio makes the start report failed, and stop still follows.
        capture(null);
        assertEquals(java.util.Arrays.asList("failed", "stop"), events);
    }
}
