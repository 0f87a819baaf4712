/*
 * Shows the class sign-in list returned by getUserInfo in a WifiCheckInDialog, after first taking
 * off a trailing timed entry that may schedule a repeat query. The repeat query builds a new
 * instance of this callback, so the chain goes on while responses keep ending with such an entry.
 * The single pending timer is stored in HomeActivity.timerDisposable, which onDestroy disposes.
 */
package com.sylefen.saas_reconfiguration.modules.home.activity;

import android.content.Context;

import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback2;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.modules.base.SaasApplication;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.project.bean.ClassSignWifiVo;
import com.sylefen.saas_reconfiguration.modules.project.dialog.WifiCheckInDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

final class ClassSignWifiCallback extends ApiCallback2 {
    final HomeActivity homeActivity;

    ClassSignWifiCallback(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onSuccess(String res, int code, String msg) {
        List<ClassSignWifiVo> classSignVoList = JsonUtils.fromJsonArray(res, ClassSignWifiVo[].class);
        // Returns with no dialog and no timer when the list is empty or no top activity context is
        // available. The dialog is built on the current top activity, which need not be
        // HomeActivity.
        if (classSignVoList.isEmpty()) {
            return;
        }
        if (SaasApplication.topActivity == null) {
            return;
        }
        Context context = SaasApplication.topActivity.get();
        if (context == null) {
            return;
        }
        int size = classSignVoList.size();
        // Only the last entry is checked. Example: three entries whose last has timeState 1 and
        // secondLimit 600 give a 600-second timer and a dialog with the first two entries. A
        // single such entry gives a timer and no dialog.
        if (classSignVoList.get(size - 1).getTimeState() == 1) {
            ClassSignWifiVo classSignWifiVo = classSignVoList.remove(size - 1);
            if (classSignWifiVo != null) {
                long seconds = classSignWifiVo.getSecondLimit();
                // The limit must lie between 1 and 17999 seconds, since 5 * 60 * 60 = 18000.
                // Outside that range the entry is still removed, but no repeat query is scheduled.
                if (seconds > 0 && seconds < 5 * 60 * 60) {

                    // Disposing the earlier timer keeps at most one repeat query pending.
                    if (homeActivity.timerDisposable != null) {
                        homeActivity.timerDisposable.dispose();
                    }
                    // Query again once the remaining seconds have passed
                    homeActivity.timerDisposable = Observable.timer(seconds, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Object>() {
                                @Override
                                public void accept(@NonNull Object o) throws Exception {
                                    ApiRequests.getUserInfo(new ClassSignWifiCallback(homeActivity));
                                }
                            });

                }
            }
        }
        if (!classSignVoList.isEmpty()) {
            new WifiCheckInDialog(context, classSignVoList).show();
        }
    }

    @Override
    public void onFailure(int code, String msg) {
        MessageUtil.showToast(msg);
    }
}
