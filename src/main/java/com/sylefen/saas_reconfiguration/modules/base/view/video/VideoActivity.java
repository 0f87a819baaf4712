/*
 * Plays one video full screen in landscape from the URL in the starting intent, resumes at the
 * passed position and play state, and returns position, play state, watch time and hint flags as
 * the activity result when it closes. Touches on the root layout are sorted into a tap that
 * toggles the controls, a horizontal drag that seeks 3 seconds per step, or a vertical drag that
 * changes brightness on the left half and volume on the right. play() and pause() move playState
 * between 3 (or 1) and 2, starting and cancelling a one-second Timer whose ticks reach the
 * main-thread handler. The handler moves the seek bar, hides idle controls and counts watch time.
 * The seek bar works in whole seconds while the player and time texts use milliseconds. On destroy
 * the position is stored per URL through VideoHistoryUtil, which also supplies the position
 * offered in the resume hint.
 */
package com.sylefen.saas_reconfiguration.modules.base.view.video;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.provider.Settings;
import android.provider.Settings.SettingNotFoundException;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.ThemeUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements OnClickListener so one onClick switch serves both back buttons, both play controls,
 * the history hint link and the root layout.
 */
public class VideoActivity extends Activity implements OnClickListener {

	/**
	 * @param 手势模式 0为未进行手势判断；1为调整亮度；2为调整音量；3为调整快进快退
	 */
	int gestureMode = 0;

	/**
	 * @param 最后触屏时间，用于判断是否应该隐藏控件
	 */
	long lastTouchTime = Long.MAX_VALUE;

	/**
	 * @param 计时器接收识别值
	 */
	int timerMessage = 0;

	/**
	 * @param 手势方向，-1为左滑或下滑，1为右滑或上滑，0为未进行判断或无法判断
	 */
	int gestureDirection = 0;

	/**
	 * @param 触屏时的x、y坐标
	 */
	float downX = 0, moveX = 0;
	/**
	 * After each handled move step these are reset to the current point, so every step measures
	 * travel from the previous step rather than from the first touch.
	 */
	float downY = 0, moveY = 0;

	/**
	 * @param 屏幕高度与宽度
	 */
	int screenWidth, screenHeight;

	/**
	 * @param 系统音频管理对象，用于调节音量
	 */
	AudioManager audioManager;

	/**
	 * @param 系统最大音量与当前音量
	 */
	private int maxVolume;
	/**
	 * Re-read from AudioManager after each volume step, so it follows the real stream value and
	 * never counts steps itself.
	 */
	int volume;

	/**
	 * @param 系统当前亮度
	 */
	int brightness;

	/**
	 * @param 电源管理器对象，用于点亮屏幕
	 */
	private PowerManager powerManager;
	/**
	 * Taken in play() and given back in pause(), onStop and exitWithResult.
	 */
	private WakeLock wakeLock;

	VideoView videoView;
	/**
	 * Progress and max are whole seconds, always derived as milliseconds / 1000.
	 */
	SeekBarExt seekBar;
	ImageView backButton;
	private ImageView backIcon, videoPlayIcon, previewImage, playButton;

	private CircleProgressBar loadingProgress;

	ProgressBar volumeBar;

	/**
	 * controlsLayout and backButton are shown and hidden together everywhere in this class.
	 */
	LinearLayout loadingLayout, controlsLayout, volumeLayout, speedLayout, brightnessLayout;

	TextView timeStartText, timeEndText, timeAllText, timeToText;

	ImageView volumeIcon, speedIcon;

	private ProgressBar brightnessBar;

	/**
	 * Shown by showHistoryHint and hidden again either by tapping goHistoryText or by the 10
	 * second timeout.
	 */
	LinearLayout historyHintLayout;
	private TextView goHistoryText;

	/**
	 * @param 渐显动画
	 */
	AlphaAnimation showAnimation;

	/**
	 * @param 渐隐动画
	 */
	AlphaAnimation hideAnimation;

	/**
	 * @param 视频总时长
	 */
	int duration;

	/**
	 * @param 定时器对象，用户更新seekBar
	 */
	private Timer timer;

	/**
	 * @param 控件布局
	 */
	private RelativeLayout rootLayout;

	/**
	 * @param 视频Uri，url来源
	 */
	private Uri videoUri;

	/**
	 * @param 视频播放状态，1为刚刚开始播放，2为播放中，3为暂停中
	 */
	int playState;

	/**
	 * @param 传递进来的视频源
	 */
	String videoUrl;

	/**
	 * @param 传递进来的视频播放进度，单位为毫秒
	 */
	int videoProgress;

	/**
	 * 观看时间，单位为毫秒
	 */
	private int watchTime = 0;

	/**
	 * 是否发送观看50%状态
	 */
	private boolean sendWatchState = false;

	/**
	 * 历史记录
	 */
	int historyPosition = 0;

	/**
	 * 记录历史记录提示是否弹过
	 */
	boolean hintShown = false;

	/**
	 * @param 处理计时器hand
	 */
	private Handler handler = new Handler() {
		// Created while the activity is being constructed, so it handles messages on the main
		// thread and can touch views for the background Timer.
		@Override
		public final void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what 0 updates the bar and auto-hides controls; the watch-time count below runs
			// for any message while playing.
			int ii = msg.what;
			if (ii == 0) {
				if (playState == 2) {
					// For example, 125 400 ms of playback puts the bar at 125.
					seekBar.setProgress(videoView.getCurrentPosition() / 1000);

					// Hides once more than 6 s have passed since the last touch; ticks are a
					// second apart, so hiding lands 6 to 7 s after that touch.
					if ((System.currentTimeMillis() - lastTouchTime > 6000) && controlsLayout.getVisibility() == View.VISIBLE) {
						controlsLayout.setVisibility(View.GONE);
						backButton.setVisibility(View.GONE);
					}
				}
			}

			// 观看满50%时记录状态
			if (playState == 2) {
				// Each tick counts as one second watched. With a duration of 600 000 ms,
				// sendWatchState turns true once watchTime reaches 300 000, counting any value
				// passed in by the caller.
				watchTime += 1000;
				if (!sendWatchState && watchTime >= (duration / 2)) {
					sendWatchState = true;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Full screen together with forced landscape gives the video the whole display.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		setContentView(R.layout.act_my_video);

		// 获取视频播放url与视频播放进度
		videoUrl = getIntent().getStringExtra("videoUrl");
		videoProgress = getIntent().getIntExtra("videoProgress", 0);
		// Defaults to 3, so the video opens paused unless the caller passes 2.
		playState = getIntent().getIntExtra("playStat", 3);
		watchTime = getIntent().getIntExtra("watchTime", 0);
		sendWatchState = getIntent().getBooleanExtra("sendWatchState", false);
		hintShown = getIntent().getBooleanExtra("hintState", false);
		// Starting the idle clock now lets the controls auto-hide about 6 s after playback starts
		// without any touch.
		lastTouchTime = System.currentTimeMillis();

		// 初始化屏幕高度与宽度
		screenHeight = CommonUtil.getScreenHeight(this);
		// Screen size sets the vertical drag threshold and the left/right split between brightness
		// and volume.
		screenWidth = CommonUtil.getScreenWidth(this);

		// 获取系统音乐管理对象
		audioManager = (AudioManager) getSystemService(Service.AUDIO_SERVICE);

		// 获取系统最大音量与当前音量
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

		// 获取系统当前亮度，并初始化屏幕唤醒锁
		brightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
		// FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP keeps the screen on at full brightness while
		// held and turns it on when acquired.
		powerManager = (PowerManager) getSystemService(Service.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock((PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP), "VIDEO");
		// Not reference counted, so play() may acquire it repeatedly and a single release still
		// frees it.
		wakeLock.setReferenceCounted(false);

		// 初始化渐显动画
		showAnimation = new AlphaAnimation(0.0F, 1.0F);
		// A 250 ms fade used when a gesture panel appears; fill-after is off because
		// setVisibility, not the animation, decides the end state.
		showAnimation.setDuration(250L);
		showAnimation.setRepeatCount(0);
		showAnimation.setFillAfter(false);
		showAnimation.setStartOffset(0L);

		// 初始化渐隐动画
		hideAnimation = new AlphaAnimation(1.0F, 0.0F);
		hideAnimation.setDuration(250L);
		hideAnimation.setRepeatCount(0);
		hideAnimation.setFillAfter(false);
		hideAnimation.setStartOffset(0L);

		rootLayout = (RelativeLayout) findViewById(R.id.ll_video);

		videoView = (VideoView) findViewById(R.id.videoView);

		backButton = (ImageView) findViewById(R.id.back);

		loadingLayout = (LinearLayout) findViewById(R.id.ll_loading);

		controlsLayout = (LinearLayout) findViewById(R.id.ll_k);
		playButton = (ImageView) findViewById(R.id.play);
		timeStartText = (TextView) findViewById(R.id.tv_time_start);
		timeEndText = (TextView) findViewById(R.id.tv_time_end);
		seekBar = (SeekBarExt) findViewById(R.id.seekBar);

		backIcon = (ImageView) findViewById(R.id.iv_back);

		previewImage = (ImageView) findViewById(R.id.iv_preview);

		videoPlayIcon = (ImageView) findViewById(R.id.iv_video_play);

		volumeLayout = (LinearLayout) findViewById(R.id.ll_volume);
		volumeIcon = (ImageView) findViewById(R.id.iv_volume);
		volumeBar = (ProgressBar) findViewById(R.id.bar_volume);
		// The max is the stream's own step count, so progress is the raw volume index.
		volumeBar.setMax(maxVolume);

		brightnessLayout = (LinearLayout) findViewById(R.id.ll_brightness);
		brightnessBar = (ProgressBar) findViewById(R.id.bar_brightness);
		// Uses 0 to 255, the same scale as the system brightness setting and setBrightness.
		brightnessBar.setMax(255);

		speedLayout = (LinearLayout) findViewById(R.id.ll_speed);
		speedIcon = (ImageView) findViewById(R.id.iv_speed_state);

		volumeBar.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		brightnessBar.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

		timeToText = (TextView) findViewById(R.id.tv_time_to);
		timeAllText = (TextView) findViewById(R.id.tv_time_all);

		historyHintLayout = (LinearLayout) findViewById(R.id.ll_history_hint);
		goHistoryText = (TextView) findViewById(R.id.tv_go_history);

		loadingProgress = (CircleProgressBar) findViewById(R.id.progressWithoutBg);
		loadingProgress.setColorSchemeColors(ThemeUtils.getPrimaryColorChecked());

		backButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		backIcon.setOnClickListener(this);
		// The root layout has no case in onClick, so its clicks only refresh lastTouchTime.
		rootLayout.setOnClickListener(this);
		videoPlayIcon.setOnClickListener(this);
		goHistoryText.setOnClickListener(this);

		LayoutParams mParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		mParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		// 获取当前亮度模式
		int brightnessMode = 0;
		try {
			brightnessMode = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch (SettingNotFoundException e) {
			e.printStackTrace();
		}
		// 自动——动态调整亮度
		if (brightnessMode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
			// 设置亮度最小值
			if (brightness < 150) {
				brightness = 150;
				setBrightness(brightness);
			}
		}

		rootLayout.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				switch (arg1.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = arg1.getX();
					downY = arg1.getY();
					break;
				case MotionEvent.ACTION_UP:
					// 判断手势模式是否为未判断状态，如果是可认为是点击事件，切换控件显示状态
					if (gestureMode == 0) {
						if (controlsLayout.getVisibility() == View.GONE) {
							controlsLayout.setVisibility(View.VISIBLE);
							backButton.setVisibility(View.VISIBLE);
						} else {
							controlsLayout.setVisibility(View.GONE);
							backButton.setVisibility(View.GONE);
						}
					}

					// 隐藏亮度、音量、快进快退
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

					// 重置参数
					gestureMode = 0;
					gestureDirection = 0;
					downX = 0;
					moveX = 0;
					downY = 0;
					moveY = 0;
					break;
				case MotionEvent.ACTION_MOVE:
					// 更新上一次移动队X、Y
					moveX = arg1.getX();
					moveY = arg1.getY();

					// 更新触屏时间，用于判断是否应该隐藏控件
					lastTouchTime = System.currentTimeMillis();

					// 水平移动
					if ((Math.abs(downX - moveX) > Math.abs(downY - moveY)) && (Math.abs(downX - moveX)) > 50) {
						if (gestureMode == 0) {
							controlsLayout.setVisibility(View.VISIBLE);
							backButton.setVisibility(View.VISIBLE);
							// The mode is fixed at a drag's first step and kept until ACTION_UP,
							// so a seek drag that turns vertical only moves the reference point.
							gestureMode = 3;
						}

						if (moveX > downX) {
							gestureDirection = 1;
						} else {
							gestureDirection = -1;
						}

						// 更新坐标
						downX = moveX;
						downY = moveY;

						// 处理手势
						if (gestureMode == 3) {
							handleGesture();
						}
					} else
					// 上下移动
					if ((Math.abs(downX - moveX) < Math.abs(downY - moveY)) && Math.abs(downY - moveY) > ((gestureMode != 2) ? (screenHeight / 255) : 3)) {
						if (gestureMode == 0) {
							controlsLayout.setVisibility(View.VISIBLE);
							backButton.setVisibility(View.VISIBLE);
							// The side is judged by the touch-down x, since downX has not moved
							// before the mode is set.
							if (downX < screenWidth / 2) {
								gestureMode = 1;
							} else {
								gestureMode = 2;
							}
						}
						// Screen y grows downward, so moving up (downY > moveY) is direction 1,
						// which raises brightness or volume.
						if (downY > moveY) {
							gestureDirection = 1;
						} else {
							gestureDirection = -1;
						}

						// 更新坐标
						downX = moveX;
						downY = moveY;

						// 处理手势
						if (gestureMode == 1 || gestureMode == 2) {
							handleGesture();
						}
					}

					break;
				}
				// Returning false lets the view's own click handling run too.
				return false;
			}
		});

		videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public final void onCompletion(MediaPlayer mp) {
				// At the end the player goes to the paused state with the seek bar full; playing
				// again starts from the beginning.
				pause();
				seekBar.setProgress(seekBar.getMax());
				controlsLayout.setVisibility(View.VISIBLE);
				backButton.setVisibility(View.VISIBLE);
			}
		});

		// Buffering info callbacks are registered only from API 17 on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			// 视频加载监听
			videoView.setOnInfoListener(new OnInfoListener() {
				@Override
				public final boolean onInfo(MediaPlayer mp, int what, int extra) {
					if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
						loadingLayout.setVisibility(View.VISIBLE);
					} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
						// At buffering end the spinner is hidden only if the player is running or
						// the state is paused.
						if (mp.isPlaying() || playState == 3) {
							loadingLayout.setVisibility(View.GONE);
						}
					}
					return true;
				}
			});
		}

		// VideoView keeps one prepared listener, so when a URL is given the listener set below
		// replaces this one before setVideoURI.
		videoView.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public final void onPrepared(MediaPlayer mp) {
				loadingLayout.setVisibility(View.GONE);
				duration = videoView.getDuration();
				// For example, a duration of 125 400 ms gives a bar max of 125.
				seekBar.setMax(duration / 1000);
				timeEndText.setText(VideoHistoryUtil.formatTime(duration));
				timeAllText.setText(VideoHistoryUtil.formatTime(duration));
			}
		});

		seekBar.setOnSeekBarChangeListener(new android.widget.SeekBar.OnSeekBarChangeListener() {
			@Override
			public final void onProgressChanged(android.widget.SeekBar bar, int progress, boolean fromUser) {
				// The bar counts seconds; the player and the time texts use milliseconds.
				timeStartText.setText(VideoHistoryUtil.formatTime(progress * 1000L));
				if (fromUser) {
					// Only user drags seek; the timer's setProgress calls just refresh the start
					// time text.
					videoView.seekTo(progress * 1000);
				}
			}

			@Override
			public final void onStartTrackingTouch(android.widget.SeekBar bar) {
				lastTouchTime = System.currentTimeMillis();
			}

			@Override
			public final void onStopTrackingTouch(android.widget.SeekBar bar) {
				lastTouchTime = System.currentTimeMillis();
			}
		});

		if (!CommonUtil.isNullOrEmptyString(videoUrl)) {
			videoUri = Uri.parse(videoUrl);

			loadingLayout.setVisibility(View.VISIBLE);

			videoView.setOnPreparedListener(new OnPreparedListener() {
				@Override
				public final void onPrepared(MediaPlayer mp) {
					loadingLayout.setVisibility(View.GONE);

					duration = videoView.getDuration();
					seekBar.setMax(duration / 1000);
					// Bar and player start at the passed position; for example videoProgress 90
					// 500 puts the bar at 90.
					seekBar.setProgress(videoProgress / 1000);
					timeEndText.setText(VideoHistoryUtil.formatTime(duration));
					timeAllText.setText(VideoHistoryUtil.formatTime(duration));
					videoView.seekTo(videoProgress);

					showHistoryHint();

					// A caller passing 2 resumes playing: the state is set to 1 first because
					// play() starts only from 1 or 3. Otherwise start followed by pause leaves the
					// player paused at the seek position.
					if (playState == 2) {
						playState = 1;
						play();
					} else {
						videoView.start();
						videoView.pause();
					}

					// After any seek finishes, a video in state 2 is started again.
					mp.setOnSeekCompleteListener(new OnSeekCompleteListener() {
						@Override
						public void onSeekComplete(MediaPlayer mp) {
							if (playState == 2) {
								videoView.start();
							}
						}
					});

					mp.setOnBufferingUpdateListener(new OnBufferingUpdateListener() {

						@Override
						public void onBufferingUpdate(MediaPlayer mp, int percent) {

						}
					});
				}
			});

			// Setting the URI starts preparation, after which the listener above runs.
			videoView.setVideoURI(videoUri);
		} else {
			Toast.makeText(this, "视频源为空", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public void onClick(View v) {
		int resId = v.getId();
		switch (resId) {
		case R.id.back:
		case R.id.iv_back:
			// 退出当前界面
			exitWithResult();
			break;
		case R.id.play:
		case R.id.iv_video_play:
			// A state of 1 is ignored here; taps toggle only between 2 and 3.
			if (playState == 2) {
				pause();
			} else if (playState == 3) {
				play();
			}
			break;
		case R.id.tv_go_history:
			// Accepting the hint marks it resolved, so onDestroy may save this session's position.
			hintShown = true;
			videoView.seekTo(historyPosition);
			// For example, a stored 47 300 ms seeks there and sets the bar to 47.
			seekBar.setProgress(historyPosition / 1000);
			historyHintLayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}

		// 更新最后触屏时间
		lastTouchTime = System.currentTimeMillis();
	}

	/**
	 * 播放
	 */
	public final void play() {
		// Starts only from 1 or 3, so repeat calls while playing never create a second Timer.
		if (playState == 1 || playState == 3) {
			videoPlayIcon.setVisibility(View.GONE);
			playState = 2;
			videoView.start();
			wakeLock.acquire();
			playButton.setImageResource(R.drawable.course_icon_pause);
			// A new Timer each time is required because pause cancels the old one and a cancelled
			// java.util.Timer cannot schedule again.
			timer = new Timer();
			TimerTask timerTask = new TimerTask() {
				@Override
				public final void run() {
					handler.sendEmptyMessage(timerMessage);
				}
			};
			// First tick fires at once, then every second, each posting timerMessage to handler.
			timer.schedule(timerTask, 0L, 1000L);
		}
	}

	/**
	 * 暂停
	 */
	public final void pause() {
		if (playState == 2) {
			videoPlayIcon.setVisibility(View.VISIBLE);
			videoView.pause();
			wakeLock.release();
			playButton.setImageResource(R.drawable.course_icon_start);
			playState = 3;
			// The null check covers pause arriving before any play() has made a Timer.
			if (timer != null) {
				timer.cancel();
			}
		}
	}

	/**
	 * 设置系统屏幕亮度
	 */
	final void setBrightness(int brightness) {
		// Clamps to 1..255 and writes the clamped value back to the field so repeated gesture
		// steps stop at the ends; for example 254 + 3 = 257 is stored as 255.
		int br = brightness;
		if (br <= 1) {
			br = 1;
			this.brightness = 1;
		}
		if (br >= 255) {
			br = 255;
			this.brightness = 255;
		}
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Window brightness is a 0..1 fraction; for example 150 becomes 150 / 255, about 0.59.
		lp.screenBrightness = Float.valueOf(br / 255.0F).floatValue();
		brightnessBar.setProgress(br);
		getWindow().setAttributes(lp);
	}

	/**
	 * @param none 重写了系统返回键行为
	 * @return none
	 */
	@Override
	public void onBackPressed() {
		// 退出当前界面
		exitWithResult();
	}

	/**
	 * 退出当前界面的方法
	 */
	final void exitWithResult() {
		if (timer != null) {
			timer.cancel();
		}
		// Read before stopPlayback so the returned position is where playback was.
		this.videoProgress = videoView.getCurrentPosition();
		videoView.stopPlayback();
		wakeLock.release();
		Intent intent = new Intent();
		// Result keys match those onCreate reads, so a caller can pass them back to continue the
		// same session.
		intent.putExtra("videoProgress", this.videoProgress);
		intent.putExtra("playStat", this.playState);

		intent.putExtra("watchTime", this.watchTime);
		intent.putExtra("sendWatchState", this.sendWatchState);
		intent.putExtra("hintState", this.hintShown);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only the timer is stopped. The video itself is not paused, and wakeLock is not released
		// here. On finishing, exitWithResult has already taken the position before stopPlayback.
		if (!isFinishing()) {
			// Kept in videoProgress so onRestart can seek back to it.
			videoProgress = videoView.getCurrentPosition();
		}
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The screen is no longer kept awake while hidden; onRestart takes the lock again through
		// play() when the video was playing.
		wakeLock.release();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Restores the position from onPause; when the video was playing, play() also restarts the
		// timer that onPause cancelled.
		videoView.seekTo(videoProgress);
		seekBar.setProgress(videoProgress / 1000);
		if (playState == 2) {
			playState = 1;
			play();
		} else {
			videoView.start();
			videoView.pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// History is written only once the hint is resolved, whether the user accepted it, let it
		// time out or there was none to offer.
		if (hintShown) {
			VideoHistoryUtil.saveWatchTime(videoUrl, videoProgress);
		}

		exitWithResult();
	}

	/**
	 * @param none 处理手势方法
	 * @return none
	 */
	private void handleGesture() {
		// Applies one step of the current gesture per qualifying move event, so the step sizes (3
		// brightness units, one volume step, 3 s) set how fast a drag acts.
		switch (gestureMode) {
		case 0: // 模式0，即什么都不做
			break;
		case 1: // 模式1，即调节亮度
			// 判断播放亮度布局是否正常展现
			if (brightnessLayout.getVisibility() == View.GONE) {
				brightnessLayout.startAnimation(showAnimation);
				brightnessLayout.setVisibility(View.VISIBLE);
			}
			// 判断滑动方向
			if (gestureDirection == 1) {
				// For example, from 150 ten upward steps reach 180.
				brightness += 3;
				setBrightness(brightness);
			} else if (gestureDirection == -1) {
				brightness -= 3;
				setBrightness(brightness);
			}
			break;
		case 2: // 模式2，即调节音量
			// 判断播放音量布局是否正常展现
			if (volumeLayout.getVisibility() == View.GONE) {
				volumeLayout.startAnimation(showAnimation);
				volumeLayout.setVisibility(View.VISIBLE);
			}
			// 判断滑动方向
			if (gestureDirection == 1) {
				// Flag 0 shows no system volume panel; the in-app bar shows the level instead.
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
			} else if (gestureDirection == -1) {
				audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
			}
			volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			volumeBar.setProgress(volume);

			// 判断音量图标

			if (volume == 0) {
				volumeIcon.setImageResource(R.drawable.bg_video_player_volumemute);
			} else {
				volumeIcon.setImageResource(R.drawable.bg_video_player_volume);
			}
			break;
		case 3: // 模式3，即快进快退
			// 判断快进快退布局
			if (speedLayout.getVisibility() == View.GONE) {
				speedLayout.startAnimation(showAnimation);
				speedLayout.setVisibility(View.VISIBLE);
			}
			// 判断滑动方向
			if (gestureDirection == 1) {
				speedIcon.setImageResource(R.drawable.bg_video_player_fast_forward);
				// Forward seeks clamp at the end: with 598 000 of 600 000 ms played, the seek
				// lands at 600 000 and the bar at 600.
				if (videoView.getCurrentPosition() + 3000 > duration) {
					videoView.seekTo(duration);
					timeToText.setText(VideoHistoryUtil.formatTime(duration));
					int xSpeed = duration / 1000;
					seekBar.setProgress(xSpeed);
				} else {
					// The target is kept in videoProgress; for example 42 000 + 3 000 = 45 000 ms
					// shows 00:00:45 and sets the bar to 45.
					this.videoProgress = videoView.getCurrentPosition();
					this.videoProgress += 3000;
					videoView.seekTo(videoProgress);
					timeToText.setText(VideoHistoryUtil.formatTime(videoProgress));
					int xSpeed = videoProgress / 1000;
					seekBar.setProgress(xSpeed);
				}
			} else if (gestureDirection == -1) {
				speedIcon.setImageResource(R.drawable.bg_video_player_rewind);
				// Rewinds clamp at 0, so 2 000 ms played goes back to the start.
				if (videoView.getCurrentPosition() - 3000 < 0) {
					videoView.seekTo(0);
					timeToText.setText(VideoHistoryUtil.formatTime(0));
					int xSpeed = 0;
					seekBar.setProgress(xSpeed);
				} else {
					this.videoProgress = videoView.getCurrentPosition();
					this.videoProgress += (-3000);
					videoView.seekTo(videoProgress);
					timeToText.setText(VideoHistoryUtil.formatTime(videoProgress));
					int xSpeed = videoProgress / 1000;
					seekBar.setProgress(xSpeed);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 询问是否继续观看历史记录
	 */
	private void showHistoryHint() {
		// The hint is offered only once per session. Tapping it, a 10-second timeout or having no
		// history to offer marks it as shown.
		if (!hintShown) {
			// This local holds the stored position for the URL and shadows the field that counts
			// watched time.
			int watchTime = VideoHistoryUtil.getWatchTime(videoUrl);
			// 大于15秒才询问
			if (watchTime > (15 * 1000)) {
				historyPosition = watchTime;
				historyHintLayout.setVisibility(View.VISIBLE);

				Handler handler = new Handler();
				Runnable runnable = new Runnable() {
					@Override
					public final void run() {
						historyHintLayout.setVisibility(View.GONE);
						hintShown = true;
					}
				};

				// After 10 s the hint hides itself and is marked resolved even if the user never
				// tapped it.
				handler.postDelayed(runnable, 10000);
			} else {
				// No history worth offering: nothing to resolve, so this session's position may be saved.
				hintShown = true;
			}
		}
	}

}
