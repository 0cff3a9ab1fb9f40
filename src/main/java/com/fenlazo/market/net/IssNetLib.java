package com.fenlazo.market.net;

import android.content.Context;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.fenlazo.market.appbase.httpclient.code.HttpRequestException;
import com.fenlazo.market.appbase.util.HashUtil;
import com.fenlazo.market.libraries.util.PreferencesUtils;
import com.fenlazo.market.module.dal.netword.ReturnStatus;
import com.fenlazo.market.net.entity.ResultData;
import com.fenlazo.market.presentation.db.UserDb;
import com.fenlazo.market.presentation.entity.PlaceAnOrderEntity;
import com.fenlazo.market.presentation.model.entity.BannerDto;
import com.fenlazo.market.presentation.model.entity.BaseListDto;
import com.fenlazo.market.presentation.model.entity.Callcenter;
import com.fenlazo.market.presentation.model.entity.CardByOrderEntity;
import com.fenlazo.market.presentation.model.entity.ClassifyDto;
import com.fenlazo.market.presentation.model.entity.Count;
import com.fenlazo.market.presentation.model.entity.CouponDto;
import com.fenlazo.market.presentation.model.entity.DetailsDto;
import com.fenlazo.market.presentation.model.entity.HelpListDto;
import com.fenlazo.market.presentation.model.entity.Image;
import com.fenlazo.market.presentation.model.entity.IndentDetailsDto;
import com.fenlazo.market.presentation.model.entity.IndentDto;
import com.fenlazo.market.presentation.model.entity.IntegralMallDto;
import com.fenlazo.market.presentation.model.entity.KaPaiEntity;
import com.fenlazo.market.presentation.model.entity.MyPoint;
import com.fenlazo.market.presentation.model.entity.PayResultsDto;
import com.fenlazo.market.presentation.model.entity.PlaceAnOrderDto;
import com.fenlazo.market.presentation.model.entity.SplashDto;
import com.fenlazo.market.presentation.model.entity.UserCardsEntity;
import com.fenlazo.market.presentation.model.entity.UserDto;
import com.fenlazo.market.presentation.model.entity.WeiXinPayOrder;

import java.util.List;

/**
 * 旧版接口:每个请求一个方法,通过 {@link IssRequest} 同步请求(在 {@link AnimAsyncTask} 的后台线程中调用),
 * 返回内容用 {@link IssParse} 解析为 {@link ResultData},论坛、评价、确认订单返回原始JSON
 */
public class IssNetLib {

    private static final String WEIXIN_SIGN_KEY = "YOUR_SIGN_KEY";
    private static final String CART_SIGN_KEY = "SU9TX09T";

    private static IssNetLib issNetLib;

    private final Context mContext;
    private final IssRequest mRequest;

    private IssNetLib(Context context) {
        mContext = context.getApplicationContext();
        mRequest = IssRequest.getInstance(mContext);
    }

    public static synchronized IssNetLib getInstance(Context context) {
        if (issNetLib == null) {
            issNetLib = new IssNetLib(context);
        }
        return issNetLib;
    }

    /**
     * 设置本次请求的参数(键,值,键,值...)
     */
    private void params(Object... keyValues) {
        mRequest.newParams();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object value = keyValues[i + 1];
            mRequest.putParams((String) keyValues[i], value == null ? "" : String.valueOf(value));
        }
    }

    private <T> ResultData<T> parse(String json, Class<T> clazz, int type) {
        return new IssParse<T>(mContext).getJson(json, clazz, type);
    }

    // ------------------------------- 首页 -------------------------------

    /**
     * 首页商品(按actname分组)
     */
    public synchronized ResultData<BaseListDto> getMain(String siteId, int version) throws HttpRequestException {
        params("locationid", siteId, "version", version);
        return parse(mRequest.get(IssRequest.INDEX), BaseListDto.class, IssParse.ARRAY_DATA_MAIN);
    }

    public synchronized ResultData<BannerDto> getBanner(String cityId) throws HttpRequestException {
        params("cityid", cityId);
        return parse(mRequest.get(IssRequest.BANNER), BannerDto.class, IssParse.ARRAY_DATA_LIST);
    }

    /**
     * 按位置取城市 -> 区域 -> 提货点
     */
    public synchronized ResultData<SplashDto> getInitial(String lng, String lat) throws HttpRequestException {
        params("lng", lng, "lat", lat, "type", 3);
        return parse(mRequest.get(IssRequest.INITIAL), SplashDto.class, IssParse.ARRAY_DATA_CITY);
    }

    public synchronized ResultData<ClassifyDto> getClassify() throws HttpRequestException {
        params();
        return parse(mRequest.get(IssRequest.CATEGORY), ClassifyDto.class, IssParse.ARRAY_DATA_LIST);
    }

    public synchronized ResultData<HelpListDto> getHelp() throws HttpRequestException {
        params("page", 1);
        return parse(mRequest.get(IssRequest.HELPLIST), HelpListDto.class, IssParse.ARRAY_DATA_LIST);
    }

    // ------------------------------- 用户 -------------------------------

    public synchronized ResultData<Object> getFindpassword(String email) throws HttpRequestException {
        params("email", email);
        return parse(mRequest.get(IssRequest.FINDPASSWORD), Object.class, IssParse.ARRAY_DATA_LOVE);
    }

    /**
     * 注册:获取手机验证码
     */
    public synchronized ResultData<UserDto> postPhoneCode(String phone, String username, String password)
            throws HttpRequestException {
        params("phone", phone, "username", username, "password", password);
        return parse(mRequest.post(IssRequest.GETPHONECODE), UserDto.class, IssParse.ARRAY_DATA);
    }

    public synchronized ResultData<UserDto> postRegister(String phone, String username, String password, String code)
            throws HttpRequestException {
        params("phone", phone, "username", username, "password", password, "code", code);
        return parse(mRequest.post(IssRequest.REGISTER), UserDto.class, IssParse.ARRAY_DATA);
    }

    /**
     * 绑定手机:获取验证码
     */
    public synchronized ResultData<Object> getPhoneCode(String userid, String token, String phone)
            throws HttpRequestException {
        params("userid", userid, "token", token, "phone", phone);
        return parse(mRequest.get(IssRequest.GET_PHONECODE), Object.class, IssParse.ARRAY_DATA_LOVE);
    }

    public synchronized ResultData<Object> getBindPhone(String userid, String token, String phone, String authcode)
            throws HttpRequestException {
        params("userid", userid, "token", token, "phone", phone, "authcode", authcode);
        return parse(mRequest.get(IssRequest.BIND_PHONE), Object.class, IssParse.ARRAY_DATA_LOVE);
    }

    /**
     * 系统头像
     */
    public synchronized ResultData<Image> getSysHeader() throws HttpRequestException {
        params();
        return parse(mRequest.get(IssRequest.GETSYSHEADER), Image.class, IssParse.ARRAY_DATA_LIST);
    }

    /**
     * 个人统计
     */
    public synchronized ResultData<Count> postUserRanking(String userid) throws HttpRequestException {
        params("userid", userid);
        return parse(mRequest.post(IssRequest.USERLOAD), Count.class, IssParse.ARRAY_DATA);
    }

    // ------------------------------- 购物车、订单 -------------------------------

    /**
     * 购物车商品的最新信息,token = MD5(city_id=..&goods=..&store_id=..&user_id=..&key=..)
     */
    public synchronized ResultData<DetailsDto> postCartgoods(List<DetailsDto> list) throws HttpRequestException {
        StringBuilder goods = new StringBuilder();
        for (DetailsDto dto : list) {
            goods.append(dto.getId()).append(',');
        }
        int siteId = PreferencesUtils.loadPrefInt(mContext, "site_id", 0);
        String cityId = PreferencesUtils.loadPrefString(mContext, "city_id");
        UserDto user = new UserDb(mContext).queryData();
        String userId = user == null ? null : user.getUserid();
        String token = HashUtil.hash("city_id=" + (cityId == null ? "" : cityId) + "&goods=" + goods + "&store_id=" + siteId
                + "&user_id=" + (userId == null ? "" : userId)
                + "&key=" + CART_SIGN_KEY);
        params("city_id", cityId, "goods", goods, "store_id", siteId, "user_id", userId, "token", token);
        return parse(mRequest.post(IssRequest.CARTGOODS), DetailsDto.class, IssParse.ARRAY_DATA_LIST);
    }

    /**
     * 确认订单,返回原始JSON
     */
    public synchronized String postSureorder(UserDto user, List<DetailsDto> list) throws HttpRequestException {
        params("order", orderJson(user, list).toJSONString());
        return mRequest.post(IssRequest.SUREORDER);
    }

    /**
     * 提交订单,type为支付方式,coupon为选中的优惠券
     */
    public synchronized ResultData<PlaceAnOrderDto> postSuborder(UserDto user, List<DetailsDto> list, int type,
                                                                 String coupon) throws HttpRequestException {
        JSONObject order = orderJson(user, list);
        order.put("pay_type", type);
        order.put("coupon", coupon);
        params("order", order.toJSONString());
        return parse(mRequest.post(IssRequest.SUBORDER), PlaceAnOrderDto.class, IssParse.ARRAY_DATA);
    }

    /**
     * {userid, token, mobile, storeid, goodslist:[{goodsid, goodsnum}]}
     */
    private JSONObject orderJson(UserDto user, List<DetailsDto> list) {
        JSONArray goodslist = new JSONArray();
        for (DetailsDto dto : list) {
            JSONObject goods = new JSONObject(true);
            goods.put("goodsid", dto.getId());
            goods.put("goodsnum", dto.getCount());
            goodslist.add(goods);
        }
        JSONObject order = new JSONObject(true);
        order.put("userid", user.getUserid());
        order.put("token", user.getToken());
        order.put("mobile", user.getPhone());
        order.put("storeid", PreferencesUtils.loadPrefInt(mContext, "site_id", 0));
        order.put("goodslist", goodslist);
        return order;
    }

    public synchronized ResultData<IndentDto> getHisorder(String userid, String token, int page)
            throws HttpRequestException {
        params("userid", userid, "token", token, "page", page);
        return parse(mRequest.get(IssRequest.HISORDER), IndentDto.class, IssParse.ARRAY_DATA_LIST);
    }

    public synchronized ResultData<IndentDetailsDto> getOrderInfo(String userid, String orderid, String token)
            throws HttpRequestException {
        params("userid", userid, "orderid", orderid, "token", token);
        return parse(mRequest.get(IssRequest.ORDERINFO), IndentDetailsDto.class, IssParse.ARRAY_DATA_LIST);
    }

    /**
     * 再来一单
     */
    public synchronized ResultData<Object> postSecondOrder(String userid, String orderid, String token)
            throws HttpRequestException {
        params("userid", userid, "orderid", orderid, "token", token);
        return parse(mRequest.post(IssRequest.SECONDORDER), Object.class, IssParse.ARRAY_DATA_LOVE);
    }

    public synchronized ResultData<Object> postDelOrder(String userid, String orderid, String token)
            throws HttpRequestException {
        params("userid", userid, "orderid", orderid, "token", token);
        return parse(mRequest.post(IssRequest.DELORDER), Object.class, IssParse.ARRAY_DATA_LOVE);
    }

    /**
     * 客服电话
     */
    public synchronized ResultData<Callcenter> postCallcenter(String userId, long time) throws HttpRequestException {
        params("user_id", userId, "time", time);
        return parse(mRequest.post(IssRequest.CALLCENTER), Callcenter.class, IssParse.ARRAY_DATA);
    }

    /**
     * 支付成功后的分享(红包)
     */
    public synchronized ResultData<PayResultsDto> postShareOrder(String userid, String orderid, String token)
            throws HttpRequestException {
        params("userid", userid, "orderid", orderid, "token", token);
        return parse(mRequest.post(IssRequest.SHAREORDER), PayResultsDto.class, IssParse.ARRAY_DATA);
    }

    /**
     * 微信预支付,token = MD5(order_id=..&order_no=..&pay_amount=..&postmobile=app&key=..)
     */
    public synchronized ResultData<WeiXinPayOrder> postWeiXinPay(String orderNo, String payAmount, String orderId)
            throws HttpRequestException {
        String token = HashUtil.hash("order_id=" + orderId + "&order_no=" + orderNo + "&pay_amount=" + payAmount
                + "&postmobile=app&key=" + WEIXIN_SIGN_KEY);
        params("body", orderNo, "order_no", orderNo, "pay_amount", payAmount, "order_id", orderId,
                "postmobile", "app", "token", token);
        return parse(mRequest.post(IssRequest.WEIXIN), WeiXinPayOrder.class, IssParse.ARRAY_DATA);
    }

    /**
     * 评价:门店及订单商品信息,返回原始JSON
     */
    public synchronized String postStoreComInfo(String orderid) throws HttpRequestException {
        params("orderid", orderid);
        return mRequest.post(IssRequest.GETSTORECOMINFO);
    }

    /**
     * 提交评价,other为JSON [{key,value}],返回原始JSON
     */
    public synchronized String postComment(String orderid, int storeid, int star, String other)
            throws HttpRequestException {
        params("orderid", orderid, "storeid", storeid, "star", star, "other", other);
        return mRequest.post(IssRequest.COMMENT);
    }

    // ------------------------------- 优惠券、积分、卡牌 -------------------------------

    public synchronized ResultData<CouponDto> postUserCoupon(String userid, String token)
            throws HttpRequestException {
        params("userid", userid, "token", token);
        return parse(mRequest.post(IssRequest.USERCOUPON), CouponDto.class, IssParse.ARRAY_DATA_LIST);
    }

    /**
     * 兑换优惠码,返回 {code:true/false, message}
     */
    public synchronized ResultData<ReturnStatus> postCouponCode(String userId, String couponcode)
            throws HttpRequestException {
        params("user_id", userId, "couponcode", couponcode);
        return parse(mRequest.post(IssRequest.GETCOUPON), ReturnStatus.class, IssParse.DATA);
    }

    /**
     * 积分商城
     */
    public synchronized ResultData<IntegralMallDto> postPointlis(String cityId, int storeid)
            throws HttpRequestException {
        params("city_id", cityId, "storeid", storeid);
        return parse(mRequest.post(IssRequest.POINTLIST), IntegralMallDto.class, IssParse.ARRAY_DATA_LIST);
    }

    /**
     * 我的积分记录
     */
    public synchronized ResultData<MyPoint> postMyPointlis(long time, String userId) throws HttpRequestException {
        params("time", time, "user_id", userId);
        return parse(mRequest.post(IssRequest.MYPOINT), MyPoint.class, IssParse.ARRAY_DATA_LIST);
    }

    /**
     * 积分兑换下单
     */
    public synchronized ResultData<PlaceAnOrderEntity> postAddress(String cityId, String idcard, String mobile, int pointId,
                                                              int storeId, String userId, String username,
                                                              String address, int payType)
            throws HttpRequestException {
        params("city_id", cityId, "idcard", idcard, "mobile", mobile, "point_id", pointId, "store_id", storeId,
                "user_id", userId, "username", username, "address", address, "pay_type", payType);
        return parse(mRequest.post(IssRequest.ADDRESS), PlaceAnOrderEntity.class, IssParse.ARRAY_DATA);
    }

    /**
     * 可抽卡的订单
     */
    public synchronized ResultData<KaPaiEntity> postKapai(String userId) throws HttpRequestException {
        params("user_id", userId);
        return parse(mRequest.post(IssRequest.GETORDER), KaPaiEntity.class, IssParse.ARRAY_DATA_LIST);
    }

    /**
     * 按订单抽卡
     */
    public synchronized ResultData<CardByOrderEntity> postCardbyorder(String userId, String orderId)
            throws HttpRequestException {
        params("user_id", userId, "order_id", orderId);
        return parse(mRequest.post(IssRequest.GETCARDBYORDER), CardByOrderEntity.class, IssParse.ARRAY_DATA_LIST);
    }

    /**
     * 我的卡牌(按actname分组)
     */
    public synchronized ResultData<UserCardsEntity> postUserCards(String userid) throws HttpRequestException {
        params("userid", userid);
        return parse(mRequest.post(IssRequest.GETUSERCARDS), UserCardsEntity.class, IssParse.ARRAY_DATA_CARD);
    }

    /**
     * 集齐卡牌兑换礼品
     */
    public synchronized ResultData<Object> postExchangeCollectionGift(String userid, String username, int storeid,
                                                                      String mobile, String ids, String name,
                                                                      String idcard, String umobile, String address)
            throws HttpRequestException {
        params("userid", userid, "username", username, "storeid", storeid, "mobile", mobile, "ids", ids,
                "name", name, "idcard", idcard, "umobile", umobile, "address", address);
        return parse(mRequest.post(IssRequest.EXCHANGECOLLECTIONGIFT), Object.class, IssParse.ARRAY_DATA_LOVE);
    }

    // ------------------------------- 论坛(返回原始JSON) -------------------------------

    public synchronized String getForumList(String fid, int page, String token) throws HttpRequestException {
        params("fid", fid, "page", page, "token", token);
        return mRequest.get(IssRequest.FORUM_LIST);
    }

    public synchronized String getForumListDetails(String tid, int page, String token) throws HttpRequestException {
        params("tid", tid, "page", page, "token", token);
        return mRequest.get(IssRequest.FORUM_LIST_DETAILS);
    }

    public synchronized String postDoreply(String tid, String pid, String atcContent, String csrfToken, String token)
            throws HttpRequestException {
        params("tid", tid, "pid", pid, "atc_content", atcContent, "csrf_token", csrfToken, "token", token);
        return mRequest.post(IssRequest.DOREPLY);
    }

    public synchronized String postDoadd(String uid, String fid, String atcTitle, String atcContent, String img,
                                         String token) throws HttpRequestException {
        params("uid", uid, "fid", fid, "atc_title", atcTitle, "atc_content", atcContent, "img", img,
                "token", token);
        return mRequest.post(IssRequest.DOADD);
    }
}
