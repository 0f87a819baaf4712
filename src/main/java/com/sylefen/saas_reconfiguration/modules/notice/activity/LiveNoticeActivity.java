/*
 * Live notice list screen. It fills the NoticeRecordActivity hooks with its title, the LIVE_NOTICE
 * top level type, one type name, the MessageLiveRecordVo[] record type and a getPointStats
 * request. A record is opened by showing a loading dialog and fetching the live detail into a
 * LiveCallback.
 */
package com.sylefen.saas_reconfiguration.modules.notice.activity;

import android.content.Context;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.notice.bean.MessageLiveRecordVo;
import com.sylefen.saas_reconfiguration.modules.notice.dispatch.LiveCallback;

/**
 * @ClassName: LiveNoticeActivity
 * @Description: 直播通知页面
 */
public class LiveNoticeActivity extends NoticeRecordActivity<MessageLiveRecordVo> {

    /**
     * Starts with a plain intent that has no extras, so everything the screen uses comes from the
     * hooks below.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, LiveNoticeActivity.class));
    }

    @Override
    String title() {
        return "直播通知";
    }

    @Override
    String topLevelType() {
        return "LIVE_NOTICE";
    }

    @Override
    String[] typeNames() {
        return new String[]{"LIVE_NEWS_NOTICE"};
    }

    @Override
    Class<MessageLiveRecordVo[]> recordType() {
        return MessageLiveRecordVo[].class;
    }

    @Override
    void request(int page, int pageSize, String pointUuid, String direction, ApiCallback2 callback) {
        ApiRequests.getPointStats(page, pageSize, pointUuid, direction, callback);
    }

    @Override
    boolean opens(MessageLiveRecordVo record) {
        // liveId is a primitive long, so a record without one reads as 0 and cannot be opened.
        return record.getLiveId() > 0;
    }

    @Override
    void open(MessageLiveRecordVo record) {
        MessageUtil.showDialog(this, "正在加载中...");
        ApiRequests.fetchLiveDetail(record.getLiveId(), new LiveCallback(this));
    }
}
