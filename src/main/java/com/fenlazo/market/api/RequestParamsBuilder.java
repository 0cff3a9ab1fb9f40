package com.fenlazo.market.api;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.fenlazo.market.appbase.http.AbRequestParams;
import com.fenlazo.market.presentation.entity.UserEntity;

import java.util.List;

/**
 * 构造 {@link ApiUrls} 各接口的请求参数(POST表单)<br>
 * 参数名统一用小写下划线(user_id、site_id、city_id、token...),列表参数为JSON数组字符串
 */
public class RequestParamsBuilder {

    private static RequestParamsBuilder instance;

    private RequestParamsBuilder() {
    }

    public static synchronized RequestParamsBuilder getInstance(Context context) {
        if (instance == null) {
            instance = new RequestParamsBuilder();
        }
        return instance;
    }

    public static RequestParamsBuilder with(Context context) {
        return getInstance(context);
    }

    /**
     * 按 键,值,键,值... 构造参数,值为null时传空串
     */
    private static AbRequestParams params(Object... keyValues) {
        AbRequestParams params = new AbRequestParams();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object value = keyValues[i + 1];
            params.put((String) keyValues[i], value == null ? "" : String.valueOf(value));
        }
        return params;
    }

    private static String json(List<?> list) {
        return list == null ? "" : JSON.toJSONString(list);
    }

    // ------------------------------- 登录、账号 -------------------------------

    public AbRequestParams login(String phone, String password) {
        return params("phone", phone, "password", password);
    }

    /**
     * 一个手机号对应多个账号时,选择其中一个登录
     */
    public AbRequestParams selectAccountLogin(String userId, String phone) {
        return params("user_id", userId, "phone", phone);
    }

    /**
     * 发送短信验证码,from为发起的页面
     */
    public AbRequestParams sendVerificationCode(String phone, String from) {
        return params("phone", phone, "from", from);
    }

    public AbRequestParams getSendCodeParams(String phone, String from) {
        return sendVerificationCode(phone, from);
    }

    public AbRequestParams sendCodeParams(String phone, String from) {
        return sendVerificationCode(phone, from);
    }

    public AbRequestParams checkCodeParams(String phone, String code) {
        return params("phone", phone, "code", code);
    }

    public AbRequestParams phoneCodeLogin(String code, String phone) {
        return params("phone", phone, "code", code);
    }

    public AbRequestParams getUserInfoParams(String userId, String cityId, String token) {
        return params("user_id", userId, "city_id", cityId, "token", token);
    }

    /**
     * 修改用户信息的某一项(field=value,如 pwd=新密码)
     */
    public AbRequestParams getModifyUserInfoParams(String userId, String mobile, String field, String value,
                                                   long time, String token) {
        return params("user_id", userId, "mobile", mobile, field, value, "time", time, "token", token);
    }

    public AbRequestParams getModifyPhoneParams(String userId, String phone, String code, String token) {
        return params("user_id", userId, "phone", phone, "code", code, "token", token);
    }

    /**
     * 设置/修改支付密码,mode为设置方式
     */
    public AbRequestParams getSetPayPwdParams(String userId, String token, String mode, String pwd) {
        return params("user_id", userId, "token", token, "mode", mode, "pay_pwd", pwd);
    }

    public AbRequestParams getVerifyPayPwdParams(String userId, String token, String pwd) {
        return params("user_id", userId, "token", token, "pay_pwd", pwd);
    }

    /**
     * 个人统计(GET地址)
     */
    public String getUserLoadUrl(String userId, int utype) {
        return ApiUrls.DO_PHP + "?act=updateuser&fun=userload&userid=" + userId + "&utype=" + utype;
    }

    // ------------------------------- 首页配置、广告、定位、游戏、分享 -------------------------------

    public AbRequestParams buildHomeConfigParams(int siteId, String cityId, String userId) {
        return params("site_id", siteId, "city_id", cityId, "user_id", userId);
    }

    public AbRequestParams getConfigParams(int siteId, String addressId, String userId) {
        return params("site_id", siteId, "address_id", addressId, "user_id", userId);
    }

    public AbRequestParams buildAdvertParams(String cityId, String siteId, String type) {
        return params("city_id", cityId, "site_id", siteId, "type", type);
    }

    public AbRequestParams getAdvertParams(String addressId, String siteId, String type) {
        return params("address_id", addressId, "site_id", siteId, "type", type);
    }

    public AbRequestParams buildAllFreightParams(int streetId, String cityId, String userId) {
        return params("street_id", streetId, "city_id", cityId, "user_id", userId);
    }

    /**
     * 上报位置,type为上报的场景(in_app、cart、suborder)
     */
    public AbRequestParams buildUploadLocationParams(String userId, double lat, double lng, long time,
                                                     String description, String type) {
        return params("user_id", userId, "lat", lat, "lng", lng, "time", time, "description", description,
                "type", type);
    }

    public AbRequestParams buildLocationParams(String userId, double lat, double lng, long time, String url,
                                               String type) {
        return params("user_id", userId, "lat", lat, "lng", lng, "time", time, "url", url, "type", type);
    }

    public AbRequestParams getLocationParams(String userId, double lat, double lng, long time, String url,
                                             String type) {
        return buildLocationParams(userId, lat, lng, time, url, type);
    }

    public AbRequestParams buildGameParams(String cityId, String userId, String siteId) {
        return params("city_id", cityId, "user_id", userId, "site_id", siteId);
    }

    /**
     * 提交游戏结果,items为游戏中点中的项
     */
    public AbRequestParams buildGameResultParams(String cityId, String userId, String siteId, List<?> items,
                                                 String gameType) {
        return params("city_id", cityId, "user_id", userId, "site_id", siteId, "items", json(items),
                "game_type", gameType);
    }

    public AbRequestParams getGamePrizeParams(String cityId, String userId, String siteId, List<?> items,
                                              String gameType) {
        return buildGameResultParams(cityId, userId, siteId, items, gameType);
    }

    public AbRequestParams getSharePrizeParams(String userId) {
        return params("user_id", userId);
    }

    public AbRequestParams buildSharePrizeParams(String userId) {
        return getSharePrizeParams(userId);
    }

    public AbRequestParams buildShareParams(String userId) {
        return getSharePrizeParams(userId);
    }

    /**
     * 分享内容
     */
    public AbRequestParams build(String url, String otherPay, String goodsId, String userId) {
        return params("url", url, "other_pay", otherPay, "goods_id", goodsId, "user_id", userId);
    }

    public AbRequestParams getShareParams(String userId, String goodsId, int type, String siteId, String url) {
        return params("user_id", userId, "goods_id", goodsId, "type", type, "site_id", siteId, "url", url);
    }

    // ------------------------------- 门店、站点、收货地址 -------------------------------

    public AbRequestParams getStoreParams(String lat, String lng, String cityId) {
        return params("lat", lat, "lng", lng, "city_id", cityId);
    }

    public AbRequestParams getStoreSearchParams(String keyword, String cityId, double lat, double lng) {
        return params("keyword", keyword, "city_id", cityId, "lat", lat, "lng", lng);
    }

    public AbRequestParams buildVirtualStoreParams(String cityId, String cityName) {
        return params("city_id", cityId, "city_name", cityName);
    }

    public AbRequestParams getAddressListParams(String userId, String cityId) {
        return params("user_id", userId, "city_id", cityId);
    }

    public AbRequestParams buildAddressListParams(String userId, String cityId) {
        return getAddressListParams(userId, cityId);
    }

    /**
     * 保存收货地址,addressId为0时新建
     */
    public AbRequestParams getSaveAddressParams(int addressId, String cityId, String areaId, double lat, double lng,
                                                String mobile, String userId, String acceptName, int gender,
                                                String lAddress, String dAddress) {
        return params("address_id", addressId, "city_id", cityId, "area_id", areaId, "lat", lat, "lng", lng,
                "mobile", mobile, "user_id", userId, "accept_name", acceptName, "sex", gender,
                "l_address", lAddress, "d_address", dAddress);
    }

    public AbRequestParams buildEditAddressParams(int addressId, String cityId, String areaId, double lat,
                                                  double lng, String mobile, String userId, String acceptName,
                                                  int gender, String lAddress, String dAddress) {
        return getSaveAddressParams(addressId, cityId, areaId, lat, lng, mobile, userId, acceptName, gender,
                lAddress, dAddress);
    }

    public AbRequestParams getDeleteAddressParams(int addressId, String userId) {
        return params("address_id", addressId, "user_id", userId);
    }

    public AbRequestParams buildDeleteAddressParams(int addressId, String userId) {
        return getDeleteAddressParams(addressId, userId);
    }

    public AbRequestParams getSetDefaultAddressParams(int addressId, String userId) {
        return params("address_id", addressId, "user_id", userId);
    }

    public AbRequestParams buildDefaultAddressParams(int addressId, String userId) {
        return getSetDefaultAddressParams(addressId, userId);
    }

    public AbRequestParams getCitiesParams(String parentCode, String userId) {
        return params("parent_id", parentCode, "user_id", userId);
    }

    public AbRequestParams getAreasParams(String cityId, String userId) {
        return params("city_id", cityId, "user_id", userId);
    }

    // ------------------------------- 商品、分类、搜索、秒杀、拼团 -------------------------------

    public AbRequestParams goodsDetailsParams(int goodsId, int siteId, String userId) {
        return params("goods_id", goodsId, "site_id", siteId, "user_id", userId);
    }

    public AbRequestParams buildGoodsDetailParams(int goodsId, long time, String userId) {
        return params("goods_id", goodsId, "time", time, "user_id", userId);
    }

    public AbRequestParams getGroupDetailParams(String userId, String ptNo) {
        return params("user_id", userId, "pt_no", ptNo);
    }

    public AbRequestParams topShelfHeader(String sectionId, int siteId) {
        return params("section_id", sectionId, "site_id", siteId);
    }

    public AbRequestParams topShelfGoods(String sectionId, String userId, int siteId, int page) {
        return params("section_id", sectionId, "user_id", userId, "site_id", siteId, "page", page);
    }

    public AbRequestParams buildSectionGoodsParams(String sectionId) {
        return params("section_id", sectionId);
    }

    public AbRequestParams buildClassifyGoods(int siteId, String classifyId, String userId) {
        return params("site_id", siteId, "classify_id", classifyId, "user_id", userId);
    }

    public AbRequestParams buildSearchGoods(String keyword, int siteId, String userId) {
        return params("keyword", keyword, "site_id", siteId, "user_id", userId);
    }

    public AbRequestParams buildSearchRecords(String userId, String mode, String cityId) {
        return params("user_id", userId, "mode", mode, "city_id", cityId);
    }

    public AbRequestParams buildDeleteRecord(String items, String userId, String mode, String cityId) {
        return params("items", items, "user_id", userId, "mode", mode, "city_id", cityId);
    }

    public AbRequestParams buildSeckillParams(String userId, int siteId, String seckillId, String token) {
        return params("user_id", userId, "site_id", siteId, "seckill_id", seckillId, "token", token);
    }

    public AbRequestParams getFlashSaleTimeParams(String siteId, String killType) {
        return params("site_id", siteId, "kill_type", killType);
    }

    /**
     * 秒杀提醒列表
     */
    public AbRequestParams build(String userId, int siteId) {
        return params("user_id", userId, "site_id", siteId);
    }

    public AbRequestParams getXianPinListParams(int siteId, int page) {
        return params("site_id", siteId, "page", page);
    }

    public AbRequestParams getIntegralMallParams(String userId, String cityId, int siteId) {
        return params("user_id", userId, "city_id", cityId, "site_id", siteId);
    }

    public AbRequestParams buildRedemptionGoods(String redemptionId, int siteId, String userId, int diffType) {
        return params("redemption_id", redemptionId, "site_id", siteId, "user_id", userId, "diff_type", diffType);
    }

    // ------------------------------- 购物车 -------------------------------

    /**
     * 购物车操作:action为 add/del/...,count为数量
     */
    public AbRequestParams cartParams(String userId, String goodsId, int count, int siteId, String token,
                                      String action, String fromId) {
        return params("user_id", userId, "goods_id", goodsId, "count", count, "site_id", siteId, "token", token,
                "action", action, "from_id", fromId);
    }

    public AbRequestParams buildShoppingCartParams(String userId, String goodsId, int count, int siteId,
                                                   String token, String action, String fromId) {
        return cartParams(userId, goodsId, count, siteId, token, action, fromId);
    }

    public AbRequestParams getCartParams(String userId, String goodsId, int count, int siteId, String token,
                                         String action, String fromId) {
        return cartParams(userId, goodsId, count, siteId, token, action, fromId);
    }

    public AbRequestParams buildUpdateCartParams(String userId, String goodsId, int count, int siteId, String token,
                                                 String action, String fromId) {
        return cartParams(userId, goodsId, count, siteId, token, action, fromId);
    }

    public AbRequestParams buildCartModifyParams(String userId, String goodsId, int count, int siteId, String token,
                                                 String action, String fromId) {
        return cartParams(userId, goodsId, count, siteId, token, action, fromId);
    }

    public AbRequestParams buildKillParams(String userId, String goodsId, int count, int siteId, String token,
                                           String action, String fromId) {
        return cartParams(userId, goodsId, count, siteId, token, action, fromId);
    }

    /**
     * 全国配送购物车:加入
     */
    public AbRequestParams buildAddCartParams(String userId, String goodsId, int count, String token) {
        return params("user_id", userId, "goods_id", goodsId, "count", count, "token", token);
    }

    /**
     * 全国配送购物车:修改数量
     */
    public AbRequestParams buildUpdateCartParams(String userId, String goodsId, int count, String token) {
        return buildAddCartParams(userId, goodsId, count, token);
    }

    public AbRequestParams buildDeleteCartParams(String token, String userId, String deleteyg) {
        return params("token", token, "user_id", userId, "deleteyg", deleteyg);
    }

    public AbRequestParams buildCartGoodsParams(String cityId, int siteId, String userId) {
        return params("city_id", cityId, "site_id", siteId, "user_id", userId);
    }

    public AbRequestParams buildCartListParams(String cityId, int siteId, String userId) {
        return buildCartGoodsParams(cityId, siteId, userId);
    }

    /**
     * 全国配送购物车列表
     */
    public AbRequestParams buildCartListParams(String token, String userId, long time) {
        return params("token", token, "user_id", userId, "time", time);
    }

    public AbRequestParams buildDeleteExchangeParams(String userId, int siteId, String goodsId,
                                                     String exchangeGoodsId, String exchangeInfoId, int cartId) {
        return params("user_id", userId, "site_id", siteId, "goods_id", goodsId, "exchange_goods_id",
                exchangeGoodsId, "exchange_info_id", exchangeInfoId, "cart_id", cartId);
    }

    public AbRequestParams buildDeleteRedemptionParams(String userId, int siteId, String id, String itemId,
                                                       String rewardId, int amount) {
        return params("user_id", userId, "site_id", siteId, "id", id, "item_id", itemId, "reward_id", rewardId,
                "amount", amount);
    }

    public AbRequestParams buildAddRedemption(String userId, int siteId, String redemptionId, String goodsType,
                                              String action, int diffType) {
        return params("user_id", userId, "site_id", siteId, "redemption_id", redemptionId, "goods_type", goodsType,
                "action", action, "diff_type", diffType);
    }

    public AbRequestParams buildPushGoodsParams(String cityId, int siteId, String userId) {
        return params("city_id", cityId, "site_id", siteId, "user_id", userId);
    }

    // ------------------------------- 确认订单、下单、支付 -------------------------------

    /**
     * 确认订单(购物车商品):addressId为收货地址或自提点,action为refresh时重新计算,goods为空时取购物车
     */
    public AbRequestParams buildSureOrderParams(UserEntity user, int addressId, int siteId, int freightId,
                                                String action, String couponId, List<?> goods) {
        return params("user_id", user.getUserid(), "token", user.getToken(), "mobile", user.getPhone(),
                "address_id", addressId, "site_id", siteId, "freight_id", freightId, "action", action,
                "coupon_id", couponId, "goodslist", json(goods));
    }

    /**
     * 确认订单(指定商品)
     */
    public AbRequestParams buildSureOrderParams(UserEntity user, List<?> goods, int addressId, int siteId,
                                                int freightId, String action, String couponId) {
        return buildSureOrderParams(user, addressId, siteId, freightId, action, couponId, goods);
    }

    public AbRequestParams buildCartSureOrderParams(UserEntity user, int addressId, int siteId, int freightId,
                                                    String action, String couponId, List<?> goods) {
        return buildSureOrderParams(user, addressId, siteId, freightId, action, couponId, goods);
    }

    /**
     * 全国配送商品立即购买
     */
    public AbRequestParams buildCountryOrderParams(UserEntity user, int addressId, int storeId, int pagepos,
                                                   String cityName, String exempNum, List<?> goods) {
        return params("user_id", user.getUserid(), "token", user.getToken(), "mobile", user.getPhone(),
                "address_id", addressId, "store_id", storeId, "pagepos", pagepos, "city_name", cityName,
                "exemp_num", exempNum, "goodslist", json(goods));
    }

    /**
     * 拼团立即购买
     */
    public AbRequestParams buildGroupOrderParams(UserEntity user, int addressId, int storeId, int pagepos,
                                                 String cityName, String exempNum, List<?> goods) {
        AbRequestParams params = buildCountryOrderParams(user, addressId, storeId, pagepos, cityName, exempNum,
                goods);
        params.put("group", "1");
        return params;
    }

    /**
     * 生成订单:orderType为订单类型,couponId为选中的优惠券,goods为空时取购物车
     */
    public AbRequestParams buildCreateOrderParams(UserEntity user, List<?> goods, int orderType, int siteId,
                                                  int freightId, int addressId, String sendTime, String couponId) {
        return params("user_id", user.getUserid(), "token", user.getToken(), "mobile", user.getPhone(),
                "goodslist", json(goods), "order_type", orderType, "site_id", siteId, "freight_id", freightId,
                "address_id", addressId, "send_time", sendTime, "coupon_id", couponId, "source", "1");
    }

    public AbRequestParams buildCartCreateOrderParams(UserEntity user, int orderType, int siteId, int freightId,
                                                      int addressId, String sendTime, String couponId) {
        return buildCreateOrderParams(user, null, orderType, siteId, freightId, addressId, sendTime, couponId);
    }

    /**
     * 购买会员商品下单
     */
    public AbRequestParams getCreateOrderParams(UserEntity user, List<?> goods, int orderType, int storeId,
                                                int payType, int siteId, String phone, String source) {
        return params("user_id", user.getUserid(), "token", user.getToken(), "mobile", phone,
                "goodslist", json(goods), "order_type", orderType, "store_id", storeId, "pay_type", payType,
                "site_id", siteId, "source", source);
    }

    public AbRequestParams buildXianpinOrderParams(String userId, int goodsId, int siteId, int orderType,
                                                   int addressId, int expressId, String expectDate) {
        return params("user_id", userId, "goods_id", goodsId, "site_id", siteId, "order_type", orderType,
                "address_id", addressId, "express_id", expressId, "expect_date", expectDate);
    }

    public AbRequestParams buildFreightParams(int siteId, int pinTuanId, int addressId, String userId) {
        return params("site_id", siteId, "pt_id", pinTuanId, "address_id", addressId, "user_id", userId);
    }

    public AbRequestParams buildFreightInfoParams(int addressId) {
        return params("address_id", addressId);
    }

    /**
     * 积分兑换下单
     */
    public AbRequestParams buildPointExchangeParams(String cityId, String location, String mobile, int goodsId,
                                                    int siteId, String userId, String acceptName, String address,
                                                    String addressId, int payType) {
        return params("city_id", cityId, "location", location, "mobile", mobile, "point_id", goodsId,
                "store_id", siteId, "user_id", userId, "username", acceptName, "address", address,
                "address_id", addressId, "pay_type", payType);
    }

    public AbRequestParams cardExchangeParams(String userId, String cardCode, int siteId) {
        return params("user_id", userId, "card_code", cardCode, "site_id", siteId);
    }

    /**
     * 提货卡兑换(需配送的卡带地址、配送时间、配送公司)
     */
    public AbRequestParams buildCardExchangeParams(String userId, String cardCode, int siteId, int addressId,
                                                   String sendTime, int companyId) {
        return params("user_id", userId, "card_code", cardCode, "site_id", siteId, "address_id", addressId,
                "send_time", sendTime, "company_id", companyId);
    }

    public AbRequestParams getCheckOutParams(String userId, String orderType, String orderNo) {
        return params("user_id", userId, "order_type", orderType, "order_no", orderNo);
    }

    public AbRequestParams buildPayOrderParams(String userId, String orderId, String token) {
        return params("user_id", userId, "order_id", orderId, "token", token);
    }

    public AbRequestParams getRepayParams(String orderId, String paySort, String price) {
        return params("order_id", orderId, "paysort", paySort, "price", price);
    }

    public AbRequestParams getScanPayQrCodeParams(String orderNo) {
        return params("order_no", orderNo);
    }

    public AbRequestParams getPayStatusParams(String orderNo) {
        return params("order_no", orderNo);
    }

    public AbRequestParams getBuyVipGoodsParams(String userId, String cityId, long time) {
        return params("user_id", userId, "city_id", cityId, "time", time);
    }

    // ------------------------------- 订单 -------------------------------

    public AbRequestParams getOrderListParams(String userId, String token, int page, int orderType) {
        return params("user_id", userId, "token", token, "page", page, "order_type", orderType);
    }

    public AbRequestParams getOrderActionParams(String orderId, String orderNo, String price) {
        return params("order_id", orderId, "order_no", orderNo, "price", price);
    }

    public AbRequestParams orderActionParams(String orderId) {
        return params("order_id", orderId);
    }

    public AbRequestParams orderButtonParams(String button, String orderId, String id) {
        return params("button", button, "order_id", orderId, "id", id);
    }

    public AbRequestParams placeOrderParams(String orderId, String orderNo, String type) {
        return params("order_id", orderId, "order_no", orderNo, "type", type);
    }

    public AbRequestParams freightOrderListParams(String userId, int page) {
        return params("user_id", userId, "page", page);
    }

    public AbRequestParams buildOrderDetailsParams(String userId, String orderId) {
        return params("user_id", userId, "order_id", orderId);
    }

    public AbRequestParams buildRefundOrderParams(String userId, String orderId, String token) {
        return params("user_id", userId, "order_id", orderId, "token", token);
    }

    public AbRequestParams buildConfirmReceiptParams(String orderId) {
        return params("order_id", orderId);
    }

    public AbRequestParams orderParams(String userId, int page) {
        return params("user_id", userId, "page", page);
    }

    public AbRequestParams getPinTuanOrderDetailsParams(String userId, String ptNo) {
        return params("user_id", userId, "pt_no", ptNo);
    }

    public AbRequestParams getTeamOrderParams(String userId, int page) {
        return params("user_id", userId, "page", page);
    }

    public AbRequestParams getPinTuanOrderInfoParams(String userId, String orderId) {
        return params("user_id", userId, "order_id", orderId);
    }

    // ------------------------------- 优惠券、领券中心、余额、卡、会员、个人中心 -------------------------------

    public AbRequestParams couponListParamsWithoutGoods(String userId, String siteId, String storeId) {
        return params("user_id", userId, "site_id", siteId, "store_id", storeId);
    }

    public AbRequestParams couponListParams(String userId, String siteId, String storeId, List<?> goods) {
        AbRequestParams params = couponListParamsWithoutGoods(userId, siteId, storeId);
        params.put("goodslist", json(goods));
        return params;
    }

    /**
     * 使用/取消优惠券:couponIds为选中的优惠券,action为操作
     */
    public AbRequestParams useCouponParamsWithoutGoods(String userId, String storeId, String couponIds,
                                                       String action, String siteId) {
        return params("user_id", userId, "store_id", storeId, "coupon_ids", couponIds, "action", action,
                "site_id", siteId);
    }

    public AbRequestParams useCouponParams(String userId, String storeId, String couponIds, String action,
                                           String siteId, List<?> goods) {
        AbRequestParams params = useCouponParamsWithoutGoods(userId, storeId, couponIds, action, siteId);
        params.put("goodslist", json(goods));
        return params;
    }

    public AbRequestParams buildCouponParams(int siteId, String userId, String token, int couponType, int page) {
        return params("site_id", siteId, "user_id", userId, "token", token, "coupon_type", couponType,
                "page", page);
    }

    public AbRequestParams buildCouponNumParams(String userId, String token) {
        return params("user_id", userId, "token", token);
    }

    /**
     * 兑换优惠码(www站 simple/getcoupon)
     */
    public AbRequestParams getCouponParams(String userId, String couponCode) {
        return params("user_id", userId, "couponcode", couponCode);
    }

    public AbRequestParams getTicketCenterParams(String userId, String pageSize, String cityId, String token) {
        return params("user_id", userId, "page_size", pageSize, "city_id", cityId, "token", token);
    }

    public AbRequestParams getTicketPageParams(String userId, String lastId, int pageSize, String cityId,
                                               String token) {
        return params("user_id", userId, "last_id", lastId, "page_size", pageSize, "city_id", cityId,
                "token", token);
    }

    /**
     * 余额明细,type为1时余额记录,0时兑换记录
     */
    public AbRequestParams getBalanceListParams(String userId, int page, String type) {
        return params("user_id", userId, "page", page, "type", type);
    }

    public AbRequestParams cardInfoParams(String userId, String cardCode, int siteId) {
        return cardExchangeParams(userId, cardCode, siteId);
    }

    public AbRequestParams rechargeParams(String userId, String cardCode, int siteId, int addressId,
                                          String sendTime, int companyId) {
        return buildCardExchangeParams(userId, cardCode, siteId, addressId, sendTime, companyId);
    }

    public AbRequestParams personalCenterParams(String userId, String cityId, String siteId, String token) {
        return params("user_id", userId, "city_id", cityId, "site_id", siteId, "token", token);
    }

    public AbRequestParams buildPersonalCenterParams(String userId, String cityId, String token) {
        return params("user_id", userId, "city_id", cityId, "token", token);
    }

    public AbRequestParams buildUserParams(String userId) {
        return params("user_id", userId);
    }

    public AbRequestParams buildVipParams(String userId) {
        return params("user_id", userId);
    }

    public AbRequestParams buildUserSiteParams(String userId, int siteId) {
        return params("user_id", userId, "site_id", siteId);
    }

    // ------------------------------- 论坛 -------------------------------

    public AbRequestParams buildForumReleaseParams(String userId, String forumId, String title, String content,
                                                   String img) {
        return params("uid", userId, "fid", forumId, "atc_title", title, "atc_content", content, "img", img);
    }
}
