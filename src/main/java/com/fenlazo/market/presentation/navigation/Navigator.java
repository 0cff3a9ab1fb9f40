package com.fenlazo.market.presentation.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.fenlazo.market.appbase.util.PreferenceUtil;
import com.fenlazo.market.presentation.application.MyAppLication;
import com.fenlazo.market.presentation.entity.GetPushGoodsEntity;
import com.fenlazo.market.presentation.pay.PayConstants;
import com.fenlazo.market.presentation.presenter.alipay.PayResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 页面跳转
 * <p>
 * 所有页面都按类名(simple name)打开：在清单文件声明的Activity中查找同名的页面，
 * 这样跳转类不依赖各个页面类。每个方法放入目标页面读取的参数。
 */
public class Navigator {

    private static final String TAG = "Navigator";

    /** 清单文件中声明的Activity：simple name -> 完整类名 */
    private static Map<String, String> activities;

    // ------------------------------------------------------------------ 基础

    /**
     * 按类名打开页面
     */
    public static void openActivity(Context context, String simpleName) {
        startActivity(context, intentOf(context, simpleName));
    }

    /**
     * 生成打开该类名页面的Intent，清单中没有该页面时返回null
     */
    public static Intent intentOf(Context context, String simpleName) {
        String className = findActivity(context, simpleName);
        if (className == null) {
            Log.w(TAG, "清单中没有页面: " + simpleName);
            return null;
        }
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), className);
        return intent;
    }

    /**
     * 启动页面，context不是Activity时以新任务启动
     */
    public static void startActivity(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static synchronized String findActivity(Context context, String simpleName) {
        if (activities == null) {
            Map<String, String> names = new HashMap<>();
            String current = context.getPackageName() + ".activity.";
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), PackageManager.GET_ACTIVITIES);
                if (info.activities != null) {
                    for (ActivityInfo activity : info.activities) {
                        String name = activity.name;
                        String simple = name.substring(name.lastIndexOf('.') + 1);
                        // 同名页面优先使用activity包下的
                        if (!names.containsKey(simple) || name.equals(current + simple)) {
                            names.put(simple, name);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                Log.e(TAG, "读取清单失败", e);
            }
            activities = names;
        }
        return activities.get(simpleName);
    }

    /** intent_bundle里放intent_object，多数页面这样读取传入的对象 */
    private static Intent withObject(Intent intent, Serializable object) {
        if (intent != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("intent_object", object);
            intent.putExtra("intent_bundle", bundle);
        }
        return intent;
    }

    private static Intent withObject(Context context, String simpleName, Serializable object) {
        return withObject(intentOf(context, simpleName), object);
    }

    // ------------------------------------------------------------------ 启动、引导、主页

    /**
     * 引导页(首次安装或更新后)
     */
    public static void openGuide(Context context, int state) {
        openWelcome(context, state);
    }

    /**
     * 欢迎引导页，state 1:首次启动 2:从关于页面进入
     */
    public static void openWelcome(Context context, int state) {
        Intent intent = intentOf(context, "WelcomeActivity");
        if (intent != null) {
            intent.putExtra("state", state);
        }
        startActivity(context, intent);
    }

    /**
     * 主页
     */
    public static void openMain(Context context) {
        startActivity(context, mainIntent(context, 0, -1));
    }

    /**
     * 主页，tabItem:"1"为全国送，transferType:"6"为个人中心，fromId不用于主页
     */
    public static void startMain(Context context, String tabItem, String transferType, String fromId) {
        startActivity(context, mainIntent(context, toInt(tabItem, 0), toInt(transferType, -1)));
    }

    /**
     * 主页的指定tab，flags为附加的启动标志
     */
    public static void goToMain(Context context, int tabItem, int flags) {
        Intent intent = mainIntent(context, tabItem, -1);
        if (intent != null) {
            intent.addFlags(flags);
        }
        startActivity(context, intent);
    }

    /**
     * 主页的全国送tab
     */
    public static void startAllFreightGoods(Context context) {
        startActivity(context, mainIntent(context, 1, -1));
    }

    private static Intent mainIntent(Context context, int tabItem, int transferType) {
        Intent intent = intentOf(context, "MainActivity");
        if (intent != null) {
            // 主页已打开时由onNewIntent读取参数
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("tabItem", tabItem);
            if (transferType != -1) {
                intent.putExtra("transferType", transferType);
            }
        }
        return intent;
    }

    private static int toInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * 扫码
     */
    public static void toScanCode(Context context) {
        openActivity(context, "CaptureActivity");
    }

    // ------------------------------------------------------------------ 登录、注册、账户

    public static void openLogin(Context context) {
        Intent intent = intentOf(context, "VerificationCodeLoginActivity");
        if (intent != null) {
            // 来源页面，从启动引导进入时登录页不显示返回
            intent.putExtra("from", context instanceof Activity ? context.getClass().getSimpleName() : "");
        }
        startActivity(context, intent);
    }

    public static void toLogin(Context context) {
        openLogin(context);
    }

    public static void startLogin(Context context) {
        openLogin(context);
    }

    /**
     * 注册：填写用户名、手机号、密码并获取验证码，再到RegisteredActivity输入验证码完成注册
     */
    public static void openRegister(Context context) {
        openActivity(context, "RegisteredPhoneCodeActivity");
    }

    /**
     * 验证手机(短信验证码)后进行下一步：from为来源页面，state为手机号或要做的操作(如"modifycellphone")
     */
    public static void openPage(Context context, String from, String state) {
        Intent intent = intentOf(context, "ForgetPayPwdActivity");
        if (intent != null) {
            intent.putExtra("from", from);
            intent.putExtra("state", state);
        }
        startActivity(context, intent);
    }

    public static void startPage(Context context, String from, String state) {
        openPage(context, from, state);
    }

    public static void toPage(Context context, String from, String state) {
        openPage(context, from, state);
    }

    public static void toAccountSecurity(Context context, String from, String state) {
        openPage(context, from, state);
    }

    /**
     * 忘记余额密码
     */
    public static void openForgetPwd(Context context, String from) {
        openPage(context, from, null);
    }

    public static void startForgetBalancePwd(Context context, String from) {
        openPage(context, from, null);
    }

    /**
     * 设置余额密码，mode为PayEnum的值("add"设置、"mod"修改)
     */
    public static void toSetPayPwd(Context context, String mode, String from) {
        Intent intent = intentOf(context, "Pocket_Pwd_SettingActivity");
        if (intent != null) {
            intent.putExtra("method_modle", mode);
            intent.putExtra("from", from);
        }
        startActivity(context, intent);
    }

    public static void startModifyBalancePwd(Context context, String mode, String from) {
        toSetPayPwd(context, mode, from);
    }

    /**
     * 重设登录密码
     */
    public static void toResetLoginPwd(Context context, String mobile) {
        Intent intent = intentOf(context, "ResetLoginPwd");
        if (intent != null) {
            intent.putExtra("mobile", mobile);
        }
        startActivity(context, intent);
    }

    /**
     * 修改绑定手机
     */
    public static void toModifyPhone(Context context) {
        openActivity(context, "ResetCellPhoneActivity");
    }

    /**
     * 个人资料
     */
    public static void toUserInfo(Context context, Serializable user) {
        startActivity(context, withObject(context, "PersonalInformationActivity", user));
    }

    public static void openUserInfo(Context context) {
        toUserInfo(context, null);
    }

    /**
     * 设置
     */
    public static void toSetting(Context context) {
        openActivity(context, "SetActivity");
    }

    // ------------------------------------------------------------------ 商品、搜索

    /**
     * 搜索记录
     */
    public static void openSearch(Context context) {
        openActivity(context, "SearchGoodsRecordActivity");
    }

    public static void toSearch(Context context) {
        openSearch(context);
    }

    /**
     * 搜索结果
     */
    public static void openSearch(Context context, String keyword) {
        Intent intent = intentOf(context, "SearchGoodsDetailsActivity");
        if (intent != null) {
            intent.putExtra("search_key", keyword);
        }
        startActivity(context, intent);
    }

    /**
     * 门店商品详情，goodsType为1时是秒杀商品
     */
    public static void toGoodsDetail(Context context, int goodsId, String fromId, int goodsType) {
        startActivity(context, goodsIntent(context, "GoodsDetailsActivity", goodsId, fromId, goodsType));
    }

    /**
     * 全国送商品详情，goodsType为1时killGoods是秒杀商品
     */
    public static void toGoodsDetail(Context context, Integer goodsId, String fromId, Serializable killGoods, int goodsType) {
        Intent intent = goodsIntent(context, "AllFragmentGoodsDetailsActivity", goodsId, fromId, goodsType);
        if (intent != null) {
            intent.putExtra("intent_killgood", killGoods);
        }
        startActivity(context, intent);
    }

    private static Intent goodsIntent(Context context, String simpleName, int goodsId, String fromId, int goodsType) {
        Intent intent = intentOf(context, simpleName);
        if (intent != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("goods_id", goodsId);
            bundle.putString("fromID", fromId);
            bundle.putInt("type_goods", goodsType);
            intent.putExtra("intent_bundle", bundle);
        }
        return intent;
    }

    /**
     * 按编号打开应用内网页(如144: 购买储值卡)
     */
    public static void openPageById(Context context, String id, String fromId) {
        openWebPage(context, "http://www.shop.example/index.php?controller=site&action=page&id=" + id, "", false);
    }

    public static void toCardPurchase(Context context, String id, String fromId) {
        openPageById(context, id, fromId);
    }

    /**
     * 选择商品规格
     */
    public static void openGoodsTypes(Context context, List<?> goodsList, int goodsId) {
        Intent intent = intentOf(context, "MoreTypeActivity");
        if (intent != null) {
            intent.putExtra("intent_object", new ArrayList<Object>(goodsList));
            intent.putExtra("goodsid", goodsId);
        }
        startActivity(context, intent);
    }

    public static void toGoodsSwitch(Context context, List<?> goodsList, int goodsId) {
        openGoodsTypes(context, goodsList, goodsId);
    }

    /**
     * 拼团详情
     */
    public static void toGroupDetail(Context context, String ptNo) {
        Intent intent = intentOf(context, "AllFragmentGroupDetailsActivity");
        if (intent != null) {
            intent.putExtra("pt_no", ptNo);
        }
        startActivity(context, intent);
    }

    /**
     * 拼团玩法
     */
    public static void toGroupDetail(Context context) {
        toGroupExplain(context);
    }

    public static void toGroupExplain(Context context) {
        openActivity(context, "AllFragmentGroupRuleActivity");
    }

    /**
     * 鲜拼，clearTop为true时回到已打开的鲜拼首页
     */
    public static void openXianPin(Context context, boolean clearTop) {
        Intent intent = intentOf(context, "XianPinActivity");
        if (intent != null && clearTop) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        startActivity(context, intent);
    }

    /**
     * 广告
     */
    public static void openAdvert(Context context, Serializable advertInfo, boolean needAnimation) {
        Intent intent = intentOf(context, "AdvertActivity");
        if (intent != null) {
            intent.putExtra("intent_object", advertInfo);
            intent.putExtra("needAnimation", needAnimation);
        }
        startActivity(context, intent);
    }

    public static void showAdvertDialog(Context context, Serializable advertInfo, boolean needAnimation) {
        openAdvert(context, advertInfo, needAnimation);
    }

    // ------------------------------------------------------------------ 分享、网页

    /**
     * 分享，shareType 1:商品或链接 2:红包；goods为分享的商品，otherPay为"otherspay"时是找人代付
     */
    public static void openShare(Context context, String url, Serializable goods, int shareType, String otherPay) {
        Intent intent = withObject(context, "SharePopupActivity", goods);
        if (intent != null) {
            intent.putExtra("url", url);
            intent.putExtra("share_type", shareType);
            intent.putExtra("share_otherpay", otherPay);
        }
        startActivity(context, intent);
    }

    public static void toShare(Context context, String url, Serializable goods, int shareType, String otherPay) {
        openShare(context, url, goods, shareType, otherPay);
    }

    public static void showShare(Context context, String url, Serializable goods, int shareType, String otherPay) {
        openShare(context, url, goods, shareType, otherPay);
    }

    public static void openWebPage(Context context, String url, Serializable goods, int shareType, String otherPay) {
        openShare(context, url, goods, shareType, otherPay);
    }

    public static void openWebView(Context context, String url, Serializable goods, int shareType, String otherPay) {
        openShare(context, url, goods, shareType, otherPay);
    }

    public static void startWebActivity(Context context, String url, Serializable goods, int shareType, String otherPay) {
        openShare(context, url, goods, shareType, otherPay);
    }

    /**
     * 分享红包，resId为分享的图片
     */
    public static void showHongBaoShare(Context context, Serializable hongBao, int shareType, int resId) {
        Intent intent = withObject(context, "SharePopupActivity", hongBao);
        if (intent != null) {
            intent.putExtra("share_type", shareType);
            intent.putExtra("res_id", resId);
        }
        startActivity(context, intent);
    }

    /**
     * 应用内网页，needShare为true时页面可以分享
     */
    public static void openWebPage(Context context, String url, String title, boolean needShare) {
        Intent intent = intentOf(context, "MessageWebViewActivity");
        if (intent != null) {
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("need_share", needShare);
        }
        startActivity(context, intent);
    }

    public static void toWebView(Context context, String url, String title, boolean needShare) {
        openWebPage(context, url, title, needShare);
    }

    public static void startWebView(Context context, String url, String title, boolean needShare) {
        openWebPage(context, url, title, needShare);
    }

    /**
     * 按服务器返回的活动数据(json)显示会员专属商品
     */
    public static void openFromResponse(Context context, String json) {
        Intent intent = intentOf(context, "ShowExclusiveGoodActivity");
        if (intent != null) {
            intent.putExtra("json", json);
        }
        startActivity(context, intent);
    }

    /**
     * 在线客服
     */
    public static void openCustomerService(Context context) {
        openActivity(context, "ZaldaRixActivity");
    }

    // ------------------------------------------------------------------ 游戏

    /** type 1: 翻牌 */
    public static void openGamePage(Context context, Serializable game) {
        startActivity(context, withObject(context, "CardGameActivity", game));
    }

    /** type 2: 打地鼠 */
    public static void openGameDialog(Context context, Serializable game) {
        startActivity(context, withObject(context, "BeatMouseGameActivity", game));
    }

    /** type 3: 切水果 */
    public static void openGameWeb(Context context, Serializable game) {
        startActivity(context, withObject(context, "FruitCutterActivity", game));
    }

    /** type 4: 翻牌 */
    public static void openGamePopup(Context context, Serializable game) {
        startActivity(context, withObject(context, "CardGameActivity", game));
    }

    /**
     * 开始切水果
     */
    public static void startFruitCutterGame(Context context, Serializable game) {
        Intent intent = intentOf(context, "FruitCutterStartActivity");
        if (intent != null) {
            intent.putExtra("intent_object", game);
        }
        startActivity(context, intent);
    }

    // ------------------------------------------------------------------ 购物车、订单

    /**
     * 门店购物车；全国送页面(主页全国送tab、全国送商品详情)进入全国送购物车
     */
    public static void openShoppingCart(Context context) {
        String from = context.getClass().getSimpleName();
        if ("MainActivity".equals(from) || "AllFragmentGoodsDetailsActivity".equals(from)) {
            openActivity(context, "AllShoppingCartActivity");
        } else {
            openActivity(context, "ShoppingCartActivity");
        }
    }

    public static void toShoppingCart(Context context) {
        openShoppingCart(context);
    }

    /**
     * 推荐商品(下单前)，price为购物车总价；换购页按reId(推荐商品所属的换购活动fromid)取换购商品，还没有选中的商品
     */
    public static void openPushGoods(Context context, Double price, Serializable pushGoods) {
        Intent intent = withObject(context, "ShoppingCarRedemptionActivity", pushGoods);
        if (intent != null) {
            intent.putExtra("total_price", price);
            intent.putExtra("reId", ((GetPushGoodsEntity) pushGoods).getData().getGoods().get(0).getFromId());
            intent.putExtra("goodsId", "");
        }
        startActivity(context, intent);
    }

    public static void toPushGoods(Context context, Double price, Serializable pushGoods) {
        openPushGoods(context, price, pushGoods);
    }

    /**
     * 确认订单，pageType为来源页面(from_shopping_cart_goods_page等)，data为该来源的订单数据
     */
    public static void openSureOrder(Context context, Serializable data, String pageType, String freightStoreId) {
        Intent intent = intentOf(context, "OrderSubmitActivity");
        if (intent != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("intent_object", data);
            bundle.putString("pagetype", pageType);
            bundle.putString("freight_store_id", freightStoreId);
            intent.putExtra("intent_bundle", bundle);
        }
        startActivity(context, intent);
    }

    public static void toSureOrder(Context context, Serializable data, String pageType, String freightStoreId) {
        openSureOrder(context, data, pageType, freightStoreId);
    }

    public static void openCardExchange(Context context, Serializable card, String pageType, String freightStoreId) {
        openSureOrder(context, card, pageType, freightStoreId);
    }

    public static void toCardExchange(Context context, Serializable card, String pageType, String freightStoreId) {
        openSureOrder(context, card, pageType, freightStoreId);
    }

    public static void openIntegralMallExchange(Context context, Serializable goods, String pageType, String freightStoreId) {
        openSureOrder(context, goods, pageType, freightStoreId);
    }

    /**
     * 选择优惠券
     */
    public static void startCouponSelect(Context context, String freightStoreId, List<?> goodsList) {
        Intent intent = intentOf(context, "CouponUseActivity");
        if (intent != null) {
            intent.putExtra("freight_store_id", freightStoreId);
            intent.putExtra("goodslist", goodsList == null ? null : new ArrayList<Object>(goodsList));
        }
        startActivity(context, intent);
    }

    /**
     * 收银台，orderType: goods/all_freight_goods/allfragment_pingtuan/xp/gift...
     */
    public static void openPayment(Context context, Serializable order, String orderType, String orderNo) {
        Intent intent = intentOf(context, "CheckOutActivity");
        if (intent != null) {
            intent.putExtra("orderEntity", order);
            intent.putExtra("orderType", orderType);
            intent.putExtra("orderNo", orderNo);
        }
        startActivity(context, intent);
    }

    public static void startPay(Context context, Serializable order, String orderType, String orderNo) {
        openPayment(context, order, orderType, orderNo);
    }

    public static void startPayment(Context context, Serializable order, String orderType, String orderNo) {
        openPayment(context, order, orderType, orderNo);
    }

    public static void startPayActivity(Context context, Serializable order, String orderType, String orderNo) {
        openPayment(context, order, orderType, orderNo);
    }

    /**
     * 选择支付方式
     */
    public static void startPayMethod(Context context, Serializable order) {
        Intent intent = intentOf(context, "PayMethodActivity");
        if (intent != null) {
            intent.putExtra("orderEntity", order);
        }
        startActivity(context, intent);
    }

    /**
     * 余额支付，desc为支付说明，secondPay为余额之外还需支付的金额
     */
    public static void startBalancePay(Context context, Serializable order, String desc, double secondPay) {
        Intent intent = intentOf(context, "BalancePayActivity");
        if (intent != null) {
            intent.putExtra("orderEntity", order);
            intent.putExtra("balance_pay_desc", desc);
            intent.putExtra("secondpay", secondPay);
        }
        startActivity(context, intent);
    }

    /**
     * 扫码支付
     */
    public static void openOrderPay(Context context, Serializable order) {
        Intent intent = intentOf(context, "ScanBarcodePayActivity");
        if (intent != null) {
            intent.putExtra("orderEntity", order);
        }
        startActivity(context, intent);
    }

    /**
     * 支付结果，payState为0时支付成功
     */
    public static void startPayResult(Context context, int payState, int payType) {
        Intent intent = intentOf(context, "PayResultsActivity");
        if (intent != null) {
            intent.putExtra("pay_state", payState);
            intent.putExtra("pay_type", payType);
            // 支付结果页读支付宝式的结果(9000 成功)和应用记下的订单(最近一次支付的订单号)
            intent.putExtra("PayResults", new PayResult("resultStatus={" + (payState == 0 ? "9000" : "4000") + "};memo={};result={}"));
            String orderNo = PreferenceUtil.getString(context, PayConstants.payKey, "");
            MyAppLication.getInstance().setOrderid(orderNo);
            MyAppLication.getInstance().setOrder_no(orderNo);
        }
        startActivity(context, intent);
    }

    /**
     * 鲜拼订单详情
     */
    public static void startXpOrder(Context context, String orderNo) {
        Intent intent = intentOf(context, "XianPinOrderDetailsActivity");
        if (intent != null) {
            // 详情页以空键读取订单号
            intent.putExtra("", orderNo);
        }
        startActivity(context, intent);
    }

    /**
     * 我的订单，tag为要显示的订单类型
     */
    public static void toOrderList(Context context, String tag, String noPayCount, String noPickCount) {
        Intent intent = intentOf(context, "OrderActivity");
        if (intent != null) {
            intent.putExtra("tag", tag);
            intent.putExtra("no_pay_count", noPayCount);
            intent.putExtra("no_pick_count", noPickCount);
        }
        startActivity(context, intent);
    }

    /**
     * 全国送订单
     */
    public static void startOrderList(Context context) {
        openActivity(context, "AllFreightOrderActivity");
    }

    // ------------------------------------------------------------------ 门店、地址

    /**
     * 选择自提门店或配送：type 0自提 1配送
     */
    public static void openStoreSelect(Context context, Serializable cityInfo, int type) {
        Intent intent = intentOf(context, "ChooseStoreOrFreightActivity");
        if (intent != null) {
            intent.putExtra("cityInfo", cityInfo);
            intent.putExtra("type", type);
        }
        startActivity(context, intent);
    }

    public static void openCitySelect(Context context, Serializable cityInfo, int type) {
        openStoreSelect(context, cityInfo, type);
    }

    public static void toAddress(Context context, Serializable cityInfo, int type) {
        openStoreSelect(context, cityInfo, type);
    }

    public static void toSelectAddress(Context context, Serializable cityInfo, int type) {
        openStoreSelect(context, cityInfo, type);
    }

    public static void openChooseStore(Context context) {
        openActivity(context, "ChooseStoreOrFreightActivity");
    }

    /**
     * 选择城市，cities为城市名列表；选中的城市由CityMonitor通知
     */
    public static void openCityList(Context context, ArrayList<String> cities) {
        Intent intent = intentOf(context, "CityListActivity");
        if (intent != null) {
            intent.putExtra("list", cities);
        }
        startActivity(context, intent);
    }

    /**
     * 搜索门店
     */
    public static void openChooseStore(Context context, double lat, double lng, String cityId) {
        Intent intent = intentOf(context, "GoodsStoreSearchActivity");
        if (intent != null) {
            intent.putExtra("lat", lat);
            intent.putExtra("lng", lng);
            intent.putExtra("city_id", cityId);
        }
        startActivity(context, intent);
    }

    /**
     * 门店详情
     */
    public static void openStoreDetail(Context context, Serializable store) {
        startActivity(context, withObject(context, "StoreDetailsActivity", store));
    }

    /**
     * 门店地图
     */
    public static void openMap(Context context, String title, String area, double lat, double lng) {
        Intent intent = intentOf(context, "OverlayActivity");
        if (intent != null) {
            intent.putExtra("TITLE", title);
            intent.putExtra("AREA", area);
            intent.putExtra("LAT", lat);
            intent.putExtra("LNG", lng);
        }
        startActivity(context, intent);
    }

    /**
     * 收货地址列表，type 0、2: 点击地址即选定并返回
     */
    public static void startAddressList(Context context, int type) {
        Intent intent = intentOf(context, "ChooseShippingAddressActivity");
        if (intent != null) {
            intent.putExtra("type", type);
        }
        startActivity(context, intent);
    }

    public static void toAddressList(Context context, Serializable cityInfo, int type) {
        startAddressList(context, type);
    }

    /**
     * 从配送页面选择收货地址
     */
    public static void openAddressList(Context context, Serializable cityInfo) {
        startAddressList(context, 2);
    }

    /**
     * 新增(address为null)或编辑收货地址
     */
    public static void startEditAddress(Context context, Serializable address) {
        startActivity(context, withObject(context, "AddShippingAddressActivity", address));
    }

    /**
     * 在地图上选择地址
     */
    public static void toAddressMap(Context context, Serializable address) {
        startActivity(context, withObject(context, "AddAddressMapShowActivity", address));
    }

    /**
     * 搜索地址
     */
    public static void openAddressSearch(Context context, String cityName, String address) {
        Intent intent = intentOf(context, "PoiSearchActivity");
        if (intent != null) {
            intent.putExtra("city_name", cityName);
            intent.putExtra("address", address);
        }
        startActivity(context, intent);
    }

    // ------------------------------------------------------------------ 个人中心

    /**
     * 余额
     */
    public static void toBalance(Context context, Serializable user) {
        startActivity(context, withObject(context, "BalanceActivity", user));
    }

    /**
     * 余额明细/兑换记录
     */
    public static void openBalanceDetail(Context context) {
        openActivity(context, "MyBalanceActivity");
    }

    public static void openMallRecords(Context context) {
        openActivity(context, "MyBalanceActivity");
    }

    /**
     * 我的优惠券
     */
    public static void openCoupon(Context context) {
        openActivity(context, "MyCouponActivity");
    }

    public static void toCoupon(Context context) {
        openCoupon(context);
    }

    public static void openMyCoupon(Context context) {
        openCoupon(context);
    }

    /**
     * 领券中心
     */
    public static void toReceiveCoupon(Context context) {
        openActivity(context, "TicketCenter");
    }

    /**
     * 积分商城
     */
    public static void toPoint(Context context) {
        openActivity(context, "FenlaZoMallActivity");
    }

    /**
     * 会员中心
     */
    public static void toVipCenter(Context context) {
        openActivity(context, "FenlazoVIPActivity");
    }

    /**
     * 购买/续费会员
     */
    public static void toVipRenewal(Context context) {
        openActivity(context, "BuyMemberActivity");
    }

    // ------------------------------------------------------------------ 论坛、图片

    /**
     * 版块的帖子列表
     */
    public static void startForumList(Context context, Serializable forum) {
        startActivity(context, withObject(context, "ForumListActivity", forum));
    }

    /**
     * 发帖
     */
    public static void startForumListRelease(Context context, String forumId, String name) {
        Intent intent = intentOf(context, "ForumListReleaseActivity");
        if (intent != null) {
            // 发帖页以空键读取版块id
            intent.putExtra("", forumId);
            intent.putExtra("name", name);
        }
        startActivity(context, intent);
    }

    /**
     * 帖子详情
     */
    public static void toThreadDetail(Context context, String threadId, String forumId) {
        Intent intent = intentOf(context, "ForumListDetailsActivity");
        if (intent != null) {
            // 详情页以空键读取帖子id
            intent.putExtra("", threadId);
        }
        startActivity(context, intent);
    }

    /**
     * 预览已选图片
     */
    public static void openImagePreview(Context context, int index) {
        Intent intent = intentOf(context, "GalleryActivity");
        if (intent != null) {
            intent.putExtra("index", index);
        }
        startActivity(context, intent);
    }

    public static void openPreview(Context context, int index) {
        openImagePreview(context, index);
    }

    /**
     * 相册列表
     */
    public static void openAlbumList(Context context, List<?> albums) {
        Intent intent = intentOf(context, "FolderActivity");
        if (intent != null) {
            intent.putExtra("contentList", new ArrayList<Object>(albums));
        }
        startActivity(context, intent);
    }
}
