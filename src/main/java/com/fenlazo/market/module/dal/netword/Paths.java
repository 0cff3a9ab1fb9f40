/*
 * Holds string constants for the network layer: request key names, action names grouped by
 * feature, and a few absolute endpoint addresses. Each value is a literal, and only the base path
 * prefix at the end is not final.
 */
package com.fenlazo.market.module.dal.netword;

public class Paths {


    /**
     * Each of these four constants holds the same word as its name in lower case.
     */
    public static final String CONTROLLER = "controller";
    public static final String ACTION = "action";
    public static final String FUN = "fun";
    public static final String ACT = "act";

    /**
     * Values here do not always echo the names: FIND_KEY holds findpassword, so code should refer
     * to the constant rather than assume its text.
     */
    public static final String LOGIN_KEY = "login";
    public static final String INDEX_KEY = "index";
    public static final String CATEGORY_KEY = "category";
    public static final String HISORDER_KEY = "hisorder";
    public static final String FIND_KEY = "findpassword";

    // -------------------------------注册-----------------------------------
    public static final String REGISTER = "register";
    /**
     * Holds the same value as REGISTER, so the two names are interchangeable.
     */
    public static final String REQISTER = "register";
    public static final String PHONEREGISTER = "phoneregister";
    public static final String GETPHONECODE = "getPhoneCode";
    // -------------------------------登录-----------------------------------
    public static final String USERLOAD = "userload";// 检查登录
    public static final String SETTOKEN = "settoken";// 获取token
    public static final String UPDATEU = "updateu";// 上传头像
    public static final String GETUSERINFO = "getuserinfo";


    // -------------------------------首页-----------------------------------
    public static final String INITIAL = "initial";
    // ----------------------------------  促销  --------------------------------------------
    public static final String WEIXIN = "http://mobile.shop.example/payment/weixin2/example/native.php";
    public static final String COUPON = "coupon";
    public static final String COUPON_URL = "http://www.shop-site.example/index.php";
    public static final String USERCOUPON = "usercoupon"; //优惠卷的使用
    public static final String GETCOUPON = "getcoupon";
    // -----------------------------------消息-------------------------------------------------
    public static final String MSGLIST = "msglist";
    public static final String HELPLIST = "helplist";
    public static final String ORDERINFO = "orderinfo";
    // -----------------------------------商品-----------------------------------
    public static final String GOODS_CODE = "goodscode";
    public static final String GOODSLIST = "goodslist";
    public static final String SIMPLE = "simple";
    public static final String POSTSCRIPT = "postscript";
    public static final String ORDEROPERATE = "orderoperate";
    public static final String UPDATEUSER = "updateuser";
    public static final String UPHEADER = "upheader";
    public static final String SECONDORDER = "secondorder";
    public static final String CARTGOODS = "cartgoods";
    public static final String SHAREORDER = "shareorder";
    public static final String SUREMOBILE = "suremobile";
    /**
     * BIND_PHINE holds bind_phone. GET_PHONECODE holds get_phonecode, which differs in case and
     * underscore from GETPHONECODE, so the two are not interchangeable.
     */
    public static final String BIND_PHINE = "bind_phone";
    public static final String GET_PHONECODE = "get_phonecode";
    public static final String FINDORDER = "findorder";
    public static final String SUREORDER = "sureorder";
    public static final String DELORDER = "delorder";
    public static final String SUBORDE = "suborder";
    public static final String GETINTERESTLIB = "getinterestlib";
    public static final String GETSYSHEADER = "getsysheader";


    public static final String KEY = "";


    /**
     * This is the only field here that is not final, so it can be reassigned at runtime and later
     * readers see the new value. The final String constants, by contrast, are compile-time
     * constants that get inlined into the classes that use them.
     */
    public static String PATH_PREFIX_GENERAL_NORMAL = "http://mobile.shop.example/version/v1/do.php";

}
