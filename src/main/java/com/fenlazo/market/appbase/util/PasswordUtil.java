package com.fenlazo.market.appbase.util;

/**
 * 余额支付时的支付密码加密：与设置/校验支付密码时的摘要相同（MD5）
 */
public class PasswordUtil {

    public static String encrypt(String password) {
        return HashUtil.hash(password);
    }
}
