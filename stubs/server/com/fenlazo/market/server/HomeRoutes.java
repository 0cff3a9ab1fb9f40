/*
 * Stand-in server, home area: the home page's config, shelves (header blocks and goods), location upload,
 * popup and splash adverts, mini-game, the drawer's fruit/food categories and a category's goods. The shelves' +/-
 * and the advert's "add to cart" send UPDATE_CART, which is CartRoutes'. Data: seed.json (goods, categories,
 * stores) and home.json (tab config, sections with their header blocks and goods, adverts, game).
 */
package com.fenlazo.market.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class HomeRoutes {

    static void register(final ShopServer s) {
        final JSONObject home = ShopServer.load("home.json");

        // 首页配置: 底部 Tab 图标与名称, 顶部图标, 货架(栏目)列表
        s.on("/api/home_config", req -> {
            if (store(s, req.i("site_id")) == null) {
                return ShopServer.fail("请先选择门店");
            }
            JSONObject data = new JSONObject(true);
            data.put("config_img", home.getJSONObject("config_img"));
            data.put("new_store", home.getIntValue("new_store"));
            JSONArray sections = new JSONArray();
            for (Object o : home.getJSONArray("sections")) {
                JSONObject section = (JSONObject) o;
                JSONObject info = new JSONObject(true);
                info.put("id", section.getString("id"));
                info.put("name", section.getString("name"));
                info.put("app_img", section.getString("app_img"));
                sections.add(info);
            }
            data.put("section_info", sections);
            data.put("search", home.getJSONArray("search"));
            return ShopServer.ok(data);
        });

        // 货架头部: 按行排列的块(banner、轮播、文字、商品列表...)
        s.on("/api/top_shelf_header", req -> {
            JSONObject section = section(home, req.p("section_id"));
            if (section == null) {
                return ShopServer.fail("栏目不存在");
            }
            JSONArray lines = new JSONArray();
            for (Object line : section.getJSONArray("blocks")) {
                JSONArray blocks = new JSONArray();
                for (Object b : (JSONArray) line) {
                    JSONObject block = new JSONObject(true);
                    block.putAll((JSONObject) b);
                    if (block.containsKey("goodslist")) {
                        JSONArray goods = new JSONArray();
                        for (Object id : block.getJSONArray("goodslist")) {
                            goods.add(goods(s, (Integer) id));
                        }
                        block.put("goodslist", goods);
                    }
                    blocks.add(block);
                }
                lines.add(blocks);
            }
            JSONObject data = new JSONObject(true);
            data.put("blocks", lines);
            return ShopServer.ok(data);
        });

        // 货架商品, 分页; 没有更多时 code 1 且没有 data
        s.on("/api/top_shelf_goods", req -> {
            JSONObject section = section(home, req.p("section_id"));
            if (section == null) {
                return ShopServer.fail("栏目不存在");
            }
            int size = home.getIntValue("page_size");
            int page = Math.max(1, req.i("page"));
            JSONArray ids = section.getJSONArray("goods");
            if ((page - 1) * size >= ids.size()) {
                return ShopServer.fail("没有更多商品了");
            }
            JSONArray goods = new JSONArray();
            for (int i = (page - 1) * size; i < Math.min(ids.size(), page * size); i++) {
                goods.add(goods(s, ids.getInteger(i)));
            }
            JSONObject data = new JSONObject(true);
            data.put("goods", goods);
            return ShopServer.ok(data);
        });

        // 上传位置: 记下用户的位置(与 CartRoutes 的 location_report 记在同一处 db.locations)
        s.on("/api/upload_location", req -> {
            if (AccountRoutes.byId(s, req.p("user_id", "userid")) == null) {
                return ShopServer.fail("用户不存在");
            }
            JSONObject location = new JSONObject(true);
            location.put("userid", req.p("user_id", "userid"));
            location.put("lat", req.p("lat"));
            location.put("lng", req.p("lng"));
            location.put("from", req.p("type"));
            list(s.db, "locations").add(location);
            return ShopServer.ok(null);
        });

        // 广告: 该城市的开屏(position 7)、弹窗(type 1 position 1)、小喇叭(type 3)
        s.on("/api/advert", req -> {
            JSONArray ads = new JSONArray();
            for (Object o : home.getJSONArray("adverts")) {
                JSONObject ad = (JSONObject) o;
                if (ad.getString("city_id").equals(req.p("city_id"))) {
                    ads.add(ad);
                }
            }
            if (ads.isEmpty()) {
                return ShopServer.fail("暂无广告");
            }
            JSONObject data = new JSONObject(true);
            data.put("ad", ads);
            return ShopServer.ok(data);
        });

        // 小游戏: 没有进行中的游戏时 code 1
        s.on("/api/game", req -> {
            JSONObject game = s.db.containsKey("game") ? s.db.getJSONObject("game") : home.getJSONObject("game");
            return game == null ? ShopServer.fail("暂无游戏") : ShopServer.ok(game);
        });

        // 侧拉栏分类: 水果 type 4, 食品 type 3
        s.on("/api/fruit_classify", req -> classify(s, 4));
        s.on("/api/food_classify", req -> classify(s, 3));

        // 某分类的商品
        s.on("/api/classify_goods_list", req -> {
            if (store(s, req.i("site_id")) == null) {
                return ShopServer.fail("请先选择门店");
            }
            JSONArray goods = new JSONArray();
            for (Object o : s.db.getJSONArray("goods")) {
                JSONObject g = (JSONObject) o;
                if (g.getString("classifyid").equals(req.p("classify_id"))) {
                    goods.add(goods(s, g.getIntValue("id")));
                }
            }
            return goods.isEmpty() ? ShopServer.fail("该分类暂无商品") : ShopServer.ok(goods);
        });
    }

    /** A goods record as the app reads it (GoodsListEntity). */
    static JSONObject goods(ShopServer s, int id) {
        JSONObject g = OrderRoutes.byKey(s.db.getJSONArray("goods"), "id", String.valueOf(id));
        JSONObject out = new JSONObject(true);
        out.putAll(g);
        out.put("category_id", g.getString("classifyid"));
        out.put("main_name", g.getString("title"));
        return out;
    }

    private static JSONObject classify(ShopServer s, int type) {
        JSONArray list = new JSONArray();
        for (Object o : s.db.getJSONArray("categories")) {
            JSONObject c = (JSONObject) o;
            if (c.getIntValue("type") == type) {
                JSONObject item = new JSONObject(true);
                item.put("classifyid", c.getString("classifyid"));
                item.put("classifyname", c.getString("classifyname"));
                item.put("icon", "http://images.example/classify/" + c.getString("classifyid") + ".png");
                list.add(item);
            }
        }
        JSONObject group = new JSONObject(true);
        group.put("data", list);
        JSONArray data = new JSONArray();
        data.add(group);
        return ShopServer.ok(data);
    }

    private static JSONObject section(JSONObject home, String id) {
        return OrderRoutes.byKey(home.getJSONArray("sections"), "id", id);
    }

    private static JSONObject store(ShopServer s, int siteId) {
        return OrderRoutes.byKey(s.db.getJSONArray("stores"), "id", String.valueOf(siteId));
    }

    private static JSONArray list(JSONObject db, String key) {
        JSONArray list = db.getJSONArray(key);
        if (list == null) {
            list = new JSONArray();
            db.put(key, list);
        }
        return list;
    }
}
