/*
 * Static helpers that send the user to the screen for an activity. openActivityDetail calls
 * joinActivity on the server. For an empty reply, an activity not yet started, or one that has
 * ended and was not passed, it shows a one-button dialog that cannot be dismissed. Otherwise it
 * launches by type or opens the activity detail screen. launchByType maps the activity type string
 * to an index and builds an Intent for TaskAndClassDetailActivity, CourseInfoActivity or
 * H5Activity. When the entry type is "GG", the context must be an AdvertisingActivity, which is
 * finished after HomeActivity starts. recordActivityView posts a result, and RecordViewCallback
 * saves a local record when the post succeeds.
 */
package com.sylefen.saas_reconfiguration.modules.activitys.launcher;

import android.content.Context;
import android.content.Intent;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiCallback;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.function.dialog.ConfirmDialog;
import com.sylefen.saas_reconfiguration.modules.activitys.activity.ActivityInfoActivity;
import com.sylefen.saas_reconfiguration.modules.activitys.bean.ActivityDetailInfoVo;
import com.sylefen.saas_reconfiguration.modules.activitys.bean.ActivityInfoVo;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.course.activity.CourseInfoActivity;
import com.sylefen.saas_reconfiguration.modules.enterprise.activity.TaskAndClassDetailActivity;
import com.sylefen.saas_reconfiguration.modules.home.activity.HomeActivity;
import com.sylefen.saas_reconfiguration.modules.login.activity.AdvertisingActivity;
import com.sylefen.saas_reconfiguration.modules.usercenter.activity.H5Activity;

import org.json.JSONObject;

public final class ActivityLauncher {

    /**
     * Has no methods. It appears only as the type of a field in RecordViewCallback.
     */
    public interface ActivityCallback {

    }

    /**
     * The callback is built with activityId, so on success the local record is stored under that
     * id.
     */
    public static void recordActivityView(String pageId, String pageType,
                                          String activityId, String activityType) {
        ApiRequests.submitActivityResult(pageId, pageType, activityId,
                activityType, new RecordViewCallback(activityId));
    }

    /**
     * 按活动类型打开对应页面
     */
    public static void launchByType(Context context, ActivityInfoVo activity,
                                    String enterObjType, String enterObjId) {
        // Must not be null, because hashCode is called on it next.
        String activityType = activity.getActivityType();
        // 按类型字符串的哈希值与内容确定类型序号
        int typeIndex;
        // The hash picks a case and equals then confirms the exact string, so a string that only
        // shares a hash gets -1. For example, "GG" gives 7, "LINK" gives 8, and any unlisted type
        // gives -1.
        switch (activityType.hashCode()) {
            case 2408:
                typeIndex = activityType.equals("") ? 0 : -1;
                break;
            case 2444:
                typeIndex = activityType.equals("") ? 1 : -1;
                break;
            case 2197:
                typeIndex = activityType.equals("") ? 2 : -1;
                break;
            case 2684:
                typeIndex = activityType.equals("") ? 3 : -1;
                break;
            case 2157:
                typeIndex = activityType.equals("") ? 4 : -1;
                break;
            case 2392:
                typeIndex = activityType.equals("") ? 5 : -1;
                break;
            case 2151:
                typeIndex = activityType.equals("") ? 6 : -1;
                break;
            case 2272:
                typeIndex = activityType.equals("GG") ? 7 : -1;
                break;
            case 2336762:
                typeIndex = activityType.equals("LINK") ? 8 : -1;
                break;
            default:
                typeIndex = -1;
        }

        // Indices 0 to 4 fall through to one shared branch that opens the exam and class detail
        // screen.
        switch (typeIndex) {
            case 0:

            case 1:

            case 2:

            case 3:

            case 4:
                Intent intent = new Intent(context,
                        TaskAndClassDetailActivity.class);
                int examTypeInt;
                // Maps the same five types to exam types 2 to 6, which is the type index plus 2.
                // Any other type gets -1.
                switch (activityType.hashCode()) {
                    case 2408:
                        examTypeInt = activityType.equals("") ? 2 : -1;
                        break;
                    case 2444:
                        examTypeInt = activityType.equals("") ? 3 : -1;
                        break;
                    case 2197:
                        examTypeInt = activityType.equals("") ? 4 : -1;
                        break;
                    case 2684:
                        examTypeInt = activityType.equals("") ? 5 : -1;
                        break;
                    case 2157:
                        examTypeInt = activityType.equals("") ? 6 : -1;
                        break;
                    default:
                        examTypeInt = -1;
                }
                intent.putExtra("examType", examTypeInt);
                long activityObjId = 0;
                // A null or non-numeric object id throws inside the try, so 0 is sent and a stack
                // trace is printed.
                try {
                    activityObjId = Long.valueOf(activity
                            .getActivityObjId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                intent.putExtra("objId", activityObjId);
                // Tells the target screen it was opened from an activity.
                intent.putExtra("fromWhere", 4);
                intent.putExtra("examTitle", activity.getActivityName());
                intent.putExtra("activitiesStatus", activity.getIsPassed());
                intent.putExtra("enterObjType", enterObjType);
                intent.putExtra("enterObjId", enterObjId);
                intent.putExtra("", activity.getActivityId());
                context.startActivity(intent);
                break;
            // Index 5 opens the course screen, with the course id parsed the same way as the
            // object id above.
            case 5:
                intent = new Intent(context, CourseInfoActivity.class);
                intent.putExtra("flag", "fromactivity");
                intent.putExtra("enterObjType", enterObjType);
                intent.putExtra("enterObjId", enterObjId);
                intent.putExtra("activityId", activity.getActivityId());
                long courseId = 0;
                try {
                    courseId = Long.valueOf(activity
                            .getActivityObjId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                intent.putExtra("courseId", courseId);
                context.startActivity(intent);
                break;

            // Indices 6 and 7 open nothing and show no message.
            case 6:

                break;
            // "LINK" opens a web page at the activity's URL.
            case 8:
                intent = new Intent(context, H5Activity.class);
                intent.putExtra("flag", "fromactivity");
                intent.putExtra("enterObjType", enterObjType);
                intent.putExtra("enterObjId", enterObjId);
                intent.putExtra("activityId", activity.getActivityId());
                intent.putExtra("url", activity.getActivityUrl());
                context.startActivity(intent);
                break;
            case 7:
                break;
            default:
                // Unknown types (-1) show a no-activity toast.
                MessageUtil.showToast(context.getString(R.string.activityUtil_noActivity));
        }
    }

    /**
     * 按活动类型打开对应页面 (from the details of an activity)
     */
    public static void launchByType(Context context, ActivityDetailInfoVo detail,
                                    String enterObjType, String enterObjId) {
        // Copies the six fields that launchByType reads into a list item. isPassed is turned into
        // a string for the setter.
        ActivityInfoVo activity = new ActivityInfoVo();
        activity.setActivityId(detail.getActivityId());
        activity.setActivityName(detail.getActivityName());
        activity.setActivityType(detail.getActivityType());
        activity.setActivityObjId(detail.getActivityObjId());
        activity.setActivityUrl(detail.getActivityUrl());
        activity.setIsPassed(String.valueOf(detail.getIsPassed()));
        launchByType(context, activity, enterObjType, enterObjId);
    }

    /**
     * 进入活动详情
     */
    public static void openActivityDetail(final Context context,
                                          final String activityId, final String isAdvertisement,
                                          final String st) {
        // The dialog is shown before the request and dismissed both in onSuccess and in onFinish.
        MessageUtil.showDialog(context,
                context.getString(R.string.loading_tips));
        final String enterObjType = isAdvertisement;
        final String enterObjId = st;
        ApiRequests.joinActivity(enterObjType, enterObjId, activityId,
                new ApiCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        super.onSuccess(json);
                        MessageUtil.dismissDialog();
                        // Parsed before the empty check. When the reply is empty, the parsed
                        // object is not used.
                        ActivityDetailInfoVo activity = JsonUtils
                                .fromJson2(json.toString(),
                                        ActivityDetailInfoVo.class);
                        // An empty JSON object from the server is shown as an ended activity. The
                        // method returns so no screen is opened.
                        if (json.length() == 0) {
                            ConfirmDialog confirmDialog = new ConfirmDialog(
                                    context, "\u6d3b\u52a8\u5df2\u7ecf\u7ed3\u675f\u4e86\u3002", new ConfirmDialog.ConfirmListener2() {
                                @Override
                                public void onSure() {
                                    jumpIfAdvert(enterObjType,context);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            // The dialog cannot be cancelled and has only the confirm button, so
                            // onSure is the only way out. onSure leaves an advert entry for the
                            // home screen.
                            confirmDialog.forceNotCancelable = true;
                            confirmDialog.onlySure = true;
                            confirmDialog.show();
                            return;
                        }

                        // 活动还没有开始
                        if (activity.getActivityStage() == 1) {
                            ConfirmDialog confirmDialog = new ConfirmDialog(
                                    context, "\u6d3b\u52a8\u8fd8\u6ca1\u5f00\u59cb\u3002", new ConfirmDialog.ConfirmListener2() {
                                @Override
                                public void onSure() {
                                    jumpIfAdvert(enterObjType,context);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            confirmDialog.forceNotCancelable = true;
                            confirmDialog.onlySure = true;
                            confirmDialog.show();
                        } else if (activity.getActivityStage() == 3
                                && activity.getIsPassed() == 0) {
                            // 活动已结束，但未通过考试
                            ConfirmDialog confirmDialog = new ConfirmDialog(
                                    context, "\u6d3b\u52a8\u5df2\u7ecf\u7ed3\u675f\u4e86\u3002", new ConfirmDialog.ConfirmListener2() {
                                @Override
                                public void onSure() {
                                    jumpIfAdvert(enterObjType,context);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            confirmDialog.forceNotCancelable = true;
                            confirmDialog.onlySure = true;
                            confirmDialog.show();
                        } else {
                            if (("").equals(enterObjType)) {
                                launchByType(
                                        context, activity,
                                        enterObjType, enterObjId);
                            } else if ("GG".equals(enterObjType)) {
                                // 打开首页和活动详情
                                Intent intent1 = new Intent(context, HomeActivity.class);
                                Intent intent2 = new Intent(context, ActivityInfoActivity.class);
                                intent2.putExtra("actinfo", activity);
                                intent2.putExtra("enterObjType", enterObjType);
                                intent2.putExtra("enterObjId", enterObjId);
                                context.startActivities(new Intent[]{intent1, intent2});
                                ((AdvertisingActivity) context).finish();
                                // 打开活动详情
                            } else {
                                // Any other entry type opens the detail screen, with the parsed
                                // activity passed as the "actinfo" extra.
                                Intent intent = new Intent(context,
                                        ActivityInfoActivity.class);
                                intent.putExtra("actinfo", activity);
                                intent.putExtra("enterObjType", enterObjType);
                                intent.putExtra("enterObjId", enterObjId);
                                context.startActivity(intent);
                            }
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String message) {
                        super.onFailure(statusCode, message);
                        // A failure only shows the server message. The dialog is closed in
                        // onFinish.
                        MessageUtil.showToast(message);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Closes the loading dialog whatever the result.
                        MessageUtil.dismissDialog();
                    }
                });

    }

    /**
     * Only "GG" entries act: home is opened and the calling AdvertisingActivity is finished. For
     * any other type nothing happens.
     */
    public static void jumpIfAdvert(String enterObjType,Context context){
        if("GG".equals(enterObjType)){
            Intent intent1 = new Intent(context, HomeActivity.class);
            context.startActivity(intent1);
            ((AdvertisingActivity) context).finish();
        }
    }
}
