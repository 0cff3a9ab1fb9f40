package com.fenlazo.market.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Nationwide delivery (全国送) requests: the shelves (ALL_FREIGHT_TAB, ALL_FREIGHT_GOODS_URL), a goods' page
 * (ALL_GOODS_DETAIL), the seckill (KILL_GOODS), the nationwide cart (ADD_SHOPPING_CART, UPDATE_CART_NUMBER, DELETE_CART,
 * DELETE_EXCHANGE_GOODS; its list comes through CartRoutes' CART_LIST, which hands over the requests that name no
 * store: {@link #cartList}), the group buy (拼团 / 聚给利: ALL_GROUP_DETAIL), the free-freight web page (ALL_FREIGHT_URL)
 * and its share record (SHARE_RECORD_URL). SURE_ORDER and CREATE_ORDER are OrderRoutes': it prices nationwide goods
 * through {@link #goods} and tells {@link #ordered} of each nationwide order.
 * <p>
 * allfreight.json holds the shelves (tabs), the goods (section_id "" = not on a shelf; kill_limit = a seckill goods,
 * each user may have that many; pt_price, group_time (hours) and group_level = a group-buy goods) and the groups
 * already open. In the server's db:
 * <pre>
 * db.allfreight_goods  = [ {"id", "title", "price", "store_nums" (left), "sold_num", ...} ]
 * db.allfreight_carts  = { "&lt;userid&gt;": [ {"goods_id": "401", "amount": 2, "exchange": {"goodsid", ...}?}, ... ] }
 * db.allfreight_groups = [ {"pt_no", "goods_id", "create_time", "members": [ {"user_id", "order_no",
 *                          "mobile_phone", "head_ico", "create_time", "address"?} ]} ]
 * db.share_records     = [ {"user_id", "goods_id", "type", "site_id", "url", "time"} ]
 * </pre>
 * A group is open while it is not full (the last level's number of people) and its group_time has not run out; its
 * level is the highest one its number of people reaches, whose bargin_level each member is to get back (shown on the
 * group's page; paying it back is not done here).
 */
class AllFreightRoutes {

    static void register(final ShopServer s) {
        final JSONObject area = ShopServer.load("allfreight.json");
        long start = OrderRoutes.now() - 3600;
        for (Object o : area.getJSONArray("groups")) {
            JSONObject group = (JSONObject) o;
            if (group.getLongValue("create_time") <= 0) {
                group.put("create_time", start);
                for (Object m : group.getJSONArray("members")) {
                    ((JSONObject) m).put("create_time", start);
                }
            }
        }
        s.db.put("allfreight_goods", area.getJSONArray("goods"));
        s.db.put("allfreight_groups", area.getJSONArray("groups"));
        s.db.put("allfreight_carts", new JSONObject(true));
        s.db.put("share_records", new JSONArray());

        // ------------------------------------------------------------ shelves and goods

        s.on("/api/all_freight_tab", req -> {
            JSONArray tabs = area.getJSONArray("tabs");
            return tabs.isEmpty() ? ShopServer.fail("暂无全国送商品") : ShopServer.ok(tabs);
        });

        s.on("/api/all_freight_goods_url", req -> {
            String sectionId = req.p("section_id");
            if (OrderRoutes.byKey(area.getJSONArray("tabs"), "id", sectionId) == null) {
                return ShopServer.fail("该栏目不存在");
            }
            JSONArray list = new JSONArray();
            synchronized (s.db) {
                for (Object o : s.db.getJSONArray("allfreight_goods")) {
                    JSONObject goods = (JSONObject) o;
                    if (sectionId.equals(goods.getString("section_id"))) {
                        list.add(shelfItem(goods));
                    }
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("zhou", area.getString("zhou"));
            data.put("data", list);
            return ShopServer.ok(data);
        });

        s.on("/api/all_goods_detail", req -> {
            synchronized (s.db) {
                JSONObject goods = goods(s, req.p("goods_id"));
                if (goods == null) {
                    return ShopServer.fail("该商品已下架");
                }
                return ShopServer.ok(detail(s, goods, req.p("user_id", "userid")));
            }
        });

        // ------------------------------------------------------------ the nationwide cart

        s.on("/api/add_shopping_cart", req -> {
            JSONObject user = AccountRoutes.auth(s, req);
            if (user == null) {
                return ShopServer.fail("登录已失效,请重新登录");
            }
            synchronized (s.db) {
                JSONObject goods = goods(s, req.p("goods_id"));
                if (goods == null) {
                    return ShopServer.fail("该商品已下架");
                }
                if (goods.containsKey("kill_limit")) {
                    return ShopServer.fail("秒杀商品请在秒杀活动中抢购");
                }
                return add(s, user, goods, req.i("count"), "加入购物车成功");
            }
        });

        s.on("/api/kill_goods", req -> {
            JSONObject user = AccountRoutes.auth(s, req);
            if (user == null) {
                return ShopServer.fail("登录已失效,请重新登录");
            }
            synchronized (s.db) {
                JSONObject goods = goods(s, req.p("goods_id"));
                if (goods == null || !goods.containsKey("kill_limit")) {
                    return ShopServer.fail("该商品不在秒杀活动中");
                }
                if (goods.getIntValue("store_nums") <= 0) {
                    return ShopServer.fail("已抢光,下次早点来哦");
                }
                return add(s, user, goods, req.i("count"), "抢购成功,已加入购物车");
            }
        });

        s.on("/api/update_cart_number", req -> {
            JSONObject user = AccountRoutes.auth(s, req);
            if (user == null) {
                return ShopServer.fail("登录已失效,请重新登录");
            }
            synchronized (s.db) {
                JSONArray cart = cart(s, user.getString("userid"));
                JSONObject line = OrderRoutes.byKey(cart, "goods_id", req.p("goods_id"));
                if (line == null) {
                    return ShopServer.fail("购物车中没有该商品");
                }
                int amount = line.getIntValue("amount") + req.i("count");
                if (amount <= 0) {
                    cart.remove(line);
                    return ShopServer.status(0, "已从购物车删除");
                }
                String refused = refused(goods(s, line.getString("goods_id")), amount);
                if (refused != null) {
                    return ShopServer.fail(refused);
                }
                line.put("amount", amount);
                return ShopServer.status(0, "");
            }
        });

        s.on("/api/delete_cart", req -> {
            JSONObject user = AccountRoutes.auth(s, req);
            if (user == null) {
                return ShopServer.fail("登录已失效,请重新登录");
            }
            synchronized (s.db) {
                JSONArray cart = cart(s, user.getString("userid"));
                int removed = 0;
                for (String id : req.p("deleteyg").split(",")) {
                    JSONObject line = OrderRoutes.byKey(cart, "goods_id", id.trim());
                    if (line != null) {
                        cart.remove(line);
                        removed++;
                    }
                }
                if (removed == 0) {
                    return ShopServer.fail("请选择要删除的商品");
                }
                return ShopServer.status(0, "已删除" + removed + "件商品");
            }
        });

        s.on("/api/delete_exchange_goods", req -> {
            if (AccountRoutes.byId(s, req.p("user_id", "userid")) == null) {
                return ShopServer.fail("请先登录");
            }
            synchronized (s.db) {
                JSONObject line = OrderRoutes.byKey(cart(s, req.p("user_id", "userid")), "goods_id", req.p("goods_id"));
                JSONObject exchange = line == null ? null : line.getJSONObject("exchange");
                if (exchange == null || !exchange.getString("goodsid").equals(req.p("exchange_goods_id"))) {
                    return ShopServer.fail("该换购商品已不在购物车中");
                }
                line.remove("exchange");
                return ShopServer.status(0, "换购商品已删除");
            }
        });

        // ------------------------------------------------------------ group buy

        s.on("/api/all_group_detail", req -> {
            synchronized (s.db) {
                JSONObject group = OrderRoutes.byKey(s.db.getJSONArray("allfreight_groups"), "pt_no", req.p("pt_no"));
                if (group == null) {
                    return ShopServer.fail("该团不存在");
                }
                return ShopServer.ok(groupDetail(s, group, req.p("user_id", "userid")));
            }
        });

        // ------------------------------------------------------------ the free-freight page and its share

        s.on("/api/all_freight_url", req -> {
            StringBuilder html = new StringBuilder("<html><head><title>全城免运费</title></head><body><h1>全城免运费</h1>");
            synchronized (s.db) {
                for (Object o : s.db.getJSONArray("allfreight_goods")) {
                    JSONObject goods = (JSONObject) o;
                    if (!goods.getString("section_id").isEmpty()) {
                        html.append("<p>").append(goods.getString("title")).append(" ￥")
                                .append(goods.getString("price")).append("</p>");
                    }
                }
            }
            return html.append("</body></html>").toString();
        });

        s.on("/api/share_record_url", req -> {
            String userId = req.p("user_id", "userid");
            if (AccountRoutes.byId(s, userId) == null) {
                return ShopServer.fail("请先登录");
            }
            if (OrderRoutes.blank(req.p("url"))) {
                return ShopServer.fail("分享的页面不存在");
            }
            JSONObject record = new JSONObject(true);
            record.put("user_id", userId);
            record.put("goods_id", req.p("goods_id"));
            record.put("type", req.i("type"));
            record.put("site_id", req.p("site_id"));
            record.put("url", req.p("url"));
            record.put("time", OrderRoutes.now());
            s.db.getJSONArray("share_records").add(record);
            return ShopServer.status(0, "分享成功");
        });
    }

    // ------------------------------------------------------------------ for CartRoutes and OrderRoutes

    /** CART_LIST of the nationwide cart: the lines in stock first (accessabel yes), then those short of stock. */
    static JSONObject cartList(ShopServer s, ShopServer.Req req) {
        JSONObject user = AccountRoutes.auth(s, req);
        if (user == null) {
            return ShopServer.fail("登录已失效,请重新登录");
        }
        synchronized (s.db) {
            JSONArray inStock = new JSONArray();
            JSONArray short_ = new JSONArray();
            for (Object o : cart(s, user.getString("userid"))) {
                JSONObject line = (JSONObject) o;
                JSONObject goods = goods(s, line.getString("goods_id"));
                JSONObject item = new JSONObject(true);
                item.put("goodsid", goods.getString("id"));
                item.put("id", goods.getString("id"));
                item.put("goodsnum", line.getIntValue("amount"));
                item.put("name", goods.getString("title"));
                item.put("main_name", goods.getString("main_name"));
                item.put("img", goods.getString("icon"));
                item.put("sell_price", goods.getString("price"));
                item.put("market_price", goods.getString("market_price"));
                item.put("unit", goods.getString("unit"));
                item.put("store_nums", goods.getString("store_nums"));
                item.put("sold_num", goods.getString("sold_num"));
                item.put("score", 0);
                (line.getIntValue("amount") <= goods.getIntValue("store_nums") ? inStock : short_).add(item);
            }
            JSONArray sections = new JSONArray();
            if (!inStock.isEmpty()) {
                sections.add(section("yes", inStock));
            }
            if (!short_.isEmpty()) {
                sections.add(section("no", short_));
            }
            if (sections.isEmpty()) {
                return ShopServer.ok(null);
            }
            JSONObject data = new JSONObject(true);
            data.put("goodssections", sections);
            return ShopServer.ok(data);
        }
    }

    /** A nationwide goods by id (null when there is none). */
    static JSONObject goods(ShopServer s, String id) {
        return OrderRoutes.byKey(s.db.getJSONArray("allfreight_goods"), "id", id);
    }

    /**
     * A nationwide order made (OrderRoutes' CREATE_ORDER of goods named in the request): a group-buy order joins the
     * open group of its goods (or opens one) and carries its pt_no; the other orders take their goods out of the
     * user's nationwide cart.
     */
    static void ordered(ShopServer s, String userId, JSONObject order, boolean group) {
        JSONArray goods = order.getJSONArray("goods");
        if (!group) {
            JSONArray cart = cart(s, userId);
            for (Object o : goods) {
                JSONObject line = OrderRoutes.byKey(cart, "goods_id", ((JSONObject) o).getString("goods_id"));
                if (line != null) {
                    cart.remove(line);
                }
            }
            return;
        }
        String goodsId = goods.getJSONObject(0).getString("goods_id");
        JSONObject joined = null;
        for (Object o : s.db.getJSONArray("allfreight_groups")) {
            JSONObject g = (JSONObject) o;
            if (g.getString("goods_id").equals(goodsId) && open(s, g) && member(g, userId) == null) {
                joined = g;
                break;
            }
        }
        if (joined == null) {
            joined = new JSONObject(true);
            joined.put("pt_no", "PT" + new SimpleDateFormat("yyyyMMdd").format(new Date())
                    + String.format("%03d", s.db.getJSONArray("allfreight_groups").size() + 1));
            joined.put("goods_id", goodsId);
            joined.put("create_time", OrderRoutes.now());
            joined.put("members", new JSONArray());
            s.db.getJSONArray("allfreight_groups").add(joined);
        }
        JSONObject user = AccountRoutes.byId(s, userId);
        JSONObject member = new JSONObject(true);
        member.put("user_id", userId);
        member.put("order_no", order.getString("order_no"));
        member.put("mobile_phone", user.getString("phone"));
        member.put("head_ico", user.getString("head_ico"));
        member.put("create_time", OrderRoutes.now());
        member.put("address", order.getJSONObject("address"));
        joined.getJSONArray("members").add(member);
        order.put("pt_no", joined.getString("pt_no"));
    }

    // ------------------------------------------------------------------ helpers

    private static JSONArray cart(ShopServer s, String userId) {
        JSONObject carts = s.db.getJSONObject("allfreight_carts");
        if (carts.getJSONArray(userId) == null) {
            carts.put(userId, new JSONArray());
        }
        return carts.getJSONArray(userId);
    }

    /** count more of the goods into the user's nationwide cart, within its stock (and a seckill goods' limit). */
    private static JSONObject add(ShopServer s, JSONObject user, JSONObject goods, int count, String message) {
        if (count <= 0) {
            return ShopServer.fail("请选择购买数量");
        }
        JSONArray cart = cart(s, user.getString("userid"));
        JSONObject line = OrderRoutes.byKey(cart, "goods_id", goods.getString("id"));
        int amount = (line == null ? 0 : line.getIntValue("amount")) + count;
        String refused = refused(goods, amount);
        if (refused != null) {
            return ShopServer.fail(refused);
        }
        if (line == null) {
            line = new JSONObject(true);
            line.put("goods_id", goods.getString("id"));
            cart.add(line);
        }
        line.put("amount", amount);
        return ShopServer.status(0, message);
    }

    /** Why the user can't have amount of the goods in the cart (null: can). */
    private static String refused(JSONObject goods, int amount) {
        if (goods.containsKey("kill_limit") && amount > goods.getIntValue("kill_limit")) {
            return "秒杀商品每人限购" + goods.getIntValue("kill_limit") + goods.getString("unit");
        }
        int left = goods.getIntValue("store_nums");
        if (amount > left) {
            return left <= 0 ? goods.getString("title") + "已售罄"
                    : goods.getString("title") + "库存不足,最多可购买" + left + goods.getString("unit");
        }
        return null;
    }

    private static JSONObject shelfItem(JSONObject goods) {
        JSONObject item = new JSONObject(true);
        item.put("id", goods.getString("id"));
        item.put("category_id", goods.getString("section_id"));
        item.put("title", goods.getString("title"));
        item.put("main_name", goods.getString("main_name"));
        item.put("icon", goods.getString("icon"));
        item.put("price", goods.getString("price"));
        item.put("market_price", goods.getString("market_price"));
        item.put("unit", goods.getString("unit"));
        item.put("store_nums", goods.getString("store_nums"));
        item.put("sold_num", goods.getString("sold_num"));
        item.put("details2", goods.getString("details2"));
        item.put("pt_ids", goods.containsKey("pt_price") ? goods.getString("id") : "0");
        item.put("fromid", "allfreight_" + goods.getString("section_id"));
        return item;
    }

    /**
     * A goods' page for the user: store_nums is the whole stock (the page counts what is left as store_nums - sold_num);
     * a group-buy goods says whether the user is in one of its open groups (pt_status 0, pt_no) or may open one (1).
     */
    private static JSONObject detail(ShopServer s, JSONObject goods, String userId) {
        JSONObject data = new JSONObject(true);
        data.put("id", goods.getString("id"));
        data.put("name", goods.getString("title"));
        data.put("main_name", goods.getString("main_name"));
        data.put("icon", goods.getString("icon"));
        data.put("img", goods.getString("icon"));
        data.put("price", goods.getString("price"));
        data.put("sell_price", goods.getString("price"));
        data.put("market_price", goods.getString("market_price"));
        data.put("unit", goods.getString("unit"));
        data.put("store_nums", String.valueOf(goods.getIntValue("store_nums") + goods.getIntValue("sold_num")));
        data.put("sold_num", goods.getString("sold_num"));
        data.put("details2", goods.getString("details2"));
        data.put("pt_ids", goods.containsKey("pt_price") ? goods.getString("id") : "0");
        data.put("pt_status", "1");
        data.put("pt_no", "");
        if (goods.containsKey("pt_price")) {
            for (Object o : s.db.getJSONArray("allfreight_groups")) {
                JSONObject group = (JSONObject) o;
                if (group.getString("goods_id").equals(goods.getString("id")) && open(s, group)
                        && member(group, userId) != null) {
                    data.put("pt_status", "0");
                    data.put("pt_no", group.getString("pt_no"));
                }
            }
            JSONArray levels = goods.getJSONArray("group_level");
            JSONObject top = levels.getJSONObject(levels.size() - 1);
            data.put("textinfo", "拼团价￥" + goods.getString("pt_price") + "，" + top.getString("group_text")
                    + "成团每人返￥" + top.getString("bargin_level"));
            data.put("group_level", levels);
            data.put("group_time", goods.getString("group_time"));
        }
        return data;
    }

    private static JSONObject groupDetail(ShopServer s, JSONObject group, String userId) {
        JSONObject goods = goods(s, group.getString("goods_id"));
        JSONArray levels = goods.getJSONArray("group_level");
        JSONArray members = group.getJSONArray("members");
        int level = level(levels, members.size());
        boolean open = open(s, group);
        long rest = Math.max(0, end(goods, group) - OrderRoutes.now());
        String icon = goods.getString("icon");
        int cut = icon.indexOf('/', icon.indexOf("//") + 2) + 1;

        JSONObject data = new JSONObject(true);
        data.put("pt_no", group.getString("pt_no"));
        data.put("pt_id", group.getString("pt_no"));
        data.put("goods_id", goods.getString("id"));
        data.put("goods_name", goods.getString("title"));
        data.put("sell_price", goods.getString("pt_price"));
        data.put("mark_price", goods.getString("price"));
        data.put("unit", goods.getString("unit"));
        data.put("http_url", icon.substring(0, cut));
        data.put("show_img", icon.substring(cut));
        data.put("p_count", String.valueOf(members.size()));
        data.put("pt_status", open ? "0" : "1");
        data.put("rest_time", String.valueOf(open ? rest : 0));
        data.put("level", level);
        data.put("group_level", levels);
        data.put("push_url", "http://www.market.example/index.php?controller=group_new&action=detail&pt_no="
                + group.getString("pt_no"));
        data.put("textstatus", open ? "拼团中，剩余" : members.size() >= top(levels) ? "拼团成功" : "拼团已结束");
        data.put("textinfo", "已有" + members.size() + "人参团，每人返￥" + levels.getJSONObject(level).getString("bargin_level"));
        data.put("textinfo2", level + 1 < levels.size()
                ? "还差" + (levels.getJSONObject(level + 1).getIntValue("group_num") - members.size()) + "人，每人可返￥"
                + levels.getJSONObject(level + 1).getString("bargin_level")
                : "已达最高返利");
        JSONArray orders = new JSONArray();
        JSONArray others = new JSONArray();
        for (int i = 0; i < members.size(); i++) {
            JSONObject m = members.getJSONObject(i);
            JSONObject order = new JSONObject(true);
            order.put("user_id", m.getString("user_id"));
            order.put("head_ico", m.getString("head_ico"));
            order.put("mobile_phone", m.getString("mobile_phone"));
            order.put("order_no", m.getString("order_no"));
            order.put("pt_no", group.getString("pt_no"));
            order.put("create_time", m.getString("create_time"));
            orders.add(order);
            JSONObject other = new JSONObject(true);
            other.put("mobile_phone", m.getString("mobile_phone"));
            other.put("create_time", m.getString("create_time"));
            other.put("sort", String.valueOf(i + 1));
            other.put("pt_status", open ? "0" : "1");
            others.add(other);
        }
        data.put("orders", orders);
        data.put("pt_other", others);
        JSONObject mine = member(group, userId);
        JSONObject address = mine == null ? null : mine.getJSONObject("address");
        data.put("address", address == null ? "" : address.getString("address"));
        data.put("mobile", address == null ? "" : address.getString("mobile"));
        data.put("accept_name", address == null ? "" : address.getString("accept_name"));
        return data;
    }

    /** The highest level the number of people reaches (level 0: one person, the price without a refund). */
    private static int level(JSONArray levels, int people) {
        int level = 0;
        for (int i = 0; i < levels.size(); i++) {
            if (people >= levels.getJSONObject(i).getIntValue("group_num")) {
                level = i;
            }
        }
        return level;
    }

    private static int top(JSONArray levels) {
        return levels.getJSONObject(levels.size() - 1).getIntValue("group_num");
    }

    private static long end(JSONObject goods, JSONObject group) {
        return group.getLongValue("create_time") + goods.getLongValue("group_time") * 3600;
    }

    private static boolean open(ShopServer s, JSONObject group) {
        JSONObject goods = goods(s, group.getString("goods_id"));
        return OrderRoutes.now() < end(goods, group)
                && group.getJSONArray("members").size() < top(goods.getJSONArray("group_level"));
    }

    private static JSONObject member(JSONObject group, String userId) {
        return OrderRoutes.byKey(group.getJSONArray("members"), "user_id", userId);
    }

    private static JSONObject section(String accessabel, JSONArray goods) {
        JSONObject section = new JSONObject(true);
        section.put("accessabel", accessabel);
        section.put("goodslist", goods);
        return section;
    }
}
