/*
 * Acts as a routing screen that is opened with a serialized push message under the "data" extra
 * and decides where the user lands. onCreate reads the message's "uri" extra and maps it to a
 * class detail, class introduction or task detail screen; any other or missing value just
 * finishes. The task route first loads the task through ApiClient and chooses the task type from
 * its user state before navigating. Each route ends in startTargetActivity, which either stacks
 * the app's launcher activity under the target or opens only the launcher with the message
 * attached. buildLaunchIntent finds this package's launcher activity through PackageManager.
 */
package com.sylefen.saas_reconfiguration.JPush;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.sylefen.manager.R;
import com.sylefen.saas_reconfiguration.JPush.bean.MyPushMessageVo;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiClient;
import com.sylefen.saas_reconfiguration.modules.HomeActivity;
import com.sylefen.saas_reconfiguration.modules.base.dialog.LoadingDialog;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskDetailActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.bean.TaskInfoVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassDetailActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.activity.ClassIntroductionActivity;

import org.json.JSONObject;
import com.sylefen.saas_reconfiguration.lib.kj.ViewInject;

import java.io.Serializable;
import java.util.List;

/**
 * 路由器统一通道：onCreate()->判断是否已经启动App->是：启动启动页与目标activity、销毁自身；否：销毁自身，打开启动页并携带消息数据
 * 通过extras中的uri来跳转
 */
public class JPushReceiverActivity extends Activity {
    // 收到的消息
    private MyPushMessageVo pushMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no "data" extra there is nothing to route, so the screen closes before showing
        // anything.
        Serializable serializable = getIntent().getSerializableExtra("data");
        if (serializable == null) {
            finish();
            return;
        }

        // The cast assumes the sender always serializes a MyPushMessageVo; any other Serializable
        // would throw ClassCastException here.
        pushMessage = (MyPushMessageVo) serializable;
        String uri = (String) pushMessage.getExtrasByKey("uri");

        // A null or empty uri is treated like an unknown route and closes the screen.
        if (TextUtils.isEmpty(uri)) {
            finish();
            return;
        }

        // Routing matches the uri string exactly, so a trailing slash or a different case falls to
        // the default branch and closes the screen.
        switch (uri) {
            // 培训班详情
            case "/traingclass/detail": {
                Intent target = new Intent(this, ClassDetailActivity.class);
                // The message extra "classId" is forwarded under the lowercase key "classid".
                target.putExtra("classid", (String) pushMessage.getExtrasByKey("classId"));
                startTargetActivity(target);
                break;
            }
            // 培训班介绍页
            case "/traingclass/intro": {
                Intent target = new Intent(this, ClassIntroductionActivity.class);
                target.putExtra("classid", (String) pushMessage.getExtrasByKey("classId"));
                startTargetActivity(target);
                break;
            }
            // 任务详情
            case "/task/item/list": {
                // The dialog stays up while the request runs, and each of the three callbacks
                // below dismisses it before deciding whether to navigate or finish.
                LoadingDialog.show(JPushReceiverActivity.this,getString(R.string.loading_tips));
                ApiClient.getTaskItems((String) pushMessage.getExtrasByKey("taskId"), new ApiCallback() {

                    @Override
                    public void onSuccess(JSONObject content) {
                        super.onSuccess(content);
                        LoadingDialog.dismiss();
                        // A response that cannot be parsed into a TaskInfoVo yields null, and the
                        // screen closes without navigating.
                        final TaskInfoVo task = JsonUtils.fromJson(content.toString(), TaskInfoVo.class);
                        if (task == null) {
                            finish();
                        } else {
                            Intent target = new Intent(JPushReceiverActivity.this, TaskDetailActivity.class);

                            target.putExtra("taskid", task.getTaskId());
                            target.putExtra("taskName",task.getTaskName());
                            target.putExtra("expiredTime",task.getEndTime());

                            // The user state picks the task type passed on: state 1 gives "0",
                            // states 2 and 3 give "1", and any other value such as 4 closes the
                            // screen without opening the task.
                            if ((task.getTaskUserState() == 1)) {
                                target.putExtra("tasktype","0");
                                startTargetActivity(target);
                            } else if (task.getTaskUserState() == 2 || task.getTaskUserState() == 3) {
                                target.putExtra("tasktype","1");
                                startTargetActivity(target);
                            } else {
                                finish();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        super.onFailure(errorCode, message);
                        // On failure the server message is shown as a toast, whereas onError below
                        // closes the screen without showing anything.
                        ViewInject.toast(message);
                        LoadingDialog.dismiss();
                        finish();
                    }

                    @Override
                    public void onError(int t, String strMsg) {
                        super.onError(t, strMsg);
                        LoadingDialog.dismiss();
                        finish();
                    }
                });
                // The request runs asynchronously, so onCreate returns here with the activity
                // still open until a callback finishes it.
                break;
            }
            default:
                finish();
                break;
        }
    }

    /**
     * 启动目标页
     *
     * @param target
     *            目标页Intent
     */
    final void startTargetActivity(Intent target) {

        //  1.是否应用程序已经启动
        if (HomeActivity.isActivityActive) {   // 已经启动
            // startActivities puts the launcher activity below the target in one step, so pressing
            // back from the target returns into the app instead of leaving it.
            startActivities(new Intent[] { buildLaunchIntent(), target });

            finish();
        } else {
            // 2.打开应用程序首页，并且将数据带过去！
            finish();
            // When the home screen is not active, only the launcher is opened and the whole
            // message is passed on under the same "data" key; finish is called first so the router
            // does not stay in the back stack.
            startActivity(buildLaunchIntent().putExtra("data", pushMessage));

        }

    }

    /**
     * 启动应用入口Activity的Intent
     * @return Intent
     */
    private Intent buildLaunchIntent() {
        String packageName = getPackageName();
        PackageManager manager = getPackageManager();

        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK together with RESET_TASK_IF_NEEDED brings up the app's task, or creates it, the
        // way a tap on the home screen icon would.
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // The query returns every MAIN/LAUNCHER activity on the device, so the loop below keeps
        // only the first one whose package matches this app.
        List<ResolveInfo> infos = manager.queryIntentActivities(launchIntent, 0);

        String className = null;

        for (int i = 0; i < infos.size(); i++) {
            ResolveInfo resolveInfo = infos.get(i);
            if (resolveInfo.activityInfo.packageName.equals(packageName)) {
                className = resolveInfo.activityInfo.name;
                break;
            }
        }

        // The explicit component makes the intent resolve only to this app's launcher activity,
        // even though it was built with a generic action and category.
        launchIntent.setComponent(new ComponentName(packageName, className));
        return launchIntent;
    }
}
