/*
 * Validates text typed into login fields with two static regex checks. Both return false for null
 * or empty input before any pattern runs, so callers need no null check of their own.
 */
package com.sylefen.saas_reconfiguration.modules.login.sms;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ClassName : InputChecker
 * Description : 输入验证类
 */
public final class InputChecker {
    /**
     * 是否为以1开头的11位数字
     * @param phoneNumberTxt 待验证文本
     * @return 符合则返回true；否则返回false。
     */
    public static boolean isPhoneNumber(String phoneNumberTxt) {
        if (TextUtils.isEmpty(phoneNumberTxt))
            return false;
        // The anchors and {10} require exactly eleven digits, the first being 1: "10000000000"
        // passes, while a twelve-digit string or one starting with 2 fails.
        Pattern p = Pattern.compile("^1[0-9]{10}$");
        Matcher m = p.matcher(phoneNumberTxt);

        boolean isPhone = m.matches();

        return isPhone ? true : false;
    }

    /**
     * 是否全部为数字(0-9)
     * @param input 待验证文本
     * @return 如果全部为数字(0-9)则返回true；否则返回false。
     */
    public static boolean isDigitsOnly(String input) {
        if (TextUtils.isEmpty(input))
            return false;
        // The star would match an empty string, but the isEmpty guard above has already returned
        // false, so at least one digit is needed.
        Pattern p = Pattern.compile("^[0-9]*$");
        Matcher m = p.matcher(input);

        boolean isPhone = m.matches();

        return isPhone ? true : false;
    }
}
