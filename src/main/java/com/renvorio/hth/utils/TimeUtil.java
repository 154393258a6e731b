package com.renvorio.hth.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times as the screens show them. Times are milliseconds since the epoch.
 */
public class TimeUtil {
    public static boolean isExpired(long time) {
        return time < System.currentTimeMillis();
    }

    /** Milliseconds left until the time, never below 0. */
    public static long getDifferenceTime(long endTime) {
        return Math.max(0, endTime - System.currentTimeMillis());
    }

    /** "HH:mm:ss" left until the time, or "" once it has passed. */
    public static String getRemainTimeUntilEndTime(long endTime) {
        long seconds = getDifferenceTime(endTime) / 1000;
        if (seconds <= 0) {
            return "";
        }
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    public static long getTodayZero() {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return today.getTimeInMillis();
    }

    /** "yyyy-MM-dd HH:mm:ss" as milliseconds. */
    public static long dateToStamp(String date) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(date).getTime();
    }

    /** A time in milliseconds, given as text, as "yyyy-MM-dd". */
    public static String changeTimeFormat(String time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(Long.parseLong(time)));
    }

    /** How long ago: 刚刚, n分钟前, n小时前, n天前, or the date. */
    public static String getTimeStampFormatText(long time) {
        long minutes = (System.currentTimeMillis() - time) / 60_000;
        if (minutes < 1) {
            return "刚刚";
        }
        if (minutes < 60) {
            return minutes + "分钟前";
        }
        if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        if (minutes < 30 * 24 * 60) {
            return minutes / (24 * 60) + "天前";
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    /** A length in seconds, given as text, as "mm:ss"; "" when there is none. */
    public static String getVideoTimeByDuration(String duration) {
        if (duration == null) {
            return "";
        }
        int seconds = (int) Float.parseFloat(duration);
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
