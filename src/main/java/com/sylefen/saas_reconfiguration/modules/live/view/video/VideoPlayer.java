/*
 * A custom layout that wraps a video texture view with its own controls. It adds a play/pause
 * button, a seek bar, a full-screen toggle, a back button, a buffering spinner, an error overlay,
 * and swipe gestures for seeking, volume and screen brightness. Player callbacks drive the state
 * flags isPrepared, isLoading and hasError, and most UI methods check these flags before acting. A
 * single Handler runs two repeating jobs: a delayed hide of the controls, and a once-per-second
 * refresh of the progress bar. Playback starts only when setVideoPath is called, and release must
 * come last.
 */
package com.sylefen.saas_reconfiguration.modules.live.view.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.GestureDetectorCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLMediaPlayer.OnBufferingUpdateListener;
import com.pili.pldroid.player.PLMediaPlayer.OnCompletionListener;
import com.pili.pldroid.player.PLMediaPlayer.OnErrorListener;
import com.pili.pldroid.player.PLMediaPlayer.OnInfoListener;
import com.pili.pldroid.player.PLMediaPlayer.OnSeekCompleteListener;
import com.pili.pldroid.player.widget.PLVideoTextureView;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;

/**
 * The view registers itself as the listener for every player event and for its own buttons. Inner
 * classes handle the seek bar, the gestures and the timed messages, and they all share the fields
 * below.
 */
public class VideoPlayer extends LinearLayout implements OnClickListener,
        OnBufferingUpdateListener, OnCompletionListener, OnErrorListener,
        OnInfoListener, OnSeekCompleteListener {

    // 手势滑动状态标识
    private static final int PROGRESS_INDEX = 0;
    private static final int VOLUME_INDEX = 1;
    /**
     * These indexes pick the slot in gestureLocks for each swipe kind, so only one kind of swipe
     * is active until the finger lifts.
     */
    private static final int BRIGHTNESS_INDEX = 2;

    private Activity activity;
    private AudioManager audioManager;
    private Handler uiHandler;
    private PlayerCallback videoCallback;
    private GestureDetectorCompat gestureDetector;
    private String videoPath;
    private PLVideoTextureView videoView;
    /**
     * maxVolume is read once from STREAM_MUSIC. Volume swipes are scaled to this value and clamped
     * against it.
     */
    private int maxVolume;
    private int volumeDelta;
    /**
     * The last applied swipe deltas. A new value is applied only when the delta changes, which
     * avoids repeated identical writes during one swipe.
     */
    private float brightnessDelta;
    /**
     * Zero means the starting brightness must be read again from system settings.
     * handleBackPressed resets it to zero.
     */
    private float currentBrightness;
    /**
     * seekStartPosition is the playback position captured when a seek swipe begins. seekTarget is
     * the clamped position that the seek swipe will apply on ACTION_UP.
     */
    private long seekStartPosition;
    private long seekTarget;
    private long seekDelta = 0;
    /**
     * This is the shared scale for the seek bar, the overlay progress bar and buffering progress.
     * All positions are mapped onto the range 0..5000.
     */
    private static int maxProgress = 5000;
    private static float maxBrightness = 1;
    /**
     * These are scaled copies of the measured size (70% of the width, 90% of the height), set in
     * onMeasure. Gesture maths uses them, not the real view size.
     */
    private int measuredWidth;
    private int measuredHeight;
    /**
     * One flag per swipe kind. A flag is set by acquireGestureLock and cleared on ACTION_UP.
     */
    private boolean[] gestureLocks = new boolean[3];
    private boolean isFullScreen = false;

    // 全屏前的布局尺寸
    private int savedHeight;
    /**
     * The layout width and height from before entering full screen. They are restored when full
     * screen is left.
     */
    private int savedWidth;

    // 顶部布局
    private View topLayout;
    private ImageView backButton;
    private TextView titleView;

    // 底部布局
    private View bottomBar;
    private ImageView playStateButton;
    private TextView currentTimeView;
    private SeekBar progressSeekBar;
    private TextView durationView;
    private ImageView fullScreenButton;

    // 播放错误布局
    private View errorLayout;
    private TextView errorMessageView;

    // 进度布局
    private View progressLayout;
    private TextView progressCurrentTimeView;
    private TextView progressDurationView;
    private ProgressBar progressIndicator;

    // 音量设置布局
    private View volumeLayout;
    private ProgressBar volumeBar;

    // 屏幕亮度设置布局
    private View brightnessLayout;
    private ProgressBar brightnessBar;

    // 缓冲动画布局
    private ProgressBar loadingBar;

    /**
     * These are the message codes for the hide-controls job and the progress-refresh job on
     * uiHandler.
     */
    private int hideMessageCode = 1;
    private int progressMessageCode = 2;
    private long duration = 0;
    /**
     * Set while a horizontal swipe is changing the position. It tells onTouchEvent to perform the
     * seek when the finger lifts.
     */
    private boolean isSeeking = false;
    /**
     * The last buffering percent reported by the player. It lets onBufferingUpdate skip repeated
     * values.
     */
    private int bufferPercent = 0;
    private boolean isPrepared = false;
    private boolean isLoading = false;
    private boolean hasError = false;

    public VideoPlayer(Context context) {
        super(context);
        initViews();
    }

    public VideoPlayer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public VideoPlayer(Context context, @Nullable AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public VideoPlayer(Context context, AttributeSet attrs, int defStyleAttr,
                       int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Only the scaled copies are stored here. The measurement itself is left to super with the
        // original specs, so layout is unaffected.
        measuredHeight = (int) (MeasureSpec.getSize(heightMeasureSpec) * 0.9f);
        measuredWidth = (int) (width * 0.7f);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events go to the gesture detector first. The lift handling below runs only when the
        // detector does not consume the event.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        // When the finger lifts, all gesture locks are released and the three overlays are hidden.
        // The next swipe can then choose a new mode.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            gestureLocks[PROGRESS_INDEX] = false;
            gestureLocks[VOLUME_INDEX] = false;
            gestureLocks[BRIGHTNESS_INDEX] = false;

            progressLayout.setVisibility(View.GONE);
            volumeLayout.setVisibility(View.GONE);
            brightnessLayout.setVisibility(View.GONE);

            // A seek swipe only moves the overlay and the labels. The real seek happens here,
            // once, and the play icon shows paused until onSeekComplete runs.
            if (isSeeking) {
                setPlayIconState(false);
                isSeeking = false;
                videoView.seekTo(seekTarget);
                progressSeekBar.setProgress(toProgress(seekTarget));
            }

            return true;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
        if (view == playStateButton) {
            togglePlayPause();
        } else if (view == backButton) {
            if (videoCallback != null) {
                videoCallback.onBackClick();
            }
        } else if (view == fullScreenButton) {
            toggleFullScreen();
        } else if (view == errorLayout) {
            retryPlayback();
        }
    }

    // 初始化视图
    private void initViews() {
        // The inflated layout is added as the only child. All findViewById calls below look inside
        // it, so this must run first.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.video_player, null));

        videoView = (PLVideoTextureView) findViewById(R.id.mPLVideoTextureView);

        topLayout = findViewById(R.id.mLayoutTop);
        backButton = (ImageView) findViewById(R.id.mIvBack);
        titleView = (TextView) findViewById(R.id.mTvTitle);

        bottomBar = findViewById(R.id.mLayoutBottomBar);
        currentTimeView = (TextView) findViewById(R.id.mTvPlayTimeStart);
        progressSeekBar = (SeekBar) findViewById(R.id.mPlaySeekBar);
        durationView = (TextView) findViewById(R.id.mTvPlayTimeEnd);
        fullScreenButton = (ImageView) findViewById(R.id.mIvFullScreen);

        errorLayout = findViewById(R.id.mLayoutError);
        errorMessageView = (TextView) findViewById(R.id.mTvErrorMsg);
        playStateButton = (ImageView) findViewById(R.id.mIvPlayState);

        progressLayout = findViewById(R.id.mLayoutProgress);
        progressCurrentTimeView = (TextView) findViewById(R.id.mTvProgressTimeStart);
        progressDurationView = (TextView) findViewById(R.id.mTvProgressTimeEnd);
        progressIndicator = (ProgressBar) findViewById(R.id.mProgressProgressBar);

        volumeLayout = findViewById(R.id.mLayoutVolume);
        volumeBar = (ProgressBar) findViewById(R.id.mVolumeProgress);

        brightnessLayout = findViewById(R.id.mLayoutBrightness);
        brightnessBar = (ProgressBar) findViewById(R.id.mBrightnessProgress);

        loadingBar = (ProgressBar) findViewById(R.id.mPbLoading);

        // The context must be an Activity. The cast fails for any other context, and full-screen,
        // orientation and brightness all go through this activity's window.
        activity = (Activity) getContext();
        audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        // The seek bar stays disabled until the first frame renders, because duration is unknown
        // before that and progress cannot be mapped.
        progressSeekBar.setEnabled(false);
        progressSeekBar.setMax(maxProgress);
        progressIndicator.setMax(maxProgress);

        videoView.setOnInfoListener(this);
        videoView.setOnErrorListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnBufferingUpdateListener(this);
        videoView.setOnSeekCompleteListener(this);

        // The view starts with no rotation and no mirroring. onInfo later changes the orientation
        // if the stream reports a rotation.
        videoView.setDisplayOrientation(0);
        videoView.setMirror(false);

        uiHandler = new MessageHandler();
        gestureDetector = new GestureDetectorCompat(getContext(), new GestureListener());

        // 后退
        backButton.setOnClickListener(this);
        // 出错界面点击回调
        errorLayout.setOnClickListener(this);
        // 播放&暂停
        playStateButton.setOnClickListener(this);
        // 全屏
        fullScreenButton.setOnClickListener(this);
        // 进度条回调
        progressSeekBar.setOnSeekBarChangeListener(new SeekBarListener());
    }

    // 获取手势锁定
    private boolean acquireGestureLock(int index) {
        // A lock is granted only if no other kind is held. Asking again for the same kind
        // succeeds, so a swipe that already owns its lock keeps it.
        for (int i = 0; i < gestureLocks.length; i++) {
            if (i != index && gestureLocks[i]) {
                return false;
            }
        }

        gestureLocks[index] = true;
        return true;
    }

    // 切换播放&暂停
    private void togglePlayPause() {
        // While the error overlay shows, a tap on play means retry instead of start.
        if (hasError) {
            retryPlayback();
            return;
        }

        // Taps are ignored while buffering, so start/pause cannot race the loading state.
        if (isLoading) {
            return;
        }

        scheduleHideControls();

        // The target state is the opposite of what the player reports now. The icon is updated
        // before the call so it matches the new state at once.
        boolean flag = !videoView.isPlaying();
        setPlayIconState(flag);

        if (flag) {
            videoView.start();
        } else {
            videoView.pause();
        }
    }

    // 切换全屏&竖屏
    private void toggleFullScreen() {
        isFullScreen = !isFullScreen;
        scheduleHideControls();

        ViewGroup.LayoutParams lp = getLayoutParams();

        // The current size must be saved before it is overwritten with MATCH_PARENT. Otherwise
        // leaving full screen could not restore it.
        if (isFullScreen) {
            savedHeight = lp.height;
            savedWidth = lp.width;
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setLayoutParams(lp);
            fullScreenButton.setImageResource(R.drawable.live_icon_minimize);
        } else {
            // The exit path forces portrait orientation and restores the saved size. A layout that
            // was not portrait before entering full screen comes back as portrait.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            lp.height = savedHeight;
            lp.width = savedWidth;
            setLayoutParams(lp);
            fullScreenButton.setImageResource(R.drawable.live_icon_full);
        }
    }

    // 显示&隐藏控制布局
    private void setControlsVisible(boolean visible) {
        if (visible) {
            // The bottom bar's visibility stands for the whole control set, so showing or hiding
            // is skipped when it already matches.
            if (bottomBar.getVisibility() == View.GONE) {
                topLayout.setVisibility(View.VISIBLE);
                bottomBar.setVisibility(View.VISIBLE);
                // The centre play button stays hidden while an error or buffering is shown,
                // because those states cover that spot.
                if (!hasError && !isLoading) {
                    playStateButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            if (bottomBar.getVisibility() == View.VISIBLE) {
                topLayout.setVisibility(View.GONE);
                bottomBar.setVisibility(View.GONE);
                playStateButton.setVisibility(View.GONE);
            }
        }
    }

    // 设置缓冲状态
    private void setLoadingState(boolean visible) {
        isLoading = visible;

        if (visible) {
            loadingBar.setVisibility(View.VISIBLE);
            playStateButton.setVisibility(View.GONE);
        } else {
            loadingBar.setVisibility(View.GONE);
            // When loading ends, the play button comes back only if the controls are shown and no
            // error is up. This is why showError sets hasError before it calls this method.
            if (bottomBar.getVisibility() == View.VISIBLE && !hasError) {
                playStateButton.setVisibility(View.VISIBLE);
            }
        }
    }

    // 隐藏显示布局消息
    private void scheduleHideControls() {
        // Any pending hide is removed first, so the 3000 ms countdown restarts from now and never
        // fires twice.
        cancelHideControls();
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(hideMessageCode), 3000);
    }

    // 取消隐藏显示布局消息
    private void cancelHideControls() {
        uiHandler.removeMessages(hideMessageCode);
    }

    // 刷新进度条消息
    private void scheduleProgressUpdate() {
        // This message does not remove earlier ones. The handler re-posts it each time it runs,
        // which keeps a refresh every 1000 ms.
        uiHandler.sendMessageDelayed(uiHandler.obtainMessage(progressMessageCode), 1000);
    }

    private void cancelProgressUpdate() {
        uiHandler.removeMessages(progressMessageCode);
    }

    // 调节播放进度方式
    private void handleSeekGesture(float ayPos, float axPos) {
        setControlsVisible(false);
        cancelHideControls();

        // The horizontal drag is scaled so that a full measuredWidth drag moves half the duration.
        // For example, with measuredWidth 700 and duration 60000, a 350 px drag to the right gives
        // 15000, and the same drag to the left gives -15000.
        long delta = (long) ((axPos - ayPos) * 1.0f / measuredWidth * (duration / 2.0f));

        // The first scroll event only shows the overlay and records the start position. Later
        // events compute the target from that fixed start plus the total drag.
        if (progressLayout.getVisibility() == View.GONE) {
            progressLayout.setVisibility(View.VISIBLE);
            seekStartPosition = videoView.getCurrentPosition();
            updateProgressView(seekStartPosition, delta > 0);
        } else {
            if (!isSeeking) {
                isSeeking = true;
            }
            // The periodic refresh is stopped so it does not overwrite the labels the swipe is
            // showing.
            cancelProgressUpdate();

            if (delta != seekDelta) {
                seekDelta = delta;
                seekTarget = clampSeekPosition(seekStartPosition + seekDelta);
                updateProgressView(seekTarget, delta > 0);
            }
        }
    }

    /**
     * Targets are kept between 0 and 5000 before the end. For example, with duration 60000 a value
     * of 58000 becomes 55000. If the duration is 3000, any value becomes 0, because 3000 - 5000 is
     * negative.
     */
    private long clampSeekPosition(long value) {
        if (value < 0) {
            return 0;
        } else {
            // This branch also catches values beyond the duration, because then duration - value
            // is negative.
            if (duration - value < 5000) {
                long target = duration - 5000;
                return target > 0 ? target : 0;
            } else {
                return value;
            }
        }
    }

    /**
     * The same text goes to the bottom-bar time and the overlay time. The overlay background shows
     * the direction of the seek.
     */
    private void updateProgressView(long position, boolean forward) {
        String content = TimeUtils.formatShortDuration(position);
        currentTimeView.setText(content);
        progressCurrentTimeView.setText(content);
        progressIndicator.setProgress(toProgress(position));
        int resId = forward ? R.drawable.live_bg_forward : R.drawable.live_bg_backward;
        progressLayout.setBackgroundResource(resId);
    }

    // 调节音量方式
    private void handleVolumeGesture(float yPos, float xPos) {
        setControlsVisible(false);

        if (volumeLayout.getVisibility() == View.GONE) {
            volumeLayout.setVisibility(View.VISIBLE);
            // On the first vertical scroll on this side, the current system volume is recorded as
            // the base. The overlay is shown, but the volume is not changed yet.
            startVolume = clampVolume(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            setVolumeViewProgress(startVolume);
        } else {
            // The arguments are the start and current Y, so an upward drag gives a positive delta.
            // For example, with measuredHeight 900 and maxVolume 15, dragging 300 px up adds 5
            // steps.
            int delta = (int) ((xPos - yPos) * -1.0f / measuredHeight * maxVolume);
            if (delta != volumeDelta) {
                volumeDelta = delta;
                int volume = clampVolume(startVolume + volumeDelta);
                // The volume is written to the system music stream at once, with FLAG_PLAY_SOUND.
                // The bar then shows the clamped value.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, AudioManager.FLAG_PLAY_SOUND);
                setVolumeViewProgress(volume);
            }
        }
    }

    private int clampVolume(int value) {
        if (value < 0) {
            return 0;
        } else {
            return value > maxVolume ? maxVolume : value;
        }
    }

    private void setVolumeViewProgress(int value) {
        // The volume is shown as a percent of the maximum. For example, 5 of 15 gives 33, and 0
        // switches the overlay to the muted background.
        int progress = (int) (value * 1.0f / maxVolume * 100);
        volumeBar.setProgress(progress);
        int resId = progress > 0 ? R.drawable.live_bg_voice : R.drawable.live_bg_no_voice;
        volumeLayout.setBackgroundResource(resId);
    }

    /**
     * The system volume captured at the start of the current volume swipe.
     */
    private int startVolume;

    // 调节屏幕亮度方式
    private void handleBrightnessGesture(float yPos, float xPos) {
        setControlsVisible(false);

        Window window = activity.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();

        if (brightnessLayout.getVisibility() == View.GONE) {
            brightnessLayout.setVisibility(View.VISIBLE);
            // With no stored value, the start comes from system settings. Automatic mode uses a
            // fixed value, and manual mode divides the stored 0..255 level by 255.
            if (currentBrightness == 0) {
                int mode = Settings.System.getInt(activity.getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS_MODE,
                        Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);

                if (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
                    currentBrightness = 0.5019608f;
                } else {
                    currentBrightness = Settings.System.getInt(activity.getContentResolver(),
                            Settings.System.SCREEN_BRIGHTNESS, 128) / 255.0f;
                }
            } else {
                // Reuses the override this view set earlier, clamped so the value stays within
                // 0..maxBrightness. Without an override the earlier start value is kept.
                if (lp.screenBrightness >= 0) {
                    currentBrightness = clampBrightness(lp.screenBrightness);
                }
            }

            setBrightnessViewProgress(currentBrightness);
        } else {
            // This works like the volume delta, but in window brightness units. For example, with
            // measuredHeight 900, dragging 450 px up adds 0.5, so a start of 0.3 becomes 0.8.
            float delta = (xPos - yPos) * -1.0f / measuredHeight * maxBrightness;

            if (delta != brightnessDelta) {
                brightnessDelta = delta;
                float brightness = clampBrightness(currentBrightness + brightnessDelta);
                // Only this activity window's brightness override changes. The system setting
                // stays the same, and handleBackPressed removes the override.
                lp.screenBrightness = brightness;
                window.setAttributes(lp);
                setBrightnessViewProgress(brightness);
            }
        }
    }

    private static float clampBrightness(float value) {
        if (value < 0) {
            return 0;
        } else {
            return value > maxBrightness ? maxBrightness : value;
        }
    }

    private void setBrightnessViewProgress(float value) {
        // Brightness in 0..1 is shown on a 0..100 bar. For example, 0.8 shows as 80.
        brightnessBar.setProgress((int) (value * 100));
    }

    // 设置播放&暂停状态
    private void setPlayIconState(boolean isPlay) {
        playStateButton.setImageResource(isPlay ? R.drawable.live_icon_pause : R.drawable.live_icon_play);
    }

    // 进度计算
    private int toProgress(long value) {
        // The position is mapped onto 0..maxProgress. For example, 15000 of 60000 gives 1250. The
        // result is clamped, because positions can briefly pass the duration.
        int target = (int) (value * 1.0f / duration * maxProgress);
        if (target < 0) {
            return 0;
        } else {
            return target > maxProgress ? maxProgress : target;
        }
    }

    // 开始播放视频
    private void startPlayback() {
        // The options ask for automatic codec choice, 10 s prepare and frame timeouts, non-live
        // mode, a 2000 cache buffer, and start on prepare. No explicit start call follows
        // setVideoPath because of that last option.
        AVOptions options = new AVOptions();
        options.setInteger(AVOptions.KEY_MEDIACODEC, AVOptions.MEDIA_CODEC_AUTO);
        options.setInteger(AVOptions.KEY_PREPARE_TIMEOUT, 10 * 1000);
        options.setInteger(AVOptions.KEY_GET_AV_FRAME_TIMEOUT, 10 * 1000);
        options.setInteger(AVOptions.KEY_LIVE_STREAMING, 0);
        options.setInteger("delay-optimization", 0);
        options.setInteger(AVOptions.KEY_CACHE_BUFFER_DURATION, 2000);
        options.setInteger(AVOptions.KEY_START_ON_PREPARED, 1);
        options.setInteger(AVOptions.KEY_PROBESIZE, 128 * 1024);
        videoView.setAVOptions(options);
        videoView.setVideoPath(videoPath);

        // 设置播放器缓冲状态为加载中
        setLoadingState(true);
        scheduleHideControls();
    }

    // 显示播放视频错误
    private void showError(String error) {
        hasError = true;
        // The hint to tap for retry is appended, and the error layout itself is the click target
        // that calls retryPlayback.
        errorMessageView.setText(error + "\n请点击重试");
        errorLayout.setVisibility(View.VISIBLE);
        // The seek bar is disabled so no seek can be issued against a failed source.
        progressSeekBar.setEnabled(false);
        setLoadingState(false);
    }

    // 重试播放视频
    private void retryPlayback() {
        // hasError is cleared before the restart, so the loading state started by startPlayback
        // can show normally.
        hasError = false;
        errorLayout.setVisibility(View.GONE);
        startPlayback();
    }

    // 设置播放视频回调监听
    public void setVideoCallback(PlayerCallback videoCallback) {
        this.videoCallback = videoCallback;
    }

    // 设置标题
    public void setTitle(String title) {
        titleView.setText(title);
    }

    // 设置是否全屏
    public void setIsFullScreen(boolean isFullScreen) {
        // Only the flag is set. Layout and orientation are left unchanged, unlike
        // toggleFullScreen.
        this.isFullScreen = isFullScreen;
    }

    // 设置视频path
    public final void setVideoPath(String path) {
        // This is the entry point that starts playback. Any earlier path is replaced and the
        // source is loaded again.
        videoPath = path;
        startPlayback();
    }

    // 视频暂停
    public final void pausePlayback() {
        setPlayIconState(false);
        videoView.pause();
    }

    // 视频继续
    public final void resumePlayback() {
        // A resume before the first frame is ignored, because the source may not be ready to
        // start.
        if (isPrepared) {
            setPlayIconState(true);
            videoView.start();
        }
    }

    // 视频销毁
    public final void release() {
        // Call this last. It clears every queued message and then drops uiHandler, while most
        // methods above post through it.
        videoView.stopPlayback();
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        uiHandler.removeCallbacksAndMessages(null);
        uiHandler = null;
    }

    // 返回键操作监听
    public final boolean handleBackPressed() {
        // Back first leaves full screen. It also removes the window brightness override and resets
        // currentBrightness, so the next brightness swipe reads system settings again. It returns
        // true so the caller can skip its own back handling.
        if (isFullScreen) {
            toggleFullScreen();
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
            window.setAttributes(lp);
            currentBrightness = 0;
            return true;
        }

        return false;
    }

    private final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // During a user drag only the time label follows the thumb. The seek itself waits for
            // onStopTrackingTouch.
            if (fromUser) {
                long target = clampSeekPosition((long) (duration * (progress * 1.0f / maxProgress)));
                currentTimeView.setText(TimeUtils.formatShortDuration(target));
            }
        }

        @Override
        public final void onStartTrackingTouch(SeekBar seekBar) {
            // Auto-hide and the refresh are paused while the thumb is held, so the handler does
            // not move it back. onSeekComplete schedules both again.
            cancelHideControls();
            cancelProgressUpdate();
        }

        @Override
        public final void onStopTrackingTouch(SeekBar seekBar) {
            // The thumb position is turned back into a time and clamped the same way as a seek
            // swipe, so both paths avoid the last 5000 of the stream.
            long target = clampSeekPosition((long) (duration * (seekBar.getProgress() * 1.0f / maxProgress)));
            videoView.seekTo(target);
        }
    }

    private final class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public final boolean onDown(MotionEvent e) {
            // Returning true from onDown lets the detector go on to report scrolls, taps and
            // double taps for this gesture.
            return true;
        }

        @Override
        public final boolean onSingleTapConfirmed(MotionEvent e) {
            // A single tap shows or hides the controls. Showing starts the auto-hide countdown,
            // and hiding cancels it.
            if (bottomBar.getVisibility() == View.VISIBLE) {
                setControlsVisible(false);
                cancelHideControls();
            } else {
                setControlsVisible(true);
                scheduleHideControls();
            }

            return false;
        }

        @Override
        public final boolean onDoubleTap(MotionEvent e) {
            togglePlayPause();
            return false;
        }

        @Override
        public final boolean onScroll(MotionEvent event1, MotionEvent event2,
                                      float distanceX, float distanceY) {
            // Swipe gestures work only in full screen. In the normal layout, scrolls are ignored.
            if (!isFullScreen) {
                return false;
            }

            // A swipe that already holds a lock keeps its mode for every later event, even if the
            // drag direction changes.
            if (!hasError && isPrepared && gestureLocks[PROGRESS_INDEX]) {
                handleSeekGesture(event1.getX(), event2.getX());
            } else if (gestureLocks[VOLUME_INDEX]) {
                handleVolumeGesture(event1.getY(), event2.getY());
            } else if (gestureLocks[BRIGHTNESS_INDEX]) {
                handleBrightnessGesture(event1.getY(), event2.getY());
            } else {
                // A new swipe picks its mode from the stronger axis of the first movement.
                // Horizontal means seek, if the player is ready. Vertical means volume or
                // brightness, depending on where the touch began.
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    if (!hasError && isPrepared && acquireGestureLock(PROGRESS_INDEX)) {
                        handleSeekGesture(event1.getX(), event2.getX());
                    }
                } else {
                    // The split point is half of measuredWidth, which is 35% of the view width.
                    // For example, with a 1000 px view, a touch starting past x = 350 adjusts
                    // volume.
                    if (event1.getX() > measuredWidth / 2.0f) {
                        if (acquireGestureLock(VOLUME_INDEX)) {
                            handleVolumeGesture(event1.getY(), event2.getY());
                        }
                    } else {
                        if (acquireGestureLock(BRIGHTNESS_INDEX)) {
                            handleBrightnessGesture(event1.getY(), event2.getY());
                        }
                    }
                }
            }
            return false;
        }
    }

    private final class MessageHandler extends Handler {
        @Override
        public final void handleMessage(Message msg) {
            if (msg.what == hideMessageCode) {
                setControlsVisible(false);
            } else if (msg.what == progressMessageCode) {
                // The next refresh is posted first, so the loop keeps going every 1000 ms until it
                // is removed.
                scheduleProgressUpdate();
                long current = videoView.getCurrentPosition();
                String content = TimeUtils.formatShortDuration(current);
                currentTimeView.setText(content);

                // Progress is mapped only once a duration is known. Otherwise the bar stays at 0.
                if (duration > 0) {
                    progressSeekBar.setProgress(toProgress(current));
                } else {
                    progressSeekBar.setProgress(0);
                }
            }
        }
    }

    @Override
    public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
        switch (what) {
            case PLMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED: {
                // The display orientation is set to the reverse of the reported rotation: 90
                // becomes 270, 270 becomes 90, and 180 stays 180. Other values leave the
                // orientation unchanged.
                if (extra == 90) {
                    videoView.setDisplayOrientation(270);
                } else if (extra == 180) {
                    videoView.setDisplayOrientation(180);
                } else if (extra == 270) {
                    videoView.setDisplayOrientation(90);
                }
                break;
            }

            case PLMediaPlayer.MEDIA_INFO_BUFFERING_START: {
                setLoadingState(true);
                break;
            }

            case PLMediaPlayer.MEDIA_INFO_BUFFERING_END: {
                setLoadingState(false);
                break;
            }

            // The first rendered frame marks the player as ready. It clears error and loading,
            // enables seeking, reads the duration for progress mapping, and starts the periodic
            // refresh.
            case PLMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START: {
                setPlayIconState(true);
                setLoadingState(false);
                hasError = false;
                isPrepared = true;
                progressSeekBar.setEnabled(true);

                duration = videoView.getDuration();
                String length = TimeUtils.formatShortDuration(duration);
                durationView.setText(length);
                progressDurationView.setText(length);
                scheduleProgressUpdate();
                break;
            }
        }

        return true;
    }

    @Override
    public boolean onError(PLMediaPlayer mp, int errorCode) {
        String errorMessage;
        // Known error codes are mapped to messages in the switch below. Any other code falls to
        // the generic message, and every path ends in showError.
        switch (errorCode) {
            case -5: {
                errorMessage = "网络异常";
                break;
            }

            case -2: {
                errorMessage = "地址无效";
                break;
            }

            case -875574520: {
                errorMessage = "播放资源不存在";
                break;
            }

            case -111: {
                errorMessage = "服务器拒绝连接";
                break;
            }

            case -110: {
                errorMessage = "连接超时";
                break;
            }

            case -541478725: {
                errorMessage = "获取播放列表失败";
                break;
            }

            case -825242872: {
                errorMessage = "获取授权失败";
                break;
            }

            case -11: {
                errorMessage = "与服务器连接断开";
                break;
            }

            case -2001: {
                errorMessage = "加载超时";
                break;
            }

            case -2002: {
                errorMessage = "读取数据超时";
                break;
            }

            case -2003: {
                errorMessage = "硬解码失败";
                break;
            }

            default: {
                errorMessage = "未知错误";
                break;
            }
        }

        showError(errorMessage);
        return true;
    }

    @Override
    public void onBufferingUpdate(PLMediaPlayer mp, int percent) {
        // Repeated percentages are skipped. New values are clamped to 0..100 and scaled to the
        // progress range. For example, 40 gives 2000 on both bars.
        if (bufferPercent != percent) {
            bufferPercent = percent;
            if (percent < 0) {
                percent = 0;
            } else if (percent > 100) {
                percent = 100;
            }

            int target = (int) (percent / 100.0f * maxProgress);
            progressSeekBar.setSecondaryProgress(target);
            progressIndicator.setSecondaryProgress(target);
        }
    }

    @Override
    public void onSeekComplete(PLMediaPlayer mp) {
        // Seeking while paused also resumes playback, so the play icon set below matches the
        // player state.
        if (!videoView.isPlaying()) {
            videoView.start();
        }

        setPlayIconState(true);
        scheduleProgressUpdate();
        scheduleHideControls();
    }

    @Override
    public void onCompletion(PLMediaPlayer mp) {
        currentTimeView.setText(TimeUtils.formatShortDuration(0));
        progressSeekBar.setProgress(0);
        progressSeekBar.setSecondaryProgress(0);
        setPlayIconState(false);

        // duration and isPrepared are reset, so resumePlayback and seek swipes stay inactive, and
        // the repeat icon is shown instead of play.
        duration = 0;
        isPrepared = false;
        bufferPercent = 0;
        progressSeekBar.setEnabled(false);
        playStateButton.setImageResource(R.drawable.live_icon_repeat);

        setLoadingState(false);
        setControlsVisible(true);

        // All queued messages are cleared, which stops both the refresh loop and any pending
        // auto-hide. The controls stay visible at the end.
        uiHandler.removeCallbacksAndMessages(null);
    }
}
