package com.fenlazo.market.api;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 接口地址<br>
 * 新接口都在 {@link #API} 下,路径为常量名的小写(如 {@link #LOGIN_BY_PASSWORD} = API + "login_by_password"),
 * 除注明外均为POST表单,返回 {"status":{"code":0,"message":""},"page":{},"data":...}
 */
public class ApiUrls {

    public static final String HOST = "http://mobile.shop.example";
    public static final String API = HOST + "/api/";

    /**
     * 旧版接口(act/fun)
     */
    public static final String DO_PHP = HOST + "/version/v1/do.php";
    public static final String WWW_INDEX = "http://www.shop.example/index.php";
    public static final String BBS = "http://bbs.shop.example/";

    // ------------------------------- 登录、账号 -------------------------------
    public static final String LOGIN_BY_PASSWORD = API + "login_by_password";
    public static final String LOGIN_SELECT_ACCOUNT = API + "login_select_account";
    public static final String SEND_VERIFICATION_CODE = API + "send_verification_code";
    public static final String LOGIN_BY_PHONE_CODE = API + "login_by_phone_code";
    public static final String GET_USER_INFO = API + "get_user_info";
    public static final String URL_MODIFY_USER_INFO = API + "url_modify_user_info";
    public static final String URL_SEND_VERIFY_CODE = API + "url_send_verify_code";
    public static final String URL_MODIFY_PHONE = API + "url_modify_phone";
    public static final String SET_PAY_PWD = API + "set_pay_pwd";
    public static final String VERIFY_PAY_PWD = API + "verify_pay_pwd";
    public static final String SEND_CODE_URL = API + "send_code_url";
    public static final String CHECK_CODE_URL = API + "check_code_url";

    // ------------------------------- 首页配置、广告、定位、游戏、分享 -------------------------------
    public static final String HOME_CONFIG = API + "home_config";
    public static final String HOME_CONFIG_URL = HOME_CONFIG; // 首页配置(旧名)
    public static final String ADVERT = API + "advert";
    public static final String HOME_ADVERT_URL = ADVERT; // 广告(旧名)
    public static final String UPLOAD_LOCATION = API + "upload_location";
    public static final String LOCATION_REPORT = API + "location_report";
    public static final String SUB_ORDER_LOCATION = API + "sub_order_location";
    public static final String GAME = API + "game";
    public static final String GAME_PRIZE = API + "game_prize";
    public static final String URL_GAME_RESULT = API + "url_game_result";
    public static final String CARD_GAME_RESULT = API + "card_game_result";
    public static final String SHARE_PRIZE = API + "share_prize";
    public static final String URL_GAME_SHARE_PRIZE = API + "url_game_share_prize";
    public static final String CARD_GAME_SHARE = API + "card_game_share";
    public static final String SHARED_CONTENT = API + "shared_content";
    public static final String SHARE_RECORD_URL = API + "share_record_url";

    // ------------------------------- 门店、站点、收货地址 -------------------------------
    public static final String GET_STORE_URL = API + "get_store_url";
    public static final String STORE_SEARCH = API + "store_search";
    public static final String VIRTUAL_STORES = API + "virtual_stores";
    public static final String ADDRESS_LIST = API + "address_list";
    public static final String SAVE_ADDRESS = API + "save_address";
    public static final String EDIT_ADDRESS = API + "edit_address";
    public static final String DELETE_ADDRESS = API + "delete_address";
    public static final String SET_DEFAULT_ADDRESS = API + "set_default_address";
    public static final String PROVINCES_AND_CITIES = API + "provinces_and_cities";
    public static final String AREAS = API + "areas";

    // ------------------------------- 商品、分类、搜索、秒杀、拼团 -------------------------------
    public static final String GOODS_DETAILS = API + "goods_details";
    public static final String ALL_GOODS_DETAIL = API + "all_goods_detail";
    public static final String ALL_GROUP_DETAIL = API + "all_group_detail";
    public static final String TOP_SHELF_HEADER = API + "top_shelf_header";
    public static final String TOP_SHELF_GOODS = API + "top_shelf_goods";
    public static final String ALL_FREIGHT_TAB = API + "all_freight_tab";
    public static final String ALL_FREIGHT_GOODS_URL = API + "all_freight_goods_url";
    public static final String CLASSIFY_GOODS_LIST = API + "classify_goods_list";
    public static final String SEARCH_GOODS_LIST = API + "search_goods_list";
    public static final String SEARCH_RECORD = API + "search_record";
    public static final String SECKILL_GOODS = API + "seckill_goods";
    public static final String FLASH_SALE_TIME_URL = API + "flash_sale_time_url";
    public static final String GOODS_KILL_REMIND = API + "goods_kill_remind";
    public static final String KILL_GOODS = API + "kill_goods";
    public static final String XIANPIN_LIST = API + "xianpin_list";
    public static final String INTEGRAL_MALL = API + "integral_mall";
    public static final String GOODS_REDEMPTION = API + "goods_redemption";

    // ------------------------------- 购物车 -------------------------------
    public static final String SHOPPING_CART = API + "shopping_cart";
    public static final String SHOPPING_CART_OPERATE = API + "shopping_cart_operate";
    public static final String ADD_SHOPPING_CART = API + "add_shopping_cart";
    public static final String UPDATE_CART = API + "update_cart";
    public static final String UPDATE_CART_NUMBER = API + "update_cart_number";
    public static final String CART_MODIFY = API + "cart_modify";
    public static final String CART_GOODS = API + "cart_goods";
    public static final String CART_LIST = API + "cart_list";
    public static final String DELETE_CART = API + "delete_cart";
    public static final String DELETE_EXCHANGE = API + "delete_exchange";
    public static final String DELETE_EXCHANGE_GOODS = API + "delete_exchange_goods";
    public static final String DELETE_REDEMPTION = API + "delete_redemption";
    public static final String ADD_REDEMPTION = API + "add_redemption";
    public static final String PUSH_GOODS = API + "push_goods";
    public static final String GET_PUSH_GOODS = API + "get_push_goods";

    // ------------------------------- 确认订单、下单、支付 -------------------------------
    public static final String SURE_ORDER = API + "sure_order";
    public static final String CREATE_ORDER = API + "create_order";
    public static final String CREATE_XIANPIN_ORDER = API + "create_xianpin_order";
    public static final String GET_FREIGHT = API + "get_freight";
    public static final String FREIGHT_INFO = API + "freight_info";
    public static final String CARD_EXCHANGE = API + "card_exchange";
    public static final String CHECK_OUT = API + "check_out";
    public static final String PAY_ORDER = API + "pay_order";
    public static final String ORDER_REPAY = API + "order_repay";
    public static final String URL_SCAN_PAY_QRCODE = API + "url_scan_pay_qrcode";
    public static final String URL_QUERY_PAY_STATUS = API + "url_query_pay_status";
    public static final String BUY_VIP_GOODS = API + "buy_vip_goods";

    // ------------------------------- 订单 -------------------------------
    public static final String ORDER_LIST = API + "order_list";
    public static final String ORDER_ACTION = API + "order_action";
    public static final String ORDER_BUTTON_ACTION = API + "order_button_action";
    public static final String PLACE_ORDER = API + "place_order";
    public static final String FREIGHT_ORDER_LIST = API + "freight_order_list";
    public static final String ALL_FREIGHT_ORDER_DETAILS = API + "all_freight_order_details";
    public static final String REFUND_ORDER = API + "refund_order";
    public static final String CONFIRM_RECEIPT = API + "confirm_receipt";
    public static final String ALL_FREIGHT_PINTUAN_ORDER = API + "all_freight_pintuan_order";
    public static final String PINTUAN_ORDER_DETAILS_URL = API + "pintuan_order_details_url";
    public static final String TEAM_ORDER_LIST = API + "team_order_list";
    public static final String PINTUAN_ORDER_INFO = API + "pintuan_order_info";

    // ------------------------------- 优惠券、领券中心、余额、卡、会员、个人中心 -------------------------------
    public static final String COUPON_URL = API + "coupon_url";
    public static final String COUPON_LIST = API + "coupon_list";
    public static final String COUPON_NUM_URL = API + "coupon_num_url";
    public static final String TICKET_CENTER = API + "ticket_center";
    public static final String TICKET_CENTER_PAGE = API + "ticket_center_page";
    public static final String BALANCE_LIST = API + "balance_list";
    public static final String CARD_INFO = API + "card_info";
    public static final String CARD_RECHARGE = API + "card_recharge";
    public static final String PERSONAL_CENTER_HEAD = API + "personal_center_head";
    public static final String PERSONAL_CENTER_MIDDLE = API + "personal_center_middle";
    public static final String PERSONAL_CENTER_BOTTOM = API + "personal_center_bottom";
    public static final String PERSONAL_CENTER_URL = PERSONAL_CENTER_BOTTOM; // 个人中心功能模块(旧名)
    public static final String VIP_INFO = API + "vip_info";
    public static final String VIP_INFO_URL = API + "vip_info_url";
    public static final String VIP_ACTIVITY = API + "vip_activity";

    // ------------------------------- 网页(WebView打开) -------------------------------
    public static final String ALL_FREIGHT_URL = API + "all_freight_url";
    public static final String FLASH_SALE_BOOK_URL = API + "flash_sale_book_url";
    /**
     * 水果分类(GET)
     */
    public static String getFruitClassifyUrl() {
        return API + "fruit_classify";
    }

    /**
     * 食品分类(GET)
     */
    public static String getFoodClassifyUrl() {
        return API + "food_classify";
    }

    /**
     * 网页地址加上用户和站点
     */
    public static String formatUrl(String url, String userId, int siteId) {
        return url + (url.indexOf('?') >= 0 ? "&" : "?") + "user_id=" + userId + "&site_id=" + siteId;
    }

    /**
     * 个人统计分享页(调用方再拼 &kill=..&user_id=..&store_id=..)
     */
    public static String getCountShareUrl(String userId) {
        return DO_PHP + "?act=updateuser&fun=userload&userid=" + userId + "&utype=1";
    }

    /**
     * 商品分享页(调用方再拼 &kill=..&user_id=..&store_id=..)
     */
    public static String getGoodsShareUrl(int goodsId, int siteId, String cityId, String cityName, String title) {
        return WWW_INDEX + "?controller=site&action=goods&goods_id=" + goodsId + "&storeid=" + siteId
                + "&city=" + cityId + "&cityname=" + encode(cityName) + "&title=" + encode(title);
    }

    public static String goodsShareUrl(int goodsId, int siteId, String cityId, String cityName, String title) {
        return getGoodsShareUrl(goodsId, siteId, cityId, cityName, title);
    }

    /**
     * 论坛帖子列表(GET)
     */
    public static String getThreadListUrl(String fid, int page, String token) {
        return BBS + "?m=api&c=thread&fid=" + fid + "&page=" + page + "&token=" + token;
    }

    /**
     * 论坛版块帖子列表(GET),同 {@link #getThreadListUrl}
     */
    public static String getCardListUrl(String fid, int page, String token) {
        return getThreadListUrl(fid, page, token);
    }

    /**
     * 发帖
     */
    public static String getForumReleaseUrl(String token) {
        return BBS + "index.php?m=api&c=post&a=doadd&token=" + token;
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
