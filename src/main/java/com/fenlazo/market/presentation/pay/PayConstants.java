package com.fenlazo.market.presentation.pay;

import com.fenlazo.market.api.ApiUrls;

/**
 * 支付相关常量
 */
public class PayConstants {

    /** 偏好设置中最近一次支付的订单号 */
    public static final String payKey = "pay_order_no";

    /** 支付接口：order_no、order_id、pay_type、pay_pwd、source、user_id、token */
    public static final String PAY_URL = ApiUrls.API + "pay";

    /** 支付方式 */
    public static final int PAY_TYPE_ALIPAY = 2;
    public static final int PAY_TYPE_SCAN = 7;
    public static final int PAY_TYPE_WECHAT = 9;
    public static final int PAY_TYPE_BALANCE = 12;
    public static final int PAY_TYPE_BESTPAY = 17;

    /** 支付结果(PayResultEntity)：支付成功的状态 */
    public static final int PAY_STATE_SUCCESS = 0;
    /** 未支付(取消、失败)时通知收银台刷新 */
    public static final int PAY_TYPE_UNPAID = -6;
    public static final int PAY_STATE_UNPAID = -7;

    /** 支付结果的EventBus key */
    public static final String RESULT_KEY = "REFRESH_PAY_METHOD_KEY";
}
