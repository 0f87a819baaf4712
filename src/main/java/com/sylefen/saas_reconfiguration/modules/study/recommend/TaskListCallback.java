/*
 * Receives the to-do task list for the header row. When the fragment is on its first course page,
 * it resets the rotation and caches a non-empty list under "daiban_task_cache". In every case it
 * then restarts the rotation through showTasks.
 */
package com.sylefen.saas_reconfiguration.modules.study.recommend;

import android.text.TextUtils;

import com.sylefen.saas_reconfiguration.commonUtils.CacheFileUtils;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.ToDoTaskVo;

import java.util.List;

final class TaskListCallback extends ApiCallback2 {
    final RecommendFragment fragment;

    TaskListCallback(RecommendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(String response, int biggerId, String msg) {
        if (!fragment.isAdded()) {
            return;
        }
        // fragment.page is the course page counter. At 1, the running timer, index and list are
        // reset before the new tasks are applied.
        if (fragment.page == 1) {
            if (fragment.taskTimer != null) {
                fragment.taskTimer.cancel();
            }
            fragment.taskIndex = 0;
            fragment.tasks.clear();
        }
        // An empty reply keeps the current list, which is empty after a first-page reset, so
        // showTasks shows the placeholder.
        if (!TextUtils.isEmpty(response)) {
            List<ToDoTaskVo> tasks = JsonUtils.fromJsonArray(response, ToDoTaskVo[].class);
            if (fragment.page == 1 && tasks.size() > 0) {
                CacheFileUtils.saveCache(tasks, "daiban_task_cache");
            }
            fragment.tasks = tasks;
        }
        fragment.showTasks(fragment.tasks);
    }

    @Override
    public void onFailure(int errorCode, String errorDesc) {
        if (fragment.isAdded()) {
            // Failure only shows a toast, and any running rotation continues.
            MessageUtil.showToast(errorDesc);
        }
    }
}
