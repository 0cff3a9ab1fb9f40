package com.fenlazo.market.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Personal-centre requests: the centre's head (name, VIP, balance, coupons, points, red dots), middle (order counts)
 * and bottom (function modules, activity blocks); value cards (CARD_INFO, CARD_RECHARGE: a card adds its value
 * once) and the value-card page (www site/page id 144); balance and exchange history (BALANCE_LIST); my coupons
 * (COUPON_NUM_URL, COUPON_LIST); the coupon centre (TICKET_CENTER, claiming with TICKET_CENTER_PAGE) and coupon
 * codes (www simple/getcoupon); the points mall (INTEGRAL_MALL); VIP (VIP_INFO, VIP_INFO_URL, the sign-in and
 * privilege URLs they hand out, VIP_ACTIVITY: its prices are what a member pays ({@link #memberGoods}), BUY_VIP_GOODS).
 * <p>
 * Users, cards, coupons, mall gifts are the store's (seed.json; coupons: state unused/used, expired after end_time);
 * balance changes are OrderRoutes' (db "balance_logs"), exchanges are its orders (types gift and card).
 * personal.json holds the coupon centre, the coupon codes, the centre's modules, the VIP groups and privileges
 * and the VIP cards (goods 901-903, put in db "goods" so that CREATE_ORDER can sell them; a paid order of them
 * makes the user VIP (group_id 5) for their days, applied when the user's VIP state is next read).
 */
class PersonalRoutes {

    private static final int PAGE_SIZE = 10;
    private static final int VIP_GROUP = 5;

    static void register(final ShopServer s) {
        final JSONObject area = ShopServer.load("personal.json");
        final JSONObject orderArea = ShopServer.load("order.json");
        synchronized (s.db) {
            for (String list : new String[]{"coupons", "cards", "integral_mall", "orders", "balance_logs",
                    "ticket_claims", "code_redeemed", "privilege_claims"}) {
                if (s.db.getJSONArray(list) == null) {
                    s.db.put(list, new JSONArray());
                }
            }
            JSONArray goods = s.db.getJSONArray("goods");
            JSONArray vipGoods = area.getJSONArray("vip_goods");
            for (int i = 0; i < vipGoods.size(); i++) {
                if (CartRoutes.goods(s, vipGoods.getJSONObject(i).getString("id")) == null) {
                    goods.add(vipGoods.getJSONObject(i).clone());
                }
            }
        }

        // ------------------------------------------------------------------ 个人中心

        s.on("/api/personal_center_head", req -> {
            JSONObject user = AccountRoutes.auth(s, req);
            if (user == null) {
                return ShopServer.fail("登录已过期,请重新登录");
            }
            synchronized (s.db) {
                settleVip(s, area, user);
                String userId = user.getString("userid");
                JSONObject data = new JSONObject(true);
                for (String key : new String[]{"userid", "username", "head_ico", "balance", "point", "exp", "sex",
                        "phone", "birthday", "email", "occupation", "school", "interest", "pay_pwd", "token"}) {
                    data.put(key, user.get(key));
                }
                boolean vip = isVip(user);
                data.put("group_id", String.valueOf(group(area, user)));
                data.put("group_name", vip ? area.getString("vip_group_name") : groupName(area, user));
                data.put("vipendtime", vip ? user.getString("vipendtime") : "");
                data.put("payment", OrderRoutes.blank(user.getString("pay_pwd")) ? 0 : 1);
                data.put("xuxianbi_new", badge("xianpin", String.valueOf(user.getIntValue("point")), "星禾币", 0));
                data.put("vipendtime_new", badge("vipendtime", vip ? user.getString("vipendtime") : "", "会员", 0));
                data.put("balance_new", badge("balance", String.format("%.2f", OrderRoutes.balance(user)), "余额", 0));
                int coupons = coupons(s, userId, 0).size();
                // 有未使用的优惠券时显示红点(看过后不再显示)
                data.put("coupon_new", badge("coupon", String.valueOf(coupons), "优惠券", coupons > 0 ? 1 : 0));
                data.put("setting_new", badge("setting", "", "设置", 0));
                return ShopServer.ok(data);
            }
        });

        // 各栏的订单数: 我的订单那一栏列出的订单(OrdersRoutes.myOrders)
        s.on("/api/personal_center_middle", req -> {
            JSONObject user = AccountRoutes.auth(s, req);
            String userId = user == null ? null : user.getString("userid");
            int[] tabs = new int[6]; // 各栏(OrdersRoutes.tab)的订单数
            synchronized (s.db) {
                for (JSONObject order : OrdersRoutes.myOrders(s, orderArea, userId, 0)) {
                    tabs[OrdersRoutes.tab(order)]++;
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("order", orderItem("order", "", "全部订单"));
            data.put("order_no_pay", orderItem("order_no_pay", user == null ? "" : String.valueOf(tabs[1]), "待付款"));
            data.put("order_no_pick", orderItem("order_no_pick", user == null ? "" : String.valueOf(tabs[2]), "待提货"));
            data.put("order_over", orderItem("order_over", user == null ? "" : String.valueOf(tabs[3]), "已完成"));
            data.put("order_refund", orderItem("order_refund", user == null ? "" : String.valueOf(tabs[4]), "退款"));
            return ShopServer.ok(data);
        });

        s.on("/api/personal_center_bottom", req -> {
            JSONObject data = new JSONObject(true);
            data.put("my_activity", area.getJSONObject("my_activity"));
            data.put("modular", area.getJSONArray("modular"));
            return ShopServer.ok(data);
        });

        // ------------------------------------------------------------------ 储值卡

        s.on("/api/card_info", req -> {
            JSONObject user = AccountRoutes.byId(s, req.p("user_id", "userid"));
            if (user == null) {
                return ShopServer.fail("请先登录");
            }
            synchronized (s.db) {
                JSONObject card = usableCard(s, req.p("card_code"));
                if (card == null) {
                    return ShopServer.fail(cardRefusal(s, req.p("card_code")));
                }
                JSONObject data = new JSONObject(true);
                for (String key : new String[]{"card_code", "card_type", "acount_amount", "img"}) {
                    data.put(key, card.get(key));
                }
                return ShopServer.ok(data);
            }
        });

        s.on("/api/card_recharge", req -> {
            JSONObject user = AccountRoutes.byId(s, req.p("user_id", "userid"));
            if (user == null) {
                return ShopServer.fail("请先登录");
            }
            synchronized (s.db) {
                JSONObject card = usableCard(s, req.p("card_code"));
                if (card == null) {
                    return ShopServer.fail(cardRefusal(s, req.p("card_code")));
                }
                if (card.getIntValue("card_type") != 1) {
                    return ShopServer.fail("提货卡请兑换商品");
                }
                double amount = card.getDoubleValue("acount_amount");
                OrderRoutes.addBalance(s, user, amount, "储值卡充值 " + card.getString("card_code"));
                card.put("used", true);
                card.put("user_id", user.getString("userid"));
                return ShopServer.status(0, "充值成功,余额增加" + OrderRoutes.yuan(amount) + "元");
            }
        });

        // 应用内网页(Navigator.openPageById): 144 购买储值卡
        s.on("index.php?controller=site&action=page", req -> "144".equals(req.p("id"))
                ? "<html><head><meta charset=\"utf-8\"><title>购买储值卡</title></head><body><h1>购买储值卡</h1>"
                + "<p>储值卡面值50元、100元、200元,到店或联系客服购买。</p></body></html>"
                : "<html><head><meta charset=\"utf-8\"></head><body>页面不存在</body></html>");

        // type 1: 余额明细(balance_logs), 0: 兑换记录(积分商城和提货卡的订单)
        s.on("/api/balance_list", req -> {
            String userId = req.p("user_id", "userid");
            if (AccountRoutes.byId(s, userId) == null) {
                return ShopServer.fail("请先登录");
            }
            JSONArray all = new JSONArray();
            synchronized (s.db) {
                if ("1".equals(req.p("type"))) {
                    JSONArray logs = s.db.getJSONArray("balance_logs");
                    for (int i = logs.size() - 1; i >= 0; i--) {
                        JSONObject log = logs.getJSONObject(i);
                        if (!userId.equals(log.getString("user_id"))) {
                            continue;
                        }
                        JSONObject item = new JSONObject(true);
                        item.put("id", String.valueOf(i + 1));
                        item.put("intro", log.getString("title"));
                        double amount = log.getDoubleValue("amount");
                        item.put("amount", (amount > 0 ? "+" : "") + String.format("%.2f", amount));
                        item.put("create_time", OrderRoutes.time(log.getLongValue("time")));
                        all.add(item);
                    }
                } else {
                    JSONArray orders = s.db.getJSONArray("orders");
                    for (int i = orders.size() - 1; i >= 0; i--) {
                        JSONObject order = orders.getJSONObject(i);
                        String type = order.getString("type");
                        if (!userId.equals(order.getString("user_id")) || "cancelled".equals(order.getString("status"))
                                || !("gift".equals(type) || "card".equals(type))) {
                            continue;
                        }
                        all.add(exchange(s, order));
                    }
                }
            }
            if (all.isEmpty()) {
                return ShopServer.fail("1".equals(req.p("type")) ? "暂无余额明细" : "暂无兑换记录");
            }
            return ShopServer.page(all, Math.max(1, req.i("page")), PAGE_SIZE);
        });

        // ------------------------------------------------------------------ 优惠券

        s.on("/api/coupon_num_url", req -> {
            JSONObject user = AccountRoutes.auth(s, req);
            if (user == null) {
                return ShopServer.fail("登录已过期,请重新登录");
            }
            JSONObject data = new JSONObject(true);
            synchronized (s.db) {
                data.put("c", String.valueOf(coupons(s, user.getString("userid"), 0).size()));
            }
            return ShopServer.ok(data);
        });

        // coupon_type 0: 未使用 1: 已使用 2: 已过期
        s.on("/api/coupon_list", req -> {
            JSONObject user = AccountRoutes.auth(s, req);
            if (user == null) {
                return ShopServer.fail("登录已过期,请重新登录");
            }
            JSONArray all = new JSONArray();
            synchronized (s.db) {
                for (JSONObject coupon : coupons(s, user.getString("userid"), req.i("coupon_type"))) {
                    JSONObject item = new JSONObject(true);
                    item.put("id", coupon.getString("id"));
                    item.put("title", coupon.getString("title"));
                    item.put("intro", coupon.getString("intro") + " 有效期至" + coupon.getString("end_time"));
                    item.put("goods_id", coupon.getIntValue("goods_id"));
                    if (coupon.getIntValue("goods_id") != 0) {
                        JSONObject goods = new JSONObject(true);
                        goods.put("id", coupon.getIntValue("goods_id"));
                        goods.put("fromId", "");
                        JSONArray list = new JSONArray();
                        list.add(goods);
                        item.put("goods", list);
                    }
                    all.add(item);
                }
            }
            if (all.isEmpty()) {
                String[] names = {"没有可用的优惠券", "没有已使用的优惠券", "没有已过期的优惠券"};
                return ShopServer.fail(names[Math.min(2, Math.max(0, req.i("coupon_type")))]);
            }
            return ShopServer.page(all, Math.max(1, req.i("page")), PAGE_SIZE);
        });

        s.on("/api/ticket_center", req -> {
            String userId = req.p("user_id", "userid");
            String cityId = req.p("city_id");
            JSONArray data = new JSONArray();
            synchronized (s.db) {
                JSONArray tickets = area.getJSONArray("tickets");
                for (int i = 0; i < tickets.size(); i++) {
                    JSONObject activity = (JSONObject) tickets.getJSONObject(i).clone();
                    if (!"0".equals(activity.getString("city_id")) && !activity.getString("city_id").equals(cityId)) {
                        continue;
                    }
                    JSONArray info = new JSONArray();
                    for (int j = 0; j < activity.getJSONArray("info").size(); j++) {
                        JSONObject ticket = (JSONObject) activity.getJSONArray("info").getJSONObject(j).clone();
                        ticket.put("hasget", s.db.getJSONArray("ticket_claims").contains(userId + ":" + ticket.getString("id")) ? 1 : 0);
                        info.add(ticket);
                    }
                    activity.put("info", info);
                    data.add(activity);
                }
            }
            if (data.isEmpty()) {
                return ShopServer.fail("暂无可领取的优惠券");
            }
            return ShopServer.ok(data);
        });

        // 领取领券中心的一张券(last_id 为券id), 每人一次
        s.on("/api/ticket_center_page", req -> {
            JSONObject user = AccountRoutes.byId(s, req.p("user_id", "userid"));
            if (user == null) {
                return ShopServer.fail("请先登录");
            }
            synchronized (s.db) {
                JSONObject ticket = ticket(area, req.p("last_id"));
                if (ticket == null) {
                    return ShopServer.fail("该优惠券已领完");
                }
                String claim = user.getString("userid") + ":" + ticket.getString("id");
                if (s.db.getJSONArray("ticket_claims").contains(claim)) {
                    return ShopServer.fail("您已经领取过该优惠券");
                }
                s.db.getJSONArray("ticket_claims").add(claim);
                addCoupon(s, user.getString("userid"), ticket.getString("coupon_name"), ticket.getString("restrictive"),
                        ticket.getDoubleValue("pay_value"), ticket.getDoubleValue("min"), ticket.getIntValue("goods_id"),
                        ticket.getIntValue("coupon_validity"));
                return ShopServer.status(0, "领取成功");
            }
        });

        // 优惠码兑换: 整个回答是 {code: true/false, message}
        s.on("index.php?controller=simple&action=getcoupon", req -> {
            JSONObject result = new JSONObject(true);
            result.put("code", false);
            JSONObject user = AccountRoutes.byId(s, req.p("user_id", "userid"));
            String code = req.p("couponcode");
            synchronized (s.db) {
                JSONObject offer = null;
                JSONArray codes = area.getJSONArray("coupon_codes");
                for (int i = 0; code != null && i < codes.size(); i++) {
                    if (codes.getJSONObject(i).getString("code").equalsIgnoreCase(code.trim())) {
                        offer = codes.getJSONObject(i);
                    }
                }
                if (user == null) {
                    result.put("message", "请先登录");
                } else if (offer == null) {
                    result.put("message", "优惠码不存在");
                } else if (s.db.getJSONArray("code_redeemed").contains(user.getString("userid") + ":" + offer.getString("code"))) {
                    result.put("message", "您已兑换过该优惠码");
                } else {
                    s.db.getJSONArray("code_redeemed").add(user.getString("userid") + ":" + offer.getString("code"));
                    addCoupon(s, user.getString("userid"), offer.getString("title"), offer.getString("intro"),
                            offer.getDoubleValue("money"), offer.getDoubleValue("min"), offer.getIntValue("goods_id"),
                            offer.getIntValue("days"));
                    result.put("code", true);
                    result.put("message", "兑换成功," + offer.getString("title") + "已放入您的账户");
                }
            }
            return result;
        });

        // ------------------------------------------------------------------ 积分商城

        s.on("/api/integral_mall", req -> {
            synchronized (s.db) {
                JSONArray mall = s.db.getJSONArray("integral_mall");
                return mall.isEmpty() ? ShopServer.fail("暂无礼品") : ShopServer.ok(mall.clone());
            }
        });

        // ------------------------------------------------------------------ 会员

        ShopServer.Handler vipInfo = req -> {
            JSONObject user = AccountRoutes.byId(s, req.p("user_id", "userid"));
            if (user == null) {
                return ShopServer.fail("请先登录");
            }
            synchronized (s.db) {
                settleVip(s, area, user);
                int group = group(area, user);
                JSONObject shown = new JSONObject(true);
                for (String key : new String[]{"userid", "username", "head_ico", "exp", "point", "balance"}) {
                    shown.put(key, user.get(key));
                }
                shown.put("group_id", group);
                shown.put("level", today().equals(user.getString("sign_date")) ? 1 : 0);
                shown.put("vip_endtime", isVip(user) ? user.getString("vipendtime") : "");
                shown.put("vipendtime", isVip(user) ? user.getString("vipendtime") : "");
                JSONArray groupInfo = new JSONArray();
                JSONArray privileges = area.getJSONArray("privileges");
                for (int i = 0; i < privileges.size(); i++) {
                    JSONObject privilege = privileges.getJSONObject(i);
                    JSONObject info = new JSONObject(true);
                    info.put("id", privilege.getIntValue("id"));
                    info.put("group_id", privilege.getIntValue("group_id"));
                    info.put("name", privilege.getString("name"));
                    info.put("img_title", "http://images.example/vip/privilege_" + privilege.getString("id") + ".png");
                    info.put("img_back", "http://images.example/vip/privilege_" + privilege.getString("id") + "_gray.png");
                    info.put("info_status", s.db.getJSONArray("privilege_claims")
                            .contains(user.getString("userid") + ":" + privilege.getString("id")) ? 1 : 0);
                    info.put("is_click", privilege.getIntValue("is_click"));
                    info.put("is_extends", privilege.getIntValue("is_extends"));
                    info.put("url", privilege.containsKey("url") ? privilege.getString("url")
                            : "http://mobile.shop.example/api/vip_privilege?user_id=" + user.getString("userid")
                            + "&id=" + privilege.getString("id"));
                    groupInfo.add(info);
                }
                JSONArray getexp = new JSONArray();
                JSONObject sign = new JSONObject(true);
                sign.put("is_click", 1);
                sign.put("url", "http://mobile.shop.example/api/vip_sign?user_id=" + user.getString("userid"));
                getexp.add(sign);
                JSONObject intro = new JSONObject(true);
                intro.put("is_click", 2);
                intro.put("url", area.getString("member_introduction"));
                getexp.add(intro);
                JSONObject data = new JSONObject(true);
                data.put("user", shown);
                data.put("group", area.getJSONArray("vip_groups"));
                data.put("group_info", groupInfo);
                data.put("getexp", getexp);
                return ShopServer.ok(data);
            }
        };
        s.on("/api/vip_info", vipInfo);
        s.on("/api/vip_info_url", vipInfo);

        // VIP_INFO 给出的签到链接: 每天一次, 加经验值
        s.on("/api/vip_sign", req -> {
            JSONObject user = AccountRoutes.byId(s, req.p("user_id", "userid"));
            if (user == null) {
                return ShopServer.fail("请先登录");
            }
            synchronized (s.db) {
                if (today().equals(user.getString("sign_date"))) {
                    return ShopServer.fail("今天已经签到过了");
                }
                user.put("sign_date", today());
                user.put("exp", user.getIntValue("exp") + area.getIntValue("sign_exp"));
                return ShopServer.status(0, "签到成功,经验值+" + area.getIntValue("sign_exp"));
            }
        });

        // VIP_INFO 给出的特权链接: 等级够的会员领一次(送券)
        s.on("/api/vip_privilege", req -> {
            JSONObject user = AccountRoutes.byId(s, req.p("user_id", "userid"));
            if (user == null) {
                return ShopServer.fail("请先登录");
            }
            synchronized (s.db) {
                JSONObject privilege = OrderRoutes.byKey(area.getJSONArray("privileges"), "id", req.p("id"));
                if (privilege == null || !privilege.containsKey("coupon")) {
                    return ShopServer.fail("该特权不存在");
                }
                if (group(area, user) < privilege.getIntValue("group_id")) {
                    return ShopServer.fail("会员等级不够,暂不能领取该特权");
                }
                String claim = user.getString("userid") + ":" + privilege.getString("id");
                if (s.db.getJSONArray("privilege_claims").contains(claim)) {
                    return ShopServer.fail("您已经领取过该特权");
                }
                s.db.getJSONArray("privilege_claims").add(claim);
                JSONObject coupon = privilege.getJSONObject("coupon");
                addCoupon(s, user.getString("userid"), coupon.getString("title"), coupon.getString("intro"),
                        coupon.getDoubleValue("money"), coupon.getDoubleValue("min"), coupon.getIntValue("goods_id"),
                        coupon.getIntValue("days"));
                return ShopServer.status(0, "领取成功," + coupon.getString("title") + "已放入您的账户");
            }
        });

        // 会员专享商品(金牌会员以上), 原样的字符串: {status, actname, data: {actname: [goods]}}
        s.on("/api/vip_activity", req -> {
            JSONObject user = AccountRoutes.byId(s, req.p("user_id", "userid"));
            if (user == null) {
                return ShopServer.fail("请先登录");
            }
            synchronized (s.db) {
                settleVip(s, area, user);
                if (!member(area, user)) {
                    return ShopServer.fail("金牌会员和VIP会员才能购买专享商品");
                }
                JSONObject exclusive = area.getJSONObject("vip_exclusive");
                JSONArray goods = new JSONArray();
                for (int i = 0; i < exclusive.getJSONArray("goods").size(); i++) {
                    JSONObject item = exclusive.getJSONArray("goods").getJSONObject(i);
                    JSONObject stored = CartRoutes.goods(s, item.getString("id"));
                    if (stored != null) {
                        JSONObject shown = (JSONObject) stored.clone();
                        shown.put("market_price", stored.getString("price"));
                        shown.put("price", item.getString("price"));
                        shown.put("vip_price_str", "会员价");
                        goods.add(shown);
                    }
                }
                JSONObject data = new JSONObject(true);
                data.put(exclusive.getString("actname"), goods);
                JSONObject body = ShopServer.ok(data);
                body.put("actname", exclusive.getString("actname"));
                return JSON.toJSONString(body);
            }
        });

        s.on("/api/buy_vip_goods", req -> {
            JSONObject data = new JSONObject(true);
            data.put("member_introduction", area.getString("member_introduction"));
            data.put("member_banner_img", area.getJSONObject("member_banner"));
            JSONArray goods = new JSONArray();
            synchronized (s.db) {
                JSONArray vipGoods = area.getJSONArray("vip_goods");
                for (int i = 0; i < vipGoods.size(); i++) {
                    goods.add(CartRoutes.goods(s, vipGoods.getJSONObject(i).getString("id")).clone());
                }
            }
            data.put("goods", goods);
            return ShopServer.ok(data);
        });
    }

    // ------------------------------------------------------------------ helpers

    /** A red-dot entry of the centre's head. */
    private static JSONObject badge(String key, String value, String title, int newType) {
        JSONObject badge = new JSONObject(true);
        badge.put("key", key);
        badge.put("value", value);
        badge.put("title", title);
        badge.put("new_type", newType);
        badge.put("icon", "");
        badge.put("forever", "no");
        return badge;
    }

    private static JSONObject orderItem(String key, String count, String title) {
        JSONObject item = new JSONObject(true);
        item.put("key", key);
        item.put("count", count);
        item.put("title", title);
        item.put("new_type", 0);
        item.put("icon", "");
        item.put("forever", "no");
        return item;
    }

    /** The card with the code if it was never used, else null. */
    private static JSONObject usableCard(ShopServer s, String code) {
        JSONObject card = OrderRoutes.byKey(s.db.getJSONArray("cards"), "card_code", code == null ? "" : code.trim());
        return card == null || card.getBooleanValue("used") ? null : card;
    }

    private static String cardRefusal(ShopServer s, String code) {
        return OrderRoutes.byKey(s.db.getJSONArray("cards"), "card_code", code == null ? "" : code.trim()) == null
                ? "卡号不存在,请核对后重新输入" : "该卡已使用";
    }

    /** An exchange record (ConvertEntity) of a points or card order. */
    private static JSONObject exchange(ShopServer s, JSONObject order) {
        JSONObject item = new JSONObject(true);
        item.put("id", order.getString("id"));
        JSONArray goods = order.getJSONArray("goods");
        if (goods != null && !goods.isEmpty()) {
            JSONObject line = goods.getJSONObject(0);
            item.put("pname", line.getString("title"));
            item.put("icon", line.getString("icon"));
        } else {
            JSONObject card = OrderRoutes.byKey(s.db.getJSONArray("cards"), "card_code", order.getString("card_code"));
            JSONObject cardGoods = card == null ? null : CartRoutes.goods(s, card.getString("goods_id"));
            item.put("pname", cardGoods == null ? "提货卡 " + order.getString("card_code") : cardGoods.getString("title"));
            item.put("icon", cardGoods == null ? "" : cardGoods.getString("icon"));
        }
        if ("gift".equals(order.getString("type"))) {
            double price = order.getDoubleValue("real_amount");
            item.put("price", (price > 0 ? "￥" + OrderRoutes.yuan(price) + "+" : "") + order.getIntValue("points") + "星禾币");
        } else {
            item.put("price", "提货卡兑换");
        }
        item.put("create_time", OrderRoutes.time(order.getLongValue("create_time")));
        return item;
    }

    /** The user's coupons of a tab: 0 unused (not expired), 1 used, 2 expired (unused past end_time). */
    static java.util.List<JSONObject> coupons(ShopServer s, String userId, int type) {
        java.util.List<JSONObject> result = new java.util.ArrayList<>();
        JSONArray coupons = s.db.getJSONArray("coupons");
        String today = today();
        for (int i = 0; i < coupons.size(); i++) {
            JSONObject coupon = coupons.getJSONObject(i);
            if (!userId.equals(coupon.getString("user_id"))) {
                continue;
            }
            boolean used = !"unused".equals(coupon.getString("state"));
            boolean expired = !used && today.compareTo(coupon.getString("end_time")) > 0;
            if ((type == 1 && used) || (type == 2 && expired) || (type == 0 && !used && !expired)) {
                result.add(coupon);
            }
        }
        return result;
    }

    /** Gives the user a coupon valid from today for the days. */
    private static void addCoupon(ShopServer s, String userId, String title, String intro, double money, double min,
                                  int goodsId, int days) {
        JSONArray coupons = s.db.getJSONArray("coupons");
        int id = 600;
        for (int i = 0; i < coupons.size(); i++) {
            id = Math.max(id, Integer.parseInt(coupons.getJSONObject(i).getString("id")) + 1);
        }
        JSONObject coupon = new JSONObject(true);
        coupon.put("id", String.valueOf(id));
        coupon.put("user_id", userId);
        coupon.put("title", title);
        coupon.put("intro", intro);
        coupon.put("money", money);
        coupon.put("min", min);
        coupon.put("goods_id", goodsId);
        coupon.put("start_time", today());
        coupon.put("end_time", day(days));
        coupon.put("state", "unused");
        coupons.add(coupon);
    }

    private static JSONObject ticket(JSONObject area, String id) {
        JSONArray tickets = area.getJSONArray("tickets");
        for (int i = 0; i < tickets.size(); i++) {
            JSONObject found = OrderRoutes.byKey(tickets.getJSONObject(i).getJSONArray("info"), "id", id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static boolean isVip(JSONObject user) {
        return user.getIntValue("group_id") >= VIP_GROUP && !OrderRoutes.blank(user.getString("vipendtime"))
                && today().compareTo(user.getString("vipendtime")) <= 0;
    }

    /** The user's group: 5 while VIP, else the group of the experience (1-4). */
    private static int group(JSONObject area, JSONObject user) {
        if (isVip(user)) {
            return VIP_GROUP;
        }
        JSONArray groups = area.getJSONArray("vip_groups");
        int group = 1;
        for (int i = 0; i < groups.size(); i++) {
            if (user.getIntValue("exp") >= groups.getJSONObject(i).getIntValue("minexp")) {
                group = groups.getJSONObject(i).getIntValue("id");
            }
        }
        return group;
    }

    /** Whether the user may buy the members' goods at their price (vip_exclusive): a gold member (group 4) or VIP. */
    private static boolean member(JSONObject area, JSONObject user) {
        return group(area, user) >= 4;
    }

    /** The members' goods with the price the user pays for them: the members' goods page's for a member, else none. */
    static JSONArray memberGoods(ShopServer s, JSONObject user) {
        JSONObject area = ShopServer.load("personal.json");
        synchronized (s.db) {
            if (user != null) {
                settleVip(s, area, user);
                if (member(area, user)) {
                    return area.getJSONObject("vip_exclusive").getJSONArray("goods");
                }
            }
            return new JSONArray();
        }
    }

    private static String groupName(JSONObject area, JSONObject user) {
        return OrderRoutes.byKey(area.getJSONArray("vip_groups"), "id", String.valueOf(group(area, user)))
                .getString("group_name");
    }

    /**
     * Paid orders of VIP cards not yet applied make the user VIP: the cards' days added from the current end (or
     * today).
     */
    static void settleVip(ShopServer s, JSONObject area, JSONObject user) {
        JSONArray orders = s.db.getJSONArray("orders");
        for (int i = 0; i < orders.size(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (!user.getString("userid").equals(order.getString("user_id")) || order.getBooleanValue("vip_applied")
                    || "unpaid".equals(order.getString("status")) || "cancelled".equals(order.getString("status"))) {
                continue;
            }
            JSONArray goods = order.getJSONArray("goods");
            int days = 0;
            for (int j = 0; goods != null && j < goods.size(); j++) {
                JSONObject vipGoods = OrderRoutes.byKey(area.getJSONArray("vip_goods"), "id",
                        goods.getJSONObject(j).getString("goods_id"));
                if (vipGoods != null) {
                    days += vipGoods.getIntValue("vip_days") * Math.max(1, goods.getJSONObject(j).getIntValue("count"));
                }
            }
            if (days == 0) {
                continue;
            }
            String from = isVip(user) ? user.getString("vipendtime") : today();
            Calendar end = Calendar.getInstance();
            try {
                end.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(from));
            } catch (java.text.ParseException e) {
                throw new IllegalStateException(e);
            }
            end.add(Calendar.DAY_OF_MONTH, days);
            user.put("group_id", VIP_GROUP);
            user.put("vipendtime", new SimpleDateFormat("yyyy-MM-dd").format(end.getTime()));
            order.put("vip_applied", true);
        }
    }

    static String today() {
        return day(0);
    }

    private static String day(int fromToday) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
    }
}
