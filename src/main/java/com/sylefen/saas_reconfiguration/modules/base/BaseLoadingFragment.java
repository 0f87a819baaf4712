/*
 * Fragment base that adds loading-dialog helpers, behavior logging and tracking of request
 * handles. addRequest collects handles while the fragment lives, and onDestroy marks each one not
 * yet canceled as canceled, after optionally unregistering from the EventBus.
 */
package com.sylefen.saas_reconfiguration.modules.base;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.DbHelper;
import com.sylefen.saas_reconfiguration.lib.kj.http.RequestHandle;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.statistics.Behavior;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseLoadingFragment extends BaseFragment {

    /**
     * Filled by addRequest and walked in onDestroy; entries stay in the list for the fragment's
     * lifetime.
     */
    private List<RequestHandle> requests = new ArrayList<>();

    private boolean registered = false;

    /**
     * 将请求加入requests列表中去,方便基类Fragment统一管理,以便于在视图销毁时同时销毁所有未完成或执行中的请求
     */
    protected final void addRequest(RequestHandle request) {
        requests.add(request);
    }

    public final void showLoading() {
        // Call only while attached, since getContext() returns null otherwise.
        MessageUtil.showDialog(getContext(), getString(R.string.loading_tips));
    }

    public final void showLoadingWithMessage(String msg) {
        MessageUtil.showDialog(getContext(), msg);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (registered) {
            EventBus.getDefault().unregister(this);
        }


        //在这里处理掉所有正在执行的请求
        for (RequestHandle request : requests) {
            // Null entries are skipped. Cancelling only sets the handle's canceled flag; nothing
            // here stops work already in progress.
            if (request != null && !request.canceled) { // 如果请求尚未取消
                request.canceled = true;
            }
        }
    }


    public static void logBehavior(String moduleName, String op) {
        DbHelper.saveBehavior(new Behavior(moduleName, op));
    }

    public void initListeners() {
    }

    public void refresh() {
    }

}
