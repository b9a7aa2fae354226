/*
 * Formats timestamps for display by comparing them with the current time in the device's local
 * time zone. The two shared formatters back the log and file stamps and are locked on use, because
 * SimpleDateFormat keeps mutable state; every other method builds its own formatter per call. The
 * chat formatters first turn second-based input into milliseconds. They then choose a relative
 * text, weekday, time or date form through the same-year, same-day and past-week helpers, checked
 * in that order.
 */
package com.normevex.vocoo.utils;

import com.normevex.vocoo.AppResources;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeFormatUtils {
    private static final SimpleDateFormat logTimestampFormat = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
    /**
     * Produces a digits-only stamp running from a two-digit year down to milliseconds, with no
     * separators.
     */
    private static final SimpleDateFormat fileTimestampFormat = new SimpleDateFormat("yyMMddHHmmssSSS");


    // 格式化时间
    public static String formatRelativeTime(long timestamp) {
        // Dates from earlier years show the full date; this year's show the time if they fall
        // today and day/month otherwise. The formatters here use the default locale.
        Date date = new Date();
        date.setTime(timestamp);
        if (isSameYear(date)) {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
            if (isSameDay(date)) {
                return sdf.format(date);
            } else {
                sdf = new SimpleDateFormat("dd/MM");
                return sdf.format(date);
            }
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            return sdf.format(date);
        }
    }

    public static String formatLogTimestamp() {
        Date date = new Date();
        String out;
        // Locking the shared formatter keeps concurrent callers from corrupting its internal
        // calendar.
        synchronized (logTimestampFormat) {
            out = logTimestampFormat.format(date);
        }
        return out;
    }
    public static String formatFileTimestamp() {
        Date date = new Date();
        String out;
        synchronized (fileTimestampFormat) {
            out = fileTimestampFormat.format(date);
        }
        return out;
    }

    // 判断是否是过去一周内
    private static boolean isWithinPastWeek(Date targetTime) {
        Date currentDate = new Date();
        if (targetTime.getYear() == currentDate.getYear() && targetTime.getMonth() == currentDate.getMonth()) {
            int index = currentDate.getDate() - targetTime.getDate();
            if (index > 0 && index < 7) {
                return true;
            }
        }
        return false;
    }

    // 判断是否是同一年
    private static boolean isSameYear(Date targetTime) {
        Date currentDate = new Date();
        return targetTime.getYear() == currentDate.getYear();
    }

    // 判断是否是同一天
    private static boolean isSameDay(Date targetTime) {
        Date currentDate = new Date();
        return (targetTime.getYear() == currentDate.getYear())
                && (targetTime.getMonth() == currentDate.getMonth())
                && (targetTime.getDate() == currentDate.getDate());
    }

    // 判断是否是昨天
    private static boolean isYesterday(Date targetTime) {
        // Like isWithinPastWeek, this only matches within one month, so on the 1st the last day of
        // the previous month never counts as yesterday.
        Date currentDate = new Date();
        return (targetTime.getYear() == currentDate.getYear())
                && (targetTime.getMonth() == currentDate.getMonth())
                && (targetTime.getDate() + 1 == currentDate.getDate());
    }

    public static String formatChatTime(long timestamp) {
        // 10-digit: second，13-digit millisecond
        if (timestamp < 1000000000000L) {
            // <1e12 assume seconds-level, convert to milliseconds
            timestamp *= 1000L;
        }
        // For example, 1,700,000,000 is below 1e12, so it is read as seconds and becomes
        // 1,700,000,000,000 ms before any comparison.
        Date date = new Date();
        date.setTime(timestamp);
        if (isSameYear(date)) {
            SimpleDateFormat timeFmt = new SimpleDateFormat("HH:mm", Locale.US);
            if (isSameDay(date)) {
                // Today: under 10 minutes -> relative text; otherwise HH:mm
                int minutes = minutesSince(timestamp);
                // minutesSince truncates, so 0 to 1 full minutes show JUST_NOW, and 2 to 9 fill
                // the MINUTES_AGO format with the count. A future timestamp gives a negative count
                // and also shows JUST_NOW.
                if (minutes < 10) {
                    if (minutes <= 1) {
                        return ResourceHelper.getString(AppResources.StringIds.JUST_NOW);
                    } else {
                        String f = ResourceHelper.getString(AppResources.StringIds.MINUTES_AGO);
                        return String.format(Locale.US, f, minutes);
                    }
                }
                return timeFmt.format(date);
            } else if (isWithinPastWeek(date)) {
                // Date.getDay runs from 0 for Sunday to 6 for Saturday, so exactly one of the
                // checks below assigns the name.
                String dayOfWeek = null;
                if (date.getDay() == 1) dayOfWeek = ResourceHelper.getString(AppResources.StringIds.MONDAY);
                if (date.getDay() == 2) dayOfWeek = ResourceHelper.getString(AppResources.StringIds.TUESDAY);
                if (date.getDay() == 3) dayOfWeek = ResourceHelper.getString(AppResources.StringIds.WEDNESDAY);
                if (date.getDay() == 4) dayOfWeek = ResourceHelper.getString(AppResources.StringIds.THURSDAY);
                if (date.getDay() == 5) dayOfWeek = ResourceHelper.getString(AppResources.StringIds.FRIDAY);
                if (date.getDay() == 6) dayOfWeek = ResourceHelper.getString(AppResources.StringIds.SATURDAY);
                if (date.getDay() == 0) dayOfWeek = ResourceHelper.getString(AppResources.StringIds.SUNDAY);
                return dayOfWeek;
            } else {
                SimpleDateFormat fmt = new SimpleDateFormat("dd-MM", Locale.US);
                return fmt.format(date);
            }
        } else {
            SimpleDateFormat fmt = new SimpleDateFormat("dd-MM-yyyy", Locale.US);
            return fmt.format(date);
        }
    }

    /**
     * Follows the same decision path as formatChatTime, but the weekday and date results also
     * carry HH:mm, e.g. a weekday name, a space and the time.
     */
    public static String formatChatTimeWithDate(long timestamp) {
        if (timestamp < 1000000000000L) {
            // <1e12 assume seconds-level, convert to milliseconds
            timestamp *= 1000L;
        }
        Date date = new Date();
        date.setTime(timestamp);
        if (isSameYear(date)) {
            SimpleDateFormat timeFmt = new SimpleDateFormat("HH:mm", Locale.US);
            if (isSameDay(date)) {
                int minutes = minutesSince(timestamp);
                if (minutes < 10) {
                    if (minutes <= 1) {
                        return ResourceHelper.getString(AppResources.StringIds.JUST_NOW);
                    } else {
                        String f = ResourceHelper.getString(AppResources.StringIds.MINUTES_AGO);
                        return String.format(Locale.US, f, minutes);
                    }
                }
                return timeFmt.format(date);
            } else if (isWithinPastWeek(date)) {
                String dayOfWeek = null;
                if (date.getDay() == 1) dayOfWeek = ResourceHelper.getString(AppResources.StringIds.MONDAY);
                if (date.getDay() == 2) dayOfWeek = ResourceHelper.getString(AppResources.StringIds.TUESDAY);
                if (date.getDay() == 3) dayOfWeek = ResourceHelper.getString(AppResources.StringIds.WEDNESDAY);
                if (date.getDay() == 4) dayOfWeek = ResourceHelper.getString(AppResources.StringIds.THURSDAY);
                if (date.getDay() == 5) dayOfWeek = ResourceHelper.getString(AppResources.StringIds.FRIDAY);
                if (date.getDay() == 6) dayOfWeek = ResourceHelper.getString(AppResources.StringIds.SATURDAY);
                if (date.getDay() == 0) dayOfWeek = ResourceHelper.getString(AppResources.StringIds.SUNDAY);
                return dayOfWeek + " " + timeFmt.format(date);
            } else {
                SimpleDateFormat fmt = new SimpleDateFormat("dd-MM HH:mm", Locale.US);
                return fmt.format(date);
            }
        } else {
            SimpleDateFormat fmt = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US);
            return fmt.format(date);
        }
    }

    // 计算距离当前时间的分钟数
    private static int minutesSince(long timestamp) {
        // Integer division drops partial minutes, so 119,999 ms elapsed gives 1.
        long now = System.currentTimeMillis();
        long diff = now - timestamp;
        return (int) (diff / (60 * 1000L));
    }
}
