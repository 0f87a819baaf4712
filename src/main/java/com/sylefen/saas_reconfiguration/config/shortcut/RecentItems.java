/*
 * Keeps up to five recently used numbers, most recent first, in a static list. The list is loaded
 * lazily from the comma-separated V4U045 user preference and written back after each addition.
 */
package com.sylefen.saas_reconfiguration.config.shortcut;

import android.text.TextUtils;

import com.sylefen.saas_reconfiguration.config.prefs.UserPrefs;

import java.util.LinkedList;

public final class RecentItems {

    public static LinkedList<String> recentList;// 最近使用的编号列表

    private static void loadRecent() {
        recentList = new LinkedList<String>();
        String str = UserPrefs.getString4("V4U045", "");
        if (!TextUtils.isEmpty(str)) {
            String[] numbers = str.split(",");
            // Walking backwards and pushing onto the front keeps the stored order, so "3,1,2,"
            // loads as [3, 1, 2].
            for (int i = numbers.length - 1; i >= 0; --i) {
                if (!TextUtils.isEmpty(numbers[i])) {
                    recentList.push(numbers[i]);
                }
            }
        }
        // 最近使用记录的最大个数
        int recentAppCount = 5;
        while (recentList.size() > recentAppCount) {
            recentList.removeLast();
        }
    }

    public static void addRecent(String number) {
        if (recentList == null) {
            loadRecent();
        }
        // A repeated number moves to the front instead of appearing twice: adding 2 to [3, 1, 2]
        // gives [2, 3, 1], saved as "2,3,1,".
        if (recentList.contains(number)) {
            recentList.remove(number);
        }
        recentList.push(number);
        int recentAppCount = 5;
        if (recentList.size() > recentAppCount) {
            recentList.removeLast();
        }
        StringBuilder sb = new StringBuilder();
        for (String str : recentList) {
            sb.append(str);
            sb.append(",");
        }
        if (sb.length() > 0) {
            UserPrefs.putString4("V4U045", sb.toString());
        }
    }

    public static LinkedList<String> getRecent() {
        if (recentList == null) {
            loadRecent();
        }
        // Returns the live list, so changes a caller makes are saved by the next addRecent.
        return recentList;
    }

}
