/*
 * Stand-in server, the SlidingMenu generation's requests (presentation.model.biz over BasicPostDao /
 * BazaarGetDao) that the other areas don't answer: the user's info and profile (do.php updateuser getuserinfo /
 * updateu), the head image (updateuser upheader: a system head's URL, or a photo uploaded as multipart), the
 * interest library (updateuser getinterestlib), the user's coupons (updateuser usercoupon), the old e-mail
 * registration (register), an order looked up (findorder) and the thumbs up/down on an order (orderoperate
 * postscript, the old form of the order comment: it counts as the order's comment). Users, coupons and orders are
 * the store's (seed.json, as the other areas keep them); uploaded heads are kept in db "head_uploads" {url: base64}.
 * Data: sliding.json (the interest library).
 */
package com.fenlazo.market.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Base64;

class SlidingRoutes {

    static void register(final ShopServer s) {
        final JSONObject area = ShopServer.load("sliding.json");
        final JSONArray sysHeaders = ShopServer.load("legacy2.json").getJSONArray("sys_headers");
        synchronized (s.db) {
            for (String list : new String[]{"coupons", "orders", "comments"}) {
                if (s.db.getJSONArray(list) == null) {
                    s.db.put(list, new JSONArray());
                }
            }
            s.db.put("head_uploads", new JSONObject(true));
        }

        s.on("do.php?act=updateuser&fun=getuserinfo", req -> {
            synchronized (s.db) {
                JSONObject user = AccountRoutes.auth(s, req);
                return user == null ? ShopServer.fail("登录已过期,请重新登录") : ShopServer.ok(Legacy2Routes.userDto(user));
            }
        });

        // 修改资料: 性别 0/1/2, 生日 yyyy-MM-dd, 邮箱
        s.on("do.php?act=updateuser&fun=updateu", req -> {
            synchronized (s.db) {
                JSONObject user = AccountRoutes.auth(s, req);
                if (user == null) {
                    return ShopServer.fail("登录已过期,请重新登录");
                }
                int sex = req.i("sex");
                if (sex < 0 || sex > 2) {
                    return ShopServer.fail("性别不正确");
                }
                String birthday = req.p("birthday");
                if (!OrderRoutes.blank(birthday) && !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
                    return ShopServer.fail("生日格式不正确");
                }
                String email = req.p("email");
                if (!OrderRoutes.blank(email) && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return ShopServer.fail("邮箱格式不正确");
                }
                user.put("sex", sex);
                for (String key : new String[]{"birthday", "occupation", "school", "interest", "email"}) {
                    user.put(key, req.p(key) == null ? "" : req.p(key));
                }
                JSONObject body = ShopServer.ok(Legacy2Routes.userDto(user));
                body.getJSONObject("status").put("message", "修改成功");
                return body;
            }
        });

        // 头像: htype 1 选系统头像(img 为其地址); 否则上传照片(img 为文件, 或 simg 为照片内容)
        s.on("do.php?act=updateuser&fun=upheader", req -> {
            synchronized (s.db) {
                JSONObject user = AccountRoutes.byId(s, req.p("userid", "user_id"));
                if (user == null || req.p("token") != null && !user.getString("token").equals(req.p("token"))) {
                    return ShopServer.fail("登录已过期,请重新登录");
                }
                if ("1".equals(req.p("htype"))) {
                    if (!sysHeaders.contains(req.p("img"))) {
                        return ShopServer.fail("请选择系统头像");
                    }
                    user.put("head_ico", req.p("img"));
                    return ShopServer.status(0, "头像已更换");
                }
                byte[] photo = req.files.get("img");
                if (photo == null && !OrderRoutes.blank(req.p("simg"))) {
                    photo = req.p("simg").getBytes("UTF-8");
                }
                if (photo == null || photo.length == 0) {
                    return ShopServer.fail("请选择照片");
                }
                JSONObject uploads = s.db.getJSONObject("head_uploads");
                String url = "http://images.example/head/upload/" + user.getString("userid") + "_" + (uploads.size() + 1) + ".png";
                uploads.put(url, Base64.getEncoder().encodeToString(photo));
                user.put("head_ico", url);
                return ShopServer.status(0, "头像已上传");
            }
        });

        s.on("do.php?act=updateuser&fun=getinterestlib", req ->
                ShopServer.page(area.getJSONArray("interests"), Math.max(1, req.i("page")), 20));

        // 我的优惠券: 全部(已用的 use_one 为 1), 新领的在前
        s.on("do.php?act=updateuser&fun=usercoupon", req -> {
            synchronized (s.db) {
                JSONObject user = AccountRoutes.auth(s, req);
                if (user == null) {
                    return ShopServer.fail("登录已过期,请重新登录");
                }
                JSONArray list = new JSONArray();
                for (Object o : s.db.getJSONArray("coupons")) {
                    JSONObject coupon = (JSONObject) o;
                    if (user.getString("userid").equals(coupon.getString("user_id"))) {
                        list.add(0, couponDto(coupon));
                    }
                }
                return ShopServer.ok(list);
            }
        });

        // 邮箱注册
        s.on("do.php?act=register", req -> {
            synchronized (s.db) {
                String name = req.p("username");
                String password = req.p("password");
                String email = req.p("email");
                if (OrderRoutes.blank(name) || password == null || password.length() < 6) {
                    return ShopServer.fail("用户名或密码不合法");
                }
                if (OrderRoutes.blank(email) || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                    return ShopServer.fail("邮箱格式不正确");
                }
                JSONArray users = s.db.getJSONArray("users");
                int id = 1000;
                for (Object o : users) {
                    JSONObject user = (JSONObject) o;
                    if (user.getString("username").equals(name)) {
                        return ShopServer.fail("用户名已存在");
                    }
                    id = Math.max(id, user.getIntValue("userid"));
                }
                JSONObject user = new JSONObject(true);
                user.put("userid", String.valueOf(id + 1));
                user.put("username", name);
                user.put("phone", "");
                user.put("email", email);
                user.put("password", password);
                user.put("token", "tok-" + (id + 1));
                user.put("balance", "0.00");
                user.put("point", 0);
                user.put("head_ico", "");
                users.add(user);
                return ShopServer.ok(Legacy2Routes.userDto(user));
            }
        });

        s.on("do.php?act=findorder", req -> {
            synchronized (s.db) {
                Object found = Legacy2Routes.userOrder(s, req);
                if (found instanceof String) {
                    return ShopServer.fail((String) found);
                }
                JSONObject order = (JSONObject) found;
                JSONObject dto = new JSONObject(true);
                dto.put("id", order.getString("id"));
                dto.put("order_no", order.getString("order_no"));
                dto.put("price", OrderRoutes.yuan(order.getDoubleValue("real_amount")));
                return ShopServer.ok(dto);
            }
        });

        // 评价订单: invoice 1 赞 / 2 踩, postscript 留言; 已付款的订单评价一次
        s.on("do.php?act=orderoperate&fun=postscript", req -> {
            synchronized (s.db) {
                Object found = Legacy2Routes.userOrder(s, req);
                if (found instanceof String) {
                    return ShopServer.fail((String) found);
                }
                JSONObject order = (JSONObject) found;
                if (!"paid".equals(order.getString("status"))) {
                    return ShopServer.fail("订单未支付,不能评论");
                }
                if (order.getBooleanValue("commented")) {
                    return ShopServer.fail("该订单已评论");
                }
                String invoice = req.p("invoice");
                if (!"1".equals(invoice) && !"2".equals(invoice)) {
                    return ShopServer.fail("必须赞或踩");
                }
                String postscript = req.p("postscript") == null ? "" : req.p("postscript");
                if (postscript.length() > 100) {
                    return ShopServer.fail("留言不能超过100字");
                }
                JSONObject comment = new JSONObject(true);
                comment.put("order_id", order.getString("id"));
                comment.put("user_id", order.getString("user_id"));
                comment.put("store_id", order.getIntValue("site_id"));
                comment.put("star", "1".equals(invoice) ? 5 : 1);
                comment.put("postscript", postscript);
                s.db.getJSONArray("comments").add(comment);
                order.put("commented", true);
                order.put("invoice", invoice);
                order.put("postscript", postscript);
                return ShopServer.status(0, "评价成功");
            }
        });
    }

    /** The coupon as the old app shows it (CouponDto): used ones marked, dates to the second. */
    private static JSONObject couponDto(JSONObject coupon) {
        boolean used = "used".equals(coupon.getString("state"));
        JSONObject dto = new JSONObject(true);
        dto.put("id", coupon.getString("id"));
        dto.put("pay_value", coupon.getString("money"));
        dto.put("starttime", coupon.getString("start_time") + " 00:00:00");
        dto.put("endtime", coupon.getString("end_time") + " 23:59:59");
        dto.put("ctype", coupon.getIntValue("goods_id") == 0 ? 1 : 2);
        dto.put("restrictive", coupon.getString("min"));
        dto.put("cname", coupon.getString("title"));
        dto.put("limitContent", coupon.getString("intro"));
        dto.put("use_one", used ? 1 : 0);
        dto.put("showname", coupon.getString("money"));
        dto.put("typename", used ? "已使用" : PersonalRoutes.today().compareTo(coupon.getString("end_time")) > 0 ? "已过期" : "优惠券");
        return dto;
    }
}
