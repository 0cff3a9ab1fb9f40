package com.fenlazo.market.appbase.util;

/**
 * 论坛接口的 token：用户 ID 的 MD5（新版页面同一接口用 HashUtil.hash(userId)）
 */
public class AbTokenUtil {

    public static String getToken(String userId) {
        return HashUtil.hash(userId);
    }
}
