/*
 * Formats timestamps and durations into display text with Joda-Time, and with Android's DateUtils
 * in one method. Timestamps are epoch milliseconds read in the device's default time zone;
 * durations are milliseconds or seconds, depending on the method. Several formatters choose a
 * pattern by comparing the timestamp's year with the current year. The relative formatters pick
 * the largest whole unit that has elapsed.
 */
package com.sylefen.saas_reconfiguration.commonUtils;

import android.content.Context;
import android.text.format.DateUtils;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Hours;
import org.joda.time.Minutes;
import org.joda.time.Months;
import org.joda.time.Seconds;
import org.joda.time.Years;

public final class TimeUtils {
    public static String formatDate(long dateTimeLong) {
        DateTime dt = new DateTime(dateTimeLong);
        DateTime now = new DateTime();
        // The short pattern is used only when the date falls in the current calendar year;
        // otherwise the full date with year and time is shown.
        String fmt = (now.getYear() == dt.getYear()) ? "" : "yyyy.MM.dd HH:mm";

        return dt.toString(fmt);
    }
    public static String formatDateTimeDash(long dateTimeLong) {
        DateTime dt = new DateTime(dateTimeLong);
        DateTime now = new DateTime();
        String fmt = now.getYear() == dt.getYear() ? "" : "yyyy-MM-dd HH:mm";
        return dt.toString(fmt);
    }
    public static String formatDateTimeDefault(long dateTimeLong) {
        return new DateTime(dateTimeLong).toString("");
    }
    public static String formatDateDot(long dateTimeLong) {
        DateTime dt = new DateTime(dateTimeLong);
        DateTime now = new DateTime();
        String fmt = now.getYear() == dt.getYear() ? "" : "yyyy.MM.dd";
        return dt.toString(fmt);
    }
    public static String formatDateDefault(long dateTimeLong) {
        return new DateTime(dateTimeLong).toString("");
    }

    /** 时长(分钟，小时，天) **/
    public static String formatDurationMinutes(long milliSecond) {
        // Each unit is truncated, e.g. 90 minutes (5,400,000 ms) gives allHours 1 and
        // remainMinutes 30, so the hours branch is taken with 30 appended.
        long allMinutes = milliSecond / 1000 / 60;
        long allHours = allMinutes / 60;
        long allDays = allHours / 24;
        long remainHours = allHours % 24;
        long remainMinutes = allMinutes % 60;
        // Only the two largest units are shown: days with leftover hours, hours with leftover
        // minutes, or else minutes with a floor of 1, so 20 seconds shows as 1.
        if (allDays > 0)
            return allDays + "" + ((remainHours > 0) ? remainHours + "" : "");
        else if (allHours > 0)
            return allHours + ""
                    + ((remainMinutes > 0) ? remainMinutes + "" : "");
        else
            return ((remainMinutes <= 0) ? 1 : remainMinutes) + "";
    }

    /** 时长(秒，分钟，小时) **/
    public static String formatDuration(long milliSecond) {
        // Durations under one whole second return early without any formatting.
        long allSeconds = milliSecond / 1000;
        if (allSeconds <= 0)
            return "";
        long remainSeconds = allSeconds % 60;
        long allMinutes = allSeconds / 60;
        long remainMinutes = allMinutes % 60;
        long allHours = allMinutes / 60;
        long remainHours = allHours % 24;

        // This equals allHours / 24, so the hour field wraps at 24 and whole days go in front;
        // e.g. 3,725,000 ms gives 0 days and 01:02:05.
        long allDays = allSeconds / 24 / 60 / 60;
        StringBuilder result = new StringBuilder();
        if (allDays > 0)
            result.append(allDays + "");
        // Hours, minutes and seconds are each zero-padded to two digits.
        if (remainHours > 9)
            result.append(remainHours);
        else
            result.append(0).append(remainHours);
        result.append(":");
        if (remainMinutes > 9)
            result.append(remainMinutes);
        else
            result.append(0).append(remainMinutes);
        result.append(":");
        if (remainSeconds > 9)
            result.append(remainSeconds);
        else
            result.append(0).append(remainSeconds);
        return result.toString();
    }

    // 10:01
    public static String formatShortDuration(long milliSecond) {
        // Anything under one second gives the fixed "00:00".
        long allSeconds = milliSecond / 1000;
        if (allSeconds <= 0)
            return "00:00";
        long remainSeconds = allSeconds % 60;
        long allMinutes = allSeconds / 60;
        long remainMinutes = allMinutes % 60;
        long allHours = allMinutes / 60;
        long remainHours = allHours % 24;

        long allDays = allSeconds / 24 / 60 / 60;
        // Minutes and seconds are always shown, e.g. 125,000 ms gives 02:05; hours go in front
        // from one hour up (3,725,000 ms gives 01:02:05), and days in front of those.
        String minuteSeconds = ((remainMinutes > 9) ? remainMinutes :  ("0" + remainMinutes))
                + ":" + ((remainSeconds > 9) ? remainSeconds : ("0" + remainSeconds));
        if (allDays > 0) {
            minuteSeconds = allDays
                    + ""
                    +

                    ((remainHours > 9) ? remainHours :  ("0" + remainHours))
                    + ":" + minuteSeconds;
            return minuteSeconds;
        }
        if (allHours > 0) {
            minuteSeconds = ((remainHours > 9) ? remainHours :  ("0" + remainHours))
                    + ":" + minuteSeconds;
            return minuteSeconds;
        }
        return minuteSeconds;
    }

    /** 不足一分钟按秒显示；>=60s 显示 00:00 格式 **/
    public static String formatElapsedClock(long milliSecond) {
        String timeStr = "";
        // Under a minute takes a separate branch that passes the seconds to String.format as a
        // fractional double.
        if (milliSecond < 60 * 1000)
        {
            timeStr = String.format("", ((double) milliSecond / 1000));
        }
        else
        {
            // Here second holds whole minutes and minute holds the leftover seconds, e.g. 125,000
            // ms gives second 2 and minute 5, shown as 02:05; minutes are not wrapped into hours.
            long second = (milliSecond) / (1000 * 60);
            long minute = (milliSecond % (1000 * 60)) / 1000;
            if (second < 10)
            {
                if (minute < 10)
                    timeStr = "0" + second + ":0" + minute;
                else
                    timeStr = "0" + second + ":" + minute;
            }
            else
            {
                if (minute < 10)
                    timeStr = second + ":0" + minute;
                else
                    timeStr = second + ":" + minute;
            }
        }
        return timeStr;
    }

    public static String formatMinutesSeconds(int timeInSeconds){
        // As above, second holds minutes and minute holds seconds; the result starts with a slash,
        // e.g. 125 gives /02:05.
        int second = timeInSeconds / 60;
        int minute = timeInSeconds % 60;
        if (second < 10) {
            if (minute < 10)
                return "/0" + second
                        + ":0" + minute;
            else
                return "/0" + second + ":"
                        + minute;
        } else {
            if (minute < 10)
                return "/" + second + ":0"
                        + minute;
            else
                return "/" + second + ":"
                        + minute;
        }
    }
    /** 多久以前(秒，分钟，小时，天，月，年) **/
    public static String formatTimeAgo(long dateTimeLong) {
        DateTime now = new DateTime();
        DateTime dateTime = new DateTime(dateTimeLong);
        // Each Joda xBetween counts only whole units elapsed, so 59 minutes is 0 hours; a future
        // timestamp gives negative counts and falls through to the last branch.
        long allSeconds = Seconds.secondsBetween(dateTime, now).getSeconds();
        long allMinutes = Minutes.minutesBetween(dateTime, now).getMinutes();
        long allHours = Hours.hoursBetween(dateTime, now).getHours();
        long allDays = Days.daysBetween(dateTime, now).getDays();
        long allMonths = Months.monthsBetween(dateTime, now).getMonths();
        long allYears = Years.yearsBetween(dateTime, now).getYears();
        // The first nonzero unit from years down to minutes wins; seconds are shown only above 30,
        // and 30 seconds or less counts as just now.
        if (allYears > 0)
            return allYears + "";
        else if (allMonths > 0)
            return allMonths + "";
        else if (allDays > 0)
            return allDays + "";
        else if (allHours > 0)
            return allHours + "";
        else if (allMinutes > 0)
            return allMinutes + "";
        else if (allSeconds > 30)
            return allSeconds + "";
        else
            return "刚刚";
    }
    /** 超过1天显示日期，未超过1天则显示相对时间 **/
    public static String formatRelativeOrDate(long dateTimeLong,
                                              boolean isCrossYear) {
        DateTime now = new DateTime();
        DateTime dateTime = new DateTime(dateTimeLong);
        long millis = now.getMillis() - dateTime.getMillis();
        // Anything newer than 24 hours gets the relative text, including future timestamps, whose
        // difference is negative.
        if (millis < 24 * 60 * 60 * 1000)
            return formatTimeAgo(dateTimeLong);
        // With isCrossYear the year appears only for dates outside the current year; otherwise one
        // fixed pattern is used.
        if (isCrossYear) {
            DateTime dt = new DateTime(dateTimeLong);
            DateTime now2 = new DateTime();
            String fmt = now2.getYear() == dt.getYear() ? "" : "yyyy-MM-dd";
            return dt.toString(fmt);
        }
        return dateTime.toString("");
    }
    public static boolean isSameDay(long time1, long time2)
    {
        DateTime dt1 = new DateTime(time1);
        DateTime dt2 = new DateTime(time2);
        // Day of year alone would match the same date in different years, so the year is compared
        // too; both are read in the default time zone.
        return dt1.getYear() == dt2.getYear() && dt1.getDayOfYear() == dt2.getDayOfYear();
    }
    public static boolean isSameYear(long time1, long time2) {
        DateTime dt1 = new DateTime(time1);
        DateTime dt2 = new DateTime(time2);
        return dt1.getYear() == dt2.getYear();
    }
    public static String formatSecondsMinutes(long second) {
        // Under 60 seconds only seconds are shown; otherwise minutes, with leftover seconds added
        // only when nonzero, e.g. 125 gives 2 and 5.
        if (second < 60) {
            return second + "";
        } else {
            long min = second / 60;
            long sec = second % 60;
            if (sec > 0) {
                return min + "" + sec + "";
            } else {
                return min + "";
            }
        }
    }

    /** 音频时长(秒) as mm:ss, e.g. 125 gives 02:05 **/
    public static String formatAudioTime(int timeInSeconds) {
        // Negative input is clamped to zero; Locale.US keeps the digits ASCII, and minutes do not
        // wrap, so 3600 gives 60:00.
        if (timeInSeconds < 0) timeInSeconds = 0;
        return String.format(java.util.Locale.US, "%02d:%02d", timeInSeconds / 60, timeInSeconds % 60);
    }

    /** 日期时间 yyyy-MM-dd HH:mm **/
    public static String formatTime(long dateTimeLong) {
        return new DateTime(dateTimeLong).toString("yyyy-MM-dd HH:mm");
    }

    /** 未超过1天显示相对时间(刚刚, N分钟前...)，超过1天显示日期时间 **/
    public static String formatTime(Context context, long dateTimeLong) {
        long now = System.currentTimeMillis();
        long millis = now - dateTimeLong;
        // Only past times within one day get relative text at minute resolution, such as five
        // minutes ago; future and older times get the absolute form below.
        if (millis >= 0 && millis < DateUtils.DAY_IN_MILLIS) {
            return DateUtils.getRelativeTimeSpanString(dateTimeLong, now, DateUtils.MINUTE_IN_MILLIS).toString();
        }
        int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME;
        // The year is added only when the timestamp's year differs from the current one.
        if (!isSameYear(dateTimeLong, now)) flags |= DateUtils.FORMAT_SHOW_YEAR;
        return DateUtils.formatDateTime(context, dateTimeLong, flags);
    }
}
