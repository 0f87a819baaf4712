/*
 * Emptiness checks for collections, maps, arrays, JSON arrays and text, where null always counts
 * as empty. The file also holds aliases to CommonUtil helpers for click throttling, cursor
 * placement and sizes. The many isEmpty-style names are forwarders with identical results for the
 * same input.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import android.content.Context;
import android.widget.EditText;

import org.json.JSONArray;

import java.util.Collection;
import java.util.Map;

/**
 * Empty checks for lists and text, and a few small view helpers that list screens use.
 */
public final class ListUtils {

    private ListUtils() {
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    public static boolean isEmpty(JSONArray array) {
        return array == null || array.length() == 0;
    }

    /**
     * This checks length only, so a string of spaces is not empty here; isBlank covers that case.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmptyList(Collection<?> list) {
        return isEmpty(list);
    }

    public static boolean isListEmpty(Collection<?> list) {
        return isEmpty(list);
    }

    public static boolean isEmptyString(String text) {
        return text == null || text.length() == 0;
    }

    public static boolean isStringEmpty(String text) {
        return isEmptyString(text);
    }

    public static boolean isEmptyText(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isTextEmpty(CharSequence text) {
        return isEmptyText(text);
    }

    public static boolean isBlank(String text) {
        // trim() removes characters up to U+0020, so spaces and tabs alone are blank, but other
        // Unicode spaces such as the ideographic space are kept.
        return text == null || text.trim().length() == 0;
    }

    public static boolean isFastClick() {
        // Both fast-click names share CommonUtil's single check, so calling either one counts
        // toward the same throttle.
        return CommonUtil.isFastClick();
    }

    public static boolean isFastDoubleClick() {
        return CommonUtil.isFastClick();
    }

    public static void moveCursorToEnd(EditText editText) {
        CommonUtil.moveCursorToEnd(editText);
    }

    public static int dip2px(Context context, float dp) {
        return CommonUtil.dipToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return CommonUtil.dipToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return CommonUtil.getScreenWidth(context);
    }
}
