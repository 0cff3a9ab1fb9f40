/*
 * Stand-in server, the Sherlock generation's requests (net.IssNetLib and the old Biz
 * classes): the old login (do.php act=login), order history and detail (hisorder, orderinfo), paying an unpaid order
 * again (secondorder), asking a refund (delorder), the customer-service account (coupon callcenter), the comment on
 * an order (comment getStoreComInfo / upInsert), the card game (kapai getOrder / getcardbyorder / getUserCards /
 * exchangeCollectionGift), the lost password (findpassword), binding a phone (get_phonecode / bind_phone), the
 * system heads (updateuser getsysheader), help and messages (helplist, msglist) and a category's goods (goodslist).
 * Orders are db "orders" as OrderRoutes and LegacyRoutes keep them; a legacy order's pickup code, comment, refund
 * and card draw are kept on the order. Cards: db "card_counts" {userid: {card id: count}}, "new_cards" {userid:
 * [card id]} (shown once), "card_exchanges". Data: seed.json and legacy2.json.
 */
package com.fenlazo.market.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Legacy2Routes {

    /** An unpaid order may be paid within 40 hours (the app counts the same). */
    static final long PAY_HOURS = 40;

    static void register(final ShopServer s) {
        final JSONObject data = ShopServer.load("legacy2.json");
        synchronized (s.db) {
            for (String key : new String[]{"orders", "card_exchanges", "comments"}) {
                if (s.db.getJSONArray(key) == null) {
                    s.db.put(key, new JSONArray());
                }
            }
            s.db.put("card_counts", new JSONObject(true));
            s.db.put("new_cards", new JSONObject(true));
        }

        // 登录: 用户名或手机号 + 密码
        s.on("do.php?act=login", req -> {
            String name = req.p("username");
            synchronized (s.db) {
                JSONObject found = null;
                for (Object o : s.db.getJSONArray("users")) {
                    JSONObject user = (JSONObject) o;
                    if (user.getString("username").equals(name)
                            || found == null && user.getString("phone").equals(name)) {
                        found = user;
                    }
                }
                if (found == null) {
                    return ShopServer.fail("用户不存在");
                }
                if (!found.getString("password").equals(req.p("password"))) {
                    return ShopServer.fail("密码错误");
                }
                return ShopServer.ok(userDto(found));
            }
        });

        // 取回密码: 账号(手机号或邮箱)存在时, 新密码发往该账号
        s.on("do.php?act=findpassword", req -> {
            String account = req.p("email");
            synchronized (s.db) {
                for (Object o : s.db.getJSONArray("users")) {
                    JSONObject user = (JSONObject) o;
                    if (user.getString("phone").equals(account) || account.equals(user.getString("email"))) {
                        return ShopServer.status(0, "success");
                    }
                }
            }
            return ShopServer.fail("该账号不存在");
        });

        // 绑定手机: 先发验证码, 再凭验证码绑定
        s.on("do.php?act=get_phonecode", req -> {
            synchronized (s.db) {
                if (AccountRoutes.auth(s, req) == null) {
                    return ShopServer.fail("登录已过期,请重新登录");
                }
            }
            String phone = req.p("phone");
            if (phone == null || !phone.matches("1\\d{10}")) {
                return ShopServer.fail("手机号码不合法");
            }
            s.issueCode(phone);
            return ShopServer.status(0, "验证码已发送到手机:" + phone);
        });

        s.on("do.php?act=bind_phone", req -> {
            synchronized (s.db) {
                JSONObject user = AccountRoutes.auth(s, req);
                if (user == null) {
                    return ShopServer.fail("登录已过期,请重新登录");
                }
                if (!s.checkCode(req.p("phone"), req.p("authcode"))) {
                    return ShopServer.fail("验证码错误或已过期");
                }
                user.put("phone", req.p("phone"));
                return ShopServer.status(0, "绑定成功");
            }
        });

        s.on("do.php?act=updateuser&fun=getsysheader", req -> {
            JSONArray list = new JSONArray();
            for (Object img : data.getJSONArray("sys_headers")) {
                JSONObject dto = new JSONObject(true);
                dto.put("img", img);
                list.add(dto);
            }
            return ShopServer.ok(list);
        });

        s.on("do.php?act=helplist", req -> ShopServer.page(data.getJSONArray("helps"), Math.max(1, req.i("page")), 20));

        s.on("do.php?act=msglist", req -> ShopServer.page(data.getJSONArray("messages"), Math.max(1, req.i("page")), 20));

        // 分类商品
        s.on("do.php?act=goodslist", req -> {
            if (LegacyRoutes.store(s, req.i("locationid")) == null) {
                return ShopServer.fail("请先选择提货点");
            }
            JSONArray list = new JSONArray();
            synchronized (s.db) {
                for (Object o : s.db.getJSONArray("goods")) {
                    JSONObject goods = (JSONObject) o;
                    if (goods.getString("classifyid").equals(req.p("categoryid"))) {
                        JSONObject dto = new JSONObject(true);
                        for (String key : new String[]{"id", "title", "icon", "price", "market_price", "unit", "sold_num"}) {
                            dto.put(key, goods.get(key));
                        }
                        dto.put("store_nums", goods.getIntValue("store_nums") + goods.getIntValue("sold_num"));
                        dto.put("details", goods.getString("intro"));
                        list.add(dto);
                    }
                }
            }
            return ShopServer.page(list, Math.max(1, req.i("page")), 20);
        });

        // 历史订单, 新的在前
        s.on("do.php?act=hisorder", req -> {
            synchronized (s.db) {
                JSONObject user = AccountRoutes.auth(s, req);
                if (user == null) {
                    return ShopServer.fail("登录已过期,请重新登录");
                }
                JSONArray list = new JSONArray();
                for (Object o : s.db.getJSONArray("orders")) {
                    JSONObject order = (JSONObject) o;
                    if (user.getString("userid").equals(order.getString("user_id")) && order.getJSONArray("goods") != null) {
                        expire(s, order);
                        list.add(0, indentDto(s, order));
                    }
                }
                return ShopServer.page(list, Math.max(1, req.i("page")), 10);
            }
        });

        // 订单商品
        s.on("do.php?act=orderinfo", req -> {
            synchronized (s.db) {
                Object found = userOrder(s, req);
                if (found instanceof String) {
                    return ShopServer.fail((String) found);
                }
                JSONObject order = (JSONObject) found;
                JSONArray list = new JSONArray();
                for (Object o : order.getJSONArray("goods")) {
                    JSONObject line = (JSONObject) o;
                    JSONObject goods = OrderRoutes.byKey(s.db.getJSONArray("goods"), "id", line.getString("goods_id"));
                    JSONObject array = new JSONObject(true);
                    array.put("name", line.getString("title"));
                    array.put("unit", goods == null ? "" : goods.getString("unit"));
                    array.put("phonetips", "");
                    JSONObject dto = new JSONObject(true);
                    dto.put("goods_name", line.getString("title"));
                    dto.put("goods_nums", line.getString("count"));
                    dto.put("price", OrderRoutes.yuan(line.getDoubleValue("price") * line.getIntValue("count")));
                    dto.put("goods_array", array.toJSONString());
                    list.add(dto);
                }
                return ShopServer.ok(list);
            }
        });

        // 去支付前的二次验证: 订单未付、未过期、未取消
        s.on("do.php?act=secondorder", req -> {
            synchronized (s.db) {
                Object found = userOrder(s, req);
                if (found instanceof String) {
                    return ShopServer.fail((String) found);
                }
                JSONObject order = (JSONObject) found;
                expire(s, order);
                if ("cancelled".equals(order.getString("status"))) {
                    return ShopServer.fail("订单已过期,请重新下单");
                }
                if (!"unpaid".equals(order.getString("status"))) {
                    return ShopServer.fail("订单已支付");
                }
                return ShopServer.status(0, "订单有效,请支付");
            }
        });

        // 申请退款: 已付款、未提货的订单
        s.on("do.php?act=delorder", req -> {
            synchronized (s.db) {
                Object found = userOrder(s, req);
                if (found instanceof String) {
                    return ShopServer.fail((String) found);
                }
                JSONObject order = (JSONObject) found;
                String status = order.getString("status");
                if ("refunding".equals(status) || "refunded".equals(status)) {
                    return ShopServer.fail("已申请退款,请勿重复提交");
                }
                if (!"paid".equals(status)) {
                    return ShopServer.fail("订单未支付,不能退款");
                }
                if (order.getLongValue("pick_time") > 0) {
                    return ShopServer.fail("订单已提货,不能退款");
                }
                order.put("status", "refunding");
                order.put("status_text", "等待退款");
                return ShopServer.status(0, "退款申请已提交,请等待门店审核");
            }
        });

        // 客服账号
        s.on("do.php?act=coupon&fun=callcenter", req -> {
            synchronized (s.db) {
                if (AccountRoutes.byId(s, req.p("user_id", "userid")) == null) {
                    return ShopServer.fail("请先登录");
                }
            }
            return ShopServer.ok(data.getJSONObject("callcenter"));
        });

        // 评论: 门店、评分、可选的差评原因和订单商品
        s.on("do.php?act=comment&fun=getStoreComInfo", req -> {
            synchronized (s.db) {
                Object found = commentable(s, req.p("orderid"));
                if (found instanceof String) {
                    return ShopServer.fail((String) found);
                }
                JSONObject order = (JSONObject) found;
                JSONObject store = LegacyRoutes.store(s, order.getIntValue("site_id"));
                JSONObject info = new JSONObject(true);
                info.put("store_id", store.getIntValue("id"));
                info.put("store_name", store.getString("title"));
                info.put("avg", average(s, store.getIntValue("id")));
                info.put("because", data.getJSONObject("comment_because"));
                JSONArray goods = new JSONArray();
                for (Object o : order.getJSONArray("goods")) {
                    JSONObject line = (JSONObject) o;
                    JSONObject dto = new JSONObject(true);
                    dto.put("goods_id", line.getString("goods_id"));
                    dto.put("point", 5);
                    dto.put("goods_name", line.getString("title"));
                    dto.put("img", line.getString("icon"));
                    dto.put("goods_price", line.getString("price"));
                    goods.add(dto);
                }
                info.put("order_goods", goods);
                return ShopServer.ok(info);
            }
        });

        // 提交评论: 1-5 星, 所选原因为 JSON 数组; 评论后送一张卡牌
        s.on("do.php?act=comment&fun=upInsert", req -> {
            synchronized (s.db) {
                Object found = commentable(s, req.p("orderid"));
                if (found instanceof String) {
                    return ShopServer.fail((String) found);
                }
                JSONObject order = (JSONObject) found;
                int star = req.i("star");
                if (star < 1 || star > 5) {
                    return ShopServer.fail("请点评星星");
                }
                if (order.getIntValue("site_id") != req.i("storeid")) {
                    return ShopServer.fail("门店与订单不符");
                }
                JSONArray because = new JSONArray();
                String other = req.p("other");
                if (other != null && !other.isEmpty()) {
                    for (Object key : JSONArray.parseArray(other)) {
                        if (!data.getJSONObject("comment_because").containsKey(key)) {
                            return ShopServer.fail("评论原因不存在");
                        }
                        because.add(key);
                    }
                }
                JSONObject comment = new JSONObject(true);
                comment.put("order_id", order.getString("id"));
                comment.put("user_id", order.getString("user_id"));
                comment.put("store_id", order.getIntValue("site_id"));
                comment.put("star", star);
                comment.put("because", because);
                s.db.getJSONArray("comments").add(comment);
                order.put("commented", true);
                draw(s, data, order.getString("user_id"));
                return ShopServer.status(0, "评论成功");
            }
        });

        // 抢鲜: 可抽卡的订单(已付款、未抽过)
        s.on("do.php?act=kapai&fun=getOrder", req -> {
            String userId = req.p("user_id", "userid");
            synchronized (s.db) {
                if (AccountRoutes.byId(s, userId) == null) {
                    return ShopServer.fail("请先登录");
                }
                JSONArray list = new JSONArray();
                for (Object o : s.db.getJSONArray("orders")) {
                    JSONObject order = (JSONObject) o;
                    if (userId.equals(order.getString("user_id")) && paid(order) && !order.getBooleanValue("card_drawn")) {
                        JSONObject dto = new JSONObject(true);
                        dto.put("user_id", userId);
                        dto.put("order_id", order.getString("id"));
                        list.add(dto);
                    }
                }
                return ShopServer.ok(list);
            }
        });

        // 按订单抽一张卡
        s.on("do.php?act=kapai&fun=getcardbyorder", req -> {
            String userId = req.p("user_id", "userid");
            synchronized (s.db) {
                JSONObject order = OrderRoutes.byKey(s.db.getJSONArray("orders"), "id", req.p("order_id"));
                if (order == null || !order.getString("user_id").equals(userId) || !paid(order)) {
                    return ShopServer.fail("该订单不能抽卡");
                }
                if (order.getBooleanValue("card_drawn")) {
                    return ShopServer.fail("该订单已抽过卡");
                }
                order.put("card_drawn", true);
                JSONObject card = draw(s, data, userId);
                JSONArray list = new JSONArray();
                JSONObject dto = new JSONObject(true);
                dto.put("card_id", card.getString("id"));
                dto.put("card_name", card.getString("card_name"));
                dto.put("card_img", card.getString("card_img"));
                list.add(dto);
                JSONObject body = ShopServer.ok(list);
                body.getJSONObject("status").put("message", "恭喜获得" + card.getString("card_name"));
                return body;
            }
        });

        // 我的卡牌: 按活动分组, 新抽到的卡 userd=1(只显示一次)
        s.on("do.php?act=kapai&fun=getUserCards", req -> {
            String userId = req.p("userid", "user_id");
            synchronized (s.db) {
                if (AccountRoutes.byId(s, userId) == null) {
                    return ShopServer.fail("请先登录");
                }
                JSONObject counts = counts(s, userId);
                JSONArray fresh = s.db.getJSONObject("new_cards").getJSONArray(userId);
                JSONObject groups = new JSONObject(true);
                StringBuilder actname = new StringBuilder();
                for (Object a : data.getJSONArray("card_activities")) {
                    JSONObject activity = (JSONObject) a;
                    JSONArray gifts = new JSONArray();
                    for (Object g : activity.getJSONArray("gifts")) {
                        JSONObject gift = (JSONObject) g;
                        JSONObject dto = new JSONObject(true);
                        dto.putAll(gift);
                        JSONArray cards = new JSONArray();
                        for (Object c : gift.getJSONArray("cards")) {
                            JSONObject card = new JSONObject(true);
                            card.putAll((JSONObject) c);
                            card.put("gift_id", gift.getIntValue("gift_id"));
                            card.put("level_name", gift.getString("level_name"));
                            card.put("card_count", counts.getIntValue(card.getString("id")));
                            card.put("userd", fresh != null && fresh.contains(card.getString("id")) ? 1 : 0);
                            cards.add(card);
                        }
                        dto.put("cards", cards);
                        gifts.add(dto);
                    }
                    groups.put(activity.getString("name"), gifts);
                    actname.append(actname.length() > 0 ? "," : "").append(activity.getString("name"));
                }
                s.db.getJSONObject("new_cards").remove(userId);
                JSONObject body = ShopServer.ok(groups);
                body.put("actname", actname.toString());
                return body;
            }
        });

        // 集齐一套卡牌兑换礼品: 每张卡收回一张; 快递的礼品(get_type 3)要收货信息
        s.on("do.php?act=kapai&fun=exchangeCollectionGift", req -> {
            String userId = req.p("userid", "user_id");
            synchronized (s.db) {
                if (AccountRoutes.byId(s, userId) == null) {
                    return ShopServer.fail("请先登录");
                }
                JSONObject gift = null;
                String first = req.p("ids") == null ? "" : req.p("ids").split(",")[0];
                for (Object a : data.getJSONArray("card_activities")) {
                    for (Object g : ((JSONObject) a).getJSONArray("gifts")) {
                        if (OrderRoutes.byKey(((JSONObject) g).getJSONArray("cards"), "id", first) != null) {
                            gift = (JSONObject) g;
                        }
                    }
                }
                if (gift == null) {
                    return ShopServer.fail("卡牌不存在");
                }
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                if (today.compareTo(gift.getString("get_start")) < 0 || today.compareTo(gift.getString("get_end")) > 0) {
                    return ShopServer.fail("不在兑换时间内");
                }
                if (gift.getIntValue("sold_num") >= gift.getIntValue("total_num")) {
                    return ShopServer.fail("礼品已兑完");
                }
                JSONObject counts = counts(s, userId);
                for (Object c : gift.getJSONArray("cards")) {
                    if (counts.getIntValue(((JSONObject) c).getString("id")) < 1) {
                        return ShopServer.fail("卡牌未集齐,不能兑换");
                    }
                }
                boolean byPost = gift.getIntValue("get_type") == 3;
                if (byPost && (OrderRoutes.blank(req.p("name")) || OrderRoutes.blank(req.p("umobile")) || OrderRoutes.blank(req.p("address")))) {
                    return ShopServer.fail("请填写收货人、手机号和地址");
                }
                if (!byPost && LegacyRoutes.store(s, req.i("storeid")) == null) {
                    return ShopServer.fail("请先选择提货点");
                }
                for (Object c : gift.getJSONArray("cards")) {
                    String id = ((JSONObject) c).getString("id");
                    counts.put(id, counts.getIntValue(id) - 1);
                }
                gift.put("sold_num", gift.getIntValue("sold_num") + 1);
                JSONObject exchange = new JSONObject(true);
                exchange.put("user_id", userId);
                exchange.put("gift_id", gift.getString("gift_id"));
                exchange.put("store_id", req.i("storeid"));
                exchange.put("name", req.p("name"));
                exchange.put("mobile", byPost ? req.p("umobile") : req.p("mobile"));
                exchange.put("address", req.p("address"));
                s.db.getJSONArray("card_exchanges").add(exchange);
                return ShopServer.status(0, byPost ? "兑换成功,礼品将快递到您填写的地址" : "兑换成功,请到提货点领取礼品");
            }
        });
    }

    /** The user as the old app keeps it (UserDto): without the password. */
    static JSONObject userDto(JSONObject user) {
        JSONObject dto = new JSONObject(true);
        dto.putAll(user);
        dto.remove("password");
        dto.put("push_link", "http://mobile.shop.example/version/v1/do.php?act=invite&userid=" + user.getString("userid"));
        return dto;
    }

    /** The order named by orderid, if it is the logged-in user's; else the message why not. */
    static Object userOrder(ShopServer s, ShopServer.Req req) {
        JSONObject user = AccountRoutes.auth(s, req);
        if (user == null) {
            return "登录已过期,请重新登录";
        }
        JSONObject order = OrderRoutes.byKey(s.db.getJSONArray("orders"), "id", req.p("orderid"));
        if (order == null || !order.getString("user_id").equals(user.getString("userid"))) {
            return "订单不存在";
        }
        return order;
    }

    /** A paid order that has not been commented on yet. */
    private static Object commentable(ShopServer s, String orderId) {
        JSONObject order = OrderRoutes.byKey(s.db.getJSONArray("orders"), "id", orderId);
        if (order == null) {
            return "订单不存在";
        }
        if (!paid(order)) {
            return "订单未支付,不能评论";
        }
        if (order.getBooleanValue("commented")) {
            return "该订单已评论";
        }
        return order;
    }

    /** Paid and not refunded (an order with a refund asked no longer counts). */
    private static boolean paid(JSONObject order) {
        return "paid".equals(order.getString("status"));
    }

    /** An unpaid order past its pay time is cancelled (stock and coupon given back). */
    private static void expire(ShopServer s, JSONObject order) {
        if ("unpaid".equals(order.getString("status"))
                && System.currentTimeMillis() / 1000 - order.getLongValue("create_time") > PAY_HOURS * 3600) {
            OrderRoutes.cancel(s, order);
        }
    }

    /** The order as the old app's history shows it (IndentDto). */
    private static JSONObject indentDto(ShopServer s, JSONObject order) {
        String status = order.getString("status");
        JSONObject store = LegacyRoutes.store(s, order.getIntValue("site_id"));
        JSONObject dto = new JSONObject(true);
        dto.put("id", order.getString("id"));
        dto.put("order_no", order.getString("order_no"));
        dto.put("create_time", order.getString("create_time"));
        dto.put("real_amount", OrderRoutes.yuan(order.getDoubleValue("real_amount")));
        // pay_status 0 未付 1 已付 2 退款; status 4 等待退款 5 已付/已退款
        dto.put("pay_status", "paid".equals(status) ? 1 : status.startsWith("refund") ? 2 : 0);
        dto.put("status", "refunding".equals(status) ? 4 : 5);
        dto.put("pay_type", order.getIntValue("trade_pay_type"));
        dto.put("distribution_status", order.getLongValue("pick_time") > 0 ? 1 : 0);
        dto.put("code", "paid".equals(status) || status.startsWith("refund") ? pickCode(order) : "");
        dto.put("store", store == null ? "" : store.getString("title"));
        dto.put("telphone", store == null ? "" : store.getString("telphone"));
        dto.put("invoice", order.getBooleanValue("commented") ? "1" : "0");
        dto.put("postcode", "");
        dto.put("completion_time", order.getLongValue("pick_time") > 0 ? new SimpleDateFormat("yyyy-MM-dd HH:mm")
                .format(new Date(order.getLongValue("pick_time") * 1000)) : "");
        return dto;
    }

    /** The pickup code of a paid order, given once. */
    private static String pickCode(JSONObject order) {
        if (order.getString("pick_code") == null) {
            order.put("pick_code", String.valueOf(100000 + order.getIntValue("id") * 7919 % 900000));
        }
        return order.getString("pick_code");
    }

    /** The store's average star, 5 while nobody has commented. */
    private static double average(ShopServer s, int storeId) {
        int sum = 0;
        int n = 0;
        for (Object o : s.db.getJSONArray("comments")) {
            JSONObject comment = (JSONObject) o;
            if (comment.getIntValue("store_id") == storeId) {
                sum += comment.getIntValue("star");
                n++;
            }
        }
        return n == 0 ? 5.0 : Math.round(sum * 10.0 / n) / 10.0;
    }

    private static JSONObject counts(ShopServer s, String userId) {
        JSONObject all = s.db.getJSONObject("card_counts");
        if (all.getJSONObject(userId) == null) {
            all.put(userId, new JSONObject(true));
        }
        return all.getJSONObject(userId);
    }

    /** Deals the user a card: the one they hold fewest of, the first such in the activities' order. New till seen. */
    private static JSONObject draw(ShopServer s, JSONObject data, String userId) {
        JSONObject counts = counts(s, userId);
        JSONObject dealt = null;
        for (Object a : data.getJSONArray("card_activities")) {
            for (Object g : ((JSONObject) a).getJSONArray("gifts")) {
                for (Object c : ((JSONObject) g).getJSONArray("cards")) {
                    JSONObject card = (JSONObject) c;
                    if (dealt == null || counts.getIntValue(card.getString("id")) < counts.getIntValue(dealt.getString("id"))) {
                        dealt = card;
                    }
                }
            }
        }
        counts.put(dealt.getString("id"), counts.getIntValue(dealt.getString("id")) + 1);
        JSONObject fresh = s.db.getJSONObject("new_cards");
        if (fresh.getJSONArray(userId) == null) {
            fresh.put(userId, new JSONArray());
        }
        fresh.getJSONArray(userId).add(dealt.getString("id"));
        return dealt;
    }
}
