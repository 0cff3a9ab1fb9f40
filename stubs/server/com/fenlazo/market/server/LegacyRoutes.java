/*
 * Stand-in server, the Sherlock generation's requests (net.IssNetLib over IssRequest): the city / area /
 * pickup-site tree for a position (do.php act=initial), the old home's goods and banners (index, banner), the
 * categories (category), the old cart (orderoperate cartgoods: the goods still sold, signed with MD5 and key
 * SU9TX09T; sureorder: coupons and offers for the goods; suborder: the order), points (point mypoint, pointlist)
 * and WeChat's prepay (payment/weixin2/example/native.php, signed with YOUR_SIGN_KEY). Orders go into db "orders"
 * as OrderRoutes keeps them, so coupon/shareorder and /api/pay_notify find them. Data: seed.json and legacy.json.
 */
package com.fenlazo.market.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class LegacyRoutes {

    static final String CART_SIGN_KEY = "SU9TX09T";
    static final String WEIXIN_SIGN_KEY = "YOUR_SIGN_KEY";

    static void register(final ShopServer s) {
        final JSONObject legacy = ShopServer.load("legacy.json");
        // the old stores sell the seed's goods (other areas add goods of their own to the store)
        final JSONArray sold = new JSONArray();
        for (Object o : ShopServer.load("seed.json").getJSONArray("goods")) {
            sold.add(((JSONObject) o).getIntValue("id"));
        }
        synchronized (s.db) {
            if (s.db.getJSONArray("orders") == null) {
                s.db.put("orders", new JSONArray());
            }
        }

        // 城市 -> 区域 -> 提货点, 带与当前位置的距离
        s.on("do.php?act=initial", req -> {
            double lng = Double.parseDouble(req.p("lng"));
            double lat = Double.parseDouble(req.p("lat"));
            JSONObject data = new JSONObject(true);
            synchronized (s.db) {
                for (Object c : s.db.getJSONArray("cities")) {
                    JSONObject city = (JSONObject) c;
                    JSONArray areas = new JSONArray();
                    for (Object a : city.getJSONArray("areas")) {
                        JSONObject area = (JSONObject) a;
                        JSONArray stores = new JSONArray();
                        for (Object o : s.db.getJSONArray("stores")) {
                            JSONObject store = (JSONObject) o;
                            if (store.getIntValue("area_id") == area.getIntValue("area_id")) {
                                stores.add(site(legacy, store, lng, lat));
                            }
                        }
                        if (!stores.isEmpty()) {
                            JSONObject entry = new JSONObject(true);
                            entry.put("area_name", area.getString("area_name"));
                            entry.put("area_id", area.getString("area_id"));
                            entry.put("store_list", stores);
                            areas.add(entry);
                        }
                    }
                    JSONObject entry = new JSONObject(true);
                    entry.put("city_name", city.getString("city_name"));
                    entry.put("city_list", areas);
                    data.put(city.getString("city_id"), entry);
                }
            }
            return ShopServer.ok(data);
        });

        // 首页商品: actname 为各组的键
        s.on("do.php?act=index", req -> {
            JSONObject store = store(s, req.i("locationid"));
            if (store == null) {
                return ShopServer.fail("请先选择提货点");
            }
            if (store.getIntValue("store_status") == 2) {
                return ShopServer.fail(store.getString("title") + "装修中,暂无商品");
            }
            JSONArray daily = new JSONArray();
            JSONArray shelf = new JSONArray();
            synchronized (s.db) {
                for (Object o : s.db.getJSONArray("goods")) {
                    JSONObject goods = (JSONObject) o;
                    if (!sold.contains(goods.getIntValue("id"))) {
                        continue;
                    }
                    if (legacy.getJSONArray("daily").contains(goods.getIntValue("id"))) {
                        daily.add(listGoods(goods));
                    }
                    shelf.add(listGoods(goods));
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("mysylist", daily);
            data.put("goodsshelflist", shelf);
            JSONObject body = ShopServer.ok(data);
            body.put("actname", "mysylist,goodsshelflist");
            return body;
        });

        s.on("do.php?act=banner", req -> {
            JSONArray banners = new JSONArray();
            for (Object o : legacy.getJSONArray("banners")) {
                JSONObject banner = (JSONObject) o;
                if (banner.getString("city_id").equals(req.p("cityid"))) {
                    JSONObject dto = new JSONObject(true);
                    dto.put("img", banner.getString("img"));
                    dto.put("bannertype", banner.getIntValue("bannertype"));
                    dto.put("message", banner.getString("message"));
                    banners.add(dto);
                }
            }
            return ShopServer.ok(banners);
        });

        s.on("do.php?act=category", req -> {
            JSONArray list = new JSONArray();
            synchronized (s.db) {
                for (Object o : s.db.getJSONArray("categories")) {
                    JSONObject category = (JSONObject) o;
                    JSONObject dto = new JSONObject(true);
                    dto.put("classifyid", category.getString("classifyid"));
                    dto.put("classifyname", category.getString("classifyname"));
                    list.add(dto);
                }
            }
            return ShopServer.ok(list);
        });

        // 购物车商品的最新信息: 仍在售的商品(不在其中的, 购物车显示为已过期)
        s.on("do.php?act=orderoperate&fun=cartgoods", req -> {
            String goodsIds = req.p("goods");
            String sign = ForumRoutes.md5("city_id=" + req.p("city_id") + "&goods=" + goodsIds + "&store_id=" + req.p("store_id")
                    + "&user_id=" + req.p("user_id") + "&key=" + CART_SIGN_KEY);
            if (!sign.equals(req.p("token"))) {
                return ShopServer.fail("签名错误");
            }
            if (store(s, req.i("store_id")) == null) {
                return ShopServer.fail("请先选择提货点");
            }
            JSONArray list = new JSONArray();
            synchronized (s.db) {
                for (String id : goodsIds.split(",")) {
                    JSONObject goods = goods(s, id);
                    if (goods != null) {
                        list.add(listGoods(goods));
                    }
                }
            }
            return ShopServer.ok(list);
        });

        // 确认订单: 可用优惠券, 支付方式的活动, 门店活动
        s.on("do.php?act=orderoperate&fun=sureorder", req -> {
            JSONObject order = JSON.parseObject(req.p("order"));
            synchronized (s.db) {
                Object checked = check(s, order);
                if (checked instanceof JSONObject) {
                    return checked;
                }
                Priced priced = (Priced) checked;
                JSONObject data = new JSONObject(true);
                JSONArray coupons = new JSONArray();
                for (Object o : s.db.getJSONArray("coupons")) {
                    JSONObject coupon = (JSONObject) o;
                    if (usable(coupon, priced)) {
                        coupons.add(couponDto(coupon));
                    }
                }
                data.put("coupons", coupons);
                data.put("activity", legacy.getJSONObject("pay_activity"));
                JSONObject offer = storeOffer(legacy, priced);
                if (offer != null) {
                    data.put("store_activity", offer);
                }
                return ShopServer.ok(data);
            }
        });

        // 提交订单: 按支付方式和选中的优惠券下单, 扣库存, 用掉优惠券
        s.on("do.php?act=suborder", req -> {
            JSONObject order = JSON.parseObject(req.p("order"));
            synchronized (s.db) {
                Object checked = check(s, order);
                if (checked instanceof JSONObject) {
                    return checked;
                }
                Priced priced = (Priced) checked;
                int payType = order.getIntValue("pay_type");
                if (payType != 2 && payType != 9) {
                    return ShopServer.fail("请选择支付方式");
                }
                double discount = 0;
                JSONObject offer = storeOffer(legacy, priced);
                if (offer != null) {
                    discount += offer.getDoubleValue("amount");
                }
                JSONObject coupon = null;
                String couponId = order.getString("coupon");
                if (!OrderRoutes.blank(couponId) && !"0".equals(couponId)) {
                    coupon = OrderRoutes.byKey(s.db.getJSONArray("coupons"), "id", couponId);
                    if (coupon == null || !usable(coupon, priced)) {
                        return ShopServer.fail("该优惠券不可用");
                    }
                    discount += coupon.getDoubleValue("money");
                }
                double price = OrderRoutes.money(Math.max(0, priced.total - discount));
                for (Map.Entry<JSONObject, Integer> line : priced.lines.entrySet()) {
                    JSONObject goods = line.getKey();
                    goods.put("store_nums", goods.getIntValue("store_nums") - line.getValue());
                    goods.put("sold_num", goods.getIntValue("sold_num") + line.getValue());
                }
                if (coupon != null) {
                    coupon.put("state", "used");
                }
                JSONObject created = OrderRoutes.newOrder(s, priced.user.getString("userid"), "legacy",
                        priced.store.getIntValue("id"), price);
                JSONArray goodsLines = new JSONArray();
                for (Map.Entry<JSONObject, Integer> line : priced.lines.entrySet()) {
                    JSONObject goodsLine = new JSONObject(true);
                    goodsLine.put("goods_id", line.getKey().getString("id"));
                    goodsLine.put("title", line.getKey().getString("title"));
                    goodsLine.put("icon", line.getKey().getString("icon"));
                    goodsLine.put("price", line.getKey().getDoubleValue("price"));
                    goodsLine.put("count", line.getValue());
                    goodsLines.add(goodsLine);
                }
                created.put("goods", goodsLines);
                created.put("goods_amount", priced.total);
                created.put("coupon_id", coupon == null ? null : coupon.getString("id"));
                created.put("trade_pay_type", payType);
                if (price <= 0) {
                    created.put("status", "paid");
                    created.put("status_text", "待提货");
                    created.put("pay_time", System.currentTimeMillis() / 1000);
                }
                JSONObject data = new JSONObject(true);
                data.put("id", created.getString("id"));
                data.put("order_no", created.getString("order_no"));
                data.put("price", String.format("%.2f", price));
                return ShopServer.ok(data);
            }
        });

        // 许鲜币记录: 赠送记录与积分兑换
        s.on("do.php?act=point&fun=mypoint", req -> {
            String userId = req.p("user_id");
            if (AccountRoutes.byId(s, userId) == null) {
                return ShopServer.fail("请先登录");
            }
            JSONArray list = new JSONArray();
            for (Object o : legacy.getJSONArray("point_logs")) {
                JSONObject log = (JSONObject) o;
                if (log.getString("user_id").equals(userId)) {
                    JSONObject dto = new JSONObject(true);
                    dto.put("point", log.getIntValue("point"));
                    dto.put("intro", log.getString("intro"));
                    dto.put("receive_time", log.getLongValue("receive_time"));
                    list.add(dto);
                }
            }
            synchronized (s.db) {
                for (Object o : s.db.getJSONArray("orders")) {
                    JSONObject order = (JSONObject) o;
                    if (userId.equals(order.getString("user_id")) && order.getIntValue("points") > 0) {
                        JSONObject dto = new JSONObject(true);
                        dto.put("point", -order.getIntValue("points"));
                        dto.put("intro", "兑换" + order.getJSONArray("goods").getJSONObject(0).getString("title"));
                        dto.put("receive_time", order.getLongValue("create_time"));
                        list.add(0, dto);
                    }
                }
            }
            return ShopServer.ok(list);
        });

        // 积分商城
        s.on("do.php?act=point&fun=pointlist", req -> {
            JSONArray list = new JSONArray();
            synchronized (s.db) {
                for (Object o : s.db.getJSONArray("integral_mall")) {
                    JSONObject item = (JSONObject) o;
                    JSONObject dto = new JSONObject(true);
                    dto.put("id", item.getIntValue("id"));
                    dto.put("pname", item.getString("pname"));
                    dto.put("icon", item.getString("icon"));
                    dto.put("price", item.getDoubleValue("price"));
                    dto.put("shop_price", item.getIntValue("shop_price"));
                    dto.put("get_type", item.getIntValue("get_type"));
                    dto.put("details", "http://www.shop.example/index.php?controller=point&action=detail&id="
                            + item.getString("id"));
                    list.add(dto);
                }
            }
            return ShopServer.ok(list);
        });

        // 微信预支付: 回答既放在 data 里(IssNetLib), 也放在顶层(WeiXinPostBiz 把整个回答读作 WeiXinPayOrder)
        s.on("/payment/weixin2/example/native.php", req -> {
            String sign = ForumRoutes.md5("order_id=" + req.p("order_id") + "&order_no=" + req.p("order_no") + "&pay_amount="
                    + req.p("pay_amount") + "&postmobile=" + req.p("postmobile") + "&key=" + WEIXIN_SIGN_KEY);
            if (!sign.equals(req.p("token"))) {
                return ShopServer.fail("签名错误");
            }
            synchronized (s.db) {
                JSONObject order = OrderRoutes.order(s, req.p("order_no"));
                if (order == null || !"unpaid".equals(order.getString("status"))) {
                    return ShopServer.fail("订单不存在或已支付");
                }
                if (Math.abs(OrderRoutes.due(order) - Double.parseDouble(req.p("pay_amount"))) > 0.001) {
                    return ShopServer.fail("支付金额与订单不符");
                }
                order.put("trade_pay_type", 9);
                JSONObject pay = new JSONObject(true);
                pay.put("appid", legacy.getJSONObject("weixin").getString("appid"));
                pay.put("mch_id", legacy.getJSONObject("weixin").getString("mch_id"));
                pay.put("nonce_str", ForumRoutes.md5(order.getString("order_no") + System.nanoTime()).substring(0, 16));
                pay.put("package_value", "Sign=WXPay");
                pay.put("prepay_id", "wx" + order.getString("order_no"));
                pay.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
                pay.put("sign", ForumRoutes.md5(pay.toJSONString() + WEIXIN_SIGN_KEY).toUpperCase());
                JSONObject body = ShopServer.ok(pay);
                body.putAll(pay);
                return body;
            }
        });
    }

    /** 一张订单的商品与金额 */
    static class Priced {
        JSONObject user;
        JSONObject store;
        final Map<JSONObject, Integer> lines = new LinkedHashMap<>();
        double total;
    }

    /**
     * 检查订单 JSON {userid, token, mobile, storeid, goodslist:[{goodsid, goodsnum}]}: 登录、提货点、商品与库存。
     * 返回 Priced, 或一个失败的回答.
     */
    private static Object check(ShopServer s, JSONObject order) {
        JSONObject user = AccountRoutes.byId(s, order.getString("userid"));
        if (user == null || !user.getString("token").equals(order.getString("token"))) {
            return ShopServer.fail("登录已过期,请重新登录");
        }
        JSONObject store = store(s, order.getIntValue("storeid"));
        if (store == null) {
            return ShopServer.fail("请先选择提货点");
        }
        if (store.getIntValue("store_status") == 2) {
            return ShopServer.fail(store.getString("title") + "装修中,暂不能下单");
        }
        JSONArray list = order.getJSONArray("goodslist");
        if (list == null || list.isEmpty()) {
            return ShopServer.fail("请选择商品");
        }
        Priced priced = new Priced();
        priced.user = user;
        priced.store = store;
        for (Object o : list) {
            JSONObject line = (JSONObject) o;
            JSONObject goods = goods(s, line.getString("goodsid"));
            int count = line.getIntValue("goodsnum");
            if (goods == null) {
                return ShopServer.fail("有商品已下架,请刷新购物车");
            }
            if (count <= 0 || goods.getIntValue("store_nums") < count) {
                return ShopServer.fail(goods.getString("title") + "库存不足");
            }
            priced.lines.put(goods, count);
            priced.total += goods.getDoubleValue("price") * count;
        }
        priced.total = OrderRoutes.money(priced.total);
        return priced;
    }

    /** 用户的优惠券, 未用、未过期、满足金额和商品限制 */
    private static boolean usable(JSONObject coupon, Priced priced) {
        if (!priced.user.getString("userid").equals(coupon.getString("user_id")) || !"unused".equals(coupon.getString("state"))) {
            return false;
        }
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (today.compareTo(coupon.getString("end_time")) > 0 || today.compareTo(coupon.getString("start_time")) < 0) {
            return false;
        }
        if (priced.total < coupon.getDoubleValue("min")) {
            return false;
        }
        int goodsId = coupon.getIntValue("goods_id");
        if (goodsId == 0) {
            return true;
        }
        for (JSONObject goods : priced.lines.keySet()) {
            if (goods.getIntValue("id") == goodsId) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject couponDto(JSONObject coupon) {
        JSONObject dto = new JSONObject(true);
        dto.put("id", coupon.getString("id"));
        dto.put("pay_value", coupon.getString("money"));
        dto.put("starttime", coupon.getString("start_time") + " 00:00:00");
        dto.put("endtime", coupon.getString("end_time") + " 23:59:59");
        dto.put("ctype", coupon.getIntValue("goods_id") == 0 ? 1 : 2);
        dto.put("restrictive", coupon.getString("min"));
        dto.put("cname", coupon.getString("title"));
        dto.put("limitContent", coupon.getString("intro"));
        dto.put("use_one", 0);
        dto.put("showname", coupon.getString("money"));
        dto.put("typename", "优惠券");
        return dto;
    }

    /** 门店的满减活动, 订单满额时 {amount, intro} */
    private static JSONObject storeOffer(JSONObject legacy, Priced priced) {
        JSONObject offer = legacy.getJSONObject("store_activities").getJSONObject(priced.store.getString("id"));
        if (offer == null || priced.total < offer.getDoubleValue("full")) {
            return null;
        }
        JSONObject dto = new JSONObject(true);
        dto.put("amount", offer.getString("amount"));
        dto.put("intro", offer.getString("intro"));
        return dto;
    }

    /** 旧版的提货点(SplashDto) */
    private static JSONObject site(JSONObject legacy, JSONObject store, double lng, double lat) {
        JSONObject dto = new JSONObject(true);
        dto.put("id", store.getIntValue("id"));
        dto.put("title", store.getString("title"));
        dto.put("city_id", store.getString("city_id"));
        dto.put("city_name", store.getString("city_name"));
        dto.put("area", store.getString("area"));
        dto.put("area_id", store.getString("area_id"));
        dto.put("city_area", store.getString("area_name"));
        dto.put("lat", store.getDoubleValue("lat"));
        dto.put("lng", store.getDoubleValue("lng"));
        dto.put("distance", String.format("%.1fkm", km(lat, lng, store.getDoubleValue("lat"), store.getDoubleValue("lng"))));
        dto.put("telphone", store.getString("telphone"));
        dto.put("bstarttime", store.getString("starttime") + "-" + store.getString("bstarttime"));
        dto.put("bdate", store.getString("bdate"));
        dto.put("store_status", store.getIntValue("store_status"));
        JSONObject opening = legacy.getJSONObject("store_opening").getJSONObject(store.getString("id"));
        dto.put("starttime", opening == null ? "" : opening.getString("starttime"));
        dto.put("fristtime", opening == null ? "" : opening.getString("fristtime"));
        dto.put("message_alert", opening == null ? "" : opening.getString("message_alert"));
        return dto;
    }

    /** 旧版的商品(BaseListDto / DetailsDto): store_nums 为总量, 剩余 = store_nums - sold_num */
    private static JSONObject listGoods(JSONObject goods) {
        JSONObject dto = new JSONObject(true);
        dto.put("id", goods.getIntValue("id"));
        dto.put("title", goods.getString("title"));
        dto.put("icon", goods.getString("icon"));
        dto.put("price", goods.getString("price"));
        dto.put("market_price", goods.getString("market_price"));
        dto.put("unit", goods.getString("unit"));
        dto.put("tipsimg", "");
        dto.put("newimg", "");
        dto.put("sold_num", goods.getIntValue("sold_num"));
        dto.put("store_nums", goods.getIntValue("store_nums") + goods.getIntValue("sold_num"));
        dto.put("selltype", "");
        dto.put("show", "1");
        dto.put("details", goods.getString("intro"));
        dto.put("details2", "http://www.shop.example/index.php?controller=site&action=goods&goods_id=" + goods.getString("id"));
        return dto;
    }

    static JSONObject store(ShopServer s, int id) {
        synchronized (s.db) {
            return OrderRoutes.byKey(s.db.getJSONArray("stores"), "id", String.valueOf(id));
        }
    }

    private static JSONObject goods(ShopServer s, String id) {
        return OrderRoutes.byKey(s.db.getJSONArray("goods"), "id", id == null ? null : id.trim());
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double r = 6371;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return r * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
