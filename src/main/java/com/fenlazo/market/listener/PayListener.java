package com.fenlazo.market.listener;

/**
 * 支付的回调
 */
public interface PayListener {

    void onStart();

    /** @param payType 支付方式(12 余额, 2 支付宝, 9 微信, 17 翼支付, 7 扫码) */
    void onSuccess(Object data, int payType);

    void onError(String error);

    void onFinish();
}
