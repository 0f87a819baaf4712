/*
 * A LinearLayout widget that records microphone audio to a file, shows the elapsed time and a
 * looping level animation while recording, and then plays the result back with a round progress
 * bar. It can also show an existing audio source that setAudioSource hands in. The widget's own
 * clicks drive everything: start, stop, play or pause, and re-record. Three java.util.Timer
 * instances post empty messages to three Handlers, so every view update runs on the Handlers'
 * thread rather than the timer threads. recordDuration is shared state: it is written while
 * recording or when a source finishes preparing, and read as the playback progress maximum. reset,
 * which also runs on detach, releases the player, recorder, timers and wake lock, and deletes the
 * file at filePath.
 */
package com.sylefen.saas_reconfiguration.modules.base.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.CommonUtil;
import com.sylefen.saas_reconfiguration.commonUtils.StorageUtils2;
import com.sylefen.saas_reconfiguration.commonUtils.TimeUtils;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.modules.base.dialog.DeviceCheck;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.view.V4_RoundProgressView;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.joda.time.DateTime;

/**
 * 录音控件.
 */
public class RecordingWidget extends LinearLayout implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener, View.OnClickListener
{
    Context           context;

    TextView          clickHintView;

    private TextView  maxTimeView;

    TextView          timeView;
    ImageView         startView;
    ImageView         recordingView;
    ImageView         endView;

    ImageView         playingView;
    V4_RoundProgressView progressBar;

    Button            reRecordButton;

    private LinearLayout leftLayout;
    private LinearLayout rightLayout;

    private LinearLayout controlLayout;
    private LinearLayout rootLayout;

    /**
     * Path or URL of an existing audio source; empty means the widget plays its own recording from
     * filePath instead.
     */
    String            sourcePath      = "";
    /**
     * Only the value 1 lets the audio be played; any other value shows the "transcoding, cannot
     * play" message instead.
     */
    int               sourceType      = 1;
    /** 录音最长时间 */
    long              maxDuration     = Long.MAX_VALUE;

    private View      levelBar11;

    private View      levelBar12;

    private View      levelBar13;

    private View      levelBar14;

    private View      levelBar15;
    private View      levelBar21;
    private View      levelBar22;
    private View      levelBar23;
    private View      levelBar24;

    private View      levelBar25;

    /**
     * Starts at -1 so the first levelHandler tick increments it to step 0, which resets every
     * level bar.
     */
    private int       levelStep       = -1;

    /**
     * Created fresh for each recording started by the start click; stopRecording stops it, and
     * only reset releases it and sets it to null.
     */
    private MediaRecorder recorder;

    /**
     * File name appended to StorageUtils2.getTempDir() to build the default filePath.
     */
    private final String  fileName       = "scho_record.m4a";

    /**
     * Ticks every 20 ms while recording, feeding recordHandler.
     */
    private Timer     recordTimer;

    /**
     * Ticks every 250 ms while recording, feeding levelHandler.
     */
    private Timer     levelTimer;
    /**
     * Ticks every 20 ms during playback, feeding playbackHandler; togglePlayback and reset cancel
     * it and null it out, while onCompletion only cancels it.
     */
    private Timer     playbackTimer;

    /**
     * Either prepared asynchronously by setAudioSource for an existing source, or created empty
     * when recording starts and loaded from filePath on the first play.
     */
    MediaPlayer       player;

    // 是否有录音文件
    boolean           hasRecording    = false;

    // 是否正在录音
    public boolean    recording       = false;
    // 是否需要重新录音
    public boolean    needsReset      = false;

    /**
     * Output file of the recorder and the file that reset deletes; set only when external storage
     * is mounted at inflation, unless setFilePath is called.
     */
    private String    filePath;

    // 电源管理
    private PowerManager    powerManager;
    // 原功能停止自动锁定
    private PowerManager.WakeLock wakeLock;
    // 内存卡状态
    private boolean         sdCardMounted;
    // 内存卡路径
    private File            storageDir;
    // 播放进度，以毫秒计
    private long            playPosition    = 0;
    // 录音时长，以毫秒计
    private long            recordDuration  = 0;
    // 录音启动时间，以毫秒计
    private long            recordStartTime = Long.MAX_VALUE;

    /**
     * Every constructor delegates to initViews, so widgets built in code and widgets built from
     * XML get the same views and wake lock.
     */
    public RecordingWidget(Context context)
    {
        super(context);
        initViews(context);
    }

    public RecordingWidget(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews(context);
    }

    public RecordingWidget(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * Inflates the layout, finds the child views, registers this widget as the click listener for
     * the six clickable views, and creates the wake lock.
     */
    private void initViews(Context context)
    {
        this.context = context;
        // The layout is inflated with attachToRoot false and added explicitly below, so rootLayout
        // refers to the inflated layout rather than to this widget.
        rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ll_recording_widget, this, false);

        // The storage state is read only once here; if storage is mounted later, the start click
        // still shows the "insert SD card" toast.
        sdCardMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardMounted)
        {
            storageDir = Environment.getExternalStorageDirectory();
            filePath = StorageUtils2.getTempDir() + File.separator + fileName;
        }
        maxTimeView = (TextView) rootLayout.findViewById(R.id.recording_max_time);
        timeView = (TextView) rootLayout.findViewById(R.id.tv_record);
        startView = (ImageView) rootLayout.findViewById(R.id.iv_record_start);
        recordingView = (ImageView) rootLayout.findViewById(R.id.iv_recording);
        endView = (ImageView) rootLayout.findViewById(R.id.iv_record_end);

        playingView = (ImageView) rootLayout.findViewById(R.id.iv_playing);
        controlLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_control);
        progressBar = (V4_RoundProgressView) rootLayout.findViewById(R.id.progress_bar);
        clickHintView = (TextView) rootLayout.findViewById(R.id.tv_click_recording);

        reRecordButton = (Button) rootLayout.findViewById(R.id.bt_rerecording);

        startView.setOnClickListener(this);
        recordingView.setOnClickListener(this);
        endView.setOnClickListener(this);

        playingView.setOnClickListener(this);
        progressBar.setOnClickListener(this);

        reRecordButton.setOnClickListener(this);

        leftLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_left);
        rightLayout = (LinearLayout) rootLayout.findViewById(R.id.ll_right);

        levelBar11 = rootLayout.findViewById(R.id.view11);
        levelBar12 = rootLayout.findViewById(R.id.view12);
        levelBar13 = rootLayout.findViewById(R.id.view13);
        levelBar14 = rootLayout.findViewById(R.id.view14);
        levelBar15 = rootLayout.findViewById(R.id.view15);
        levelBar21 = rootLayout.findViewById(R.id.view21);
        levelBar22 = rootLayout.findViewById(R.id.view22);
        levelBar23 = rootLayout.findViewById(R.id.view23);
        levelBar24 = rootLayout.findViewById(R.id.view24);
        levelBar25 = rootLayout.findViewById(R.id.view25);

        addView(rootLayout);

        // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP keeps the screen on, and turns it on, for as
        // long as the lock is held during recording or playback.
        powerManager = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "AUDIO");
        // Because the lock is not reference-counted, a single release undoes any number of
        // acquires, and release calls made while the lock is not held, as in reset or
        // onCompletion, do not throw.
        wakeLock.setReferenceCounted(false);
    }

    /**
     * Puts the widget in "existing audio" mode, or in the empty state when audioSource is null or
     * empty, and turns on the 30-minute recording limit.
     */
    public final void setAudioSource(String audioSource, int sourceType)
    {
        sourcePath = audioSource;
        this.sourceType = sourceType;
        // 1800000 ms is 1800 s; formatDuration turns it into "30分钟", which the limit messages
        // show.
        maxDuration = 1800000L;
        maxTimeView.setVisibility(GONE);
        // With a non-empty source, hasRecording is set so that play and re-record work without a
        // new recording.
        if (!CommonUtil.isNullOrEmptyString(sourcePath))
        {
            hasRecording = true;
            startView.setVisibility(GONE);
            endView.setVisibility(VISIBLE);
            reRecordButton.setVisibility(VISIBLE);
            if (this.sourceType == 1)
            {
                try
                {
                    player = new MediaPlayer();
                    player.setOnCompletionListener(this);
                    player.setOnPreparedListener(this);
                    player.setDataSource(sourcePath);
                    timeView.setText("录音加载中...");
                    // Preparation finishes later in onPrepared, which fills in recordDuration;
                    // until then the play click returns early because recordDuration is still 0.
                    player.prepareAsync();
                }
                catch (IOException e)
                {
                    // A failed setDataSource is only logged, so the time view keeps showing the
                    // loading text.
                    e.printStackTrace();
                }
            }
            else
            {
                timeView.setText("音频转码中不能播放");
                clickHintView.setVisibility(GONE);
            }
        }
        else
        {
            // With no source, the time view shows the limit, for example "录音时长不能超过30分钟".
            timeView.setText("录音时长不能超过" + formatDuration(maxDuration));
            clickHintView.setVisibility(VISIBLE);
        }
    }

    /**
     * Called when the player finishes preparing; the prepare started in setAudioSource registers
     * this widget as the listener.
     */
    @Override
    public void onPrepared(MediaPlayer mp)
    {
        // Stores the media length in milliseconds; startPlaybackTimer later uses it as the
        // progress maximum.
        recordDuration = mp.getDuration();
        timeView.setText(TimeUtils.formatElapsedClock(recordDuration));
        clickHintView.setVisibility(GONE);

    }

    /**
     * Runs when playback reaches the end: it releases the wake lock and puts the play view,
     * progress and duration text back in their idle state.
     */
    @Override
    public void onCompletion(MediaPlayer mp)
    {
        wakeLock.release();
        // 回到起始位置
        playPosition = 0;

        playingView.setVisibility(GONE);
        endView.setVisibility(VISIBLE);
        progressBar.setRoundProgress(0);
        // Shows the total length again, replacing the last position that playbackHandler wrote.
        timeView.setText(TimeUtils.formatElapsedClock(recordDuration));

        // 停止用于更新播放状态的计时器
        if (playbackTimer != null)
        {
            // The timer is cancelled but not set to null; the reference is overwritten on the next
            // startPlaybackTimer.
            playbackTimer.cancel();
        }
    }

    /**
     * 停止录音
     */
    public final void stopRecording()
    {

        // 录音不到半秒，不处理
        if (recordDuration < 500)
        {
            return;
        }
        // The wake lock is released first, undoing the acquire made in the start click.
        wakeLock.release();
        recording = false;
        hasRecording = true;
        // MediaRecorder.stop can throw a RuntimeException, for example when no valid audio was
        // captured; it is caught so that the timers and views below are still reset.
        try
        {
            recorder.stop();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // 取消显示录音时间的计时器
        if (recordTimer != null)
        {
            recordTimer.cancel();
        }
        // Hides the two level-bar groups; levelTimer is cancelled next, so no more animation ticks
        // are scheduled.
        leftLayout.setVisibility(GONE);
        rightLayout.setVisibility(GONE);
        if (levelTimer != null)
        {
            levelTimer.cancel();
        }

        endView.setVisibility(VISIBLE);

        reRecordButton.setVisibility(VISIBLE);
        recordingView.setVisibility(GONE);

    }

    /**
     * Pause or resume toggle bound to the progress bar; pausing keeps the player's position, so
     * the next start resumes from there.
     */
    private void togglePlayback()
    {
        if (player.isPlaying())
        {
            // Playback no longer needs the screen held on once it pauses.
            wakeLock.release();
            // 停止播放
            player.pause();
            // 停止用于更新播放状态的计时器
            if (playbackTimer != null)
            {
                playbackTimer.cancel();
                playbackTimer = null;
            }

            playingView.setVisibility(GONE);
            endView.setVisibility(VISIBLE);
        }
        else
        {
            // Held while audio plays; released again on pause, completion or reset.
            wakeLock.acquire();
            // 开始播放
            startPlaybackTimer();
            // The timer is started just before the player, so the progress maximum is set before
            // the first progress update.
            player.start();

            playingView.setVisibility(VISIBLE);
            endView.setVisibility(GONE);
        }
    }

    /**
     * Sets the progress maximum to recordDuration, then schedules playbackHandler every 20 ms from
     * time 0.
     */
    private void startPlaybackTimer()
    {
        // The maximum and the later setRoundProgress calls both use milliseconds: a 12,345 ms clip
        // gives max 12345, and the bar is half full at position 6172.
        progressBar.setRoundMaxProgress((int) recordDuration);
        playbackTimer = new Timer();
        TimerTask playbackTask = new TimerTask()
        {
            @Override
            public void run()
            {
                // The TimerTask runs on the Timer's own thread, so it only posts a message and
                // leaves the view updates to the Handler.
                playbackHandler.sendEmptyMessage(0);
            }

        };
        // 每0.02秒更新播放进度
        playbackTimer.schedule(playbackTask, 0, 20);
    }

    /**
     * Detaching from the window frees the media objects, timers and wake lock, and deletes the
     * file at filePath.
     */
    @Override
    protected void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
        // Because reset deletes the file, callers need to read getRecordingFile before the widget
        // is detached.
        reset();
    }

    /**
     * The recorder reads filePath when recording starts, so a new path set here takes effect on
     * the next start click and is also the file that reset deletes.
     */
    public void setFilePath(String filePath)
    {
        this.filePath = filePath;
    }

    public String getFilePath()
    {
        return filePath;
    }

    /**
     * Returns elapsed milliseconds while recording (updated about every 20 ms), or the media
     * duration once a source finishes preparing.
     */
    public long getRecordTime()
    {
        return recordDuration;
    }

    /**
     * The four image setters replace, in order, the drawables of the start view, the recording
     * view, the view shown while audio is ready but not playing, and the view shown during
     * playback.
     */
    public void setStartRecordingImage(Drawable d)
    {
        startView.setImageDrawable(d);
    }

    public void setRecordingImage(Drawable d)
    {
        recordingView.setImageDrawable(d);
    }

    public void setRecordingPauseImage(Drawable d)
    {
        endView.setImageDrawable(d);
    }

    public void setRecordingPlayImage(Drawable d)
    {
        playingView.setImageDrawable(d);
    }

    /**
     * 获取录音文件. <br>
     * 请先检查录音时长，以免得到空文件
     * 
     * @return 录音文件
     */
    public File getRecordingFile()
    {
        // The file is looked up only after a recording exists or a source was set; otherwise the
        // method returns null.
        File audioFile = null;
        if (hasRecording)
        {
            audioFile = new File(filePath);
        }
        // A recording may already be gone, since reset deletes it after a re-record or detach;
        // that case also returns null.
        if (audioFile == null || !audioFile.exists())
        {
            return null;
        }
        else
        {
            return audioFile;
        }
    }

    /**
     * 将毫秒转换为XX小时XX分钟XX秒
     * 
     * @param time
     *            毫秒数
     * @return 形如XX小时XX分钟XX秒的字符串
     */
    static String formatDuration(long time)
    {
        String output = "";

        // Whole seconds are split into hours, minutes and seconds; leftover milliseconds are
        // dropped.
        long seconds = time / 1000;
        long sec = seconds % 60;
        long min = (seconds / 60) % 60;
        long hour = (seconds / 60) / 60;

        // Zero parts are left out: 3,725,000 ms gives 3725 s, so hour 1, min 2, sec 5, giving
        // "1小时2分钟5秒"; 60,000 ms gives "1分钟"; anything under 1000 ms gives an empty string.
        if (hour > 0)
        {
            output = hour + "小时";
        }
        if (min > 0)
        {
            output = output + min + "分钟";
        }
        if (sec > 0)
        {
            output = output + sec + "秒";
        }
        return output;
    }

    /**
     * Tears down all playback and recording state, while the view visibilities stay for the caller
     * to set; called from onDetachedFromWindow and from the re-record confirmation.
     */
    public final void reset()
    {
        playPosition = 0;
        levelStep = -1;
        // Long.MAX_VALUE marks that no recording has started.
        recordStartTime = Long.MAX_VALUE;
        progressBar.setRoundProgress(0);
        if (player != null)
        {
            try
            {
                // stop throws IllegalStateException in states such as idle, for example when the
                // player was created at record start but never loaded; the exception is caught so
                // that release still runs.
                player.stop();
            }
            catch (IllegalStateException e)
            {
                e.printStackTrace();
            }
            player.release();
            player = null;
        }
        // The recorder is released without stop; stopRecording has normally stopped it already.
        if (recorder != null)
        {
            recorder.release();
            recorder = null;
        }
        if (recordTimer != null)
        {
            recordTimer.cancel();
            recordTimer = null;
        }
        if (playbackTimer != null)
        {
            playbackTimer.cancel();
            playbackTimer = null;
        }
        if (levelTimer != null)
        {
            levelTimer.cancel();
            levelTimer = null;
        }
        // Safe to call even when the lock is not held, because it is not reference-counted.
        wakeLock.release();
        // Deletes the file at filePath, so after a reset getRecordingFile returns null until a new
        // recording is made.
        if (!CommonUtil.isNullOrEmptyString(filePath))
        {
            File file = new File(filePath);
            if (file.exists())
            {
                file.delete();
            }
        }
    }

    /**
     * Dispatches the widget's six clickable views by id; each case keeps the visibility of the
     * start, recording, end, playing and progress views consistent with the new state.
     */
    @Override
    public void onClick(View v)
    {
        // Each failure path in the start case leaves with break before recording is marked as
        // started.
        switch (v.getId())
        {
        // 开始录音
            case R.id.iv_record_start:
                // 录音权限可能被禁用时给出提示
                if (!DeviceCheck.isMicAvailable())
                {
                    // When DeviceCheck reports the microphone as unavailable, a dialog with only a
                    // confirm button is shown and nothing is recorded.
                    ConfirmDialog confirmDialog = new ConfirmDialog(context,
                            "录音权限可能被禁用，请在手机授权管理，或管家类软件打开本应用录音权限。", null);
                    confirmDialog.onlySure = true;
                    confirmDialog.show();
                    break;
                }
                else if (sdCardMounted)
                {
                    // A new recorder is set up for every recording; the setters run in the order
                    // MediaRecorder requires: source, output format, encoder parameters, then
                    // output file.
                    recorder = new MediaRecorder();
                    recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                    recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                    recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                    // Mono audio at an 8000 Hz sample rate, with the encoding bit rate set to
                    // 44100.
                    recorder.setAudioChannels(1);
                    recorder.setAudioSamplingRate(8000);
                    recorder.setAudioEncodingBitRate(44100);
                    // The output file is filePath, so a new recording overwrites whatever was
                    // recorded there before.
                    recorder.setOutputFile(filePath);

                    try
                    {
                        // prepare can throw IOException, for example when the output path cannot
                        // be opened; the catch below then shows a toast and skips the recording
                        // setup.
                        recorder.prepare();
                        recorder.start();
                        // An empty player is created now; the play click loads filePath into it
                        // after recording ends.
                        player = new MediaPlayer();

                        player.setOnCompletionListener(this);
                        // 初始化更新计时
                        recordDuration = 0;
                        // recordHandler measures elapsed time as wall-clock time minus this start
                        // moment, not by counting ticks.
                        recordStartTime = new DateTime().getMillis();
                        // Ticks start at time 0 and repeat every 20 ms.
                        recordTimer = new Timer();
                        TimerTask recordTask = new TimerTask()
                        {
                            @Override
                            public void run()
                            {
                                recordHandler.sendEmptyMessage(0);
                            }

                        };
                        // 每0.02秒更新录音时间
                        recordTimer.schedule(recordTask, 0, 20);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        Toast.makeText(context, "录音错误", Toast.LENGTH_LONG).show();
                        break;
                    }
                }
                else
                {
                    // Without mounted storage there is no default filePath, so recording is
                    // refused with a toast.
                    Toast.makeText(context, context.getString(R.string.please_insert_sd_card), Toast.LENGTH_LONG)
                            .show();
                    break;
                }

                // This and the following UI and timer setup run only after recording has started.
                recording = true;

                // 禁用自动锁定
                wakeLock.acquire();

                // 显示停止录音的界面
                recordingView.setVisibility(VISIBLE);

                leftLayout.setVisibility(VISIBLE);
                rightLayout.setVisibility(VISIBLE);

                startView.setVisibility(GONE);
                clickHintView.setVisibility(GONE);
                // The level animation runs at 250 ms per step, so one five-step cycle takes 1.25
                // s.
                levelTimer = new Timer();
                TimerTask levelTask = new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        levelHandler.sendEmptyMessage(0);
                    }

                };
                // 每0.25秒更新录音动画
                levelTimer.schedule(levelTask, 0, 250);

                break;
            // 停止录音
            case R.id.iv_recording:
                // stopRecording ignores the click while recordDuration is under 500 ms, so a quick
                // double tap does not end a recording at once.
                stopRecording();
                break;
            // 开始播放
            case R.id.iv_record_end:

                // Playback of an existing source is blocked unless its type is 1.
                if (sourceType != 1)
                {
                    MessageUtil.showToast("音频转码中不能播放");
                }
                else
                {
                    if (hasRecording)
                    {
                        try
                        {
                            // For the widget's own recording, reset returns the player to idle so
                            // it can be loaded again; it is then loaded from filePath and prepared
                            // synchronously on every play click.
                            if (CommonUtil.isNullOrEmptyString(sourcePath))
                            {
                                player.reset();
                                player.setDataSource(filePath);
                                player.prepare();
                            }
                            else if (recordDuration == 0)
                            {
                                // For a source loaded by setAudioSource, nothing plays until
                                // onPrepared has stored a non-zero duration.
                                return;
                            }
                            // The wake lock, the progress timer and the player start together;
                            // onCompletion, togglePlayback or reset undoes them.
                            wakeLock.acquire();
                            // 重头开始播放
                            playPosition = 0;
                            startPlaybackTimer();
                            player.start();

                            playingView.setVisibility(VISIBLE);
                            progressBar.setVisibility(VISIBLE);
                            endView.setVisibility(GONE);
                        }
                        catch (IOException e)
                        {
                            e.printStackTrace();
                            MessageUtil.showToast("录音文件异常，请重新录制");
                        }
                    }
                    else
                    {
                        MessageUtil.showToast("请先录音");
                    }
                }

                break;
            case R.id.progress_bar:
                togglePlayback();
                break;
            // 重新录制
            case R.id.bt_rerecording:
                // Playback is paused through togglePlayback before the dialog appears, which also
                // releases the wake lock and stops the progress timer.
                if (player != null && player.isPlaying())
                {
                    togglePlayback();
                }
                // Nothing changes until the user confirms; onCancel leaves the current recording
                // and state untouched.
                ConfirmDialog confirmDialog = new ConfirmDialog(context, "你确定要重录吗？", new ConfirmDialog.ConfirmListener2()
                {

                    @Override
                    public void onCancel()
                    {
                    }

                    @Override
                    public void onSure()
                    {
                        if (player != null && player.isPlaying())
                        {
                            player.pause();
                        }
                        // 重录清空数据
                        sourcePath = "";
                        // The views go back to the start-recording state before reset releases the
                        // player and deletes the file at filePath.
                        startView.setVisibility(VISIBLE);
                        recordingView.setVisibility(GONE);
                        endView.setVisibility(GONE);
                        progressBar.setVisibility(GONE);
                        playingView.setVisibility(GONE);
                        reRecordButton.setVisibility(GONE);
                        hasRecording = false;
                        // needsReset is set to true here and is not read by the code shown.
                        needsReset = true;
                        // Resets the type so that the next recording can be played.
                        sourceType = 1;
                        reset();
                        // maxDuration differs from Long.MAX_VALUE only after setAudioSource has
                        // run, and only then is the limit text shown.
                        if (maxDuration != Long.MAX_VALUE)
                        {
                            timeView.setText("录音时长不能超过" + formatDuration(maxDuration));
                            clickHintView.setVisibility(VISIBLE);
                        }
                        else
                        {
                            timeView.setText(context.getString(R.string.upload_data_recording));
                            clickHintView.setVisibility(GONE);
                        }
                    }
                });
                confirmDialog.show();
                break;
        }
    }

    /**
     * 计算录音时长.
     */
    Handler       recordHandler   = new Handler()
                                  {
                                      // Runs about every 20 ms while recording; it updates the
                                      // elapsed time and stops the recording automatically at
                                      // maxDuration.
                                      @Override
                                      public final void handleMessage(Message msg)
                                      {
                                          // After reset the recorder is null, and any tick still
                                          // queued is ignored.
                                          if (recorder == null)
                                          {
                                              return;
                                          }
                                          // The limit check uses the value from the previous tick:
                                          // at 1,799,990 ms the duration is updated to about
                                          // 1,800,010, and the next tick stops the recording. With
                                          // the default Long.MAX_VALUE this branch never ends the
                                          // recording.
                                          if (maxDuration > recordDuration)
                                          {
                                              // Wall-clock difference, so a delayed tick still
                                              // shows the correct elapsed time.
                                              recordDuration = new DateTime().getMillis() - recordStartTime;
                                              timeView.setText(TimeUtils.formatElapsedClock(recordDuration));
                                          }
                                          else
                                          {
                                              // stopRecording sets hasRecording, so ticks that
                                              // arrive after the automatic stop do not show the
                                              // dialog again.
                                              if (!hasRecording)
                                              {
                                                  stopRecording();
                                                  String message = "录音最长时间不能超过" + formatDuration(maxDuration) + ","
                                                          + "本次录音已自动结束";
                                                  ConfirmDialog confirmDialog = new ConfirmDialog(context, message, null);
                                                  confirmDialog.onlySure = true;
                                                  confirmDialog.show();
                                              }
                                          }
                                      }
                                  };

    /**
     * 播放时更新进度条.
     */
    private Handler playbackHandler = new Handler()
                                  {
                                      // Runs every 20 ms during playback and copies the player
                                      // position into the progress bar and the time text.
                                      @Override
                                      public final void handleMessage(Message msg)
                                      {
                                          // After reset the player is null, and queued ticks do
                                          // nothing.
                                          if (player == null)
                                          {
                                              return;
                                          }
                                          playPosition = player.getCurrentPosition();
                                          // The views are updated only while playing, so a tick
                                          // that arrives after a pause or after onCompletion does
                                          // not overwrite the reset progress or the total-length
                                          // text.
                                          if (player.isPlaying())
                                          {
                                              progressBar.setRoundProgress((int) playPosition);
                                              timeView.setText(TimeUtils.formatElapsedClock(playPosition));
                                          }
                                      }
                                  };

    /**
     * 录音时的动画闪烁.
     */
    Handler       levelHandler    = new Handler()
                                  {
                                      // Moves the two level-bar groups one step per tick, in a
                                      // five-step loop.
                                      @Override
                                      public final void handleMessage(Message msg)
                                      {
                                          // Wraps 0 to 4: from -1 the first tick gives 0, and
                                          // after 4 the next tick gives 0 again.
                                          levelStep++;
                                          if (levelStep > 4)
                                          {
                                              levelStep = 0;
                                          }

                                          // Each step sets only the bars it needs to change; bars
                                          // set to v4_sup_fb4e4e by earlier steps keep that
                                          // colour, so the steps must run in order from 0.
                                          switch (levelStep)
                                          {
                                              // Step 0 sets every bar to v4_sup_e5e5e5 except the
                                              // inner pair, levelBar15 and levelBar21, which get
                                              // v4_sup_fb4e4e.
                                              case 0:
                                                  levelBar11.setBackgroundResource(R.color.v4_sup_e5e5e5);
                                                  levelBar12.setBackgroundResource(R.color.v4_sup_e5e5e5);
                                                  levelBar13.setBackgroundResource(R.color.v4_sup_e5e5e5);
                                                  levelBar14.setBackgroundResource(R.color.v4_sup_e5e5e5);
                                                  levelBar15.setBackgroundResource(R.color.v4_sup_fb4e4e);

                                                  levelBar21.setBackgroundResource(R.color.v4_sup_fb4e4e);
                                                  levelBar22.setBackgroundResource(R.color.v4_sup_e5e5e5);
                                                  levelBar23.setBackgroundResource(R.color.v4_sup_e5e5e5);
                                                  levelBar24.setBackgroundResource(R.color.v4_sup_e5e5e5);
                                                  levelBar25.setBackgroundResource(R.color.v4_sup_e5e5e5);
                                                  break;
                                              // Step 1 adds levelBar14 and levelBar22 to the
                                              // v4_sup_fb4e4e bars.
                                              case 1:
                                                  levelBar11.setBackgroundResource(R.color.v4_sup_e5e5e5);
                                                  levelBar12.setBackgroundResource(R.color.v4_sup_e5e5e5);
                                                  levelBar13.setBackgroundResource(R.color.v4_sup_e5e5e5);
                                                  levelBar14.setBackgroundResource(R.color.v4_sup_fb4e4e);

                                                  levelBar22.setBackgroundResource(R.color.v4_sup_fb4e4e);
                                                  levelBar23.setBackgroundResource(R.color.v4_sup_e5e5e5);
                                                  levelBar24.setBackgroundResource(R.color.v4_sup_e5e5e5);
                                                  levelBar25.setBackgroundResource(R.color.v4_sup_e5e5e5);

                                                  break;

                                              // Step 2 adds levelBar13 and levelBar23.
                                              case 2:
                                                  levelBar11.setBackgroundResource(R.color.v4_sup_e5e5e5);
                                                  levelBar12.setBackgroundResource(R.color.v4_sup_e5e5e5);
                                                  levelBar13.setBackgroundResource(R.color.v4_sup_fb4e4e);

                                                  levelBar23.setBackgroundResource(R.color.v4_sup_fb4e4e);
                                                  levelBar24.setBackgroundResource(R.color.v4_sup_e5e5e5);
                                                  levelBar25.setBackgroundResource(R.color.v4_sup_e5e5e5);

                                                  break;

                                              // Step 3 adds levelBar12 and levelBar24.
                                              case 3:
                                                  levelBar11.setBackgroundResource(R.color.v4_sup_e5e5e5);
                                                  levelBar12.setBackgroundResource(R.color.v4_sup_fb4e4e);

                                                  levelBar24.setBackgroundResource(R.color.v4_sup_fb4e4e);
                                                  levelBar25.setBackgroundResource(R.color.v4_sup_e5e5e5);

                                                  break;
                                              // Step 4 reaches the outer pair, levelBar11 and
                                              // levelBar25, so every bar now has v4_sup_fb4e4e
                                              // until step 0 clears them.
                                              case 4:
                                                  levelBar11.setBackgroundResource(R.color.v4_sup_fb4e4e);

                                                  levelBar25.setBackgroundResource(R.color.v4_sup_fb4e4e);

                                                  break;
                                          }

                                      }
                                  };
}
