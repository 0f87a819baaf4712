/*
 * Sends a repeating course heartbeat. Once restartTimer is called, a Handler message fires every
 * 900000 ms (15 minutes). Each time it reschedules itself and, when there is no condition or
 * canReport returns true, saves a behavior record and requests the live users for courseId. The
 * constructor does not start the timer. stopTimer cancels it. The Handler has no Looper argument,
 * so it binds to the constructing thread's Looper and must be created on a thread that has one.
 */
package com.sylefen.saas_reconfiguration.modules.course.util;

import android.os.Handler;
import android.os.Message;

import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.statistics.Behavior;

public final class StudyTimer
{
    public long startTime;
    public String courseId;
    ReportCondition condition;
    private Handler handler;

    public StudyTimer(String courseId)
    {
        this(courseId, (ReportCondition) null);
    }

    public StudyTimer(String courseId, ReportCondition condition)
    {
        startTime = 0;
        this.courseId = courseId;
        this.condition = condition;
        // startTime is set when the timer is created; nothing in this class reads it.
        startTime = System.currentTimeMillis();
        handler = new Handler()
        {
            @Override
            public final void handleMessage(Message message)
            {
                super.handleMessage(message);
                // Rescheduling comes before the condition check, so a skipped report does not stop
                // the heartbeat.
                restartTimer();
                if (StudyTimer.this.condition == null || StudyTimer.this.condition.canReport())
                {
                    reportBehavior();
                }
            }
        };
    }

    // fires again every 15 minutes
    public final void restartTimer()
    {
        // Clearing first means repeated calls still leave only one pending message.
        stopTimer();
        handler.sendEmptyMessageDelayed(1001, 900000);
    }

    public final void reportBehavior()
    {
        DbHelper.saveBehavior(new Behavior("\u770b\u8bfe\u5fc3\u8df3", ""));
        ApiRequests.requestCourseLiveUsers(courseId);
    }

    public final void stopTimer()
    {
        // A null token removes every pending message and callback of this handler.
        handler.removeCallbacksAndMessages(null);
    }

    public interface ReportCondition
    {
        boolean canReport();
    }
}
