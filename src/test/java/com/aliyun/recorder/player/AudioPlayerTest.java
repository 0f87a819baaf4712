package com.aliyun.recorder.player;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.duanqu.qupai.audio.NativeAudioPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {

    @Test
    public void aPreparedSourcePlaysUntilStopped() {
        AudioPlayer audio = new AudioPlayer();
        audio.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("nothing plays before prepare", audio.player);

        audio.prepare("/sdcard/clip.aac", 0, 3000, 3000, 2f, false);
        audio.start();
        shadowOf(Looper.getMainLooper()).idle();
        NativeAudioPlayer playing = audio.player;
        assertTrue(playing.isPlaying());

        audio.stop();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(audio.player);
        assertFalse(playing.isPlaying());
    }
}
