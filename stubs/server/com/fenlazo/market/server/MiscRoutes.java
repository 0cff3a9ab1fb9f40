package com.fenlazo.market.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Stand-in server: share content (SHARED_CONTENT), the mini-games' prizes and share prizes (card game:
 * CARD_GAME_RESULT / CARD_GAME_SHARE; beat the mouse: GAME_PRIZE / SHARE_PRIZE; fruit cutter: URL_GAME_RESULT /
 * URL_GAME_SHARE_PRIZE) and the consumption statistics (do.php updateuser/userload, from the user's paid orders).
 * <p>
 * A game is offered on the home page (HomeRoutes' GAME) when db "game" holds one: offerGame puts one of misc.json's
 * games there. A play's score is its good items hit less its bombs; a score of 1 or more wins the game's points per
 * good item (added to the user's points), else the play is lost. Each user plays each game once: a second play is
 * refused with a message. A won game that asks for a share gives its share points once, after the share.
 * Plays are kept in db "game_plays": user id -> game -> {score, won, shared}.
 */
public class MiscRoutes {

    static void register(final ShopServer s) {
        final JSONObject misc = ShopServer.load("misc.json");
        synchronized (s.db) {
            s.db.put("misc_games", misc.getJSONObject("games"));
            s.db.put("game_plays", new JSONObject());
        }

        // 分享内容: 商品(goods_id)、找人代付(other_pay=otherspay)或网页(url)
        s.on("/api/shared_content", req -> {
            JSONObject share = misc.getJSONObject("share");
            int goodsId = req.i("goods_id");
            String url = req.p("url");
            JSONObject data = new JSONObject(true);
            JSONObject info = new JSONObject(true);
            if (goodsId > 0) {
                JSONObject goods = HomeRoutes.goods(s, goodsId);
                if (goods == null) {
                    return ShopServer.fail("商品不存在");
                }
                boolean otherPay = "otherspay".equals(req.p("other_pay"));
                data.put("title", (otherPay ? "帮我付一下吧：" : "") + goods.getString("title"));
                data.put("intro", goods.getString("intro"));
                data.put("push_img", goods.getString("icon"));
                data.put("pushlink", url == null || url.isEmpty()
                        ? "http://mobile.shop.example/goods.php?id=" + goodsId : url);
                info.put("push_title", otherPay ? "找好友代付" : "分享好货给好友");
                info.put("push_intro", goods.getString("title") + " ￥" + goods.getString("price"));
            } else if (url != null && !url.isEmpty()) {
                boolean game = url.contains("/game/"); // 游戏的分享页(share_url)
                data.put("title", game ? "我在优果玩游戏赢了奖品，快来一起玩！" : "优果·新鲜水果送到家");
                data.put("intro", game ? "翻牌、打地鼠、切水果，玩游戏赢积分" : "我在优果发现了好东西，一起来看看");
                data.put("push_img", share.getString("push_img"));
                data.put("pushlink", url);
                info.put("push_title", game ? "分享游戏 再得奖励" : "分享给好友");
                info.put("push_intro", game ? "分享成功后可再获得一次奖励" : "好东西要和好友一起分享");
            } else {
                return ShopServer.fail("没有可分享的内容");
            }
            info.put("message", share.getString("friend"));
            info.put("timeline", share.getString("timeline"));
            info.put("push_backimg", share.getString("push_backimg"));
            data.put("push_info", info);
            return ShopServer.ok(data);
        });

        // 游戏结果与分享奖励
        s.on("/api/card_game_result", req -> play(s, req, "card"));
        s.on("/api/card_game_share", req -> sharePrize(s, req, "card"));
        s.on("/api/game_prize", req -> play(s, req, "mouse"));
        s.on("/api/share_prize", req -> sharePrize(s, req, "mouse"));
        s.on("/api/url_game_result", req -> play(s, req, "fruit"));
        s.on("/api/url_game_share_prize", req -> sharePrize(s, req, "fruit"));

        // 消费统计(新版 GET userid&utype, 旧版 POST userid): 已付的订单数、金额、第一单的时间, 按金额的水果等级,
        // 超过了多少(金额更少的)用户; 没有消费过时 data 为空
        s.on("do.php?act=updateuser&fun=userload", req -> {
            JSONObject user = AccountRoutes.byId(s, req.p("userid", "user_id"));
            if (user == null) {
                return ShopServer.fail("用户不存在");
            }
            synchronized (s.db) {
                List<JSONObject> paid = paidOrders(s, user);
                if (paid.isEmpty()) {
                    return ShopServer.ok(null);
                }
                double amount = spent(paid);
                JSONObject count = new JSONObject(true);
                count.put("amount", OrderRoutes.yuan(amount));
                count.put("tol", paid.size());
                count.put("completion_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(new Date(paid.get(0).getLongValue("create_time") * 1000)));
                for (Object o : misc.getJSONArray("count_levels")) {
                    if (amount >= ((JSONObject) o).getDoubleValue("min")) {
                        count.put("level", ((JSONObject) o).getIntValue("level"));
                        count.put("level2", ((JSONObject) o).getString("name"));
                    }
                }
                JSONArray users = s.db.getJSONArray("users");
                int below = 0;
                for (Object o : users) {
                    below += spent(paidOrders(s, (JSONObject) o)) < amount ? 1 : 0;
                }
                count.put("content", "您已超过了全国" + below * 100 / Math.max(1, users.size() - 1) + "%的果粉");
                return ShopServer.ok(count);
            }
        });
    }

    /** 用户已付(或已完成)的订单 */
    private static List<JSONObject> paidOrders(ShopServer s, JSONObject user) {
        List<JSONObject> paid = new ArrayList<>();
        for (Object o : s.db.getJSONArray("orders")) {
            JSONObject order = (JSONObject) o;
            if (user.getString("userid").equals(order.getString("user_id"))
                    && ("paid".equals(order.getString("status")) || "done".equals(order.getString("status")))) {
                paid.add(order);
            }
        }
        return paid;
    }

    private static double spent(List<JSONObject> orders) {
        double amount = 0;
        for (JSONObject order : orders) {
            amount += order.getDoubleValue("real_amount");
        }
        return OrderRoutes.money(amount);
    }

    /** 首页的 GAME 请求给出这个游戏(card 翻牌, mouse 打地鼠, fruit 切水果) */
    public static void offerGame(ShopServer s, String game) {
        synchronized (s.db) {
            s.db.put("game", s.db.getJSONObject("misc_games").getJSONObject(game).getJSONObject("game").clone());
        }
    }

    /** 提交一局: 打中/翻到/切到的项 items, 每人每个游戏一次 */
    private static JSONObject play(ShopServer s, ShopServer.Req req, String game) {
        synchronized (s.db) {
            JSONObject prize = s.db.getJSONObject("misc_games").getJSONObject(game).getJSONObject("prize");
            JSONObject user = AccountRoutes.byId(s, req.p("user_id"));
            if (user == null) {
                return answer(1, "请先登录", prize, null);
            }
            JSONObject plays = plays(s, user);
            if (plays.containsKey(game)) {
                return answer(1, "您已参与过本次游戏，每人只能参与一次", prize, null);
            }
            String items = req.p("items");
            JSONArray hit = items == null || items.isEmpty() ? new JSONArray() : JSON.parseArray(items);
            int score = 0;
            for (int i = 0; i < hit.size(); i++) {
                score += hit.getJSONObject(i).getIntValue("is_bomb") == 1 ? -1 : 1;
            }
            JSONObject play = new JSONObject(true);
            play.put("score", score);
            play.put("won", score >= 1);
            play.put("shared", false);
            plays.put(game, play);
            if (score < 1) {
                return answer(1, "很遗憾，没有中奖，下次再来吧", prize, null);
            }
            int points = score * prize.getIntValue("point");
            user.put("point", user.getIntValue("point") + points);
            return answer(0, "", prize, "恭喜您获得" + points + "积分");
        }
    }

    /** 分享成功后的奖励: 中奖且要求分享的一局, 只给一次 */
    private static JSONObject sharePrize(ShopServer s, ShopServer.Req req, String game) {
        synchronized (s.db) {
            JSONObject prize = s.db.getJSONObject("misc_games").getJSONObject(game).getJSONObject("prize");
            JSONObject user = AccountRoutes.byId(s, req.p("user_id"));
            if (user == null) {
                return answer(1, "请先登录", prize, null);
            }
            JSONObject play = plays(s, user).getJSONObject(game);
            if (play == null || !play.getBooleanValue("won") || prize.getIntValue("must_share") != 1) {
                return answer(1, "中奖后分享才能获得奖励", prize, null);
            }
            if (play.getBooleanValue("shared")) {
                return answer(1, "您已领取过分享奖励", prize, null);
            }
            play.put("shared", true);
            int points = prize.getIntValue("share_point");
            user.put("point", user.getIntValue("point") + points);
            return answer(0, "", prize, "分享成功，再获得" + points + "积分");
        }
    }

    private static JSONObject plays(ShopServer s, JSONObject user) {
        JSONObject all = s.db.getJSONObject("game_plays");
        JSONObject plays = all.getJSONObject(user.getString("userid"));
        if (plays == null) {
            plays = new JSONObject(true);
            all.put(user.getString("userid"), plays);
        }
        return plays;
    }

    /** 游戏的回答: 失败时 status 1 带消息, data 总带着图片(界面读 fail_img) */
    private static JSONObject answer(int code, String message, JSONObject prize, String won) {
        JSONObject body = ShopServer.status(code, code == 0 ? "" : message);
        JSONObject data = new JSONObject(true);
        data.put("success_img", prize.getString("success_img"));
        data.put("fail_img", prize.getString("fail_img"));
        data.put("game_rule_img", prize.getString("game_rule_img"));
        data.put("message", code == 0 ? won : message);
        data.put("must_share", code == 0 ? prize.getIntValue("must_share") : 2);
        data.put("share_url", prize.getString("share_url"));
        body.put("data", data);
        return body;
    }
}
