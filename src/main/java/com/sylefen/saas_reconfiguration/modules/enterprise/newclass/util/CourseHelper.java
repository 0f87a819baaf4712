/*
 * Static helpers for class courses: reporting a course as read to the server, reading and writing
 * integers in named SharedPreferences files, and checking that earlier course groups have their
 * compulsory items finished. markCourseRead marks the given CourseVo as read and posts a
 * ClassConfig event on the EventBus only when the server's JSON has a true "flag", so subscribers
 * can refresh. The preference readers append "_1" or "_2" to the key while putPrefInt stores under
 * the key exactly as given, so writers must add the suffix themselves. The preference helpers
 * catch their exceptions, and the readers return 0 for both failures and absent keys.
 */
package com.sylefen.saas_reconfiguration.modules.enterprise.newclass.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.sylefen.saas_reconfiguration.R;
import com.sylefen.saas_reconfiguration.commonUtils.JsonUtils;
import com.sylefen.saas_reconfiguration.commonUtils.api.ApiRequests;
import com.sylefen.saas_reconfiguration.lib.kj.http.ResponseCallback;
import com.sylefen.saas_reconfiguration.modules.base.dialog.MessageUtil;
import com.sylefen.saas_reconfiguration.modules.course.bean.CourseVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.CourseGroupVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.bean.CourseItemVo;
import com.sylefen.saas_reconfiguration.modules.enterprise.newclass.event.ClassConfig;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;

import java.util.List;

public final class CourseHelper {

    public static void markCourseRead(String classId, String courseId, final String domain, final CourseVo course) {
        ApiRequests.submitCourseResult(domain, classId, courseId, new ResponseCallback() {
            @Override
            public final void onSuccess(String json) {
                super.onSuccess(json);
                JSONObject object = JsonUtils.parseJsonObject(json);

                // optBoolean returns false when "flag" is missing or not a boolean, so such a
                // response leaves the course unread and posts no event.
                if (object.optBoolean("flag")) {
                    course.setHasReaded(true);
                    EventBus.getDefault().post(new ClassConfig());
                }
            }

            @Override
            public final void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                MessageUtil.showToast(msg);
            }
        });
    }

    public static void putPrefInt(Context context, String prefix, String key, int value) {
        try {
            // Mode 0 is Context.MODE_PRIVATE; commit writes synchronously and its boolean result
            // is ignored.
            SharedPreferences.Editor editor = context.getSharedPreferences(prefix, 0).edit();
            editor.putInt(key, value);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // reads the value stored under key + "_1"
    public static int getPrefInt(Context context, String prefix, String key) {
        int v;
        try {
            // Uses the application context, and 0 is the default when the suffixed key was never
            // written.
            v = context.getApplicationContext().getSharedPreferences(prefix, 0).getInt(key + "_1", 0);
        } catch (Exception e) {
            v = 0;
        }

        return v;
    }

    // reads the value stored under key + "_2"
    public static int getSecondaryPrefInt(Context context, String prefix, String key) {
        int v;
        try {
            v = context.getApplicationContext().getSharedPreferences(prefix, 0).getInt(key + "_2", 0);
        } catch (Exception e) {
            v = 0;
        }
        return v;
    }

    /**
     * Returns false and shows a toast at the first group starting strictly earlier than the group
     * at position that holds an item whose compulsory flag equals "Y" and whose state is not 2.
     * Groups sharing the same start time, including the one at position itself, are never checked;
     * with start times 100, 200, 200 and position 2, only the first group is inspected.
     */
    public static boolean checkPreviousCompulsory(Context context, int position, List<CourseGroupVo> groups) {
        long startTime = groups.get(position).getStartTime();
        // The whole list is scanned rather than the indices before position, because only start
        // time, not list order, decides which groups count as earlier.
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).getStartTime() < startTime) {
                List<CourseItemVo> items = groups.get(i).getCourseItems();

                if (items != null && items.size() > 0) {
                    for (CourseItemVo itemVo : items) {
                        if (!TextUtils.isEmpty(itemVo.getIsCompulsory()) && itemVo.getIsCompulsory()
                                .equals("Y") && itemVo.getState() != 2) {
                            MessageUtil.showToast(context.getString(R.string.enterprise_cousreExpandable_incomplete));
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

}
