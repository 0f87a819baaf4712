/*
 * Hosts a TaskTabFragment that shows the full task list under a dark header titled "全部任务". On
 * creation it adds the fragment into fl_all_task, clears the red-point bits for the two task
 * notice types under 33801L, and posts a RedPointBatch on the default EventBus so list badges can
 * refresh. Tapping the title asks the fragment to lazyLoad again, and the left button closes the
 * page.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.activity;

import android.os.Bundle;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.modules.base.BaseActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.fragment.TaskTabFragment;
import com.sylefen.saas_reconfiguration.modules.notice.dispatch.RedPointHelper;
import com.sylefen.saas_reconfiguration.modules.notice.event.RedPointBatch;
import com.sylefen.saas_reconfiguration.view.TitleBar;
import com.sylefen.saas_reconfiguration.view.V4_HeaderViewDark;

import de.greenrobot.event.EventBus;

/**
 * 全部任务 页面
 */
public class AllTaskActivity extends BaseActivity {
    // 内容Fragment
    private TaskTabFragment taskFragment;

    @Override
    public final void initLayout() {
        setContentView(R.layout.act_all_task);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 标题栏
        V4_HeaderViewDark mV4_HeaderView_Dark = (V4_HeaderViewDark) findViewById(R.id.mV4_HeaderView_Dark);
        mV4_HeaderView_Dark.setTitleAndCallback("全部任务", new TitleBar.TitleBarCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onTitleClick() {
                super.onTitleClick();
                // The callback is registered before taskFragment is assigned further down, so a
                // title tap must tolerate a null field.
                if (taskFragment != null) {
                    taskFragment.lazyLoad();
                }
            }
        });
        // 添加内容Fragment
        taskFragment = new TaskTabFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.fl_all_task, taskFragment).commit();

        // 清除任务相关的小红点
        RedPointHelper.clearLocationBitsForTypes(33801L, new String[]{"TASK_NEWS_NOTICE", "TASK_PASS_STU_NOTICE"});
        // 发消息, 刷新列表角标
        EventBus.getDefault().post(new RedPointBatch(1, null));
    }
}
