/*
 * Work notice list screen. It supplies the title, the WORK_NOTICE top level type, the plain
 * MessageNoticeRecordVo[] record type and a getPointRecord request, and it overrides neither opens
 * nor open.
 */
package com.sylefen.saas_reconfiguration.modules.notice.activity;

import android.content.Context;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.notice.bean.MessageNoticeRecordVo;

/**
 * @ClassName: WorkNoticeActivity
 * @Description: 作品通知页面：只显示内容，没有查看详情
 */
public class WorkNoticeActivity extends NoticeRecordActivity<MessageNoticeRecordVo> {

    public static void start(Context context) {
        context.startActivity(new Intent(context, WorkNoticeActivity.class));
    }

    @Override
    String title() {
        return "作品通知";
    }

    @Override
    String topLevelType() {
        return "WORK_NOTICE";
    }

    @Override
    String[] typeNames() {
        // Returns null rather than an empty array, so this screen gives no type names.
        return null;
    }

    @Override
    Class<MessageNoticeRecordVo[]> recordType() {
        return MessageNoticeRecordVo[].class;
    }

    @Override
    void request(int page, int pageSize, String pointUuid, String direction, ApiCallback2 callback) {
        // The paging arguments and the callback pass straight through to getPointRecord unchanged.
        ApiRequests.getPointRecord(page, pageSize, pointUuid, direction, callback);
    }
}
