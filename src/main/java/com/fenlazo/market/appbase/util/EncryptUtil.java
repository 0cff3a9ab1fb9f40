package com.fenlazo.market.appbase.util;

/**
 * 支付密码加密：与校验时的 HashUtil.hash 相同（MD5），服务端按同一摘要比对
 */
public class EncryptUtil {

    public static String encrypt(String password) {
        return HashUtil.hash(password);
    }
}
