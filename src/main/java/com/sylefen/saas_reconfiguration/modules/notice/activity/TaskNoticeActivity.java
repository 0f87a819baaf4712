/*
 * Task notice list screen. It supplies the title, the TASK_NOTICE top level type, two type names,
 * the MessageTaskRecordVo[] record type and a getPointList request. Records that can be opened are
 * handed to NoticeRouter.
 */
package com.sylefen.saas_reconfiguration.modules.notice.activity;

import android.content.Context;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.notice.bean.MessageTaskRecordVo;
import com.sylefen.saas_reconfiguration.modules.notice.dispatch.NoticeRouter;

/**
 * @ClassName: TaskNoticeActivity
 * @Description: 任务通知页面
 */
public class TaskNoticeActivity extends NoticeRecordActivity<MessageTaskRecordVo> {

    public static void start(Context context) {
        context.startActivity(new Intent(context, TaskNoticeActivity.class));
    }

    @Override
    String title() {
        return "任务通知";
    }

    @Override
    String topLevelType() {
        return "TASK_NOTICE";
    }

    @Override
    String[] typeNames() {
        return new String[]{"TASK_NEWS_NOTICE", "TASK_PASS_STU_NOTICE"};
    }

    @Override
    Class<MessageTaskRecordVo[]> recordType() {
        return MessageTaskRecordVo[].class;
    }

    @Override
    void request(int page, int pageSize, String pointUuid, String direction, ApiCallback2 callback) {
        ApiRequests.getPointList(page, pageSize, pointUuid, direction, callback);
    }

    @Override
    boolean opens(MessageTaskRecordVo record) {
        // Whether a record can be opened depends only on its secondLevelType as judged by
        // NoticeRouter.isTaskNotice; taskId and detailId are not checked here.
        return NoticeRouter.isTaskNotice(record.getSecondLevelType());
    }

    @Override
    void open(MessageTaskRecordVo record) {
        // Passes taskId, detailId and secondLevelType in that order; detailId reads as 0 when the
        // record has no result id.
        NoticeRouter.openTaskNotice(this, record.getTaskId(), record.getDetailId(), record.getSecondLevelType());
    }
}
