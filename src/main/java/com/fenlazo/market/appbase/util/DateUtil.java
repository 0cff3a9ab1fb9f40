package com.fenlazo.market.appbase.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具：解析/格式化、倒计时
 *
 * 倒计时串有两种：
 * - "天:时:分:秒"（formatTimeDiff/getTimeDiff/getTimeDifference/formatRemaining），不补零，已过去时为 "0:0:0:0"，调用方自己折算小时和补零；
 * - 可读串（countdown/formatCountdown），如 "1天02:03:04"，已过去时为 ""。
 */
public class DateUtil {

    /** 按格式解析日期，失败返回 null */
    public static Date parse(String date, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date);
        } catch (ParseException | NullPointerException e) {
            return null;
        }
    }

    /** 按格式解析为秒级时间戳，失败为 0 */
    public static long parseToSeconds(String date, String pattern) {
        Date d = parse(date, pattern);
        return d == null ? 0 : d.getTime() / 1000;
    }

    /** 同 parseToSeconds */
    public static long parseSeconds(String date, String pattern) {
        return parseToSeconds(date, pattern);
    }

    /** 同 parseToSeconds */
    public static long dateToTimestamp(String date, String pattern) {
        return parseToSeconds(date, pattern);
    }

    public static String format(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** 毫秒时间戳按格式输出 */
    public static String format(long millis, String pattern) {
        return format(new Date(millis), pattern);
    }

    /**
     * 接口给的时间（秒级时间戳，或 "yyyy-MM-dd HH:mm:ss" 之类的日期串）按格式输出
     */
    public static String formatDate(String date, String pattern) {
        Date d = toDate(date);
        return d == null ? date : format(d, pattern);
    }

    /** 同 formatDate */
    public static String formatTime(String time, String pattern) {
        return formatDate(time, pattern);
    }

    /** 从 now 到 end（毫秒）的 "天:时:分:秒" */
    public static String formatTimeDiff(long end, long now) {
        long diff = Math.max(0, (end - now) / 1000);
        return (diff / 86400) + ":" + (diff % 86400 / 3600) + ":" + (diff % 3600 / 60) + ":" + (diff % 60);
    }

    /** 同 formatTimeDiff */
    public static String getTimeDiff(long end, long now) {
        return formatTimeDiff(end, now);
    }

    /** 同 formatTimeDiff */
    public static String getTimeDifference(long end, long now) {
        return formatTimeDiff(end, now);
    }

    /** 同 formatTimeDiff */
    public static String formatRemaining(long end, long now) {
        return formatTimeDiff(end, now);
    }

    /** 从 now 到 end（毫秒）的可读倒计时，如 "1天02:03:04"；已过去时返回 "" */
    public static String countdown(long end, long now) {
        long diff = (end - now) / 1000;
        if (diff <= 0) {
            return "";
        }
        long day = diff / 86400;
        String time = String.format(Locale.CHINA, "%02d:%02d:%02d", diff % 86400 / 3600, diff % 3600 / 60, diff % 60);
        return day > 0 ? day + "天" + time : time;
    }

    /** 同 countdown */
    public static String formatCountdown(long end, long now) {
        return countdown(end, now);
    }

    /** 剩余秒数转 "时:分:秒"（两位补零，小时可超过 24） */
    public static String formatSeconds(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    private static Date toDate(String date) {
        if (date == null) {
            return null;
        }
        if (date.matches("\\d+")) {
            long value = Long.parseLong(date);
            // 13 位为毫秒，否则为秒
            return new Date(date.length() >= 13 ? value : value * 1000L);
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String pattern : patterns) {
            Date d = parse(date, pattern);
            if (d != null) {
                return d;
            }
        }
        return null;
    }
}
