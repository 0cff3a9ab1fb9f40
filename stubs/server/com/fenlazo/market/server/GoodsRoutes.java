/*
 * Stand-in server, goods area: searching goods by name and the user's search history (SEARCH_RECORD,
 * SEARCH_GOODS_LIST), the goods details with their images, description page (site/goods_intro) and other specs
 * (GOODS_DETAILS), adding to the cart from the details and the spec chooser (SHOPPING_CART, SHOPPING_CART_OPERATE:
 * CartRoutes' cart, seckill goods only while their slot runs and within their limit), the flash sale's slots, their
 * goods and the start reminders (FLASH_SALE_TIME_URL, SECKILL_GOODS, GOODS_KILL_REMIND), the XianPin (鲜拼) goods and
 * the user's teams (XIANPIN_LIST, TEAM_ORDER_LIST, PINTUAN_ORDER_INFO). A category's goods (CLASSIFY_GOODS_LIST) are
 * HomeRoutes'.
 * <p>
 * Data: seed.json's goods and xianpin; goods.json holds the hot search words, the spec groups, the goods images, the
 * flash-sale slots (times in hours from the server's start) and teams other orders opened before.
 * <p>
 * seed.json's store_nums is the stock left (CartRoutes checks it); the app reads store_nums as the whole stock and
 * store_nums - sold_num as what is left, so the answers here give it store_nums + sold_num.
 * <p>
 * Each seckill goods is a goods record of its own in db.goods (id 3xx, the kill price, the kill stock, "seckill_id",
 * classifyid "0"), so the cart prices it at the kill price. db.search_history = {"&lt;userid&gt;": [words, newest
 * first]}; db.kill_reminds = [{"user_id", "seckill_id", "goods_id"}]; db.teams = [{"pt_no", "xianpin_id", "site_id",
 * "create_time" (s), "address", "members": [{"user_id", "order_no", "create_time"}]}]: the seeded ones, and one for
 * each paid XianPin order (OrderRoutes' "xp" orders), made when the team list or an order's team is asked for.
 */
package com.fenlazo.market.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class GoodsRoutes {

    private static final int PAGE_SIZE = 10;
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    static void register(final ShopServer s) {
        final JSONObject area = ShopServer.load("goods.json");
        final long start = System.currentTimeMillis() / 1000;
        final JSONArray slots = slots(s, area.getJSONObject("flash_sale").getJSONArray("slots"), start);
        synchronized (s.db) {
            s.db.put("search_history", new JSONObject(true));
            s.db.put("kill_reminds", new JSONArray());
            JSONArray teams = new JSONArray();
            for (Object o : area.getJSONArray("teams")) {
                JSONObject team = (JSONObject) ((JSONObject) o).clone();
                team.put("create_time", start - team.getLongValue("hours_ago") * 3600);
                for (Object m : team.getJSONArray("members")) {
                    ((JSONObject) m).put("create_time", team.getLongValue("create_time"));
                }
                teams.add(team);
            }
            s.db.put("teams", teams);
        }

        // ------------------------------------------------------------ search

        s.on("/api/search_record", req -> {
            String userId = req.p("user_id", "userid");
            String mode = req.p("mode");
            synchronized (s.db) {
                JSONArray history = history(s, userId);
                if ("del".equals(mode) || "delAll".equals(mode)) {
                    if (history == null) {
                        return ShopServer.fail("请先登录");
                    }
                    if ("delAll".equals(mode)) {
                        history.clear();
                        return ShopServer.status(0, "已清空历史搜索");
                    }
                    if (!history.remove(req.p("items"))) {
                        return ShopServer.fail("该搜索记录不存在");
                    }
                    return ShopServer.status(0, "已删除");
                }
                JSONArray groups = new JSONArray();
                if (history != null && !history.isEmpty()) {
                    groups.add(searchGroup("历史搜索", 1, history));
                }
                groups.add(searchGroup("热门搜索", 0, area.getJSONArray("hot_search")));
                JSONObject data = new JSONObject(true);
                data.put("default_key", area.getString("default_key"));
                data.put("searchdata", groups);
                return ShopServer.ok(data);
            }
        });

        s.on("/api/search_goods_list", req -> {
            String keyword = req.p("keyword") == null ? "" : req.p("keyword").trim();
            if (keyword.isEmpty()) {
                return ShopServer.fail("请输入要搜索的商品");
            }
            if (CartRoutes.store(s, req.i("site_id")) == null) {
                return ShopServer.fail("请先选择门店");
            }
            synchronized (s.db) {
                JSONArray history = history(s, req.p("user_id", "userid"));
                if (history != null) {
                    history.remove(keyword);
                    history.add(0, keyword);
                    while (history.size() > 10) {
                        history.remove(history.size() - 1);
                    }
                }
                JSONArray found = new JSONArray();
                for (Object o : s.db.getJSONArray("goods")) {
                    JSONObject g = (JSONObject) o;
                    if (g.getString("seckill_id") == null
                            && g.getString("title").toLowerCase().contains(keyword.toLowerCase())) {
                        found.add(listGoods(s, g.getIntValue("id")));
                    }
                }
                return found.isEmpty() ? ShopServer.fail("没有找到与“" + keyword + "”相关的商品") : ShopServer.ok(found);
            }
        });

        // ------------------------------------------------------------ details, cart

        s.on("/api/goods_details", req -> {
            if (CartRoutes.store(s, req.i("site_id")) == null) {
                return ShopServer.fail("请先选择门店");
            }
            synchronized (s.db) {
                JSONObject g = CartRoutes.goods(s, req.p("goods_id"));
                if (g == null) {
                    return ShopServer.fail("该商品已下架");
                }
                int id = g.getIntValue("id");
                JSONObject goods = listGoods(s, id);
                goods.put("details2", "http://www.shop.example/index.php?controller=site&action=goods_intro&goods_id=" + id);
                JSONArray images = area.getJSONObject("images").getJSONArray(String.valueOf(id));
                goods.put("show_imgs", images == null ? new JSONArray() : images);
                goods.put("sold_img", "http://images.example/sold_out.png");
                goods.put("otherspay", "1");
                JSONArray all = new JSONArray();
                for (Object o : area.getJSONArray("specs")) {
                    JSONArray group = (JSONArray) o;
                    if (group.contains(id)) {
                        for (Object other : group) {
                            all.add(listGoods(s, (Integer) other));
                        }
                        goods.put("ruleIntro", "共" + group.size() + "种规格可选");
                    }
                }
                JSONObject data = new JSONObject(true);
                data.put("goods", goods);
                data.put("all", all);
                return ShopServer.ok(data);
            }
        });

        // 商品详情页下方的图文介绍(WebView)
        s.on("index.php?controller=site&action=goods_intro", req -> {
            JSONObject g = CartRoutes.goods(s, req.p("goods_id"));
            if (g == null) {
                return "<html><body><p>该商品已下架</p></body></html>";
            }
            return "<html><body><h3>" + g.getString("title") + "</h3><p>" + g.getString("intro") + "</p></body></html>";
        });

        ShopServer.Handler addToCart = req -> {
            synchronized (s.db) {
                JSONObject g = CartRoutes.goods(s, req.p("goods_id"));
                if (g != null && g.getString("seckill_id") != null && AccountRoutes.auth(s, req) != null) {
                    JSONObject slot = slot(slots, g.getString("seckill_id"));
                    long now = System.currentTimeMillis() / 1000;
                    if (now < slot.getLongValue("starttime")) {
                        return ShopServer.fail("秒杀尚未开始,请开抢后再来");
                    }
                    if (now >= slot.getLongValue("endtime")) {
                        return ShopServer.fail("本场秒杀已结束");
                    }
                    if (g.getIntValue("store_nums") <= 0) {
                        return ShopServer.fail("商品已抢光");
                    }
                    int inCart = 0;
                    JSONObject carts = s.db.getJSONObject("carts").getJSONObject(req.p("user_id", "userid"));
                    JSONObject cart = carts == null ? null : carts.getJSONObject(String.valueOf(req.i("site_id")));
                    for (int i = 0; cart != null && i < cart.getJSONArray("goods").size(); i++) {
                        JSONObject line = cart.getJSONArray("goods").getJSONObject(i);
                        if (line.getString("goods_id").equals(g.getString("id"))) {
                            inCart = line.getIntValue("amount");
                        }
                    }
                    if (inCart + req.i("count") > g.getIntValue("limited")) {
                        return ShopServer.fail("秒杀商品每人限购" + g.getIntValue("limited") + "份");
                    }
                }
                return CartRoutes.update(s, req);
            }
        };
        s.on("/api/shopping_cart", addToCart);
        s.on("/api/shopping_cart_operate", addToCart);

        // ------------------------------------------------------------ flash sale

        s.on("/api/flash_sale_time_url", req -> {
            long now = System.currentTimeMillis() / 1000;
            JSONArray info = new JSONArray();
            for (Object o : slots) {
                JSONObject slot = (JSONObject) o;
                if (now < slot.getLongValue("endtime")) {
                    boolean running = now >= slot.getLongValue("starttime");
                    JSONObject item = new JSONObject(true);
                    item.put("id", slot.getString("id"));
                    item.put("starttime", slot.getLongValue("starttime"));
                    item.put("endtime", slot.getString("endtime"));
                    item.put("k_status", running ? 2 : 1);
                    item.put("status", running ? "抢购中" : "即将开抢");
                    info.add(item);
                }
            }
            if (info.isEmpty()) {
                return ShopServer.fail("暂无秒杀场次");
            }
            JSONObject data = new JSONObject(true);
            data.put("title", area.getJSONObject("flash_sale").getString("title"));
            data.put("info", info);
            return ShopServer.ok(data);
        });

        s.on("/api/seckill_goods", req -> {
            JSONObject slot = slot(slots, req.p("seckill_id"));
            if (slot == null) {
                return ShopServer.fail("该秒杀场次不存在");
            }
            long now = System.currentTimeMillis() / 1000;
            if (now >= slot.getLongValue("endtime")) {
                return ShopServer.fail("本场秒杀已结束");
            }
            boolean running = now >= slot.getLongValue("starttime");
            String userId = req.p("user_id", "userid");
            synchronized (s.db) {
                JSONObject status = new JSONObject(true);
                status.put("status", running ? 1 : 0);
                status.put("seckilltime", running ? slot.getLongValue("endtime") : slot.getLongValue("starttime"));
                JSONArray seckill = new JSONArray();
                for (Object id : slot.getJSONArray("goods_ids")) {
                    JSONObject goods = listGoods(s, (Integer) id);
                    goods.put("remind_status", remind(s, userId, slot.getString("id"), (Integer) id) == null ? 0 : 1);
                    seckill.add(goods);
                }
                JSONArray hot = new JSONArray();
                for (Object id : area.getJSONObject("flash_sale").getJSONArray("hot")) {
                    hot.add(listGoods(s, (Integer) id));
                }
                JSONObject data = new JSONObject(true);
                data.put("seckill_status", status);
                data.put("seckill", seckill);
                data.put("flaglist", hot);
                return ShopServer.ok(data);
            }
        });

        // 开抢提醒: action add / del, 没有action时为提醒列表
        s.on("/api/goods_kill_remind", req -> {
            String userId = req.p("user_id", "userid");
            if (AccountRoutes.byId(s, userId) == null) {
                return ShopServer.fail("请先登录");
            }
            String action = req.p("action");
            synchronized (s.db) {
                JSONArray reminds = s.db.getJSONArray("kill_reminds");
                if ("add".equals(action) || "del".equals(action)) {
                    JSONObject slot = slot(slots, req.p("seckill_id"));
                    int goodsId = req.i("goods_id");
                    if (slot == null || !slot.getJSONArray("goods_ids").contains(goodsId)) {
                        return ShopServer.fail("该秒杀商品不存在");
                    }
                    JSONObject remind = remind(s, userId, slot.getString("id"), goodsId);
                    if ("del".equals(action)) {
                        if (remind == null) {
                            return ShopServer.fail("您没有设置该商品的提醒");
                        }
                        reminds.remove(remind);
                        return ShopServer.status(0, "已取消提醒");
                    }
                    if (System.currentTimeMillis() / 1000 >= slot.getLongValue("starttime")) {
                        return ShopServer.fail("已经开抢了,快去抢购吧");
                    }
                    if (remind != null) {
                        return ShopServer.fail("您已设置过提醒");
                    }
                    remind = new JSONObject(true);
                    remind.put("user_id", userId);
                    remind.put("seckill_id", slot.getString("id"));
                    remind.put("goods_id", goodsId);
                    reminds.add(remind);
                    return ShopServer.status(0, "设置成功,开抢前会提醒您");
                }
                JSONArray list = new JSONArray();
                long now = System.currentTimeMillis() / 1000;
                for (Object o : slots) {
                    JSONObject slot = (JSONObject) o;
                    JSONArray goods = new JSONArray();
                    for (Object id : slot.getJSONArray("goods_ids")) {
                        if (remind(s, userId, slot.getString("id"), (Integer) id) != null) {
                            JSONObject item = listGoods(s, (Integer) id);
                            item.put("store_num", item.getIntValue("store_nums") - item.getIntValue("sold_num"));
                            item.put("remember_nums", String.valueOf(remindCount(s, slot.getString("id"), (Integer) id)));
                            item.put("fromId", item.getString("fromid"));
                            goods.add(item);
                        }
                    }
                    if (!goods.isEmpty()) {
                        Calendar day = Calendar.getInstance();
                        day.setTimeInMillis(slot.getLongValue("starttime") * 1000);
                        JSONObject session = new JSONObject(true);
                        session.put("seckId", slot.getIntValue("id"));
                        session.put("is_status", now >= slot.getLongValue("starttime") ? 1 : 0);
                        session.put("time", new SimpleDateFormat("HH:mm").format(day.getTime()));
                        session.put("week", WEEK[day.get(Calendar.DAY_OF_WEEK) - 1]);
                        session.put("data", goods);
                        list.add(session);
                    }
                }
                return list.isEmpty() ? ShopServer.fail("暂无秒杀提醒") : ShopServer.ok(list);
            }
        });

        // ------------------------------------------------------------ XianPin

        s.on("/api/xianpin_list", req -> {
            synchronized (s.db) {
                JSONArray list = new JSONArray();
                for (Object o : s.db.getJSONArray("xianpin")) {
                    if (!"1".equals(((JSONObject) o).getString("is_del"))) {
                        list.add(o);
                    }
                }
                if (list.isEmpty()) {
                    return ShopServer.fail("暂无鲜拼商品");
                }
                return ShopServer.page(list, Math.max(1, req.i("page")), PAGE_SIZE);
            }
        });

        s.on("/api/team_order_list", req -> {
            String userId = req.p("user_id", "userid");
            if (AccountRoutes.byId(s, userId) == null) {
                return ShopServer.fail("请先登录");
            }
            synchronized (s.db) {
                long now = System.currentTimeMillis() / 1000;
                JSONArray list = new JSONArray();
                JSONArray teams = teams(s);
                for (int i = teams.size() - 1; i >= 0; i--) {
                    JSONObject team = teams.getJSONObject(i);
                    JSONObject member = member(team, userId);
                    if (member == null) {
                        continue;
                    }
                    JSONObject goods = OrderRoutes.findXianpin(s, team.getIntValue("xianpin_id"));
                    int status = teamStatus(team, goods, area, now);
                    JSONObject order = new JSONObject(true);
                    order.put("order_no", member.getString("order_no"));
                    order.put("pt_no", team.getString("pt_no"));
                    order.put("user_id", userId);
                    order.put("create_time", member.getLongValue("create_time"));
                    order.put("end_time", team.getLongValue("create_time") + area.getLongValue("team_hours") * 3600);
                    order.put("pt_count", goods.getIntValue("p_count"));
                    order.put("pt_status", status);
                    order.put("textstatus", TEAM_STATUS[status]);
                    order.put("rest_time", String.valueOf(restTime(team, area, now, status)));
                    order.put("goods", goods);
                    list.add(order);
                }
                if (list.isEmpty()) {
                    return ShopServer.fail("您还没有拼团订单");
                }
                return ShopServer.page(list, Math.max(1, req.i("page")), PAGE_SIZE);
            }
        });

        s.on("/api/pintuan_order_info", req -> {
            String userId = req.p("user_id", "userid");
            String orderNo = req.p("order_id");
            synchronized (s.db) {
                JSONObject team = null;
                for (Object o : teams(s)) {
                    JSONObject t = (JSONObject) o;
                    JSONObject member = member(t, userId);
                    if (member != null && member.getString("order_no").equals(orderNo)) {
                        team = t;
                    }
                }
                if (team == null) {
                    return ShopServer.fail("拼团订单不存在");
                }
                long now = System.currentTimeMillis() / 1000;
                JSONObject goods = OrderRoutes.findXianpin(s, team.getIntValue("xianpin_id"));
                int status = teamStatus(team, goods, area, now);
                int missing = goods.getIntValue("p_count") - team.getJSONArray("members").size();
                JSONObject data = new JSONObject(true);
                data.putAll(goods);
                data.put("id", team.getString("pt_no"));
                data.put("p_count", goods.getIntValue("p_count"));
                data.put("pt_status", status);
                data.put("textstatus", TEAM_STATUS[status]);
                data.put("textinfo", status == 0 ? "还差" + missing + "人成团,快邀请好友参团吧"
                        : status == 1 ? "拼团成功,我们会尽快为您安排发货" : "拼团失败,款项将原路退回");
                data.put("rest_time", String.valueOf(restTime(team, area, now, status)));
                data.put("push_url", status == 0
                        ? "http://www.market.example/index.php?controller=group_new&action=join&pt_no=" + team.getString("pt_no") : "");
                JSONObject address = team.getJSONObject("address");
                if (address != null) {
                    data.put("distribution", "1");
                    data.put("accept_name", address.getString("accept_name"));
                    data.put("mobile", address.getString("mobile"));
                    data.put("address", address.getString("l_address") + address.getString("d_address"));
                } else {
                    data.put("distribution", "0");
                    JSONObject store = CartRoutes.store(s, team.getIntValue("site_id"));
                    data.put("store_name", store == null ? "" : "提货点:" + store.getString("title"));
                }
                JSONArray orders = new JSONArray();
                for (Object m : team.getJSONArray("members")) {
                    JSONObject member = (JSONObject) m;
                    JSONObject user = AccountRoutes.byId(s, member.getString("user_id"));
                    JSONObject item = new JSONObject(true);
                    item.put("order_no", member.getString("order_no"));
                    item.put("pt_no", team.getString("pt_no"));
                    item.put("user_id", member.getString("user_id"));
                    item.put("head_ico", user.getString("head_ico"));
                    item.put("mobile_phone", user.getString("phone"));
                    item.put("create_time", member.getLongValue("create_time"));
                    item.put("pt_status", status);
                    orders.add(item);
                }
                data.put("orders", orders);
                return ShopServer.ok(data);
            }
        });
    }

    private static final String[] TEAM_STATUS = {"拼团中", "拼团成功", "拼团失败"};

    /**
     * The slots with their times (seconds) and their goods put in db.goods as seckill goods.
     */
    private static JSONArray slots(ShopServer s, JSONArray config, long start) {
        JSONArray slots = new JSONArray();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        synchronized (s.db) {
            for (Object o : config) {
                JSONObject c = (JSONObject) o;
                long from = start + c.getLongValue("start_hours") * 3600;
                long to = from + c.getLongValue("hours") * 3600;
                JSONObject slot = new JSONObject(true);
                slot.put("id", c.getString("id"));
                slot.put("starttime", from);
                slot.put("endtime", String.valueOf(to));
                JSONArray ids = new JSONArray();
                for (Object k : c.getJSONArray("goods")) {
                    JSONObject kill = (JSONObject) k;
                    JSONObject base = CartRoutes.goods(s, kill.getString("goods_id"));
                    JSONObject goods = new JSONObject(true);
                    goods.putAll(base);
                    goods.put("id", kill.getIntValue("id"));
                    goods.put("classifyid", "0");
                    goods.put("price", kill.getString("price"));
                    goods.put("market_price", base.getString("price"));
                    goods.put("store_nums", kill.getIntValue("stock") - kill.getIntValue("sold"));
                    goods.put("sold_num", kill.getIntValue("sold"));
                    goods.put("limited", kill.getIntValue("limit"));
                    goods.put("seckill_id", c.getString("id"));
                    goods.put("fromid", "seckill_" + c.getString("id"));
                    goods.put("starttime", format.format(new Date(from * 1000)));
                    goods.put("endtime", format.format(new Date(to * 1000)));
                    goods.put("show", "0");
                    s.db.getJSONArray("goods").add(goods);
                    ids.add(kill.getIntValue("id"));
                }
                slot.put("goods_ids", ids);
                slots.add(slot);
            }
        }
        return slots;
    }

    private static JSONObject slot(JSONArray slots, String id) {
        for (Object o : slots) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** A goods record as the app reads it: store_nums is the whole stock (what is left + what was sold). */
    private static JSONObject listGoods(ShopServer s, int id) {
        JSONObject goods = HomeRoutes.goods(s, id);
        goods.put("store_nums", goods.getIntValue("store_nums") + goods.getIntValue("sold_num"));
        return goods;
    }

    /** The user's search words, null for a user the shop doesn't know. */
    private static JSONArray history(ShopServer s, String userId) {
        if (userId == null || AccountRoutes.byId(s, userId) == null) {
            return null;
        }
        JSONObject all = s.db.getJSONObject("search_history");
        if (all.getJSONArray(userId) == null) {
            all.put(userId, new JSONArray());
        }
        return all.getJSONArray(userId);
    }

    private static JSONObject searchGroup(String title, int canDelete, JSONArray words) {
        JSONObject group = new JSONObject(true);
        group.put("title", title);
        group.put("is_del", canDelete);
        group.put("list", new JSONArray(words));
        return group;
    }

    private static JSONObject remind(ShopServer s, String userId, String seckillId, int goodsId) {
        for (Object o : s.db.getJSONArray("kill_reminds")) {
            JSONObject remind = (JSONObject) o;
            if (remind.getString("user_id").equals(userId) && remind.getString("seckill_id").equals(seckillId)
                    && remind.getIntValue("goods_id") == goodsId) {
                return remind;
            }
        }
        return null;
    }

    private static int remindCount(ShopServer s, String seckillId, int goodsId) {
        int count = 0;
        for (Object o : s.db.getJSONArray("kill_reminds")) {
            JSONObject remind = (JSONObject) o;
            if (remind.getString("seckill_id").equals(seckillId) && remind.getIntValue("goods_id") == goodsId) {
                count++;
            }
        }
        return count;
    }

    /** The teams, with one opened for each paid XianPin order that has none yet. */
    private static JSONArray teams(ShopServer s) {
        JSONArray teams = s.db.getJSONArray("teams");
        JSONArray orders = s.db.getJSONArray("orders");
        for (int i = 0; orders != null && i < orders.size(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (!"xp".equals(order.getString("type")) || !"paid".equals(order.getString("status"))
                    || OrderRoutes.byKey(teams, "pt_no", order.getString("pt_no")) != null) {
                continue;
            }
            String title = order.getJSONArray("goods").getJSONObject(0).getString("title");
            JSONObject goods = OrderRoutes.byKey(s.db.getJSONArray("xianpin"), "goods_name", title);
            JSONObject member = new JSONObject(true);
            member.put("user_id", order.getString("user_id"));
            member.put("order_no", order.getString("order_no"));
            member.put("create_time", order.getLongValue("create_time"));
            JSONObject team = new JSONObject(true);
            team.put("pt_no", order.getString("pt_no"));
            team.put("xianpin_id", goods.getIntValue("id"));
            team.put("site_id", order.getIntValue("site_id"));
            team.put("create_time", order.getLongValue("create_time"));
            team.put("address", order.getJSONObject("address"));
            JSONArray members = new JSONArray();
            members.add(member);
            team.put("members", members);
            teams.add(team);
        }
        return teams;
    }

    private static JSONObject member(JSONObject team, String userId) {
        return OrderRoutes.byKey(team.getJSONArray("members"), "user_id", userId);
    }

    /** 0 拼团中, 1 拼团成功 (enough members), 2 拼团失败 (time up first). */
    private static int teamStatus(JSONObject team, JSONObject goods, JSONObject area, long now) {
        if (team.getJSONArray("members").size() >= goods.getIntValue("p_count")) {
            return 1;
        }
        return restTime(team, area, now, 0) > 0 ? 0 : 2;
    }

    private static long restTime(JSONObject team, JSONObject area, long now, int status) {
        if (status != 0) {
            return 0;
        }
        return Math.max(0, team.getLongValue("create_time") + area.getLongValue("team_hours") * 3600 - now);
    }
}
