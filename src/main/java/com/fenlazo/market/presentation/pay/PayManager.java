package com.fenlazo.market.presentation.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.bestpay.app.PaymentTask;
import com.fenlazo.market.appbase.http.AbHttpUtil;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.appbase.http.IHttpResponseCallBack;
import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.listener.PayListener;
import com.fenlazo.market.presentation.entity.MultiplePayEntity;
import com.fenlazo.market.presentation.entity.PayResultEntity;
import com.fenlazo.market.presentation.entity.PublicWeiXinPayEntity;
import com.jalvazo.customerview.bus.EventBus;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 支付：先向服务器发起支付(余额支付由服务器完成)，支付宝、微信、翼支付再用服务器返回的订单信息调起支付
 * <p>
 * 支付宝、翼支付的结果以PayResultEntity发到EventBus的REFRESH_PAY_METHOD_KEY；微信的结果由wxapi.WXPayEntryActivity处理。
 */
public class PayManager {

    private static PayManager instance;

    private Context context;

    private PayManager(Context context) {
        this.context = context;
    }

    public static synchronized PayManager getInstance(Context context) {
        if (instance == null) {
            instance = new PayManager(context);
        } else {
            instance.context = context;
        }
        return instance;
    }

    /**
     * 支付页面关闭时释放
     */
    public static synchronized void release() {
        instance = null;
    }

    /**
     * 向服务器发起支付
     *
     * @param payType 12 余额(pwd为加密后的支付密码)，2 支付宝，9 微信，17 翼支付
     * @param source  来源，如"android"
     */
    public void pay(String orderNo, String orderId, final int payType, String pwd, String source,
                    final PayListener listener) {
        PreferenceUtil.putString(context, PayConstants.payKey, orderNo);
        AbRequestParams params = new AbRequestParams();
        params.put("order_no", orderNo);
        params.put("order_id", orderId);
        params.put("pay_type", String.valueOf(payType));
        params.put("pay_pwd", pwd);
        params.put("source", source);
        params.put("user_id", PreferenceUtil.getString(context, "USER_ID", ""));
        params.put("token", PreferenceUtil.getString(context, "USER_TOKEN", ""));
        AbHttpUtil.getInstance(context).postAndGetJsonStr(PayConstants.PAY_URL, params, new IHttpResponseCallBack<String>() {
            @Override
            public void StartToParse() {
                listener.onStart();
            }

            @Override
            public void SucceedParseBean(String response) {
                Object data;
                switch (payType) {
                    case PayConstants.PAY_TYPE_BALANCE:
                        data = JSON.parseObject(response, MultiplePayEntity.class);
                        break;
                    case PayConstants.PAY_TYPE_WECHAT:
                        data = JSON.parseObject(response, PublicWeiXinPayEntity.class);
                        break;
                    default:
                        // 支付宝、翼支付：data为调起支付的订单信息
                        data = JSON.parseObject(response).getString("data");
                        break;
                }
                listener.onSuccess(data, payType);
            }

            @Override
            public void EndToParse() {
                listener.onFinish();
            }

            @Override
            public void FailedParseBean(String message) {
                listener.onError(message);
            }
        });
    }

    /**
     * 支付宝支付，orderInfo为服务器签好的订单信息
     */
    public void payAlipay(final String orderInfo) {
        final Activity activity = (Activity) context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = new PayTask(activity).pay(orderInfo, true);
                // resultStatus 9000 为支付成功
                postResult(PayConstants.PAY_TYPE_ALIPAY, "9000".equals(resultStatus(result)));
            }
        }).start();
    }

    /**
     * 微信支付：结果由微信回到wxapi.WXPayEntryActivity
     */
    public void payWeChat(PublicWeiXinPayEntity entity) {
        PublicWeiXinPayEntity.DataEntity order = entity.getData();
        IWXAPI api = WXAPIFactory.createWXAPI(context, order.getAppid());
        api.registerApp(order.getAppid());
        PayReq req = new PayReq();
        req.appId = order.getAppid();
        req.partnerId = order.getPartnerid();
        req.prepayId = order.getPrepayid();
        req.packageValue = order.getPackage_value();
        req.nonceStr = order.getNoncestr();
        req.timeStamp = order.getTimestamp();
        req.sign = order.getSign();
        api.sendReq(req);
    }

    /**
     * 翼支付，orderInfo为服务器签好的订单信息
     */
    public void payYiZhiFu(final String orderInfo) {
        final Activity activity = (Activity) context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean paid = new PaymentTask(activity).pay(orderInfo);
                postResult(PayConstants.PAY_TYPE_BESTPAY, paid);
            }
        }).start();
    }

    /**
     * 支付宝的结果 resultStatus={9000};memo={};result={...}
     */
    private static String resultStatus(String result) {
        if (TextUtils.isEmpty(result)) {
            return "";
        }
        for (String part : result.split(";")) {
            if (part.startsWith("resultStatus=")) {
                return part.substring("resultStatus=".length()).replace("{", "").replace("}", "");
            }
        }
        return "";
    }

    /**
     * 在主线程发出支付结果：成功时收银台打开支付结果，未支付时收银台刷新
     */
    private void postResult(final int payType, final boolean paid) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                PayResultEntity result = paid
                        ? new PayResultEntity(payType, PayConstants.PAY_STATE_SUCCESS)
                        : new PayResultEntity(PayConstants.PAY_TYPE_UNPAID, PayConstants.PAY_STATE_UNPAID);
                EventBus.getInstance().post(PayConstants.RESULT_KEY, result);
            }
        });
    }
}
