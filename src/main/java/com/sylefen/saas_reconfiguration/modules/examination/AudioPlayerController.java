/*
 * Drives one MediaPlayer for a single audio track and keeps a SeekBar, a position text, a duration
 * text and a play button in step with it. play(path) shows a spinning loading icon, resets the
 * player to the new path and prepares it asynchronously. onPrepared then sizes the SeekBar to the
 * duration in milliseconds, writes the duration text and starts playback if shouldPlay is still
 * set. A Timer polls the player every second on its own thread and posts messages to a Handler,
 * which is the only place the progress views and the button icon change during playback. Callers
 * set listeners before playing and call release when done, after which the controller cannot play
 * again.
 */
package com.sylefen.saas_reconfiguration.modules.examination;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylefen.saas_reconfiguration.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 音频播放器的自定的控制器
 */
public final class AudioPlayerController implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnPreparedListener {
    /**
     * 音频播放器
     */
    private MediaPlayer mediaPlayer;

    /**
     * 进度条的控件
     */
    private SeekBar seekBar;

    /**
     * 播放状态刷新的控制器
     */
    private Timer timer = new Timer();

    /**
     * 为true表示尚未加载数据源
     */
    public boolean isPrepared;

    /**
     * 时间文本控件
     */
    private TextView durationText;

    /**
     * 当前时间文本控件
     */
    private TextView positionText;

    /**
     * 播放或者暂停的图标
     */
    ImageView playButton;

    /**
     * 上次的播放位置
     */
    private int lastPosition;

    /**
     * 是否播放
     */
    private boolean shouldPlay = true;

    /**
     * 刷新时间线任务
     */
    TimerTask progressTask = new TimerTask() {

        /**
         * 执行任务
         */
        @Override
        public final void run() {
            // Runs on the Timer's background thread, so it only reads the player and posts
            // messages; the views are changed in the handler. Any exception is printed and that
            // tick is skipped.
            try {
                if (mediaPlayer == null) {
                    return;
                }
                // Nothing is posted while paused, loading or finished, so the views keep their
                // last values.
                if (!mediaPlayer.isPlaying()) {
                    return;
                }
                // 获取当前任务发生时的当前时间
                int currentPosition = mediaPlayer.getCurrentPosition();
                // 如果当前的播放进度大于上一次的播放进度
                if (currentPosition > lastPosition) {
                    // 如果当播放成功
                    Message message = new Message();
                    // 刷新播放按钮状态
                    message.what = 1;
                    // Message 1 is sent only when the position has moved forward since the
                    // previous tick, which means audio is really playing. The handler then swaps
                    // the loading spinner for the pause icon and re-enables the button.
                    handler.sendMessage(message);
                }
                // Stored on every playing tick so the next tick compares against this one; e.g.
                // readings of 3000 and then 4000 ms send message 1 on the second tick.
                lastPosition = currentPosition;
                // 如果正在播放且用户未在拖动进度条
                if (mediaPlayer.isPlaying() && !seekBar.isPressed()) {
                    // 运行处理函数
                    Message message = new Message();
                    // Message 0 asks the handler to refresh the SeekBar and the position text. It
                    // is skipped while the user holds the SeekBar, so the thumb is not pulled away
                    // from the finger.
                    message.what = 0;
                    handler.sendMessage(message);
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    };

    /**
     * 考虑到会涉及到线程之间的冲突，所以直接使用handler来进行UI线程的更改
     */
    private Handler handler = new Handler() {
        // Created with the no-argument constructor, so it is bound to the Looper of the thread
        // that builds the controller, and timer messages are handled there. The controller
        // therefore has to be built on the UI thread for these view updates to be allowed.
        @Override
        public final void handleMessage(Message msg2) {
            try {
                // 如果收到的消息是0
                if (msg2.what == 0 && mediaPlayer != null) {
                    // 获取当前播放进度
                    int position = mediaPlayer.getCurrentPosition();
                    // A duration of 0 or less means there is no usable source yet, so no progress
                    // is shown.
                    int duration = mediaPlayer.getDuration();
                    // 如果播放器的播放状态合法
                    if (duration > 0) {
                        // 更新进度条
                        seekBar.setProgress(position);
                        // The listener receives lastPosition as kept by the timer task and the
                        // position just read, both in milliseconds.
                        if (playbackListener != null) playbackListener.onPlayProgress(lastPosition, position);
                        // 时间文本控件更新
                        int msec = position;
                        // Rounds to whole seconds before splitting into minutes and seconds; e.g.
                        // 125600 ms gives 125.6, which rounds to 126, so 2 min 6 s and the text
                        // "02:06". Parts under 10 get a leading zero, and minutes of 100 or more
                        // print three digits.
                        double value = msec * 1.0 / 1000.0;
                        int min = (int) Math.round(value) / 60;
                        int sec = (int) Math.round(value) % 60;
                        if (min < 10) {
                            if (sec < 10) {
                                positionText.setText("0" + min + ":0" + sec);
                            } else {
                                positionText.setText("0" + min + ":" + sec);
                            }
                        } else {
                            if (sec < 10) {
                                positionText.setText(min + ":0" + sec);
                            } else {
                                positionText.setText(min + ":" + sec);
                            }
                        }
                    }
                } else if (msg2.what == 1 && mediaPlayer != null) {
                    // 如果处于播放状态
                    if (mediaPlayer.isPlaying()) {
                        // 清除动画效果
                        playButton.clearAnimation();
                        // 重新设置为可点击
                        playButton.setEnabled(true);
                        // 设置为暂停图标
                        playButton.setImageResource(R.drawable.v4_pic_course_frequency_icon_pause);
                    } else {
                        // 清除动画效果
                        playButton.clearAnimation();
                        // 重新设置为可点击
                        playButton.setEnabled(true);
                        // 设置为播放图标
                        playButton.setImageResource(R.drawable.v4_pic_course_frequency_icon_play);
                    }
                }
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    };
    /**
     * 自定义的完成事件
     */
    public MediaPlayer.OnCompletionListener completionListener;

    /**
     * 旋转动画
     */
    private Animation rotateAnimation;

    /**
     * 播放器的构造函数
     */
    public AudioPlayerController(SeekBar seekBar, TextView durationText, TextView positionText, ImageView playButton) {
        // 获取控件
        this.seekBar = seekBar;
        // Stores the views that every later callback writes to. The constructor then builds the
        // player with this object as its buffering, prepared and completion listener. It schedules
        // the progress task with no delay and a 1000 ms period, so ticks run before any source is
        // loaded and return early until the player is playing.
        this.durationText = durationText;
        this.positionText = positionText;
        this.playButton = playButton;
        // 准备完成状态为真
        isPrepared = true;
        // 设置上次播放的进度
        lastPosition = 0;
        // 实例化音频播放器
        mediaPlayer = new MediaPlayer();
        // Plays on the music stream, so the media volume controls it.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Registering this object routes the three MediaPlayer callbacks to onBufferingUpdate,
        // onPrepared and onCompletion below.
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        // 执行刷新播放进度状态的定时器
        timer.schedule(progressTask, 0, 1000);
        // 旋转动画
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Spins one full turn around the icon's centre every 800 ms at constant speed, restarting
        // until clearAnimation is called by play, pause, completion or message 1.
        rotateAnimation.setDuration(800);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
    }

    /**
     * 播放函数
     */
    public final void play() {
        try {
            // Setting shouldPlay means that if preparation is still running, onPrepared starts
            // playback when it finishes.
            shouldPlay = true;
            mediaPlayer.start();
            // 清除动画效果
            playButton.clearAnimation();
            // 设置为暂停图标
            playButton.setImageResource(R.drawable.v4_pic_course_frequency_icon_pause);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 暂停函数
     */
    public final void pause() {
        try {
            // Clearing shouldPlay stops a pending onPrepared from starting playback after the user
            // paused.
            shouldPlay = false;
            mediaPlayer.pause();
            if (playbackListener != null) playbackListener.onPlayPause();
            // 清除动画效果
            playButton.clearAnimation();
            // 设置为播放图标
            playButton.setImageResource(R.drawable.v4_pic_course_frequency_icon_play);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 释放资源
     */
    public final void release() {
        try {
            shouldPlay = false;
            // Cancelling the timer ends the polling thread. A cancelled Timer cannot be scheduled
            // again, so the controller is single use.
            timer.cancel();
            if (playbackListener != null) playbackListener.onPlayStop();
            if (mediaPlayer != null) {
                // stop can throw IllegalStateException in some player states. It is caught on its
                // own, so release and the null assignment still run.
                try {
                    mediaPlayer.stop();
                } catch (IllegalStateException ex) {
                    ex.printStackTrace();
                }
                mediaPlayer.release();
                // With the field null, seekTo, isPlaying and hasPlayer see no player, and the
                // timer task and handler skip their work.
                mediaPlayer = null;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 加载数据源
     */
    public final void loadSource(String path) {
        // Clearing isPrepared marks that a source has been requested; onCompletion reads this
        // flag. reset returns a reused MediaPlayer to the idle state that setDataSource requires,
        // and prepareAsync returns at once, with onPrepared following later. Failures such as a
        // bad path are printed and swallowed.
        try {
            // 正在加载
            isPrepared = false;
            // 重置播放器
            mediaPlayer.reset();
            // 设置资源路径
            mediaPlayer.setDataSource(path);
            // 异步准备
            mediaPlayer.prepareAsync();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 缓冲更新完成的事件
     */
    @Override
    public final void onBufferingUpdate(MediaPlayer player, int percent) {
        seekBar.setSecondaryProgress(percent);
    }

    /**
     * 播放器异步准备完成的事件
     */
    @Override
    public final void onPrepared(MediaPlayer player) {
        // The duration in milliseconds becomes the SeekBar maximum, so progress values, the
        // position text and seekTo all work in milliseconds.
        int msec = player.getDuration(); // 获取总时间
        seekBar.setMax(msec);
        // Uses the same rounding as the position text, with a leading slash; e.g. 59500 ms rounds
        // to 60 s and shows "/01:00".
        double value = msec * 1.0 / 1000.0;
        int min = (int) (Math.round(value) / 60);
        int sec = (int) (Math.round(value) % 60);
        if (min < 10) {
            if (sec < 10) {
                durationText.setText("/0" + min + ":0" + sec);
            } else {
                durationText.setText("/0" + min + ":" + sec);
            }
        } else {
            if (sec < 10) {
                durationText.setText("/" + min + ":0" + sec);
            } else {
                durationText.setText("/" + min + ":" + sec);
            }
        }
        // 如果应该播放
        if (shouldPlay) {
            // Starts only if shouldPlay still holds, that is, pause or release has not cleared it
            // since play or play(path) set it.
            player.start();
        }
    }

    /**
     * 显示加载中的效果
     */
    public final void showLoading() {
        // 停止可点击
        playButton.setEnabled(false);
        // 设置为加载中的图标
        playButton.setImageResource(R.drawable.v4_pic_course_frequency_icon_loading);
        // 清除动画效果
        playButton.clearAnimation();
        // 开启动画效果
        playButton.startAnimation(rotateAnimation);
    }

    /**
     * 播放完成的事件
     */
    @Override
    public final void onCompletion(MediaPlayer player) {
        // 清除动画效果
        playButton.clearAnimation();
        // 设置为播放图标
        playButton.setImageResource(R.drawable.v4_pic_course_frequency_icon_play);
        // 可以再次点击
        playButton.setEnabled(true);
        // Once loadSource has run, isPrepared is false, because nothing here sets it back. In that
        // case the bar is filled to its maximum and the position text shows the full duration,
        // since the last timer tick may have come up to a second before the end.
        if (!isPrepared) {
            seekBar.setProgress(seekBar.getMax());
            int duration = mediaPlayer.getDuration();
            if (duration > 0) {
                // 时间文本控件更新
                double value = duration * 1.0 / 1000.0;
                int min = (int) (Math.round(value) / 60);
                int sec = (int) (Math.round(value) % 60);
                if (min < 10) {
                    if (sec < 10) {
                        positionText.setText("0" + min + ":0" + sec);
                    } else {
                        positionText.setText("0" + min + ":" + sec);
                    }
                } else {
                    if (sec < 10) {
                        positionText.setText(min + ":0" + sec);
                    } else {
                        positionText.setText(min + ":" + sec);
                    }
                }
            }
        }
        // Marks the track as finished, so the next play needs play(path) rather than resume.
        isIdle = true;
        // The playback listener is told first, then the external completion listener.
        if (playbackListener != null) playbackListener.onPlayComplete();
        // 调用自定义的完成事件
        if (completionListener != null) {
            completionListener.onCompletion(player);
        }
    }

    /**
     * 重设
     */
    public final void reset() {
        // Only the views are cleared; the player's state and source are left as they are.
        seekBar.setProgress(0);
        positionText.setText("00:00");
        durationText.setText("/00:00");
    }

    // 定位到指定的时间
    public final void seekTo(int num) {
        try {
            if (mediaPlayer != null) {
                // num is in milliseconds, matching the SeekBar maximum set in onPrepared.
                // ProgressSeekListener calls this with the SeekBar progress when a drag ends.
                mediaPlayer.seekTo(num);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 获取正在播放的状态
     */
    public final boolean isPlaying() {
        try {
            // Returns false after release, and also when isPlaying throws, because the exception
            // is caught.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                return true;
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * 判断是否已经实例化了播放器
     */
    public final boolean hasPlayer() {
        // False only after release has cleared the player.
        if (mediaPlayer != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 播放状态回调（各方法默认不处理）
     */
    public static class PlaybackListener {
        /**
         * Every callback is empty, so a subclass overrides only the events it needs.
         */
        public void onPlayStart() {
        }

        public void onPlayResume() {
        }

        public void onPlayPause() {
        }

        public void onPlayProgress(int start, int progress) {
        }

        public void onPlayComplete() {
        }

        public void onPlayStop() {
        }
    }

    /**
     * 为true表示尚未开始播放（或已播放完毕），点击播放时需重新加载
     */
    public boolean isIdle = true;

    private PlaybackListener playbackListener;

    public final void setPlaybackListener(PlaybackListener listener) {
        // Only one listener is kept: a later call replaces it, and null turns notifications off.
        this.playbackListener = listener;
    }

    /**
     * 加载并播放指定音频
     */
    public final void play(String path) {
        // Clearing isIdle marks playback as started. showLoading disables the button and spins the
        // loading icon until message 1 or completion re-enables it.
        isIdle = false;
        showLoading();
        loadSource(path);
        // prepareAsync returns before preparation ends, so onPrepared still sees this value.
        shouldPlay = true;
        if (playbackListener != null) playbackListener.onPlayStart();
    }

    /**
     * 从暂停处继续播放
     */
    public final void resume() {
        // play() restarts the player from its paused position and sets shouldPlay; the resume
        // event follows the start.
        play();
        if (playbackListener != null) playbackListener.onPlayResume();
    }

    /**
     * 是否允许拖动进度条；不允许时触摸进度条提示 message
     */
    public final void setSeekEnabled(boolean enabled, final String message) {
        // Passing null removes the blocking listener, so the SeekBar handles touches and drags
        // again.
        if (enabled) {
            seekBar.setOnTouchListener(null);
        } else {
            seekBar.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // The toast appears only on ACTION_UP, so each tap shows it once.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        Toast.makeText(v.getContext(), message, Toast.LENGTH_SHORT).show();
                    }
                    // Returning true consumes every touch event, so the SeekBar never moves and
                    // the drag listener never fires.
                    return true;
                }
            });
        }
    }
}
