package com.fenlazo.market.appbase.util;

/**
 * 字符串判断
 */
public class StringUtil {

    /** null 或去掉首尾空白后为空 */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /** 全部由数字组成（可直接 Integer.parseInt） */
    public static boolean isNumber(String str) {
        return str != null && str.matches("\\d+");
    }

    /** 全部由数字组成 */
    public static boolean isNumeric(String str) {
        return isNumber(str);
    }

    /** 11 位手机号，以 1 开头 */
    public static boolean isPhoneNumber(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }
}
