package com.sylefen.saas_reconfiguration.modules.examination;

import android.widget.SeekBar;

/**
 * 进度条拖动事件
 */
public final class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener
{
    /**
     * 进度值
     */
    int progress;

    /**
     * 播放器的控制器
     */
    AudioPlayerController player;

    /**
     * 构造函数
     *
     * @param player 播放器的控制器
     */
    public ProgressSeekListener(AudioPlayerController player)
    {
        this.player = player;
    }

    /**
     * 进度改变的监听事件
     *
     * @param seekBar 进度条
     * @param progress 进度值
     * @param fromUser 是否来源于用户操作
     */
    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // Only stores the value; seeking waits for the drag to end so the player is not sought on
        // every move.
        this.progress = progress;
    }

    /**
     * 进度条开始拖动的事件
     *
     * @param seekBar 进度条
     */
    @Override
    public final void onStartTrackingTouch(SeekBar seekBar)
    {
        // 暂无操作
    }

    /**
     * 进度条停止拖动的事件
     *
     * @param seekBar 进度条
     */
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar)
    {
        // 将事件提交到操作控制器
        player.seekTo(progress);
    }
}
