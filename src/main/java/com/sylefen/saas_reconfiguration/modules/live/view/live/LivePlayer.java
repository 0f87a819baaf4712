/*
 * Wraps a PLVideoTextureView inflated from a layout, and adds vertical drag gestures that change
 * the music-stream volume or the Activity window brightness while showing a progress overlay.
 * Every touch goes first to a GestureDetectorCompat whose GestureListener turns scrolls into calls
 * to acquireSlot and then adjustVolume or adjustBrightness. The first call in a drag shows the
 * overlay and records a start level, and later calls add an offset scaled from the drag distance.
 * An up event releases both slots and hides both overlays. The LiveCallback gates gestures and
 * receives taps, and the view needs an Activity as its context.
 */
package com.sylefen.saas_reconfiguration.modules.live.view.live;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.sylefen.saas_reconfiguration.R;

public class LivePlayer extends LinearLayout {

    /**
     * This field is public, so callers can reach the player directly; the setter methods below
     * only forward listeners to it.
     */
    public PLVideoTextureView videoView;
    private View volumeLayout, brightnessLayout;
    private ProgressBar volumeProgress, brightnessProgress;
    private GestureDetectorCompat gestureDetector;
    private AudioManager audioManager;
    private LiveCallback liveCallback;
    private Activity activity;

    /**
     * Lock flags indexed by volumeSlot and brightnessSlot; acquireSlot sets them during a scroll,
     * and ACTION_UP clears both.
     */
    private boolean[] slotActive = new boolean[2];
    private static int volumeSlot = 0;
    private static int brightnessSlot = 1;

    /**
     * The last offset from startVolume that was applied; an unchanged step skips the system call.
     */
    private int lastVolumeStep;
    private int maxVolume;
    /**
     * The volume read when the overlay first appears in a drag; every later step is added to this
     * base, not to the current volume.
     */
    private int startVolume;

    /**
     * Window brightness runs from 0 to 1, so a drag of viewHeight pixels changes it by at most 1.
     */
    private static float maxBrightness = 1f;
    private float lastBrightnessDelta;
    /**
     * Zero means not yet set; the first brightness drag then reads the level from the system
     * settings.
     */
    private float startBrightness;

    /**
     * Set by onMeasure; viewHeight scales drag distance into steps, and viewWidth decides which
     * side a drag starts on.
     */
    private int viewHeight, viewWidth;

    public LivePlayer(final Context context) {
        super(context);
        initViews();
    }

    public LivePlayer(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LivePlayer(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public LivePlayer(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Only 90% of the height and 70% of the width are kept. For 1000x1000 this gives
        // viewHeight 900 and viewWidth 700, so the left/right split falls at x=350.
        viewHeight = (int) (MeasureSpec.getSize(heightMeasureSpec) * 0.90f);
        viewWidth = (int) (MeasureSpec.getSize(widthMeasureSpec) * 0.70f);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // The detector sees each event first; onDown returns true, so the down event is consumed
        // and this view stays the target for the rest of the gesture.
        if (gestureDetector.onTouchEvent(event)) return true;
        // An up event the detector doesn't consume ends the drag; hiding the overlays makes the
        // next drag record a new start level, because both adjust methods test for GONE.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            slotActive[volumeSlot] = false;
            slotActive[brightnessSlot] = false;
            volumeLayout.setVisibility(View.GONE);
            brightnessLayout.setVisibility(View.GONE);
            return true;
        }
        return super.onTouchEvent(event);
    }

    private void initViews() {
        // The view is inflated with a null parent and added as a child; the lookups below then
        // find views inside it.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.live_player, null));
        videoView = findViewById(R.id.mPLVideoTextureView);
        volumeLayout = findViewById(R.id.mLayoutVolume);
        volumeProgress = findViewById(R.id.mVolumeProgress);
        brightnessLayout = findViewById(R.id.mLayoutBrightness);
        brightnessProgress = findViewById(R.id.mBrightnessProgress);
        // The cast fails unless the context is an Activity; that Activity's window is what
        // adjustBrightness changes.
        activity = (Activity) getContext();
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // This is the top of the STREAM_MUSIC scale, used both to scale drags and to clamp the
        // result.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        videoView.setDisplayOrientation(0);
        videoView.setMirror(false);
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureListener());
    }

    // Only one of the volume / brightness gestures may be active at a time.
    private boolean acquireSlot(final int desired) {
        for (int slot = 0; slot < slotActive.length; slot++) {
            if (slot != desired && slotActive[slot]) return false;
        }
        slotActive[desired] = true;
        return true;
    }

    private void adjustVolume(final float firstY, final float secondY) {
        // The first scroll call of a drag only shows the overlay and records the start volume,
        // without changing anything.
        if (volumeLayout.getVisibility() == GONE) {
            volumeLayout.setVisibility(View.VISIBLE);
            startVolume = clampVolume(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            setVolumeViewProgress(startVolume);
            return;
        }
        // Dragging up makes the Y difference negative, so the step is positive, truncated toward
        // zero; with viewHeight 900 and maxVolume 15, a 300-pixel upward drag gives 300/900*15 =
        // 5.
        final int volumeStep = (int) (-1f * (secondY - firstY) / viewHeight * maxVolume);
        if (volumeStep == lastVolumeStep) return;
        lastVolumeStep = volumeStep;
        final int volume = clampVolume(startVolume + lastVolumeStep);
        // FLAG_PLAY_SOUND asks the system to play a feedback tone with each change.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
        setVolumeViewProgress(volume);
    }

    private int clampVolume(final int volume) {
        if (volume < 0) return 0;
        if (volume > maxVolume) return maxVolume;
        return volume;
    }

    private void setVolumeViewProgress(final int volume) {
        // The volume is scaled to 0-100 (5 of 15 gives 33), and zero switches the background to
        // the muted drawable.
        final int curVolume = (int) (volume * 1.0f / maxVolume * 100);
        volumeProgress.setProgress(curVolume);
        volumeLayout.setBackgroundResource(curVolume > 0 ? R.drawable.live_bg_voice : R.drawable.live_bg_no_voice);
    }

    private void adjustBrightness(final float firstY, final float secondY) {
        final Window window = activity.getWindow();
        final WindowManager.LayoutParams layoutParams = window.getAttributes();
        // As in adjustVolume, the first call of a drag only shows the overlay and picks the start
        // level.
        if (brightnessLayout.getVisibility() == GONE) {
            brightnessLayout.setVisibility(View.VISIBLE);
            // Only on the first brightness drag does the start come from the system: a fixed
            // middle level in automatic mode, otherwise the stored 0-255 value (default 128)
            // divided by 255.
            if (startBrightness == 0) {
                final int screenMode = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
                if (screenMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    // automatic brightness: start from the middle level (128 / 255)
                    startBrightness = 0.5019608f;
                } else {
                    startBrightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 128) / 255f;
                }
            } else if (layoutParams.screenBrightness >= 0) {
                // A window brightness that is negative (not yet overridden) keeps the previous start level.
                startBrightness = clampBrightness(layoutParams.screenBrightness);
            }
            setBrightnessViewProgress(startBrightness);
            return;
        }
        // This uses the same scaling as volume but is not rounded to whole steps, so a 450-pixel
        // upward drag on viewHeight 900 gives +0.5.
        final float brightnessDelta = -1f * (secondY - firstY) / viewHeight * maxBrightness;
        if (brightnessDelta == lastBrightnessDelta) return;
        lastBrightnessDelta = brightnessDelta;
        // Only this window's brightness override changes; the system brightness setting is not
        // written.
        layoutParams.screenBrightness = clampBrightness(startBrightness + lastBrightnessDelta);
        window.setAttributes(layoutParams);
        setBrightnessViewProgress(layoutParams.screenBrightness);
    }

    private static float clampBrightness(final float brightness) {
        if (brightness < 0) return 0;
        if (brightness > maxBrightness) return maxBrightness;
        return brightness;
    }

    private void setBrightnessViewProgress(final float brightness) {
        // Brightness from 0 to 1 is mapped to 0-100, so 0.5 gives 50.
        brightnessProgress.setProgress((int) (brightness * 100));
    }

    public static AVOptions createOptions() {
        // A new options object is built on each call, with string keys read by the player.
        final AVOptions options = new AVOptions();
        options.setInteger("mediacodec", 2);
        options.setInteger("get-av-frame-timeout", 10 * 1000);
        options.setInteger("timeout", 10 * 1000);
        options.setInteger("live-streaming", 1);
        options.setInteger("delay-optimization", 1);
        options.setInteger("cache-buffer-duration", 2000);
        options.setInteger("start-on-prepared", 1);
        options.setInteger("probesize", 128 * 1024);
        return options;
    }

    /**
     * With a null callback, taps are ignored and every scroll gesture is refused.
     */
    public void setLiveCallback(final LiveCallback liveCallback) {
        this.liveCallback = liveCallback;
    }

    /**
     * This setter and the two below only forward to videoView, which each constructor sets through
     * initViews.
     */
    public void setOnInfoListener(PLMediaPlayer.OnInfoListener onInfoListener) {
        videoView.setOnInfoListener(onInfoListener);
    }

    public void setOnErrorListener(PLMediaPlayer.OnErrorListener onErrorListener) {
        videoView.setOnErrorListener(onErrorListener);
    }

    public void setOnBufferingUpdateListener(PLMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener) {
        videoView.setOnBufferingUpdateListener(onBufferingUpdateListener);
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onDown(final MotionEvent event) {
            return true;
        }

        @Override
        public final boolean onSingleTapConfirmed(final MotionEvent event) {
            if (liveCallback != null) liveCallback.onSingleTap();
            return false;
        }

        @Override
        public final boolean onScroll(final MotionEvent firstEvent, final MotionEvent secondEvent, final float distanceX, final float distanceY) {
            // The enabled check runs on each scroll, so disabling gestures in the middle of a drag
            // stops any further changes.
            if (liveCallback == null || !liveCallback.isGestureEnabled()) return false;

            // A slot that is already claimed keeps the drag whatever its direction or current
            // side.
            if (slotActive[volumeSlot]) {
                adjustVolume(firstEvent.getY(), secondEvent.getY());
                return false;
            }
            if (slotActive[brightnessSlot]) {
                adjustBrightness(firstEvent.getY(), secondEvent.getY());
                return false;
            }
            // A new drag is claimed only when this scroll delta is mostly vertical;
            // horizontal-dominant deltas are ignored until one turns vertical.
            if (Math.abs(distanceX) >= Math.abs(distanceY)) return false;
            // The side is chosen by the start X against half of viewWidth; at 1000 pixels wide the
            // split is at 350, so a drag starting at x=400 adjusts volume.
            if (firstEvent.getX() > viewWidth / 2.0f) {
                if (acquireSlot(volumeSlot)) adjustVolume(firstEvent.getY(), secondEvent.getY());
            } else {
                if (acquireSlot(brightnessSlot)) adjustBrightness(firstEvent.getY(), secondEvent.getY());
            }
            return false;
        }
    }

}
