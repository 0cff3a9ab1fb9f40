package com.fenlazo.market.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Cart, store and address requests: the store cart (CART_GOODS / CART_LIST, UPDATE_CART / CART_MODIFY), the add-on
 * goods (换购: GOODS_REDEMPTION, ADD_REDEMPTION, DELETE_REDEMPTION / DELETE_EXCHANGE), the push goods before
 * checkout (GET_PUSH_GOODS / PUSH_GOODS: the add-on offer at its push_sites, once), the location report, the pickup
 * stores (GET_STORE_URL, STORE_SEARCH) and the delivery station of a city (VIRTUAL_STORES), provinces / cities /
 * areas and the user's delivery addresses.
 * <p>
 * Stores, cities (with their province and areas) and goods are seed.json's; cart.json holds the full-reduction
 * tiers, the add-on offers (push_sites: the stores that push one at checkout), each city's delivery station and the
 * first addresses.
 * <p>
 * The carts are kept in the server's db, one per user and store (pickup store or delivery station):
 * <pre>
 * db.carts = { "&lt;userid&gt;": { "&lt;site_id&gt;": {
 *                  "goods": [ {"goods_id": 101, "amount": 2}, ... ],       // in the order they were added
 *                  "redemption": {"id": 1, "item_id": 11},                 // the add-on chosen, if any
 *                  "pushed": true } } }                                    // its offer pushed at checkout
 * </pre>
 * {@link #priced} prices one: each goods line at seed.json's price or a member's price ({@link PersonalRoutes#memberGoods})
 * ("库存不足" lines, more than store_nums, stay out), less the best full-reduction tier the goods reach, plus the
 * add-on's up_price while the goods reach its threshold.
 * db.addresses = [ {"id", "userid", "accept_name", "mobile", "sex", "city_id", "area_id", "l_address", "d_address",
 * "lat", "lng", "is_default"} ] (the answers add city / area names).
 */
class CartRoutes {

    private static final String PHONE = "1\\d{10}";

    static void register(final ShopServer s) {
        final JSONObject area = ShopServer.load("cart.json");
        s.db.put("carts", new JSONObject(true));
        s.db.put("addresses", area.getJSONArray("addresses"));
        s.db.put("locations", new JSONArray());

        // ------------------------------------------------------------ cart

        ShopServer.Handler cartGoods = req -> {
            String userId = req.p("user_id", "userid");
            if (AccountRoutes.byId(s, userId) == null) {
                return ShopServer.fail("请先登录");
            }
            int siteId = req.i("site_id");
            if (store(s, siteId) == null) {
                return ShopServer.fail("请先选择门店");
            }
            JSONObject priced = priced(s, userId, siteId);
            return priced.getJSONArray("goodssections").isEmpty() ? ShopServer.ok(null) : ShopServer.ok(priced);
        };
        s.on("/api/cart_goods", cartGoods);
        s.on("/api/cart_list", req -> req.params.containsKey("site_id") ? cartGoods.handle(req) : AllFreightRoutes.cartList(s, req)); // 不带门店: 全国送购物车

        ShopServer.Handler update = req -> update(s, req);
        s.on("/api/update_cart", update);
        s.on("/api/cart_modify", update);

        // 下单前的推荐商品: 门店推荐的换购活动的商品(fromid 为活动), 购物车够门槛时推荐一次; 没有则直接确认订单
        ShopServer.Handler push = req -> {
            String userId = req.p("user_id", "userid");
            int siteId = req.i("site_id");
            JSONObject offer = area.getJSONArray("redemptions").getJSONObject(0);
            JSONObject cart = cart(s, userId, siteId);
            if (!pushes(offer, siteId, cart, priced(s, userId, siteId).getBigDecimal("goods_total"))) {
                return ShopServer.fail("暂无推荐商品");
            }
            cart.put("pushed", true);
            JSONArray goods = new JSONArray();
            for (Object o : offer.getJSONArray("items")) {
                JSONObject item = (JSONObject) o;
                JSONObject shown = new JSONObject(true);
                shown.put("id", item.getIntValue("goodsId"));
                shown.put("title", item.getString("name"));
                shown.put("icon", item.getString("img"));
                shown.put("price", item.getString("up_price"));
                shown.put("unit", item.getString("unit"));
                shown.put("fromid", offer.getString("id"));
                goods.add(shown);
            }
            JSONObject data = new JSONObject(true);
            data.put("info", offer.getString("title"));
            data.put("alertinfo", "购物车已满" + offer.getString("threshold") + "元,可加价换购以下商品");
            data.put("goods", goods);
            return ShopServer.ok(data);
        };
        s.on("/api/get_push_goods", push);
        s.on("/api/push_goods", push);

        s.on("/api/location_report", req -> {
            JSONObject location = new JSONObject(true);
            location.put("userid", req.p("user_id", "userid"));
            location.put("lat", req.p("lat"));
            location.put("lng", req.p("lng"));
            location.put("from", req.p("from", "type"));
            s.db.getJSONArray("locations").add(location);
            return ShopServer.ok(null);
        });

        // ------------------------------------------------------------ add-on goods (换购)

        s.on("/api/goods_redemption", req -> {
            JSONObject offer = offer(area, req.p("redemption_id"));
            if (offer == null) {
                return ShopServer.fail("换购活动已结束");
            }
            BigDecimal goodsTotal = priced(s, req.p("user_id", "userid"), req.i("site_id")).getBigDecimal("goods_total");
            if (goodsTotal.compareTo(offer.getBigDecimal("threshold")) < 0) {
                return ShopServer.fail("购物车商品满" + offer.getString("threshold") + "元才可换购");
            }
            JSONArray items = new JSONArray();
            for (Object o : offer.getJSONArray("items")) {
                JSONObject item = (JSONObject) ((JSONObject) o).clone();
                item.put("threshold", offer.getString("threshold"));
                items.add(item);
            }
            return ShopServer.ok(items);
        });

        s.on("/api/add_redemption", req -> {
            String userId = req.p("user_id", "userid");
            int siteId = req.i("site_id");
            if (AccountRoutes.byId(s, userId) == null) {
                return ShopServer.fail("请先登录");
            }
            JSONObject cart = cart(s, userId, siteId);
            int itemId = req.i("redemption_id");
            JSONObject offer = offerOfItem(area, itemId);
            if (offer == null) {
                return ShopServer.fail("换购商品不存在");
            }
            if ("del".equals(req.p("action"))) {
                JSONObject chosen = cart.getJSONObject("redemption");
                if (chosen == null || chosen.getIntValue("item_id") != itemId) {
                    return ShopServer.fail("没有换购该商品");
                }
                cart.remove("redemption");
                return ShopServer.status(0, "已取消换购");
            }
            BigDecimal goodsTotal = priced(s, userId, siteId).getBigDecimal("goods_total");
            if (goodsTotal.compareTo(offer.getBigDecimal("threshold")) < 0) {
                return ShopServer.fail("购物车商品满" + offer.getString("threshold") + "元才可换购");
            }
            JSONObject chosen = new JSONObject(true);
            chosen.put("id", offer.getIntValue("id"));
            chosen.put("item_id", itemId);
            cart.put("redemption", chosen);
            JSONObject body = ShopServer.status(0, "换购成功");
            body.put("data", String.valueOf(itemId));
            return body;
        });

        // the cart tab sends (id = the offer, item_id = the goods), the cart page (goods_id = the offer,
        // exchange_goods_id = the goods)
        ShopServer.Handler deleteRedemption = req -> {
            String userId = req.p("user_id", "userid");
            if (AccountRoutes.byId(s, userId) == null) {
                return ShopServer.fail("请先登录");
            }
            JSONObject cart = cart(s, userId, req.i("site_id"));
            JSONObject chosen = cart.getJSONObject("redemption");
            String offerId = req.p("id", "goods_id");
            if (chosen == null || !chosen.getString("id").equals(offerId)) {
                return ShopServer.fail("没有换购商品");
            }
            cart.remove("redemption");
            return ShopServer.status(0, "已删除换购商品");
        };
        s.on("/api/delete_redemption", deleteRedemption);
        s.on("/api/delete_exchange", deleteRedemption);

        // ------------------------------------------------------------ stores

        s.on("/api/get_store_url", req -> {
            double lat = parse(req.p("lat"));
            double lng = parse(req.p("lng"));
            JSONObject city = city(s, req.p("city_id"));
            if (city == null) {
                city = nearestCity(s, lat, lng);
            }
            List<JSONObject> stores = storesOf(s, city.getIntValue("city_id"));
            if (stores.isEmpty()) {
                return ShopServer.fail(city.getString("city_name") + "暂无门店");
            }
            if (lat != 0 || lng != 0) {
                sortByDistance(stores, lat, lng);
            }
            // 按区域分组，区域按其中最近的门店排序
            JSONArray storeInfo = new JSONArray();
            for (JSONObject store : stores) {
                JSONObject group = null;
                for (Object o : storeInfo) {
                    if (((JSONObject) o).getString("area_name").equals(store.getString("area_name"))) {
                        group = (JSONObject) o;
                    }
                }
                if (group == null) {
                    group = new JSONObject(true);
                    group.put("area_name", store.getString("area_name"));
                    group.put("store_list", new JSONArray());
                    storeInfo.add(group);
                }
                group.getJSONArray("store_list").add(store);
            }
            JSONObject data = new JSONObject(true);
            data.put("new_store", 0);
            data.put("store_info", storeInfo);
            return ShopServer.ok(data);
        });

        s.on("/api/store_search", req -> {
            String keyword = req.p("keyword") == null ? "" : req.p("keyword").trim();
            JSONObject city = city(s, req.p("city_id"));
            if (keyword.isEmpty() || city == null) {
                return ShopServer.fail("请输入门店名称或地址");
            }
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject store : storesOf(s, city.getIntValue("city_id"))) {
                if (store.getString("title").contains(keyword) || store.getString("area").contains(keyword)) {
                    found.add(store);
                }
            }
            if (found.isEmpty()) {
                return ShopServer.fail("没有找到“" + keyword + "”相关的门店");
            }
            sortByDistance(found, parse(req.p("lat")), parse(req.p("lng")));
            return ShopServer.ok(new JSONArray(new ArrayList<Object>(found)));
        });

        s.on("/api/virtual_stores", req -> {
            JSONObject city = city(s, req.p("city_id"));
            if (city != null) {
                for (Object o : area.getJSONArray("virtual_stores")) {
                    if (((JSONObject) o).getIntValue("city_id") == city.getIntValue("city_id")) {
                        return ShopServer.ok(o);
                    }
                }
            }
            return ShopServer.fail("该城市暂不支持配送");
        });

        // ------------------------------------------------------------ provinces, cities, areas

        s.on("/api/provinces_and_cities", req -> {
            String parent = req.p("parent_id");
            JSONArray provinces = new JSONArray();
            for (Object o : s.db.getJSONArray("cities")) {
                JSONObject city = (JSONObject) o;
                String provinceId = city.getString("province_id");
                if (parent != null && !parent.isEmpty() && !parent.equals(provinceId)) {
                    continue;
                }
                JSONObject province = null;
                for (Object p : provinces) {
                    if (((JSONObject) p).getString("area_id").equals(provinceId)) {
                        province = (JSONObject) p;
                    }
                }
                if (province == null) {
                    province = new JSONObject(true);
                    province.put("area_id", provinceId);
                    province.put("area_name", city.getString("province_name"));
                    province.put("citys", new JSONArray());
                    provinces.add(province);
                }
                JSONObject c = new JSONObject(true);
                c.put("area_id", city.getString("city_id"));
                c.put("area_name", city.getString("city_name"));
                c.put("parent_id", provinceId);
                province.getJSONArray("citys").add(c);
            }
            return provinces.isEmpty() ? ShopServer.fail("没有开通的城市") : ShopServer.ok(provinces);
        });

        s.on("/api/areas", req -> {
            JSONObject city = city(s, req.p("city_id"));
            if (city == null) {
                return ShopServer.fail("该城市暂未开通");
            }
            return ShopServer.ok(city.getJSONArray("areas"));
        });

        // ------------------------------------------------------------ addresses

        s.on("/api/address_list", req -> {
            String userId = req.p("user_id", "userid");
            if (AccountRoutes.byId(s, userId) == null) {
                return ShopServer.fail("请先登录");
            }
            String cityId = req.p("city_id");
            JSONArray list = new JSONArray();
            for (JSONObject address : addressesOf(s, userId)) {
                if (cityId == null || cityId.isEmpty() || cityId.equals(address.getString("city_id"))) {
                    // 默认地址在前
                    list.add(address.getIntValue("is_default") == 1 ? 0 : list.size(), shown(s, address));
                }
            }
            return list.isEmpty() ? ShopServer.fail("你目前还没有添加过地址") : ShopServer.ok(list);
        });

        s.on("/api/save_address", req -> {
            String userId = req.p("user_id", "userid");
            if (AccountRoutes.byId(s, userId) == null) {
                return ShopServer.fail("请先登录");
            }
            String name = trim(req.p("accept_name"));
            String mobile = trim(req.p("mobile"));
            if (name.isEmpty()) {
                return ShopServer.fail("请输入收货人姓名");
            }
            if (!mobile.matches(PHONE)) {
                return ShopServer.fail("请输入正确的手机号码");
            }
            JSONObject city = city(s, req.p("city_id"));
            if (city == null) {
                return ShopServer.fail("请选择城市");
            }
            if (areaOf(city, req.p("area_id")) == null) {
                return ShopServer.fail("请选择区域");
            }
            if (trim(req.p("l_address")).isEmpty()) {
                return ShopServer.fail("请输入地址");
            }
            int id = req.i("address_id");
            JSONObject address;
            if (id == 0) {
                List<JSONObject> own = addressesOf(s, userId);
                address = new JSONObject(true);
                address.put("id", nextAddressId(s));
                address.put("userid", userId);
                address.put("is_default", own.isEmpty() ? 1 : 0);
                s.db.getJSONArray("addresses").add(address);
            } else {
                address = address(s, userId, id);
                if (address == null) {
                    return ShopServer.fail("地址不存在");
                }
            }
            address.put("accept_name", name);
            address.put("mobile", mobile);
            address.put("sex", req.i("sex") == 2 ? 2 : 1);
            address.put("city_id", city.getIntValue("city_id"));
            address.put("area_id", Integer.parseInt(req.p("area_id")));
            address.put("l_address", trim(req.p("l_address")));
            address.put("d_address", trim(req.p("d_address")));
            address.put("lat", parse(req.p("lat")));
            address.put("lng", parse(req.p("lng")));
            return ShopServer.status(0, id == 0 ? "地址已添加" : "地址已修改");
        });

        // 地图位置确认：只改地址的位置
        s.on("/api/edit_address", req -> {
            JSONObject address = address(s, req.p("user_id", "userid"), req.i("address_id"));
            if (address == null) {
                return ShopServer.fail("地址不存在");
            }
            double lat = parse(req.p("lat"));
            double lng = parse(req.p("lng"));
            if (lat == 0 && lng == 0) {
                return ShopServer.fail("请在地图上选择位置");
            }
            address.put("lat", lat);
            address.put("lng", lng);
            if (!trim(req.p("l_address")).isEmpty()) {
                address.put("l_address", trim(req.p("l_address")));
                address.put("d_address", trim(req.p("d_address")));
            }
            return ShopServer.status(0, "位置已保存");
        });

        s.on("/api/delete_address", req -> {
            String userId = req.p("user_id", "userid");
            JSONObject address = address(s, userId, req.i("address_id"));
            if (address == null) {
                return ShopServer.fail("地址不存在");
            }
            s.db.getJSONArray("addresses").remove(address);
            List<JSONObject> rest = addressesOf(s, userId);
            if (address.getIntValue("is_default") == 1 && !rest.isEmpty()) {
                rest.get(0).put("is_default", 1);
            }
            return ShopServer.status(0, "地址已删除");
        });

        s.on("/api/set_default_address", req -> {
            String userId = req.p("user_id", "userid");
            JSONObject address = address(s, userId, req.i("address_id"));
            if (address == null) {
                return ShopServer.fail("地址不存在");
            }
            for (JSONObject a : addressesOf(s, userId)) {
                a.put("is_default", a == address ? 1 : 0);
            }
            return ShopServer.status(0, "已设为默认地址");
        });
    }

    // ---------------------------------------------------------------- cart

    /** The cart of the user at the store (made empty on first use). */
    static JSONObject cart(ShopServer s, String userId, int siteId) {
        JSONObject carts = s.db.getJSONObject("carts");
        JSONObject ofUser = carts.getJSONObject(userId);
        if (ofUser == null) {
            ofUser = new JSONObject(true);
            carts.put(userId, ofUser);
        }
        JSONObject cart = ofUser.getJSONObject(String.valueOf(siteId));
        if (cart == null) {
            cart = new JSONObject(true);
            cart.put("goods", new JSONArray());
            ofUser.put(String.valueOf(siteId), cart);
        }
        return cart;
    }

    /** add: count more of the goods; mod: count of it; del: the goods (ids joined by commas) out of the cart. */
    static JSONObject update(ShopServer s, ShopServer.Req req) {
        JSONObject user = AccountRoutes.auth(s, req);
        if (user == null) {
            return ShopServer.fail("登录已失效,请重新登录");
        }
        int siteId = req.i("site_id");
        if (store(s, siteId) == null) {
            return ShopServer.fail("请先选择门店");
        }
        JSONArray lines = cart(s, user.getString("userid"), siteId).getJSONArray("goods");
        String action = req.p("action");
        int count = req.i("count");
        if ("del".equals(action)) {
            boolean removed = false;
            for (String id : req.p("goods_id").split(",")) {
                JSONObject line = line(lines, id.trim());
                if (line != null) {
                    lines.remove(line);
                    removed = true;
                }
            }
            return removed ? ShopServer.status(0, "") : ShopServer.fail("购物车中没有该商品");
        }
        JSONObject goods = goods(s, req.p("goods_id"));
        if (goods == null) {
            return ShopServer.fail("商品不存在");
        }
        JSONObject line = line(lines, goods.getString("id"));
        int amount;
        if ("add".equals(action)) {
            if (count < 1) {
                return ShopServer.fail("商品数量不能少于1");
            }
            amount = (line == null ? 0 : line.getIntValue("amount")) + count;
        } else if ("mod".equals(action)) {
            if (line == null) {
                return ShopServer.fail("购物车中没有该商品");
            }
            if (count < 1) {
                return ShopServer.fail("商品数量不能少于1");
            }
            amount = count;
        } else {
            return ShopServer.fail("不支持的操作");
        }
        int stock = goods.getIntValue("store_nums");
        if (amount > stock) {
            return ShopServer.fail(goods.getString("title") + "库存不足,最多可购买" + stock + goods.getString("unit"));
        }
        if (line == null) {
            line = new JSONObject(true);
            line.put("goods_id", goods.getIntValue("id"));
            lines.add(line);
        }
        line.put("amount", amount);
        return ShopServer.status(0, "add".equals(action) ? "已加入购物车" : "");
    }

    /**
     * The user's cart at the store priced, in the shape of NewCartGoodsEntity.data, plus "goods_total" (what the
     * goods come to before the full reduction). An add-on whose threshold the goods no longer reach is dropped.
     */
    static JSONObject priced(ShopServer s, String userId, int siteId) {
        JSONObject area = ShopServer.load("cart.json");
        JSONObject cart = cart(s, userId, siteId);
        JSONArray memberGoods = PersonalRoutes.memberGoods(s, AccountRoutes.byId(s, userId));
        JSONArray ok = new JSONArray();
        JSONArray shortOfStock = new JSONArray();
        BigDecimal goodsTotal = BigDecimal.ZERO;
        for (Object o : cart.getJSONArray("goods")) {
            JSONObject line = (JSONObject) o;
            JSONObject goods = goods(s, line.getString("goods_id"));
            int amount = line.getIntValue("amount");
            JSONObject memberItem = OrderRoutes.byKey(memberGoods, "id", goods.getString("id"));
            String price = (memberItem != null ? memberItem : goods).getString("price");
            BigDecimal sum = new BigDecimal(price).multiply(BigDecimal.valueOf(amount));
            JSONObject item = new JSONObject(true);
            item.put("id", goods.getIntValue("id"));
            item.put("title", goods.getString("title"));
            item.put("icon", goods.getString("icon"));
            item.put("price", price);
            item.put("market_price", goods.getString("market_price"));
            item.put("unit", goods.getString("unit"));
            item.put("store_nums", goods.getIntValue("store_nums"));
            item.put("amount", amount);
            item.put("cart_goods_nums", String.valueOf(amount));
            item.put("total_price_one", money(sum));
            if (amount > goods.getIntValue("store_nums")) {
                shortOfStock.add(item);
            } else {
                ok.add(item);
                goodsTotal = goodsTotal.add(sum);
            }
        }
        JSONObject data = new JSONObject(true);
        JSONArray sections = new JSONArray();
        if (!ok.isEmpty()) {
            sections.add(section(store(s, siteId).getString("title"), "yes", ok));
        }
        if (!shortOfStock.isEmpty()) {
            sections.add(section("以下商品库存不足", "no", shortOfStock));
        }
        data.put("goodssections", sections);

        // 满减
        BigDecimal reduce = BigDecimal.ZERO;
        JSONObject next = null;
        for (Object o : area.getJSONArray("full_reduction")) {
            JSONObject tier = (JSONObject) o;
            if (goodsTotal.compareTo(tier.getBigDecimal("full")) >= 0) {
                reduce = tier.getBigDecimal("reduce");
            } else if (next == null) {
                next = tier;
            }
        }
        if (reduce.signum() > 0) {
            data.put("activity_info", "已满减" + money(reduce) + "元");
        } else if (next != null && goodsTotal.signum() > 0) {
            data.put("activity_info", "满" + next.getString("full") + "元减" + next.getString("reduce") + "元");
        }
        if (next != null && goodsTotal.signum() > 0) {
            JSONObject info = new JSONObject(true);
            info.put("actname", "满减");
            info.put("acttype", 1);
            info.put("goodid", 0);
            info.put("info", "再买" + money(next.getBigDecimal("full").subtract(goodsTotal)) + "元可减"
                    + next.getString("reduce") + "元");
            JSONObject undo = new JSONObject(true);
            undo.put("sectionname", "未满足的优惠");
            undo.put("info", new JSONArray(Arrays.<Object>asList(info)));
            data.put("undoactions", undo);
        }

        // 换购
        BigDecimal orderAmount = goodsTotal;
        JSONObject offer = area.getJSONArray("redemptions").getJSONObject(0);
        JSONObject chosen = cart.getJSONObject("redemption");
        if (goodsTotal.compareTo(offer.getBigDecimal("threshold")) < 0) {
            cart.remove("redemption");
            cart.remove("pushed");
            chosen = null;
        }
        if (!ok.isEmpty()) {
            JSONObject buy = new JSONObject(true);
            buy.put("sectionname", "换购");
            buy.put("reId", offer.getString("id"));
            buy.put("difftype", "order");
            buy.put("threshold", offer.getString("threshold"));
            buy.put("title", offer.getString("title"));
            buy.put("goodsid", "");
            if (chosen != null) {
                JSONObject item = item(offer, chosen.getIntValue("item_id"));
                buy.put("goodsid", item.getString("goodsId"));
                buy.put("title", item.getString("name"));
                buy.put("goodsnum", "1");
                buy.put("goodsprice", item.getString("up_price"));
                buy.put("goodsimg", item.getString("img"));
                buy.put("goodsType", item.getString("goods_type"));
                buy.put("unit", item.getString("unit"));
                orderAmount = orderAmount.add(item.getBigDecimal("up_price"));
            }
            data.put("order_buy_goods", buy);
        }

        data.put("is_alert", pushes(offer, siteId, cart, goodsTotal) ? "1" : "");
        data.put("push", new JSONArray());
        data.put("goods_total", money(goodsTotal));
        data.put("order_amount", money(orderAmount));
        data.put("downpay", money(reduce));
        data.put("prices", money(orderAmount.subtract(reduce)));
        return data;
    }

    /**
     * Whether the add-on offer is pushed before checkout: the store is one of its push_sites, the goods reach its
     * threshold, none of it is chosen and it was not pushed to this cart since the cart reached the threshold.
     */
    private static boolean pushes(JSONObject offer, int siteId, JSONObject cart, BigDecimal goodsTotal) {
        JSONArray sites = offer.getJSONArray("push_sites");
        return sites != null && sites.contains(siteId) && goodsTotal.compareTo(offer.getBigDecimal("threshold")) >= 0
                && !cart.containsKey("redemption") && !cart.containsKey("pushed");
    }

    private static JSONObject section(String name, String accessable, JSONArray goods) {
        JSONObject section = new JSONObject(true);
        section.put("sectionname", name);
        section.put("accessabel", accessable);
        section.put("goodslist", goods);
        return section;
    }

    private static JSONObject line(JSONArray lines, String goodsId) {
        return OrderRoutes.byKey(lines, "goods_id", goodsId);
    }

    static JSONObject goods(ShopServer s, String id) {
        return OrderRoutes.byKey(s.db.getJSONArray("goods"), "id", id);
    }

    private static JSONObject offer(JSONObject area, String id) {
        return OrderRoutes.byKey(area.getJSONArray("redemptions"), "id", id);
    }

    private static JSONObject offerOfItem(JSONObject area, int itemId) {
        for (Object o : area.getJSONArray("redemptions")) {
            if (item((JSONObject) o, itemId) != null) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static JSONObject item(JSONObject offer, int itemId) {
        for (Object o : offer.getJSONArray("items")) {
            if (((JSONObject) o).getIntValue("id") == itemId) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    // ---------------------------------------------------------------- stores and cities

    /** A pickup store (seed.json) or a city's delivery station (cart.json), null if there is none. */
    static JSONObject store(ShopServer s, int siteId) {
        for (Object o : s.db.getJSONArray("stores")) {
            if (((JSONObject) o).getIntValue("id") == siteId) {
                return (JSONObject) o;
            }
        }
        for (Object o : ShopServer.load("cart.json").getJSONArray("virtual_stores")) {
            if (((JSONObject) o).getIntValue("id") == siteId) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static List<JSONObject> storesOf(ShopServer s, int cityId) {
        List<JSONObject> stores = new ArrayList<>();
        for (Object o : s.db.getJSONArray("stores")) {
            if (((JSONObject) o).getIntValue("city_id") == cityId) {
                stores.add((JSONObject) o);
            }
        }
        return stores;
    }

    private static void sortByDistance(List<JSONObject> stores, final double lat, final double lng) {
        stores.sort((a, b) -> Double.compare(distance(a, lat, lng), distance(b, lat, lng)));
    }

    private static double distance(JSONObject place, double lat, double lng) {
        double dLat = place.getDoubleValue("lat") - lat;
        double dLng = (place.getDoubleValue("lng") - lng) * Math.cos(Math.toRadians(lat));
        return dLat * dLat + dLng * dLng;
    }

    static JSONObject city(ShopServer s, String cityId) {
        return OrderRoutes.byKey(s.db.getJSONArray("cities"), "city_id", cityId);
    }

    private static JSONObject nearestCity(ShopServer s, double lat, double lng) {
        List<JSONObject> cities = new ArrayList<>();
        for (Object o : s.db.getJSONArray("cities")) {
            cities.add((JSONObject) o);
        }
        sortByDistance(cities, lat, lng);
        return cities.get(0);
    }

    private static JSONObject areaOf(JSONObject city, String areaId) {
        return OrderRoutes.byKey(city.getJSONArray("areas"), "area_id", areaId);
    }

    // ---------------------------------------------------------------- addresses

    static List<JSONObject> addressesOf(ShopServer s, String userId) {
        List<JSONObject> list = new ArrayList<>();
        for (Object o : s.db.getJSONArray("addresses")) {
            if (((JSONObject) o).getString("userid").equals(userId)) {
                list.add((JSONObject) o);
            }
        }
        return list;
    }

    /** The user's address with the id, null if there is none. */
    static JSONObject address(ShopServer s, String userId, int id) {
        for (JSONObject address : addressesOf(s, userId)) {
            if (address.getIntValue("id") == id) {
                return address;
            }
        }
        return null;
    }

    /** The address as the app reads it (AddressEntity): with its city and area names. */
    static JSONObject shown(ShopServer s, JSONObject address) {
        JSONObject city = city(s, address.getString("city_id"));
        JSONObject shown = (JSONObject) address.clone();
        shown.put("city", city.getString("city_name"));
        shown.put("area", areaOf(city, address.getString("area_id")).getString("area_name"));
        shown.put("address", shown.getString("area") + address.getString("l_address") + address.getString("d_address"));
        return shown;
    }

    private static int nextAddressId(ShopServer s) {
        int max = 0;
        for (Object o : s.db.getJSONArray("addresses")) {
            max = Math.max(max, ((JSONObject) o).getIntValue("id"));
        }
        return max + 1;
    }

    private static String trim(String value) {
        return value == null ? "" : value.trim();
    }

    private static double parse(String value) {
        return value == null || value.isEmpty() ? 0 : Double.parseDouble(value);
    }
}
