/*
 * Routes a live item to the right screen by its state, showing a loading dialog and making a
 * server request whose callback opens that screen.
 */
package com.sylefen.saas_reconfiguration.modules.live.launcher;

import android.content.Context;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.live.bean.LiveSimpleVo;

/**
 * 直播启动器
 */
public final class LiveLauncher {

    /**
     * 启动直播或录播
     *
     * @param vo      要启动的直播
     */
    public static void launch(Context context, LiveSimpleVo vo) {
        // States 1 and 2 request audience entry and open the live show through LiveShowCallback.
        // State 3 requests the recording and opens the video player through VideoPlayerCallback.
        // Any other state only shows a toast saying the live has been deleted.
        switch (vo.getState()) {
            case 1:
            case 2: {
                MessageUtil.showDialog(context, context.getString(R.string.loading_tips));
                LiveShowCallback callback = new LiveShowCallback(context, vo);
                ApiRequests.requestLiveAudience(vo.getLiveId(), callback);
                break;
            }
            case 3: {
                MessageUtil.showDialog(context, context.getString(R.string.loading_tips));
                VideoPlayerCallback callback = new VideoPlayerCallback(context, vo);
                ApiRequests.requestLiveRecord(vo.getLiveId(), callback);
                break;
            }
            default: {
                MessageUtil.showToast("直播已被删除");
                break;
            }
        }
    }
}
