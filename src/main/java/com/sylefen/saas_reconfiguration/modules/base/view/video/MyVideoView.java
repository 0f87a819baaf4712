/*
 * Wraps an ExoPlayer instance in a video widget with its own control bar, seek bar, full-screen
 * switching, a resume-from-history hint and swipe gestures for brightness, volume and seeking. On
 * its first call, play() prepares the media, and onTracksChanged then moves the view into the
 * playing state. From then on a one-second Timer posts to progressHandler, which updates the seek
 * bar, hides idle controls and counts watch time. The integer playState is 0 before preparing, 1
 * while preparing, 2 while playing and 3 while paused; the click handler, the tick handler and the
 * play and pause methods branch on it. The host hears about user actions through PlayerCallback
 * and calls release() when done.
 */
package com.sylefen.saas_reconfiguration.modules.base.view.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveVideoTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;
import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Requires its Context to be an Activity: initView and the full-screen code cast it directly, and
 * that cast throws for any other Context.
 */
public class MyVideoView extends LinearLayout implements View.OnClickListener, ExoPlayer.EventListener {

    private Context context;
    private int screenHeight;
    private int screenWidth;
    /**
     * Height the view had before entering full screen, restored by exitFullScreen; it stays 0
     * until the full-screen button has been pressed in portrait.
     */
    private int savedHeight = 0;
    private RelativeLayout.LayoutParams fullScreenParams;

    // 视频播放器
    private View rootView;
    private SimpleExoPlayerView playerView;
    /**
     * Created once in initView and reused for every prepare; once release() has run it must not be
     * used again.
     */
    public SimpleExoPlayer player;

    // 加载器
    private LinearLayout loadingLayout;
    // 控制器
    private LinearLayout controlLayout;
    private ImageView playVideoButton;
    private ImageView playButton;
    private TextView timeStartText;
    private TextView timeEndText;
    private SeekBarExt seekBar;
    private ImageView fullScreenButton;
    private ImageView thumbnailView;
    private LinearLayout volumeLayout;
    private ImageView volumeIcon;
    private ProgressBar volumeBar;
    private LinearLayout brightnessLayout;
    private ProgressBar brightnessBar;
    private LinearLayout speedLayout;
    private ImageView speedIcon;
    private TextView timeToText;
    private TextView timeAllText;
    private RelativeLayout videoContainer;
    private CircleProgressBar loadingProgress;
    /**
     * A new Timer is made each time playback enters state 2, and it is cancelled on pause and
     * release; its task only posts to progressHandler, so UI work stays on the handler's thread.
     */
    public Timer playTimer;
    private ImageView backButton;

    LinearLayout historyHintLayout;
    private TextView goHistoryText;
    /**
     * Saved position in milliseconds that the history hint offers; it is only set when the saved
     * value exceeds 15000.
     */
    private int historyPosition = 0;
    /**
     * Set once the history hint has been tapped or has timed out, so later onTracksChanged calls
     * do not show it again.
     */
    boolean historySeeked = false;

    // 播放器状态
    private int playState = 0;
    /**
     * Last target in milliseconds computed by the horizontal swipe seek, reused by
     * seekToSavedPosition.
     */
    public int seekTargetPosition = 0;
    private AudioManager audioManager;
    private int currentVolume;
    private int maxVolume;
    /**
     * Duration in milliseconds from onTracksChanged; it stays 0 until then, so the threshold check
     * and the seek clamping see 0 before tracks arrive.
     */
    private int videoDuration = 0;
    /**
     * Set to 1 while the user drags the seek bar and 0 otherwise; the timer sends it as the
     * message code, so the handler knows not to overwrite the dragged progress.
     */
    private int seekTracking = 0;
    /**
     * Working brightness on a 0–255 scale, seeded from the system setting and then kept within
     * 1–255 by setScreenBrightness.
     */
    private int screenBrightness;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    /**
     * Time of the last user action in milliseconds. Starting at Long.MAX_VALUE makes the
     * six-second idle difference negative, and so false, until initView stamps it.
     */
    private long lastActionTime = Long.MAX_VALUE;
    /**
     * Milliseconds counted as watched, one second per timer tick while playing; seeking does not
     * change it.
     */
    private int watchTime = 0;
    private boolean touchEnabled = false;
    private AlphaAnimation showAnimation;
    private AlphaAnimation hideAnimation;

    private String videoUrl;

    /**
     * Static, so every instance shares it: once one view fires onWatchThreshold, no view fires it
     * again until release() clears the flag.
     */
    private static boolean thresholdReached = false;
    /**
     * Percentage of the duration that must be watched before onWatchThreshold fires; 50 by
     * default.
     */
    private int readRate = 50;

    public void setReadRate(int readRate) {
        this.readRate = readRate;
    }

    private int gestureMode = 0; // 当前的手势模式 0 ：无效手势模式 1 ：亮度  2 ：音量  3 ：进度
    private int gestureDirection = 0; // 滑动方向 0 ：未滑动，1 ：正方向  -1 ：负方向

    /**
     * Anchor and latest point of the current swipe in view pixels; after each applied step the
     * move handler moves the anchor to the latest point.
     */
    float downX = 0;
    float moveX = 0;
    float downY = 0;
    float moveY = 0;

    // 用户行为监听器
    private PlayerCallback callback;

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public int getVideoTime() {
        return videoDuration;
    }

    public int getWatchTime() {
        return watchTime;
    }

    public int getPlayStat() {
        return playState;
    }

    /**
     * Position in milliseconds read straight from the player, so it cannot be used after
     * release().
     */
    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public void setThumbnail(Drawable thumbnail) { thumbnailView.setImageDrawable(thumbnail); }

    public void setThumbnail(Bitmap thumbnail) { thumbnailView.setImageBitmap(thumbnail); }

    /**
     * Registers the single listener for all user-action events; release() clears it.
     */
    public void setSendWatchEven(PlayerCallback callback) { this.callback = callback; }

    /**
     * Built without a Looper argument, so the handler runs on the thread that constructs the view,
     * and the timer thread can hand UI updates to it. Each message is one one-second tick, and
     * msg.what carries seekTracking.
     */
    private Handler progressHandler = new Handler() {

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Buffered percentage times the duration in milliseconds, divided by 100000, gives
            // seconds, the seek bar's scale: 50 percent of a 120000 ms video gives
            // 50*120000/100000 = 60.
            seekBar.setSecondaryProgress((player.getBufferedPercentage() * videoDuration) / 100000); // 0 - maxProgress
            // Runs only when no drag is in progress, so the thumb under the finger is not pulled
            // back to the playing position.
            if (msg.what == 0) {
                if (playState == 2) {
                    seekBar.setProgress((int) player.getCurrentPosition() / 1000); // 0 - maxTime
                    // Controls hide after more than six seconds without a click, drag or swipe,
                    // because each of those stamps lastActionTime.
                    if (System.currentTimeMillis() - lastActionTime > 6000L) {
                        if (controlLayout.getVisibility() == View.VISIBLE) {
                            controlLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // The count runs whether or not the user is dragging, so watch time follows timer
            // ticks, not the real playback position.
            if (playState == 2) {
                watchTime += 1000;
                // The threshold in milliseconds is duration times readRate over 100: a 120000 ms
                // video at 50 percent fires after 60000 ms, that is sixty ticks of playing.
                if (!thresholdReached && watchTime >= videoDuration * readRate / 100) {
                    if (null != callback)
                        callback.onWatchThreshold();
                    thresholdReached = true;
                }
            }
        }
    };

    /**
     * All three constructors share initView, so the player and listeners exist as soon as the view
     * is built in code or inflated from XML.
     */
    public MyVideoView(final Context context) {
        super(context);
        initView(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private void initView(Context context) {
        this.context = context;
        ((Activity)this.context).getWindow().setFormat(PixelFormat.TRANSLUCENT);
        rootView = LayoutInflater.from(context).inflate(R.layout.ll_my_video_view, this, true);
        videoContainer = (RelativeLayout) rootView.findViewById(R.id.ll_video);
        playerView = (SimpleExoPlayerView) rootView.findViewById(R.id.videoView);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_loading);
        controlLayout = (LinearLayout) rootView.findViewById(R.id.ll_k);
        playButton = (ImageView) rootView.findViewById(R.id.play);
        timeStartText = (TextView) rootView.findViewById(R.id.tv_time_start);
        timeEndText = (TextView) rootView.findViewById(R.id.tv_time_end);
        seekBar = (SeekBarExt) rootView.findViewById(R.id.seekBar);
        fullScreenButton = (ImageView) rootView.findViewById(R.id.iv_full);
        thumbnailView = (ImageView) rootView.findViewById(R.id.iv_preview);
        playVideoButton = (ImageView) rootView.findViewById(R.id.iv_video_play);
        volumeLayout = (LinearLayout) rootView.findViewById(R.id.ll_volume);
        volumeIcon = (ImageView) rootView.findViewById(R.id.iv_volume);
        volumeBar = (ProgressBar) rootView.findViewById(R.id.bar_volume);
        brightnessLayout = (LinearLayout) rootView.findViewById(R.id.ll_brightness);
        brightnessBar = (ProgressBar) rootView.findViewById(R.id.bar_brightness);
        // A maximum of 255 matches the brightness scale used by screenBrightness and
        // setScreenBrightness.
        brightnessBar.setMax(255);
        speedLayout = (LinearLayout) rootView.findViewById(R.id.ll_speed);
        speedIcon = (ImageView) rootView.findViewById(R.id.iv_speed_state);
        volumeBar.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        brightnessBar.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        timeToText = (TextView) rootView.findViewById(R.id.tv_time_to);
        timeAllText = (TextView) rootView.findViewById(R.id.tv_time_all);
        historyHintLayout = (LinearLayout) rootView.findViewById(R.id.ll_history_hint);
        goHistoryText = (TextView) rootView.findViewById(R.id.tv_go_history);
        loadingProgress = (CircleProgressBar) rootView.findViewById(R.id.progressWithoutBg);
        loadingProgress.setColorSchemeColors(ThemeUtils.getPrimaryColorChecked());
        backButton = (ImageView) rootView.findViewById(R.id.back);

        // These click listeners are set first; setTouchState(true) below then removes the one on
        // videoContainer and puts the swipe touch listener in its place.
        videoContainer.setOnClickListener(this);
        fullScreenButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        playVideoButton.setOnClickListener(this);
        goHistoryText.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Stamped here so the six-second auto-hide counts from creation instead of staying off
        // because of Long.MAX_VALUE.
        lastActionTime = System.currentTimeMillis();
        // Screen size is read once; the swipe code later picks brightness or volume by comparing
        // the finger position with half of these values.
        screenHeight = CommonUtil.getScreenHeight((Activity) this.context);
        screenWidth = CommonUtil.getScreenWidth((Activity) this.context);
        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The volume bar uses the device's own step count for the music stream, so each raise or
        // lower moves it by one step.
        volumeBar.setMax(maxVolume);
        // Falls back to 255 when the setting cannot be read.
        screenBrightness = Settings.System.getInt(this.context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
        powerManager = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
        wakeLock = this.powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "VIDEO");
        // Not reference counted, so one release() in pause undoes any number of acquire calls made
        // by play and onTracksChanged.
        wakeLock.setReferenceCounted(false);

        // 250 ms fade-in and fade-out for the brightness, volume and seek overlays; fillAfter is
        // off because the visibility is set right after each animation starts.
        showAnimation = new AlphaAnimation(0.0f, 1.0f);
        showAnimation.setDuration(250);
        showAnimation.setRepeatCount(0);
        showAnimation.setFillAfter(false);
        showAnimation.setStartOffset(0);

        hideAnimation = new AlphaAnimation(1.0f, 0.0f);
        hideAnimation.setDuration(250);
        hideAnimation.setRepeatCount(0);
        hideAnimation.setFillAfter(false);
        hideAnimation.setStartOffset(0);

        fullScreenParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        fullScreenParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        fullScreenParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        fullScreenParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        fullScreenParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        // Adaptive track selection driven by a bandwidth meter, plus default buffering; the player
        // is built once here and prepared later in play().
        TrackSelection.Factory videoTrackSelectionFactory =
                new AdaptiveVideoTrackSelection.Factory(new DefaultBandwidthMeter());
        TrackSelector trackSelector =
                new DefaultTrackSelector(videoTrackSelectionFactory);
        LoadControl loadControl = new DefaultLoadControl();

        player = ExoPlayerFactory.newSimpleInstance(this.context, trackSelector, loadControl);

        playerView.setPlayer(player);
        // ExoPlayer's built-in controller is turned off because this view supplies its own control
        // bar.
        playerView.setUseController(false);

        // Registers this view for player events; onTracksChanged is where playback is treated as
        // started.
        player.addListener(this);

        setTouchState(true);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Last progress in seconds, kept so onStopTrackingTouch can seek to where the drag
            // ended.
            int seekProgress;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                seekProgress = progress;
                // Progress is in seconds, and times 1000 gives the milliseconds formatTime takes;
                // this also runs for timer updates, so the start label follows playback.
                timeStartText.setText(VideoHistoryUtil.formatTime(progress * 1000));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                seekTracking = 1;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Converts seconds back to milliseconds: a drag ending at 95 seeks to 95000.
                player.seekTo(seekProgress * 1000);
                lastActionTime = System.currentTimeMillis();
                seekTracking = 0;
            }
        });
    }

    @Override
    public void onClick(final View view) {
        // Any click restarts the six-second auto-hide countdown.
        lastActionTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.iv_full:
                // Decides by the requested orientation, not the current one: portrait enters full
                // screen, and anything else goes to exitFullScreen, which does nothing unless
                // landscape was requested.
                if (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    if (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        final WindowManager.LayoutParams attrs = ((Activity) context).getWindow().getAttributes();
                        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        ((Activity) context).getWindow().setAttributes(attrs);
                        ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                        ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        // The height is saved before the layout params are replaced so
                        // exitFullScreen can restore it; the new params are RelativeLayout params,
                        // which assumes the parent is a RelativeLayout.
                        savedHeight = getLayoutParams().height;
                        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                        fullScreenButton.setImageResource(R.drawable.v4_pic_course_player_icon_minimize);
                        if (null != callback) {
                            callback.onEnterFullScreen();
                        }
                    }
                } else {
                    exitFullScreen();
                }
                break;
            case R.id.ll_video:
                // Reachable only while touch gestures are disabled, since setTouchState(true)
                // removes this click listener; the panel never appears in state 0.
                if (controlLayout.getVisibility() == View.GONE) {
                    if (playState > 0) // 启动过才有控制面板
                        controlLayout.setVisibility(View.VISIBLE);
                } else {
                    controlLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.play:
            case R.id.iv_video_play:
                // State 0 is ignored, so the first start must come from a direct call to play();
                // state 1 also ends without any action.
                if (playState == 0)
                    break;
                if (playState == 2) {
                    pause();
                } else if (playState == 3) {
                    play();
                }
                break;
            case R.id.back:
                // In portrait, back pauses and hands off to the host; in full screen it only
                // leaves full screen.
                if (((Activity)context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    pause();
                    if (null != callback) {
                        callback.onBackPressed2();
                    }
                } else {
                    exitFullScreen();
                }
                break;
            case R.id.tv_go_history:
                // Marks the hint as handled so later track changes do not show it again;
                // historyPosition is in milliseconds, while the seek bar takes seconds.
                historySeeked = true;
                int position = historyPosition;
                player.seekTo(position);
                seekBar.setProgress(position / 1000);
                historyHintLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Undoes the full-screen branch of onClick: it clears the fullscreen and no-limits flags,
     * requests portrait and restores the saved height. It only acts when landscape was requested,
     * so a call in portrait changes nothing and fires no callback.
     */
    public final void exitFullScreen() {
        if (((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            final WindowManager.LayoutParams attrs = ((Activity) context).getWindow().getAttributes();
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ((Activity) context).getWindow().setAttributes(attrs);
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, savedHeight));
            fullScreenButton.setImageResource(R.drawable.v4_pic_course_player_icon_maximize);
            if (null != callback) {
                callback.onExitFullScreen();
            }
        }
    }

    /**
     * Order matters: pause first releases the wake lock and stops the timer, then the position is
     * read and saved under videoUrl while the player still exists, and only then is the player
     * stopped and released. Clearing the static thresholdReached lets the next view fire
     * onWatchThreshold again.
     */
    public final void release() {
        pause();
        // Saves the live playback position.
        VideoHistoryUtil.saveWatchTime(videoUrl, (int) player.getCurrentPosition());
        player.stop();
        player.release();
        callback = null;
        thresholdReached = false;
        if (null != playTimer)
            playTimer.cancel();
    }

    /**
     * Only state 2 changes anything: it stops playback, shows the big play button, releases the
     * wake lock and stops the tick timer, so watch time stops counting. onPlayPaused fires on
     * every call, even when nothing was playing.
     */
    public final void pause() {
        if (playState == 2) {
            playVideoButton.setVisibility(View.VISIBLE);
            player.setPlayWhenReady(false);
            wakeLock.release();
            playButton.setImageResource(com.sylefen.saas_reconfiguration.R.drawable.course_icon_start);
            playState = 3; // 暂停中
            if (null != playTimer)
                playTimer.cancel();
        }
        if (null != callback)
            callback.onPlayPaused();
    }

    /**
     * In state 0 it builds a media source for videoUrl, prepares the player and sets state 1, then
     * returns before onPlayStarted; onTracksChanged later completes the move to state 2. From
     * state 1 or 3 it resumes directly, and in state 2 only the callback fires.
     */
    public final void play() {
        if (playState <= 0) {
            // An empty URL shows a toast and returns without changing state or firing any
            // callback.
            if (CommonUtil.isNullOrEmptyString(videoUrl)) {
                Toast.makeText(context, "视频源为空", Toast.LENGTH_LONG).show();
                return;
            }
            playVideoButton.setVisibility(View.GONE);
            thumbnailView.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);

            Uri videoUri = Uri.parse(videoUrl);
            BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(context,
                    Util.getUserAgent(SaasApplication.instance, "SaasApplication"), (DefaultBandwidthMeter) bandwidthMeter);
            ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
            // The two null arguments leave out the source's event handler and listener.
            MediaSource videoSource = new ExtractorMediaSource(videoUri, dataSourceFactory, extractorsFactory, null, null);

            player.prepare(videoSource);

            // While in state 1, taps on the play buttons are ignored until onTracksChanged sets
            // state 2.
            playState = 1; // 资源读取中...

            // Playback is requested at once, so it begins as soon as the player has buffered
            // enough.
            player.setPlayWhenReady(true);
            return;

        } else if (playState == 1 || playState == 3) { // 0资源已获取但未塞入ExoPlayer...，1准备阶段 2资源已获取且起播 3资源已获取但起播后暂停

            playVideoButton.setVisibility(View.GONE);
            thumbnailView.setVisibility(View.GONE);

            playState = 2; // 正在播放中...
            player.setPlayWhenReady(true);
            // Keeps the screen on while playing; pause releases it.
            wakeLock.acquire();
            playButton.setImageResource(com.sylefen.saas_reconfiguration.R.drawable.course_icon_pause);
            playTimer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    progressHandler.sendEmptyMessage(seekTracking);
                }
            };
            // The first tick runs at once and then one runs every second; each tick adds 1000 ms
            // of watch time in the handler.
            playTimer.schedule(timerTask, 0, 1000);
        }

        if (null != callback)
            callback.onPlayStarted();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // The loading overlay shows only while buffering and is hidden in every other state.
        if (playbackState == ExoPlayer.STATE_BUFFERING) {
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
        }
        // At the end, pause moves to state 3 and stops the timer, and the rewind to 0 means the
        // next play starts from the beginning with the controls left visible.
        if (playbackState == ExoPlayer.STATE_ENDED) {
            pause();
            player.seekTo(0);
            controlLayout.setVisibility(View.VISIBLE);
            lastActionTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    /**
     * Used as the ready signal: it reads the duration, sizes the seek bar and may offer the saved
     * position, then sets state 2, takes the wake lock and starts the tick timer. It runs on every
     * track change, not only the first.
     */
    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        Log.i("MyVideoView", "onTracksChanged");
        loadingLayout.setVisibility(View.GONE);
        lastActionTime = System.currentTimeMillis();
        controlLayout.setVisibility(View.VISIBLE);
        videoDuration = (int) player.getDuration();
        // The seek bar works in whole seconds: 125400 ms gives a maximum of 125.
        seekBar.setMax(videoDuration / 1000);
        timeEndText.setText(VideoHistoryUtil.formatTime(videoDuration));
        timeAllText.setText(VideoHistoryUtil.formatTime(videoDuration));
        if (!historySeeked) {
            int seek = VideoHistoryUtil.getWatchTime(videoUrl);
            // A saved position is offered only above 15 s; the hint hides itself after 10 s and is
            // then treated as handled.
            if (seek > 15000) {
                historyPosition = seek;
                historyHintLayout.setVisibility(View.VISIBLE);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        historyHintLayout.setVisibility(View.GONE);
                        historySeeked = true;
                    }
                }, 10000L);
            }
        }

        playVideoButton.setVisibility(View.GONE);
        thumbnailView.setVisibility(View.GONE);

        playState = 2; // 正在播放中...
        wakeLock.acquire();
        playButton.setImageResource(com.sylefen.saas_reconfiguration.R.drawable.course_icon_pause);
        playTimer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                progressHandler.sendEmptyMessage(seekTracking);
            }
        };
        playTimer.schedule(timerTask, 0, 1000);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    @Override
    public void onPositionDiscontinuity() {

    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        Log.i("MyVideoView", "onTimelineChanged");
    }

    // 手势响应
    private void applyGesture() {
        // Each call applies one step in the locked mode and direction: brightness by 3 of 255,
        // volume by one system step, or position by 3000 ms. The overlay for the mode fades in on
        // the first step.
        switch (gestureMode) {
            default:
            case 0:
                break;
            case 1:
                if (brightnessLayout.getVisibility() == View.GONE) {
                    brightnessLayout.startAnimation(showAnimation);
                    brightnessLayout.setVisibility(View.VISIBLE);
                }
                if (gestureDirection == 1) {
                    screenBrightness += 3;
                    setScreenBrightness(screenBrightness);
                } else if (gestureDirection == -1) {
                    screenBrightness -= 3;
                    setScreenBrightness(screenBrightness);
                }
                break;
            case 2:
                if (volumeLayout.getVisibility() == View.GONE) {
                    volumeLayout.startAnimation(showAnimation);
                    volumeLayout.setVisibility(View.VISIBLE);
                }
                if (gestureDirection == 1) {
                    // Flags of 0 change the music stream without showing the system volume panel.
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
                } else if (gestureDirection == -1) {
                    audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
                }
                // Volume is read back after the adjustment, so the bar and the mute icon show the
                // level the system actually set.
                currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                volumeBar.setProgress(currentVolume);
                if (currentVolume == 0) {
                    volumeIcon.setImageResource(com.sylefen.saas_reconfiguration.R.drawable.bg_video_player_volumemute);
                } else {
                    volumeIcon.setImageResource(com.sylefen.saas_reconfiguration.R.drawable.bg_video_player_volume);
                }
                break;
            case 3:
                if (speedLayout.getVisibility() == View.GONE) {
                    speedLayout.startAnimation(showAnimation);
                    speedLayout.setVisibility(View.VISIBLE);
                }
                if (gestureDirection == 1) {
                    speedIcon.setImageResource(com.sylefen.saas_reconfiguration.R.drawable.bg_video_player_fast_forward);
                    // Forward seeks clamp at the end: at 58000 ms of a 60000 ms video, 61000 is
                    // past the duration, so it seeks to 60000.
                    if ((player.getCurrentPosition() + 3000) > videoDuration) {
                        player.seekTo((long) videoDuration);
                        timeToText.setText(VideoHistoryUtil.formatTime(videoDuration));
                        seekBar.setProgress(videoDuration / 1000);
                    } else {
                        seekTargetPosition = ((int) player.getCurrentPosition() + 3000);
                        player.seekTo(seekTargetPosition);
                        timeToText.setText(VideoHistoryUtil.formatTime(seekTargetPosition));
                        seekBar.setProgress(seekTargetPosition / 1000);
                    }
                } else if (gestureDirection == -1) {
                    speedIcon.setImageResource(com.sylefen.saas_reconfiguration.R.drawable.bg_video_player_rewind);
                    // Rewinds clamp at 0: at 2000 ms it seeks to 0 instead of -1000.
                    if ((player.getCurrentPosition() - 3000) < 0) {
                        player.seekTo(0);
                        timeToText.setText(VideoHistoryUtil.formatTime(0));
                        seekBar.setProgress(0);
                    } else {
                        seekTargetPosition = ((int) player.getCurrentPosition() - 3000);
                        player.seekTo(seekTargetPosition);
                        timeToText.setText(VideoHistoryUtil.formatTime(seekTargetPosition));
                        seekBar.setProgress(seekTargetPosition / 1000);
                    }
                }
                break;
        }
    }

    // 设置屏幕亮度
    private void setScreenBrightness(int value) {
        // Clamps to 1–255 and writes the clamped value back to screenBrightness, so repeated
        // swipes past a limit do not push the stored value beyond it; the lower bound is 1, not 0.
        if (value <= 1) {
            value = 1;
            screenBrightness = 1;
        }
        if (value >= 255) {
            value = 255;
            screenBrightness = 255;
        }
        WindowManager.LayoutParams lp = ((Activity) this.context).getWindow().getAttributes();
        // Window brightness is a fraction from 0 to 1: 128 gives 128/255, about 0.5. It applies to
        // this window only and leaves the system setting unchanged.
        lp.screenBrightness = Float.valueOf(value) / 255;
        brightnessBar.setProgress(value);
        ((Activity) this.context).getWindow().setAttributes(lp);
    }

    /**
     * Seeks to the last swipe target and shows the controls. While playing, it cancels the timer
     * and drops to state 1 so play() resumes and starts a fresh timer; otherwise it sets
     * playWhenReady true and then false, leaving playback stopped at the new position.
     */
    public final void seekToSavedPosition() {
        player.seekTo(seekTargetPosition);
        seekBar.setProgress(seekTargetPosition / 1000);
        lastActionTime = System.currentTimeMillis();
        controlLayout.setVisibility(View.VISIBLE);
        if (playState == 2) { // 播放中则从新位置重新起播
            if (null != playTimer)
                playTimer.cancel();
            playState = 1;
            play();
        } else {
            player.setPlayWhenReady(true);
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Enabling swaps the container's click listener for the swipe touch listener; disabling puts
     * the click listener back but leaves in place any touch listener already set. touchEnabled
     * also decides, in dispatchTouchEvent, whether the parent may intercept touches.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void setTouchState(boolean enable) {
        touchEnabled = enable;
        if (null != playerView && enable) {
            videoContainer.setOnClickListener(null);
            videoContainer.setOnTouchListener(new OnTouchListener() {
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    switch (motionEvent.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            downX = motionEvent.getX();
                            downY = motionEvent.getY();
                            break;
                        case MotionEvent.ACTION_MOVE:
                            moveX = motionEvent.getX();
                            moveY = motionEvent.getY();
                            lastActionTime = System.currentTimeMillis();
                            // A horizontal move wider than 50 px seeks; once a mode is chosen it
                            // stays until the finger lifts, so one swipe cannot switch between
                            // seeking and brightness or volume.
                            if (Math.abs(downX - moveX) > Math.abs(downY - moveY)
                                    && Math.abs(downX - moveX) > 50) {
                                // 快进或后退
                                if (gestureMode == 0) {
                                    controlLayout.setVisibility(View.VISIBLE);
                                    gestureMode = 3;
                                }
                                if (moveX > downX) {
                                    gestureDirection = 1;
                                } else {
                                    gestureDirection = -1;
                                }
                                // Moving the anchor to the current point measures each further
                                // step from the last applied one, so every move event past the
                                // threshold applies one step.
                                downX = moveX;
                                downY = moveY;
                                if (gestureMode == 3) {
                                    applyGesture();
                                }
                            } else if (Math.abs(downX - moveX) < Math.abs(downY - moveY)
                                    && Math.abs(downY - moveY) > (gestureMode == 2 ? 3 : (screenWidth / 255))) {
                                // 上下滑动
                                if (gestureMode == 0) {
                                    // The vertical threshold is 3 px in volume mode and
                                    // screenWidth/255 px otherwise (4 px on a 1080 px wide
                                    // screen). Before any mode is chosen, a move under 20 px
                                    // returns without moving the anchor, so small movements add up
                                    // until they pass 20.
                                    if (Math.abs(downY - moveY) < 20) {
                                        return false;
                                    }
                                }
                                if (gestureMode == 0) {
                                    controlLayout.setVisibility(View.VISIBLE);
                                    // Left half means brightness and right half means volume; in
                                    // landscape, half of screenHeight is used, taking the height
                                    // measured in initView as the landscape width.
                                    if (((Activity) (context)).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                                        if (downX < (screenWidth / 2)) {
                                            gestureMode = 1;
                                        } else {
                                            gestureMode = 2;
                                        }
                                    } else {
                                        if (downX < (screenHeight / 2)) {
                                            gestureMode = 1;
                                        } else {
                                            gestureMode = 2;
                                        }
                                    }
                                }
                                // A finger moving up, toward a smaller y, raises brightness or
                                // volume.
                                if (downY > moveY) {// 亮度和音量正方向
                                    gestureDirection = 1;
                                } else {// 亮度和音量负方向
                                    gestureDirection = -1;
                                }
                                downX = moveX;
                                downY = moveY;
                                if (gestureMode == 1 || gestureMode == 2) {
                                    applyGesture();
                                }
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            lastActionTime = System.currentTimeMillis();
                            // A touch that made no gesture counts as a tap and toggles the control
                            // panel.
                            if (gestureMode == 0) {
                                if (controlLayout.getVisibility() == View.GONE) {
                                    controlLayout.setVisibility(View.VISIBLE);
                                } else {
                                    controlLayout.setVisibility(View.GONE);
                                }
                            }
                            if (brightnessLayout.getVisibility() == View.VISIBLE) {
                                brightnessLayout.startAnimation(hideAnimation);
                                brightnessLayout.setVisibility(View.GONE);
                            }
                            if (volumeLayout.getVisibility() == View.VISIBLE) {
                                volumeLayout.startAnimation(hideAnimation);
                                volumeLayout.setVisibility(View.GONE);
                            }
                            if (speedLayout.getVisibility() == View.VISIBLE) {
                                speedLayout.startAnimation(hideAnimation);
                                speedLayout.setVisibility(View.GONE);
                            }
                            // Resets the state so the next touch starts with no mode or direction.
                            gestureMode = 0;
                            gestureDirection = 0;
                            downX = 0;
                            moveX = 0;
                            downY = 0;
                            moveY = 0;
                            break;
                    }
                    // Returns false so this listener never marks the event as consumed.
                    return false;
                }
            });
        } else {
            videoContainer.setOnClickListener(this);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        Log.i("MyVideoView", "dispatchTouchEvent");
        // While gestures are enabled, the parent is asked not to intercept, so vertical swipes
        // reach the touch listener instead of being taken by a scrolling parent.
        getParent().requestDisallowInterceptTouchEvent(touchEnabled);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Events raised to the host. onWatchThreshold fires at most once until release() clears the
     * static flag. onPlayStarted comes from play(), but not on the first preparing call or for an
     * empty URL, and onPlayPaused comes from every pause() call. The full-screen events come from
     * the button and back handling, and onBackPressed2 fires for back in portrait.
     */
    public interface PlayerCallback {

        void onWatchThreshold();

        void onPlayStarted();

        void onPlayPaused();

        void onEnterFullScreen();

        void onExitFullScreen();

        void onBackPressed2();

    }

}
