/*
 * Stand-in for the PLDroid player's video view (see com.pili.pldroid.player.PLMediaPlayer for what it does
 * without a decoder): a FrameLayout holding a TextureView, passing its calls to its player.
 */
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.Listeners;
import com.pili.pldroid.player.PLMediaPlayer;

public class PLVideoTextureView extends FrameLayout {

    private final PLMediaPlayer player = new PLMediaPlayer() {
    };
    private final Listeners listeners = new Listeners(player);
    private int displayOrientation;
    private boolean mirror;

    public PLVideoTextureView(Context context) {
        this(context, null);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PLVideoTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This TextureView is never handed to the player, so it stays blank, unlike the real view,
        // which draws the decoded video frames onto its surface.
        addView(new TextureView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setAVOptions(AVOptions options) {
        player.setAVOptions(options);
    }

    public void setVideoPath(String path) {
        player.setDataSource(path);
    }

    public String getVideoPath() {
        return player.getDataSource();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void stopPlayback() {
        player.stop();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void seekTo(long position) {
        player.seekTo(position);
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public void setDisplayOrientation(int degrees) {
        this.displayOrientation = degrees;
        setRotation(degrees);
    }

    public int getDisplayOrientation() {
        return displayOrientation;
    }

    public void setMirror(boolean mirror) {
        this.mirror = mirror;
        setScaleX(mirror ? -1f : 1f);
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener listener) {
        listeners.setInfo(listener);
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener listener) {
        listeners.setError(listener);
    }

    public void setOnCompletionListener(PLMediaPlayer.OnCompletionListener listener) {
        listeners.setCompletion(listener);
    }

    public void setOnBufferingUpdateListener(PLMediaPlayer.OnBufferingUpdateListener listener) {
        listeners.setBuffering(listener);
    }

    public void setOnSeekCompleteListener(PLMediaPlayer.OnSeekCompleteListener listener) {
        listeners.setSeek(listener);
    }
}
