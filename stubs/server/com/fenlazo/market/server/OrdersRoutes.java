package com.fenlazo.market.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;

/**
 * My orders and the nationwide (全国送) orders, on OrderRoutes' db "orders": the lists (ORDER_LIST by tab,
 * FREIGHT_ORDER_LIST, ALL_FREIGHT_PINTUAN_ORDER), a nationwide order's page (ALL_FREIGHT_ORDER_DETAILS, with a red
 * packet to share once paid) and a group's (PINTUAN_ORDER_DETAILS_URL), and what the user does to an order: cancel or
 * confirm it (ORDER_ACTION: an unpaid order is cancelled, a paid one confirmed; CONFIRM_RECEIPT), pay it again (ORDER_REPAY,
 * PLACE_ORDER, PAY_ORDER: the cashier then takes it), ask for a refund (REFUND_ORDER, ORDER_BUTTON_ACTION "refund").
 * <p>
 * States (order "status"): unpaid → paid → done; unpaid → cancelled (by the user, or when its pay time is up);
 * a nationwide order is shipped by the shop ("shipped_time", from outside the app: "/api/ship_order", order_no) before
 * it can be confirmed, and can be refunded while it is not shipped: paid → refunding → refunded (the shop agrees from
 * outside: "/api/refund_pass", order_no; the balance part goes back to the balance, the stock back to the goods).
 * A store order is confirmed when picked up (its pickup code is shown while it is paid). Anything else is refused.
 * My orders' tabs (order_type): 0 all, 1 unpaid, 2 to pick up, 3 done, 4 refund; they hold the orders that are not
 * nationwide. Nationwide codes (statusing.order_code): -1 unpaid, 1 paid, 2 shipped, 3 done, 4 cancelled,
 * 6 refunding, 7 refunded.
 */
class OrdersRoutes {

    private static final String NO_ORDER = "订单不存在";

    static void register(final ShopServer s) {
        final JSONObject area = ShopServer.load("orders.json");
        final JSONObject orderArea = ShopServer.load("order.json");
        final int pageSize = area.getIntValue("page_size");
        final Random random = new Random();

        // ------------------------------------------------------------ my orders

        s.on("/api/order_list", req -> {
            JSONObject user = AccountRoutes.auth(s, req);
            if (user == null) {
                return ShopServer.fail("登录已过期,请重新登录");
            }
            int tab = req.i("order_type");
            synchronized (s.db) {
                JSONArray list = new JSONArray();
                for (JSONObject order : myOrders(s, orderArea, user.getString("userid"), tab)) {
                    if ("paid".equals(order.getString("status")) && order.getString("pick_code") == null) {
                        order.put("pick_code", String.format("%06d", random.nextInt(1000000)));
                    }
                    list.add(listed(s, order));
                }
                int page = Math.max(1, req.i("page"));
                if (list.isEmpty() && page == 1) {
                    return ShopServer.fail("您还没有相关订单");
                }
                return ShopServer.page(list, page, pageSize);
            }
        });

        // 取消(待付款)或确认提货、收货(已付款)
        s.on("/api/order_action", req -> {
            synchronized (s.db) {
                JSONObject order = byId(s, req.p("order_id"));
                if (order == null || (req.p("order_no") != null && !req.p("order_no").equals(order.getString("order_no")))) {
                    return ShopServer.fail(NO_ORDER);
                }
                expire(s, orderArea, order);
                if ("unpaid".equals(order.getString("status"))) {
                    OrderRoutes.cancel(s, order);
                    return ShopServer.status(0, "订单已取消");
                }
                return confirm(order);
            }
        });

        s.on("/api/order_repay", req -> {
            synchronized (s.db) {
                JSONObject order = byId(s, req.p("order_id"));
                if (order == null) {
                    return ShopServer.fail(NO_ORDER);
                }
                String refused = payable(s, orderArea, order);
                if (refused != null) {
                    return ShopServer.fail(refused);
                }
                if (!order.getString("type").equals(req.p("paysort"))) {
                    return ShopServer.fail("订单类型有误");
                }
                if (OrderRoutes.blank(req.p("price"))
                        || Math.abs(Double.parseDouble(req.p("price")) - order.getDoubleValue("real_amount")) > 0.001) {
                    return ShopServer.fail("订单金额已变化,请刷新后重试");
                }
                return ShopServer.status(0, "");
            }
        });

        // ------------------------------------------------------------ nationwide orders

        s.on("/api/freight_order_list", req -> {
            String userId = req.p("user_id");
            if (AccountRoutes.byId(s, userId) == null) {
                return ShopServer.fail("请先登录");
            }
            synchronized (s.db) {
                JSONArray list = new JSONArray();
                for (JSONObject order : mine(s, userId)) {
                    expire(s, orderArea, order);
                    if (!nationwide(order)) {
                        continue;
                    }
                    JSONObject item = new JSONObject(true);
                    item.put("order_id", order.getString("id"));
                    item.put("order_no", order.getString("order_no"));
                    item.put("create_time", OrderRoutes.time(order.getLongValue("create_time")));
                    item.put("real_amount", OrderRoutes.yuan(order.getDoubleValue("real_amount")));
                    item.put("delivery_type_text", delivery(order));
                    item.put("statusing", statusing(order));
                    list.add(item);
                }
                int page = Math.max(1, req.i("page"));
                if (list.isEmpty() && page == 1) {
                    return ShopServer.fail("您还没有全国送订单");
                }
                return ShopServer.page(list, page, pageSize);
            }
        });

        s.on("/api/all_freight_order_details", req -> {
            synchronized (s.db) {
                JSONObject order = byId(s, req.p("order_id"));
                if (order == null || !nationwide(order) || !order.getString("user_id").equals(req.p("user_id"))) {
                    return ShopServer.fail(NO_ORDER);
                }
                expire(s, orderArea, order);
                JSONObject address = order.getJSONObject("address");
                JSONObject details = new JSONObject(true);
                details.put("id", order.getString("id"));
                details.put("order_no", order.getString("order_no"));
                details.put("mobile", address == null ? "" : address.getString("mobile"));
                details.put("address", address == null ? "" : address.getString("accept_name") + " " + address.getString("address"));
                details.put("create_time", OrderRoutes.time(order.getLongValue("create_time")));
                details.put("completion_time", "unpaid".equals(order.getString("status"))
                        ? Math.max(0, OrderRoutes.secondsLeft(orderArea, order)) : 0);
                details.put("topayable_amounts", "商品总额");
                details.put("payable_amount", "￥" + OrderRoutes.yuan(order.getDoubleValue("total_price")));
                details.put("toreal_freight", "运费");
                details.put("real_freight", "￥" + OrderRoutes.yuan(order.getDoubleValue("freight")));
                details.put("topromotions", "优惠");
                details.put("promotions", "-￥" + OrderRoutes.yuan(order.getDoubleValue("discount")));
                details.put("real_amount", OrderRoutes.yuan(order.getDoubleValue("real_amount")));
                details.put("pay_type_str", payTypeName(orderArea, order));
                details.put("delivery_type_text", delivery(order));
                details.put("statusing", statusing(order));
                JSONArray goods = new JSONArray();
                for (Object o : order.getJSONArray("goods")) {
                    goods.add(goodsLine((JSONObject) o));
                }
                details.put("order_goods", goods);
                JSONObject data = new JSONObject(true);
                String status = order.getString("status");
                if ("paid".equals(status) || "done".equals(status)) {
                    JSONObject hongbao = (JSONObject) area.getJSONObject("hongbao").clone();
                    hongbao.put("pushlink", "http://mobile.shop.example/version/v1/do.php?act=hongbao&fun=gethongbao&userid="
                            + order.getString("user_id") + "&orderid=" + order.getString("order_no"));
                    data.put("hongbao", hongbao);
                }
                data.put("order_details", details);
                return ShopServer.ok(data);
            }
        });

        // 列表里的"去支付"、详情页的"去支付"：订单还能付时交给收银台
        s.on("/api/place_order", req -> {
            synchronized (s.db) {
                JSONObject order = byId(s, req.p("order_id"));
                if (order == null || !order.getString("order_no").equals(req.p("order_no"))) {
                    return ShopServer.fail(NO_ORDER);
                }
                String refused = payable(s, orderArea, order);
                return refused != null ? ShopServer.fail(refused) : ShopServer.status(0, "");
            }
        });

        s.on("/api/pay_order", req -> {
            JSONObject user = AccountRoutes.auth(s, req);
            if (user == null) {
                return ShopServer.fail("登录已过期,请重新登录");
            }
            synchronized (s.db) {
                JSONObject order = byId(s, req.p("order_id"));
                if (order == null || !order.getString("user_id").equals(user.getString("userid"))) {
                    return ShopServer.fail(NO_ORDER);
                }
                String refused = payable(s, orderArea, order);
                return refused != null ? ShopServer.fail(refused) : ShopServer.status(0, "");
            }
        });

        s.on("/api/confirm_receipt", req -> {
            synchronized (s.db) {
                JSONObject order = byId(s, req.p("order_id"));
                if (order == null) {
                    return ShopServer.fail(NO_ORDER);
                }
                expire(s, orderArea, order);
                return confirm(order);
            }
        });

        s.on("/api/refund_order", req -> {
            JSONObject user = AccountRoutes.auth(s, req);
            if (user == null) {
                return ShopServer.fail("登录已过期,请重新登录");
            }
            synchronized (s.db) {
                return refund(s, orderArea, byId(s, req.p("order_id")), user.getString("userid"));
            }
        });

        // 列表的按钮：button 为操作, id 为用户
        s.on("/api/order_button_action", req -> {
            if (!"refund".equals(req.p("button"))) {
                return ShopServer.fail("不支持的操作");
            }
            synchronized (s.db) {
                return refund(s, orderArea, byId(s, req.p("order_id")), req.p("id"));
            }
        });

        // ------------------------------------------------------------ group (聚给利) orders

        s.on("/api/all_freight_pintuan_order", req -> {
            String userId = req.p("user_id");
            if (AccountRoutes.byId(s, userId) == null) {
                return ShopServer.fail("请先登录");
            }
            synchronized (s.db) {
                JSONArray list = new JSONArray();
                for (JSONObject order : mine(s, userId)) {
                    expire(s, orderArea, order);
                    JSONObject group = group(s, order.getString("pt_no"));
                    if (!"allfragment_pingtuan".equals(order.getString("type")) || group == null) {
                        continue;
                    }
                    JSONObject goods = AllFreightRoutes.goods(s, group.getString("goods_id"));
                    String icon = goods.getString("icon");
                    int cut = icon.indexOf('/', icon.indexOf("//") + 2) + 1;
                    JSONObject item = new JSONObject(true);
                    item.put("order_id", order.getString("id"));
                    item.put("pt_no", group.getString("pt_no"));
                    item.put("title", goods.getString("title"));
                    item.put("http_url", icon.substring(0, cut));
                    item.put("icon", icon.substring(cut));
                    item.put("real_amount", OrderRoutes.yuan(order.getDoubleValue("real_amount")));
                    item.put("sell_num", String.valueOf(group.getJSONArray("members").size()));
                    item.put("order_status_text", "unpaid".equals(order.getString("status"))
                            || "cancelled".equals(order.getString("status"))
                            ? order.getString("status_text") : groupText(s, group));
                    item.put("share_img", goods.getString("icon"));
                    item.put("share_url", shareUrl(group));
                    item.put("create_time", OrderRoutes.time(order.getLongValue("create_time")));
                    list.add(item);
                }
                int page = Math.max(1, req.i("page"));
                if (list.isEmpty() && page == 1) {
                    return ShopServer.fail("您还没有聚给利订单");
                }
                return ShopServer.page(list, page, pageSize);
            }
        });

        s.on("/api/pintuan_order_details_url", req -> {
            String userId = req.p("user_id");
            synchronized (s.db) {
                JSONObject group = group(s, req.p("pt_no"));
                JSONObject mine = group == null ? null
                        : OrderRoutes.byKey(group.getJSONArray("members"), "user_id", userId);
                if (mine == null) {
                    return ShopServer.fail("拼团订单不存在");
                }
                JSONObject goods = AllFreightRoutes.goods(s, group.getString("goods_id"));
                JSONArray levels = goods.getJSONArray("group_level");
                JSONArray members = group.getJSONArray("members");
                int level = 0;
                for (int i = 0; i < levels.size(); i++) {
                    if (members.size() >= levels.getJSONObject(i).getIntValue("group_num")) {
                        level = i;
                    }
                }
                String icon = goods.getString("icon");
                int cut = icon.indexOf('/', icon.indexOf("//") + 2) + 1;
                JSONObject address = mine.getJSONObject("address");
                JSONObject data = new JSONObject(true);
                data.put("id", group.getString("pt_no"));
                data.put("goods_id", goods.getString("id"));
                data.put("goods_name", goods.getString("title"));
                data.put("sell_price", goods.getString("pt_price"));
                data.put("mark_price", goods.getString("price"));
                data.put("unit", goods.getString("unit"));
                data.put("http_url", icon.substring(0, cut));
                data.put("show_img", icon.substring(cut));
                data.put("share_img", icon);
                data.put("push_url", shareUrl(group));
                data.put("click_url", "http://www.market.example/index.php?controller=group_new&action=rule");
                data.put("p_count", levels.getJSONObject(levels.size() - 1).getIntValue("group_num"));
                data.put("pt_status", groupStatus(s, group));
                data.put("rest_time", String.valueOf(groupStatus(s, group) == 0 ? groupEnd(s, group) - OrderRoutes.now() : 0));
                data.put("textstatus", groupText(s, group));
                data.put("textinfo", "已有" + members.size() + "人参团，每人返￥" + levels.getJSONObject(level).getString("bargin_level"));
                data.put("order_no", mine.getString("order_no"));
                data.put("accept_name", address == null ? "" : address.getString("accept_name"));
                data.put("mobile", address == null ? "" : address.getString("mobile"));
                data.put("address", address == null ? "" : address.getString("address"));
                JSONArray orders = new JSONArray();
                for (int i = 0; i < members.size(); i++) {
                    JSONObject m = members.getJSONObject(i);
                    JSONObject o = new JSONObject(true);
                    o.put("user_id", m.getString("user_id"));
                    o.put("order_no", m.getString("order_no"));
                    o.put("pt_no", group.getString("pt_no"));
                    o.put("mobile_phone", m.getString("mobile_phone"));
                    o.put("head_ico", m.getString("head_ico"));
                    o.put("create_time", OrderRoutes.time(m.getLongValue("create_time")));
                    o.put("sort", String.valueOf(i + 1));
                    orders.add(o);
                }
                data.put("orders", orders);
                return ShopServer.ok(data);
            }
        });

        // ------------------------------------------------------------ the shop (from outside the app)

        s.on("/api/ship_order", req -> {
            synchronized (s.db) {
                JSONObject order = OrderRoutes.order(s, req.p("order_no"));
                if (order == null || !"paid".equals(order.getString("status")) || order.containsKey("shipped_time")) {
                    return ShopServer.fail("该订单不能发货");
                }
                order.put("shipped_time", OrderRoutes.now());
                order.put("status_text", "待收货");
                return ShopServer.status(0, "已发货");
            }
        });

        s.on("/api/refund_pass", req -> {
            synchronized (s.db) {
                JSONObject order = OrderRoutes.order(s, req.p("order_no"));
                if (order == null || !"refunding".equals(order.getString("status"))) {
                    return ShopServer.fail("该订单没有待处理的退款");
                }
                double balance = order.getDoubleValue("paid_balance");
                if (balance > 0) {
                    OrderRoutes.addBalance(s, AccountRoutes.byId(s, order.getString("user_id")), balance,
                            "订单退款 " + order.getString("order_no"));
                }
                for (Object o : order.getJSONArray("goods")) {
                    JSONObject line = (JSONObject) o;
                    JSONObject goods = CartRoutes.goods(s, line.getString("goods_id")) != null
                            ? CartRoutes.goods(s, line.getString("goods_id")) : AllFreightRoutes.goods(s, line.getString("goods_id"));
                    if (goods != null) {
                        goods.put("store_nums", goods.getIntValue("store_nums") + line.getIntValue("count"));
                    }
                }
                order.put("status", "refunded");
                order.put("status_text", "已退款");
                return ShopServer.status(0, "已退款");
            }
        });
    }

    // ------------------------------------------------------------------ states

    /** 确认提货(门店订单)或确认收货(全国送订单, 商家发货后) */
    private static JSONObject confirm(JSONObject order) {
        String status = order.getString("status");
        if (!"paid".equals(status)) {
            return ShopServer.fail(refusal(status));
        }
        if (nationwide(order) && !order.containsKey("shipped_time")) {
            return ShopServer.fail("商家还未发货,请耐心等待");
        }
        order.put("status", "done");
        order.put("status_text", "已完成");
        order.put("done_time", OrderRoutes.now());
        return ShopServer.status(0, nationwide(order) ? "确认收货成功" : "确认提货成功");
    }

    /** 申请退款: 已付款、还未发货的全国送订单 */
    private static JSONObject refund(ShopServer s, JSONObject orderArea, JSONObject order, String userId) {
        if (order == null || !order.getString("user_id").equals(userId) || !nationwide(order)) {
            return ShopServer.fail(NO_ORDER);
        }
        expire(s, orderArea, order);
        String status = order.getString("status");
        if (!"paid".equals(status)) {
            return ShopServer.fail("unpaid".equals(status) ? "订单还未支付,不能退款" : refusal(status));
        }
        if (order.containsKey("shipped_time")) {
            return ShopServer.fail("商家已发货,请收货后联系客服");
        }
        order.put("status", "refunding");
        order.put("status_text", "退款中");
        order.put("refund_time", OrderRoutes.now());
        return ShopServer.status(0, "退款申请已提交,请等待商家处理");
    }

    /** Why an order that is not (or no longer) paid can't be confirmed or refunded. */
    private static String refusal(String status) {
        switch (status) {
            case "unpaid":
                return "订单还未支付";
            case "done":
                return "订单已完成";
            case "cancelled":
                return "订单已取消";
            case "refunding":
                return "该订单已申请退款";
            default:
                return "该订单已退款";
        }
    }

    /** Null when the order can go to the cashier, else why not. */
    private static String payable(ShopServer s, JSONObject orderArea, JSONObject order) {
        expire(s, orderArea, order);
        String status = order.getString("status");
        if ("unpaid".equals(status)) {
            return null;
        }
        return "cancelled".equals(status) ? "订单已取消" : "订单已支付";
    }

    /** An unpaid order whose pay time is up is cancelled (OrderRoutes gives back its stock and coupons). */
    private static void expire(ShopServer s, JSONObject orderArea, JSONObject order) {
        if ("unpaid".equals(order.getString("status")) && OrderRoutes.secondsLeft(orderArea, order) <= 0) {
            OrderRoutes.cancel(s, order);
        }
    }

    /** My orders' tab of the order: 1 unpaid, 2 to pick up, 3 done, 4 refund, 5 cancelled (only under "all"). */
    static int tab(JSONObject order) {
        String status = order.getString("status");
        switch (status) {
            case "unpaid":
                return 1;
            case "paid":
                return 2;
            case "done":
                return 3;
            case "cancelled":
                return 5;
            default:
                return 4;
        }
    }

    private static JSONObject statusing(JSONObject order) {
        String status = order.getString("status");
        int code;
        String button = "";
        switch (status) {
            case "unpaid":
                code = -1;
                button = "去支付";
                break;
            case "paid":
                code = order.containsKey("shipped_time") ? 2 : 1;
                button = code == 2 ? "确认收货" : "申请退款";
                break;
            case "done":
                code = 3;
                break;
            case "cancelled":
                code = 4;
                break;
            case "refunding":
                code = 6;
                button = "退款中";
                break;
            default:
                code = 7;
                break;
        }
        JSONObject statusing = new JSONObject(true);
        statusing.put("order_code", code);
        statusing.put("order_status_text", "paid".equals(status) && code == 1 ? "待发货" : order.getString("status_text"));
        statusing.put("order_status_button_text", button);
        return statusing;
    }

    // ------------------------------------------------------------------ rows

    /** A row of my orders (OrderEntity). */
    private static JSONObject listed(ShopServer s, JSONObject order) {
        JSONObject store = CartRoutes.store(s, order.getIntValue("site_id"));
        int tab = tab(order);
        JSONObject item = new JSONObject(true);
        item.put("id", order.getString("id"));
        item.put("order_no", order.getString("order_no"));
        item.put("real_amount", OrderRoutes.yuan(order.getDoubleValue("real_amount")));
        item.put("create_time", OrderRoutes.time(order.getLongValue("create_time")));
        item.put("status", tab);
        item.put("status_text", tab == 1 ? "待付款" : tab == 2 ? (order.get("address") == null ? "待提货" : "待收货")
                : order.getString("status_text"));
        item.put("code", tab == 2 ? order.getString("pick_code") : "");
        item.put("store", store == null ? "" : store.getString("title"));
        item.put("telphone", store == null ? "" : store.getString("telphone"));
        item.put("paysort", order.getString("type"));
        JSONArray goods = new JSONArray();
        JSONArray lines = order.getJSONArray("goods");
        for (int i = 0; lines != null && i < lines.size(); i++) {
            goods.add(goodsLine(lines.getJSONObject(i)));
        }
        item.put("goods", goods);
        return item;
    }

    /** An order's goods line as the app reads it (OrderDetailsGoodsEntity). */
    private static JSONObject goodsLine(JSONObject line) {
        JSONObject goods = new JSONObject(true);
        goods.put("goods_id", line.getString("goods_id"));
        goods.put("goods_name", line.getString("title"));
        goods.put("img", line.getString("icon"));
        goods.put("goods_price", OrderRoutes.yuan(line.getDoubleValue("price")));
        goods.put("goods_nums", line.getString("count"));
        return goods;
    }

    private static String delivery(JSONObject order) {
        String company = order.getString("freight_title");
        return OrderRoutes.blank(company) ? "快递配送" : "快递配送(" + company + ")";
    }

    private static String payTypeName(JSONObject orderArea, JSONObject order) {
        JSONObject type = OrderRoutes.byKey(orderArea.getJSONArray("pay_types"), "pay_type", order.getString("pay_type"));
        return type == null ? "" : type.getString("name");
    }

    // ------------------------------------------------------------------ groups (AllFreightRoutes' db.allfreight_groups)

    private static JSONObject group(ShopServer s, String ptNo) {
        return OrderRoutes.byKey(s.db.getJSONArray("allfreight_groups"), "pt_no", ptNo);
    }

    private static long groupEnd(ShopServer s, JSONObject group) {
        JSONObject goods = AllFreightRoutes.goods(s, group.getString("goods_id"));
        return group.getLongValue("create_time") + goods.getLongValue("group_time") * 3600;
    }

    /** 0 拼团中, 1 拼团成功 (the last level's number of people reached), 2 拼团已结束 */
    private static int groupStatus(ShopServer s, JSONObject group) {
        JSONArray levels = AllFreightRoutes.goods(s, group.getString("goods_id")).getJSONArray("group_level");
        if (group.getJSONArray("members").size() >= levels.getJSONObject(levels.size() - 1).getIntValue("group_num")) {
            return 1;
        }
        return OrderRoutes.now() < groupEnd(s, group) ? 0 : 2;
    }

    private static String groupText(ShopServer s, JSONObject group) {
        int status = groupStatus(s, group);
        return status == 0 ? "拼团中" : status == 1 ? "拼团成功" : "拼团已结束";
    }

    private static String shareUrl(JSONObject group) {
        return "http://www.market.example/index.php?controller=group_new&action=detail&pt_no=" + group.getString("pt_no");
    }

    // ------------------------------------------------------------------ helpers

    /** The user's orders, newest first. */
    private static java.util.List<JSONObject> mine(ShopServer s, String userId) {
        java.util.List<JSONObject> orders = new java.util.ArrayList<>();
        JSONArray all = s.db.getJSONArray("orders");
        for (int i = all.size() - 1; i >= 0; i--) {
            if (userId != null && userId.equals(all.getJSONObject(i).getString("user_id"))) {
                orders.add(all.getJSONObject(i));
            }
        }
        return orders;
    }

    /** My orders of the tab (0 all) as the list shows them, newest first: an unpaid one past its pay time cancelled. */
    static java.util.List<JSONObject> myOrders(ShopServer s, JSONObject orderArea, String userId, int tab) {
        java.util.List<JSONObject> orders = new java.util.ArrayList<>();
        for (JSONObject order : mine(s, userId)) {
            expire(s, orderArea, order);
            if (!nationwide(order) && (tab == 0 || tab == tab(order))) {
                orders.add(order);
            }
        }
        return orders;
    }

    private static boolean nationwide(JSONObject order) {
        String type = order.getString("type");
        return "all_freight_goods".equals(type) || "allfragment_pingtuan".equals(type);
    }

    private static JSONObject byId(ShopServer s, String id) {
        return OrderRoutes.byKey(s.db.getJSONArray("orders"), "id", id);
    }
}
