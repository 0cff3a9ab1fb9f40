package com.fenlazo.market.appbase.util;

import java.util.Date;

/**
 * 日期工具（旧版页面：活动倒计时、订单时间）
 */
public class AbDateUtil {

    /** 下单后的提货期限（小时），过了就算过期 */
    private static final long ORDER_VALID_HOURS = 40;

    /** 按格式解析日期，失败返回 null */
    public static Date getDateByFormat(String strDate, String format) {
        return DateUtil.parse(strDate, format);
    }

    /** 按格式输出日期 */
    public static String getStringByFormat(Date date, String format) {
        return DateUtil.format(date, format);
    }

    /**
     * 剩余时间：从 now 到 end 还有多久，如 "1天2小时3分4秒"；已过去时返回 ""
     */
    public static String getOffectDate(long end, long now) {
        long diff = (end - now) / 1000;
        if (diff <= 0) {
            return "";
        }
        long day = diff / (24 * 3600);
        long hour = diff % (24 * 3600) / 3600;
        long minute = diff % 3600 / 60;
        long second = diff % 60;
        StringBuilder sb = new StringBuilder();
        if (day > 0) {
            sb.append(day).append("天");
        }
        return sb.append(hour).append("小时").append(minute).append("分").append(second).append("秒").toString();
    }

    /** 两个时刻相差的整天数（milliseconds1 - milliseconds2） */
    public static int getOffectDay(long milliseconds1, long milliseconds2) {
        return (int) ((milliseconds1 - milliseconds2) / (24L * 3600 * 1000));
    }

    /**
     * 订单下单时间转为 "yyyy-MM-dd HH:mm"：接口给秒级时间戳或日期字符串
     */
    public static String orderTime(String createTime) {
        if (createTime.matches("\\d+")) {
            return getStringByFormat(new Date(Long.parseLong(createTime) * 1000L), "yyyy-MM-dd HH:mm");
        }
        return createTime.length() > 16 ? createTime.substring(0, 16) : createTime;
    }

    /** 下单时间（"yyyy-MM-dd HH:mm"）是否已超过提货期限 */
    public static boolean isOlderOutOfDate(String orderTime) {
        Date date = getDateByFormat(orderTime, "yyyy-MM-dd HH:mm");
        return System.currentTimeMillis() - date.getTime() > ORDER_VALID_HOURS * 3600 * 1000;
    }
}
