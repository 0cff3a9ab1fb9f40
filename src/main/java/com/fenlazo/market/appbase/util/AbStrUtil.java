package com.fenlazo.market.appbase.util;

/**
 * 字符串工具
 */
public class AbStrUtil {

    /** null 或去掉首尾空白后为空 */
    public static boolean isEmpty(String str) {
        return StringUtil.isEmpty(str);
    }
}
