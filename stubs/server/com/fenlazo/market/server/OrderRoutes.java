package com.fenlazo.market.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/**
 * Order requests: confirming an order (SURE_ORDER, priced here from the store: goods, freight, coupons), the freight
 * companies (FREIGHT_INFO, GET_FREIGHT), the coupons of the order (COUPON_URL), creating it (CREATE_ORDER,
 * CREATE_XIANPIN_ORDER), card and points exchanges (CARD_EXCHANGE, point/address), the cashier (CHECK_OUT,
 * SUB_ORDER_LOCATION), paying (PayConstants.PAY_URL: balance with the pay password; Alipay, WeChat and Bestpay
 * orders for their SDKs), the counter's QR code (URL_SCAN_PAY_QRCODE, the picture of its scan code,
 * URL_QUERY_PAY_STATUS) and the pay result (do.php coupon/shareorder).
 * <p>
 * Orders are kept in db "orders" (see {@link #newOrder}); status: unpaid, paid, cancelled (an unpaid order is
 * cancelled when its pay time is up, giving back its stock and coupons). Two requests come from outside the app:
 * the counter's scanner ("/api/counter_scan_pay", code = the QR code's number) and the pay services' notify
 * ("/api/pay_notify", out_trade_no, pay_type) which mark an order paid.
 */
class OrderRoutes {

    static void register(final ShopServer s) {
        final JSONObject area = ShopServer.load("order.json");
        synchronized (s.db) {
            if (s.db.getJSONArray("orders") == null) {
                s.db.put("orders", new JSONArray());
            }
            if (s.db.getJSONArray("balance_logs") == null) {
                s.db.put("balance_logs", new JSONArray());
            }
        }
        // user -> coupons chosen (COUPON_URL add) for the order being confirmed
        final Map<String, List<String>> chosen = Collections.synchronizedMap(new HashMap<String, List<String>>());
        // users confirming a group-buy (拼团) order: their refreshes and the order keep the group price
        final Set<String> grouping = Collections.synchronizedSet(new HashSet<String>());

        s.on("/api/sure_order", req -> {
            JSONObject user = AccountRoutes.auth(s, req);
            if (user == null) {
                return ShopServer.fail("登录已过期,请重新登录");
            }
            String userId = user.getString("userid");
            if ("1".equals(req.p("group"))) {
                grouping.add(userId);
            } else if (!"refresh".equals(req.p("action"))) {
                grouping.remove(userId);
            }
            synchronized (s.db) {
                Pricing p = price(s, area, user, req, chosen.get(userId), grouping.contains(userId));
                if (p.error != null) {
                    return ShopServer.fail(p.error);
                }
                return ShopServer.ok(p.sureOrderData());
            }
        });

        s.on("/api/freight_info", req -> {
            JSONObject data = new JSONObject(true);
            data.put("company", companies(area, 0));
            return ShopServer.ok(data);
        });

        s.on("/api/get_freight", req -> {
            if (findXianpin(s, req.i("pt_id")) == null) {
                return ShopServer.fail("该拼团商品已下架");
            }
            JSONObject data = new JSONObject(true);
            data.put("freight", companies(area, 0));
            return ShopServer.ok(data);
        });

        s.on("/api/coupon_url", req -> {
            String userId = req.p("user_id", "userid");
            if (AccountRoutes.byId(s, userId) == null) {
                return ShopServer.fail("请先登录");
            }
            synchronized (s.db) {
                Basket basket = basket(s, userId, req);
                if (basket.error != null) {
                    return ShopServer.fail(basket.error);
                }
                List<Line> lines = basket.lines;
                if (!req.params.containsKey("action")) {
                    return couponList(s, userId, lines);
                }
                if ("del".equals(req.p("action"))) {
                    chosen.remove(userId);
                    return ShopServer.status(0, "已取消使用优惠券");
                }
                List<String> ids = new ArrayList<>();
                JSONArray usable = usableCoupons(s, userId, lines);
                int general = 0;
                for (String part : req.p("coupon_ids").split(",")) {
                    String id = part.split("\\|")[0].trim();
                    if (id.isEmpty()) {
                        continue;
                    }
                    JSONObject coupon = byKey(usable, "id", id);
                    if (coupon == null) {
                        return ShopServer.fail("优惠券不可用");
                    }
                    if (coupon.getIntValue("goods_id") == 0 && ++general > 1) {
                        return ShopServer.fail("全场通用券每单只能使用一张");
                    }
                    ids.add(id);
                }
                chosen.put(userId, ids);
                return ShopServer.status(0, "已使用" + ids.size() + "张优惠券");
            }
        });

        s.on("/api/create_order", req -> {
            JSONObject user = AccountRoutes.auth(s, req);
            if (user == null) {
                return ShopServer.fail("登录已过期,请重新登录");
            }
            String userId = user.getString("userid");
            synchronized (s.db) {
                boolean fromCart = blank(req.p("goodslist"));
                boolean group = !fromCart && grouping.contains(userId);
                Pricing p = price(s, area, user, req, chosen.get(userId), group);
                if (p.error != null) {
                    return ShopServer.fail(p.error);
                }
                if (p.lines.isEmpty()) {
                    return ShopServer.fail(fromCart ? "购物车是空的" : "请选择商品");
                }
                if (p.delivery && p.address == null) {
                    return ShopServer.fail("请选择配送地址");
                }
                if (p.delivery && req.i("freight_id") <= 0) {
                    return ShopServer.fail("请选择配送方式");
                }
                if (p.delivery && blank(req.p("send_time"))) {
                    return ShopServer.fail("请选择配送时间");
                }
                if (p.shortOfStock() != null) {
                    return ShopServer.fail(p.shortOfStock());
                }
                // 全国送的商品(拼团或不拼), 或门店的商品(购物车、会员卡)
                boolean nationwide = AllFreightRoutes.goods(s, p.lines.get(0).goods.getString("id")) != null;
                String type = !nationwide ? "goods" : group ? "allfragment_pingtuan" : "all_freight_goods";
                JSONObject order = newOrder(s, userId, type, req.i("site_id"), p.real);
                order.put("address", p.address);
                order.put("freight_id", p.company == null ? 0 : p.company.getIntValue("id"));
                order.put("freight_title", p.company == null ? "" : p.company.getString("title"));
                order.put("send_time", p.delivery ? req.p("send_time") : "");
                order.put("goods", p.orderGoods());
                order.put("total_price", p.total);
                order.put("freight", p.freight);
                order.put("discount", p.discount);
                if (nationwide) AllFreightRoutes.ordered(s, userId, order, group); // 全国送: 购物车、拼团
                JSONArray coupons = new JSONArray();
                for (JSONObject coupon : p.coupons) {
                    coupon.put("state", "used");
                    coupon.put("order_no", order.getString("order_no"));
                    coupons.add(coupon.getString("id"));
                }
                order.put("coupons", coupons);
                p.takeStock();
                if (fromCart) {
                    removeOrderedFromCart(s, userId, req.i("site_id"), p.lines);
                }
                chosen.remove(userId);
                grouping.remove(userId);
                return created(order);
            }
        });

        s.on("/api/create_xianpin_order", req -> {
            String userId = req.p("user_id", "userid");
            if (AccountRoutes.byId(s, userId) == null) {
                return ShopServer.fail("请先登录");
            }
            synchronized (s.db) {
                JSONObject item = findXianpin(s, req.i("goods_id"));
                if (item == null) {
                    return ShopServer.fail("该拼团商品已下架");
                }
                if (item.getIntValue("store_nums") <= 0) {
                    return ShopServer.fail("该拼团商品已售罄");
                }
                double price = item.getDoubleValue("sell_price");
                double freight = 0;
                JSONObject address = null;
                JSONObject company = null;
                if (req.i("address_id") > 0) {
                    address = address(s, userId, req.i("address_id"));
                    if (address == null) {
                        return ShopServer.fail("请选择配送地址");
                    }
                    company = byKey(area.getJSONArray("companies"), "id", req.p("express_id"));
                    if (company == null) {
                        return ShopServer.fail("请选择配送方式");
                    }
                    if (blank(req.p("expect_date"))) {
                        return ShopServer.fail("请选择配送时间");
                    }
                    if (price < company.getDoubleValue("free_pay")) {
                        freight = sendFreight(company, req.p("expect_date"));
                    }
                }
                JSONObject order = newOrder(s, userId, "xp", req.i("site_id"), money(price + freight));
                order.put("address", address);
                order.put("freight_id", company == null ? 0 : company.getIntValue("id"));
                order.put("freight_title", company == null ? "" : company.getString("title"));
                order.put("send_time", address == null ? "" : req.p("expect_date"));
                JSONArray goods = new JSONArray();
                JSONObject line = new JSONObject(true);
                line.put("goods_id", item.getString("goods_id"));
                line.put("title", item.getString("goods_name"));
                line.put("icon", item.getString("http_url") + item.getString("show_img").split(",")[0]);
                line.put("price", money(price));
                line.put("count", 1);
                goods.add(line);
                order.put("goods", goods);
                order.put("total_price", money(price));
                order.put("freight", freight);
                order.put("discount", 0);
                order.put("pt_no", "PT" + order.getString("order_no"));
                item.put("store_nums", item.getIntValue("store_nums") - 1);
                item.put("sold_nums", item.getIntValue("sold_nums") + 1);
                return created(order);
            }
        });

        s.on("/api/card_exchange", req -> {
            String userId = req.p("user_id", "userid");
            JSONObject user = AccountRoutes.byId(s, userId);
            if (user == null) {
                return ShopServer.fail("请先登录");
            }
            synchronized (s.db) {
                JSONObject card = byKey(s.db.getJSONArray("cards"), "card_code", req.p("card_code"));
                if (card == null) {
                    return ShopServer.fail("卡号不存在");
                }
                if (card.getBooleanValue("used")) {
                    return ShopServer.fail("该卡已兑换");
                }
                if (!req.params.containsKey("company_id")) {
                    JSONObject data = new JSONObject(true);
                    for (String key : new String[]{"card_code", "card_type", "acount_amount", "img"}) {
                        data.put(key, card.get(key));
                    }
                    return ShopServer.ok(data);
                }
                JSONObject address = null;
                JSONObject company = null;
                if (card.getIntValue("card_type") == 2 && req.i("address_id") > 0) {
                    address = address(s, userId, req.i("address_id"));
                    company = byKey(area.getJSONArray("companies"), "id", req.p("company_id"));
                    if (address == null || company == null || blank(req.p("send_time"))) {
                        return ShopServer.fail("请选择配送地址、配送方式和配送时间");
                    }
                }
                String message;
                if (card.getIntValue("card_type") == 1) {
                    double amount = card.getDoubleValue("acount_amount");
                    addBalance(s, user, amount, "余额卡充值 " + card.getString("card_code"));
                    message = "兑换成功,余额增加" + yuan(amount) + "元";
                } else {
                    // 提货卡: 兑换的商品记为已付的订单, 配送或到店自提; 商品出库
                    Pricing exchanged = new Pricing();
                    exchanged.lines.add(line(s, card.getString("goods_id"), 1));
                    if (exchanged.shortOfStock() != null) {
                        return ShopServer.fail(exchanged.shortOfStock());
                    }
                    exchanged.takeStock();
                    JSONObject order = newOrder(s, userId, "card", req.i("site_id"), 0);
                    order.put("goods", exchanged.orderGoods());
                    order.put("address", address);
                    order.put("freight_id", company == null ? 0 : company.getIntValue("id"));
                    order.put("freight_title", company == null ? "" : company.getString("title"));
                    order.put("send_time", address == null ? "" : req.p("send_time"));
                    order.put("card_code", card.getString("card_code"));
                    markPaid(order, 0);
                    message = "兑换成功";
                }
                card.put("used", true);
                card.put("user_id", userId);
                return ShopServer.status(0, message);
            }
        });

        s.on("index.php?controller=point&action=address", req -> {
            String userId = req.p("user_id", "userid");
            JSONObject user = AccountRoutes.byId(s, userId);
            if (user == null) {
                return ShopServer.fail("请先登录");
            }
            synchronized (s.db) {
                JSONObject item = byKey(s.db.getJSONArray("integral_mall"), "id", req.p("point_id"));
                if (item == null) {
                    return ShopServer.fail("该商品已下架");
                }
                if (item.getIntValue("store_num") <= 0) {
                    return ShopServer.fail("该商品已兑完");
                }
                // 配送上门: 选的地址(address_id), 或旧版填的收货人、手机、身份证和地址
                JSONObject written = new JSONObject(true);
                written.put("accept_name", req.p("username"));
                written.put("mobile", req.p("mobile"));
                written.put("idcard", req.p("idcard"));
                written.put("address", req.p("address"));
                boolean filled = !blank(req.p("username")) && !blank(req.p("mobile")) && !blank(req.p("address"));
                if (item.getIntValue("get_type") == 3 && req.i("address_id") <= 0 && !filled) {
                    return ShopServer.fail("请选择配送地址");
                }
                int points = item.getIntValue("shop_price");
                if (user.getIntValue("point") < points) {
                    return ShopServer.fail("积分不足");
                }
                user.put("point", user.getIntValue("point") - points);
                item.put("store_num", item.getIntValue("store_num") - 1);
                JSONObject order = newOrder(s, userId, "gift", req.i("store_id"), item.getDoubleValue("price"));
                order.put("address", item.getIntValue("get_type") != 3 ? null
                        : req.i("address_id") > 0 ? address(s, userId, req.i("address_id")) : written);
                order.put("points", points);
                JSONArray goods = new JSONArray();
                JSONObject line = new JSONObject(true);
                line.put("goods_id", item.getString("id"));
                line.put("title", item.getString("pname"));
                line.put("icon", item.getString("icon"));
                line.put("price", item.getDoubleValue("price"));
                line.put("count", 1);
                goods.add(line);
                order.put("goods", goods);
                if (item.getDoubleValue("price") <= 0) {
                    order.put("status", "paid");
                    order.put("status_text", "已兑换");
                    order.put("pay_time", now());
                    JSONObject body = ShopServer.status(0, "兑换成功,消耗" + points + "积分");
                    body.put("data", "{}");
                    return body;
                }
                // 积分+现金: 现金部分到收银台支付
                JSONObject body = ShopServer.status(0, "兑换成功,请支付" + yuan(item.getDoubleValue("price")) + "元");
                body.put("data", JSON.toJSONString(created(order).get("data")));
                return body;
            }
        });

        s.on("/api/check_out", req -> {
            String userId = req.p("user_id", "userid");
            synchronized (s.db) {
                JSONObject order = order(s, req.p("order_no"));
                if (order == null || !order.getString("user_id").equals(userId)) {
                    return ShopServer.fail("订单不存在");
                }
                int left = secondsLeft(area, order);
                if ("unpaid".equals(order.getString("status")) && left <= 0) {
                    cancel(s, order);
                }
                if (!"unpaid".equals(order.getString("status"))) {
                    return ShopServer.fail("paid".equals(order.getString("status")) ? "订单已支付" : "订单已超时取消");
                }
                // back at the cashier: a balance + other-method payment begun earlier is dropped
                order.remove("balance_part");
                JSONObject user = AccountRoutes.byId(s, userId);
                double due = due(order);
                JSONObject info = new JSONObject(true);
                info.put("real_amount", order.getDoubleValue("real_amount"));
                info.put("show_num", area.getIntValue("show_num"));
                info.put("total_info", "订单号:" + order.getString("order_no"));
                info.put("pay_info", "账户余额" + yuan(balance(user)) + "元");
                info.put("balance", String.format("%.2f", balance(user)));
                info.put("second_pay", due);
                info.put("countdown", left);
                JSONArray types = new JSONArray();
                for (int i = 0; i < area.getJSONArray("pay_types").size(); i++) {
                    JSONObject type = (JSONObject) area.getJSONArray("pay_types").getJSONObject(i).clone();
                    if (type.getIntValue("pay_type") == 12) {
                        type.put("describe", "可用余额" + yuan(balance(user)) + "元");
                    }
                    types.add(type);
                }
                JSONObject data = new JSONObject(true);
                data.put("order_info", info);
                data.put("paytype", types);
                return ShopServer.ok(data);
            }
        });

        s.on("/api/sub_order_location", req -> {
            synchronized (s.db) {
                if (s.db.getJSONArray("locations") == null) {
                    s.db.put("locations", new JSONArray());
                }
                JSONObject at = new JSONObject(true);
                for (String key : new String[]{"user_id", "lat", "lng", "time", "url", "type"}) {
                    at.put(key, req.p(key));
                }
                s.db.getJSONArray("locations").add(at);
            }
            return ShopServer.status(0, "");
        });

        s.on("/api/pay", req -> {
            JSONObject user = AccountRoutes.auth(s, req);
            if (user == null) {
                return ShopServer.fail("登录已过期,请重新登录");
            }
            int payType = req.i("pay_type");
            synchronized (s.db) {
                JSONObject order = order(s, req.p("order_no"));
                if (order == null || !order.getString("user_id").equals(user.getString("userid"))) {
                    return ShopServer.fail("订单不存在");
                }
                if ("unpaid".equals(order.getString("status")) && secondsLeft(area, order) <= 0) {
                    cancel(s, order);
                }
                if (!"unpaid".equals(order.getString("status"))) {
                    return ShopServer.fail("paid".equals(order.getString("status")) ? "订单已支付" : "订单已超时取消");
                }
                double due = due(order);
                switch (payType) {
                    case 12:
                        String payPwd = user.getString("pay_pwd");
                        if (blank(payPwd)) {
                            return ShopServer.fail("请先设置余额支付密码");
                        }
                        if (!payPwd.equals(req.p("pay_pwd"))) {
                            return ShopServer.fail("支付密码错误,请重试");
                        }
                        double balance = balance(user);
                        if (balance >= due) {
                            addBalance(s, user, -due, "订单支付 " + order.getString("order_no"));
                            order.put("paid_balance", money(order.getDoubleValue("paid_balance") + due));
                            markPaid(order, 12);
                            return ShopServer.status(0, "支付成功");
                        }
                        // 余额不足: 余额先记下, 其余由第二种方式支付时一起扣
                        order.put("balance_part", balance);
                        JSONObject orderInfo = new JSONObject(true);
                        orderInfo.put("real_amount", money(due - balance));
                        JSONArray others = new JSONArray();
                        for (int i = 0; i < area.getJSONArray("pay_types").size(); i++) {
                            JSONObject type = area.getJSONArray("pay_types").getJSONObject(i);
                            if (type.getIntValue("pay_type") != 12) {
                                others.add(type);
                            }
                        }
                        JSONObject data = new JSONObject(true);
                        data.put("orderinfo", orderInfo);
                        data.put("info", others);
                        JSONObject body = ShopServer.ok(data);
                        body.put("status", ShopServer.status(2, "余额不足,还需支付" + yuan(due - balance) + "元")
                                .getJSONObject("status"));
                        return body;
                    case 2:
                    case 9:
                    case 17:
                        double amount = money(due - order.getDoubleValue("balance_part"));
                        String trade = order.getString("order_no") + "-" + payType;
                        order.put("trade", trade);
                        order.put("trade_pay_type", payType);
                        String notify = "http://mobile.shop.example/api/pay_notify";
                        if (payType == 9) {
                            JSONObject prepay = new JSONObject(true);
                            prepay.put("appid", "YOUR_WX_APP_ID");
                            prepay.put("partnerid", "1900000109");
                            prepay.put("prepayid", "wx" + trade);
                            prepay.put("noncestr", Long.toHexString(System.nanoTime()));
                            prepay.put("timestamp", String.valueOf(now()));
                            prepay.put("package_value", "Sign=WXPay");
                            prepay.put("sign", Integer.toHexString((trade + amount).hashCode()).toUpperCase());
                            return ShopServer.ok(prepay);
                        }
                        String info = payType == 2
                                ? "partner=\"2088000000000000\"&out_trade_no=\"" + order.getString("order_no")
                                + "\"&subject=\"优果订单\"&total_fee=\"" + yuan(amount) + "\"&notify_url=\"" + notify
                                + "\"&sign_type=\"RSA\"&sign=\"" + Integer.toHexString(trade.hashCode()) + "\""
                                : "ORDERSEQ=" + order.getString("order_no") + "&ORDERAMOUNT=" + yuan(amount)
                                + "&BACKMERCHANTURL=" + notify + "&MAC=" + Integer.toHexString(trade.hashCode());
                        return ShopServer.ok(info);
                    default:
                        return ShopServer.fail("不支持的支付方式");
                }
            }
        });

        s.on("/api/url_scan_pay_qrcode", req -> {
            synchronized (s.db) {
                JSONObject order = order(s, req.p("order_no"));
                if (order == null) {
                    return ShopServer.fail("订单不存在");
                }
                if (!"unpaid".equals(order.getString("status"))) {
                    return ShopServer.fail("paid".equals(order.getString("status")) ? "订单已支付" : "订单已取消");
                }
                if (order.getString("scan_code") == null) {
                    order.put("scan_code", String.format("%012d", Math.abs((long) order.getString("order_no").hashCode())));
                }
                return ShopServer.status(0, "http://mobile.shop.example/api/scan_pay_qrcode/"
                        + order.getString("scan_code") + ".png");
            }
        });

        // the QR code's picture: the scan code drawn as a QR code (PNG)
        s.on("/api/scan_pay_qrcode/", req -> {
            String code = req.path.substring(req.path.lastIndexOf('/') + 1).replace(".png", "");
            BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 300, 300);
            BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < 300; x++) {
                for (int y = 0; y < 300; y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            return png.toByteArray();
        });

        s.on("/api/url_query_pay_status", req -> {
            JSONObject order = order(s, req.p("order_no"));
            if (order == null) {
                return ShopServer.fail("订单不存在");
            }
            return "paid".equals(order.getString("status")) ? ShopServer.status(0, "支付成功") : ShopServer.fail("未支付");
        });

        // the counter's scanner reads the QR code and takes the money
        s.on("/api/counter_scan_pay", req -> {
            synchronized (s.db) {
                JSONObject order = byKey(s.db.getJSONArray("orders"), "scan_code", req.p("code"));
                if (order == null || !"unpaid".equals(order.getString("status"))) {
                    return ShopServer.fail("二维码无效");
                }
                double collected = money(due(order) - order.getDoubleValue("balance_part"));
                payRest(s, order, 7);
                JSONObject data = new JSONObject(true);
                data.put("order_no", order.getString("order_no"));
                data.put("amount", collected);
                return ShopServer.ok(data);
            }
        });

        // the pay services tell the shop an order was paid
        s.on("/api/pay_notify", req -> {
            synchronized (s.db) {
                JSONObject order = order(s, req.p("out_trade_no"));
                if (order == null || !"unpaid".equals(order.getString("status"))
                        || order.getIntValue("trade_pay_type") != req.i("pay_type")) {
                    return ShopServer.fail("交易不存在");
                }
                payRest(s, order, req.i("pay_type"));
                return "success";
            }
        });

        // the pay result page: the order as the server has it (and a red packet to share once paid)
        s.on("do.php?act=coupon&fun=shareorder", req -> {
            String userId = req.p("userid", "user_id");
            synchronized (s.db) {
                JSONObject order = order(s, req.p("orderid"));
                if (order == null) {
                    order = byKey(s.db.getJSONArray("orders"), "id", req.p("orderid"));
                }
                if (order == null || !order.getString("user_id").equals(userId)) {
                    return ShopServer.fail("订单不存在");
                }
                JSONObject info = new JSONObject(true);
                info.put("order_no", order.getString("order_no"));
                info.put("real_amount", String.format("%.2f", order.getDoubleValue("real_amount")));
                info.put("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm")
                        .format(new Date(order.getLongValue("create_time") * 1000)));
                info.put("status_text", order.getString("status_text"));
                JSONObject data = new JSONObject(true);
                data.put("message", "paid".equals(order.getString("status")) ? "分享红包" : "");
                data.put("orderinfo", info);
                return ShopServer.ok(data);
            }
        });
    }

    // ------------------------------------------------------------------ pricing

    /** A goods line of the order: the store's goods and the count. */
    static class Line {
        JSONObject goods;
        int count;
        double price;

        double subtotal() {
            return money(price * count);
        }
    }

    /** The order priced from the store. */
    static class Pricing extends Basket {
        JSONObject address;
        JSONArray companies;
        JSONObject company;
        String couponOption;
        JSONArray usable;
        List<JSONObject> coupons = new ArrayList<>();
        String balance;
        String storeId;
        double total;
        double freight;
        double freeFrom;
        double discount;
        double real;

        void take(Basket basket) {
            error = basket.error;
            fromCart = basket.fromCart;
            lines = basket.lines;
            delivery = basket.delivery;
            reduce = basket.reduce;
            addOn = basket.addOn;
        }

        /** "<title>库存不足" for the first line asking more than its goods' stock, or null. */
        String shortOfStock() {
            for (Line line : lines) {
                if (line.count > line.goods.getIntValue("store_nums")) {
                    return line.goods.getString("title") + "库存不足";
                }
            }
            return null;
        }

        /** Takes the lines from their goods' stock. */
        void takeStock() {
            for (Line line : lines) {
                line.goods.put("store_nums", line.goods.getIntValue("store_nums") - line.count);
                line.goods.put("sold_num", line.goods.getIntValue("sold_num") + line.count);
            }
        }

        JSONArray orderGoods() {
            JSONArray goods = new JSONArray();
            for (Line line : lines) {
                JSONObject item = new JSONObject(true);
                item.put("goods_id", line.goods.getString("id"));
                item.put("title", line.goods.getString("title"));
                item.put("icon", line.goods.getString("icon"));
                item.put("price", line.price);
                item.put("count", line.count);
                goods.add(item);
            }
            if (addOn != null) {
                JSONObject item = new JSONObject(true);
                item.put("goods_id", addOn.getString("goodsid"));
                item.put("title", addOn.getString("title"));
                item.put("icon", addOn.getString("goodsimg"));
                item.put("price", addOn.getDoubleValue("goodsprice"));
                item.put("count", 1);
                item.put("add_on", true);
                goods.add(item);
            }
            return goods;
        }

        JSONObject sureOrderData() {
            JSONObject data = new JSONObject(true);
            JSONArray goodslist = new JSONArray();
            for (Line line : lines) {
                JSONObject item = new JSONObject(true);
                item.put("id", line.goods.getIntValue("id"));
                item.put("title", line.goods.getString("title"));
                item.put("icon", line.goods.getString("icon"));
                item.put("unit", line.goods.getString("unit"));
                item.put("price", String.format("%.2f", line.price));
                item.put("goodsPrice", line.price);
                item.put("count", line.count);
                item.put("total_price_one", String.format("%.2f", line.subtotal()));
                item.put("store_nums", line.goods.getString("store_nums"));
                goodslist.add(item);
            }
            data.put("goodslist", goodslist);
            data.put("address", address);
            data.put("companies", companies);
            JSONArray sendorder = new JSONArray();
            if (addOn != null) {
                JSONObject item = new JSONObject(true);
                item.put("goodsid", addOn.getString("goodsid"));
                item.put("title", addOn.getString("title"));
                item.put("goodsimg", addOn.getString("goodsimg"));
                item.put("unit", addOn.getString("unit"));
                item.put("goodsnum", "1");
                item.put("goodsprice", addOn.getString("goodsprice"));
                sendorder.add(item);
            }
            data.put("sendorder", sendorder);
            data.put("freight_store_id", storeId);
            data.put("user_balance", balance);
            data.put("freighttext", delivery ? "订单满" + yuan(freeFrom) + "元免配送费" : "");
            data.put("total_price", total);
            data.put("discount", discount);
            data.put("real_price", real);
            data.put("use_coupon_count", coupons.size());

            JSONArray discountInfo = new JSONArray();
            discountInfo.add(priceItem("商品金额", money(total - (addOn == null ? 0 : addOn.getDoubleValue("goodsprice"))),
                    false, ""));
            if (delivery) {
                discountInfo.add(priceItem("配送费", freight, false, freight == 0 ? "已免配送费" : ""));
            }
            if (addOn != null) {
                discountInfo.add(priceItem("换购", addOn.getDoubleValue("goodsprice"), false, addOn.getString("title")));
            }
            if (reduce > 0) {
                discountInfo.add(priceItem("满减", reduce, true, ""));
            }
            if (discount > reduce) {
                discountInfo.add(priceItem("优惠券", money(discount - reduce), true, coupons.size() + "张"));
            }
            data.put("discountInfo", discountInfo);

            JSONArray youhui = new JSONArray();
            JSONObject use = new JSONObject(true);
            use.put("id", "1");
            use.put("title", "使用优惠券");
            use.put("selected", "0".equals(couponOption) ? 0 : 1);
            use.put("use_coupon_count", coupons.isEmpty() ? usable.size() + "张可用" : "已选" + coupons.size() + "张");
            use.put("coupon_arr", coupons);
            youhui.add(use);
            JSONObject none = new JSONObject(true);
            none.put("id", "0");
            none.put("title", "不使用优惠券");
            none.put("selected", "0".equals(couponOption) ? 1 : 0);
            none.put("use_coupon_count", "");
            youhui.add(none);
            data.put("youhui_arr", youhui);
            return data;
        }
    }

    private static JSONObject priceItem(String title, double money, boolean decrease, String intro) {
        JSONObject item = new JSONObject(true);
        item.put("title", title);
        item.put("money", money);
        item.put("decr", decrease ? "yes" : "no");
        item.put("intro", intro);
        return item;
    }

    /**
     * Prices the order the request names (see {@link #basket}): the goods, the add-on, less the full reduction;
     * delivered: plus the freight of the chosen company and send time (free from the company's amount); less the
     * chosen coupons unless the coupon option is "0".
     */
    static Pricing price(ShopServer s, JSONObject area, JSONObject user, ShopServer.Req req, List<String> chosenIds,
                         boolean group) {
        Pricing p = new Pricing();
        String userId = user.getString("userid");
        p.take(basket(s, userId, req));
        if (p.error != null) {
            return p;
        }
        for (Line line : p.lines) {
            if (group && line.goods.containsKey("pt_price")) {
                line.price = line.goods.getDoubleValue("pt_price");
            }
            p.total = money(p.total + line.subtotal());
        }
        if (p.addOn != null) {
            p.total = money(p.total + p.addOn.getDoubleValue("goodsprice"));
        }
        p.storeId = String.valueOf(req.i("site_id", "store_id"));
        p.balance = String.format("%.2f", balance(user));
        if (p.delivery) {
            // 地址可以还没选(下单时再要)
            p.address = address(s, userId, req.i("address_id"));
            p.companies = companies(area, req.i("freight_id"));
            for (int i = 0; i < p.companies.size(); i++) {
                if ("select".equals(p.companies.getJSONObject(i).getString("mark"))) {
                    p.company = p.companies.getJSONObject(i);
                }
            }
            p.freeFrom = p.company.getDoubleValue("free_pay");
            p.freight = p.total >= p.freeFrom ? 0 : sendFreight(p.company, req.p("send_time"));
        }
        p.couponOption = blank(req.p("coupon_id")) ? "1" : req.p("coupon_id");
        p.usable = usableCoupons(s, userId, p.lines);
        p.discount = p.reduce;
        if (!"0".equals(p.couponOption) && chosenIds != null) {
            for (String id : chosenIds) {
                JSONObject coupon = byKey(p.usable, "id", id);
                if (coupon != null) {
                    p.coupons.add(coupon);
                    p.discount = money(p.discount + coupon.getDoubleValue("money"));
                }
            }
        }
        p.discount = Math.min(p.discount, p.total);
        p.real = money(p.total + p.freight - p.discount);
        return p;
    }

    /** The goods of an order and how they came. */
    static class Basket {
        String error;
        boolean fromCart;
        List<Line> lines = new ArrayList<>();
        /** 配送 (else 自提) */
        boolean delivery;
        /** 满减 */
        double reduce;
        /** 换购: CartRoutes' order_buy_goods */
        JSONObject addOn;
    }

    /**
     * The goods of the request: its goodslist [{goodsid|id, goodsnum|count}] (nationwide and group orders,
     * delivered), or else the user's cart at the store as CartRoutes prices it: the lines in stock, the full
     * reduction and the add-on; delivered when the store is a city's delivery station (type 3).
     */
    static Basket basket(ShopServer s, String userId, ShopServer.Req req) {
        Basket b = new Basket();
        String goodslist = req.p("goodslist");
        int siteId = req.i("site_id", "store_id");
        if (blank(goodslist)) {
            b.fromCart = true;
            JSONObject store = CartRoutes.store(s, siteId);
            if (store == null) {
                b.error = "请先选择门店";
                return b;
            }
            b.delivery = store.getIntValue("type") == 3;
            JSONObject cart = CartRoutes.priced(s, userId, siteId);
            for (int i = 0; i < cart.getJSONArray("goodssections").size(); i++) {
                JSONObject section = cart.getJSONArray("goodssections").getJSONObject(i);
                if (!"yes".equals(section.getString("accessabel"))) {
                    continue;
                }
                for (int j = 0; j < section.getJSONArray("goodslist").size(); j++) {
                    JSONObject item = section.getJSONArray("goodslist").getJSONObject(j);
                    Line line = line(s, item.getString("id"), item.getIntValue("amount"));
                    line.price = item.getDoubleValue("price"); // the cart's price (a member's price)
                    b.lines.add(line);
                }
            }
            b.reduce = cart.getDoubleValue("downpay");
            JSONObject buy = cart.getJSONObject("order_buy_goods");
            if (buy != null && !blank(buy.getString("goodsid"))) {
                b.addOn = buy;
            }
            return b;
        }
        JSONArray items = JSON.parseArray(goodslist);
        for (int i = 0; i < items.size(); i++) {
            JSONObject item = items.getJSONObject(i);
            Line line = line(s, first(item, "goodsid", "goods_id", "id"),
                    Integer.parseInt(first(item, "goodsnum", "count", "goods_num", "amount")));
            if (line.goods == null) {
                b.error = "商品已下架";
                return b;
            }
            if (line.count > 0) {
                b.lines.add(line);
                // goods are delivered; a membership card (vip_days) is not
                b.delivery |= !line.goods.containsKey("vip_days");
            }
        }
        return b;
    }

    private static Line line(ShopServer s, String goodsId, int count) {
        Line line = new Line();
        line.goods = CartRoutes.goods(s, goodsId) != null ? CartRoutes.goods(s, goodsId) : AllFreightRoutes.goods(s, goodsId);
        line.count = count;
        line.price = line.goods == null ? 0 : line.goods.getDoubleValue("price");
        return line;
    }

    /** The freight companies, the one with the id (or else the first) marked "select". */
    static JSONArray companies(JSONObject area, int selectedId) {
        JSONArray all = area.getJSONArray("companies");
        JSONArray companies = new JSONArray();
        boolean found = false;
        for (int i = 0; i < all.size(); i++) {
            JSONObject company = (JSONObject) all.getJSONObject(i).clone();
            if (company.getIntValue("id") == selectedId) {
                company.put("mark", "select");
                found = true;
            }
            companies.add(company);
        }
        if (!found && !companies.isEmpty()) {
            companies.getJSONObject(0).put("mark", "select");
        }
        return companies;
    }

    /** The company's freight for the send time (its first send time when none is chosen). */
    static double sendFreight(JSONObject company, String sendTime) {
        JSONArray times = company.getJSONArray("send_times");
        for (int i = 0; i < times.size(); i++) {
            if (times.getJSONObject(i).getString("send_time").equals(sendTime)) {
                return times.getJSONObject(i).getDoubleValue("freight_pay");
            }
        }
        return times.isEmpty() ? company.getDoubleValue("pay_freight") : times.getJSONObject(0).getDoubleValue("freight_pay");
    }

    /** The user's unused coupons the goods reach: store-wide from their amount, a goods' coupon from its subtotal. */
    static JSONArray usableCoupons(ShopServer s, String userId, List<Line> lines) {
        JSONArray usable = new JSONArray();
        JSONArray coupons = s.db.getJSONArray("coupons");
        double total = 0;
        for (Line line : lines) {
            total += line.subtotal();
        }
        for (int i = 0; coupons != null && i < coupons.size(); i++) {
            JSONObject coupon = coupons.getJSONObject(i);
            if (!userId.equals(coupon.getString("user_id")) || !"unused".equals(coupon.getString("state"))) {
                continue;
            }
            double reach = coupon.getIntValue("goods_id") == 0 ? total : 0;
            for (Line line : lines) {
                if (line.goods != null && line.goods.getIntValue("id") == coupon.getIntValue("goods_id")) {
                    reach += line.subtotal();
                }
            }
            if (reach > 0 && reach >= coupon.getDoubleValue("min")) {
                usable.add(coupon);
            }
        }
        return usable;
    }

    /** COUPON_URL's list: the usable coupons, store-wide ones (one per order) and goods' ones. */
    private static JSONObject couponList(ShopServer s, String userId, List<Line> lines) {
        JSONArray usable = usableCoupons(s, userId, lines);
        JSONObject general = couponGroup("1", "全场通用券", "one", 1);
        JSONObject goods = couponGroup("2", "单品券", "all", 0);
        for (int i = 0; i < usable.size(); i++) {
            JSONObject coupon = usable.getJSONObject(i);
            JSONObject item = new JSONObject(true);
            for (String key : new String[]{"id", "title", "intro", "goods_id"}) {
                item.put(key, coupon.get(key));
            }
            (coupon.getIntValue("goods_id") == 0 ? general : goods).getJSONArray("couponlist").add(item);
        }
        JSONArray groups = new JSONArray();
        for (JSONObject group : new JSONObject[]{general, goods}) {
            if (!group.getJSONArray("couponlist").isEmpty()) {
                groups.add(group);
            }
        }
        return groups.isEmpty() ? ShopServer.fail("暂无可用优惠券") : ShopServer.ok(groups);
    }

    private static JSONObject couponGroup(String id, String title, String check, int limited) {
        JSONObject group = new JSONObject(true);
        group.put("id", id);
        group.put("title", title);
        group.put("goods_id", 0);
        group.put("check", check);
        group.put("limited", limited);
        group.put("couponlist", new JSONArray());
        return group;
    }

    // ------------------------------------------------------------------ orders

    /**
     * A new unpaid order in db "orders": id, order_no, user_id, type (goods, all_freight_goods,
     * allfragment_pingtuan, xp, gift, card), site_id, real_amount, paid_balance, status, status_text, create_time
     * (unix seconds); the callers add address, goods [{goods_id, title, icon, price, count}], total_price, freight,
     * discount, coupons...; paying adds pay_type and pay_time.
     */
    static JSONObject newOrder(ShopServer s, String userId, String type, int siteId, double realAmount) {
        JSONArray orders = s.db.getJSONArray("orders");
        int id = 10001 + orders.size();
        JSONObject order = new JSONObject(true);
        order.put("id", String.valueOf(id));
        order.put("order_no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id);
        order.put("user_id", userId);
        order.put("type", type);
        order.put("site_id", siteId);
        order.put("real_amount", money(realAmount));
        order.put("paid_balance", 0);
        order.put("status", "unpaid");
        order.put("status_text", "待支付");
        order.put("create_time", now());
        orders.add(order);
        return order;
    }

    /** CREATE_ORDER's answer: the order for the cashier. */
    private static JSONObject created(JSONObject order) {
        JSONObject data = new JSONObject(true);
        data.put("id", order.getString("id"));
        data.put("order_no", order.getString("order_no"));
        data.put("order_amount", String.format("%.2f", order.getDoubleValue("real_amount")));
        data.put("price", String.format("%.2f", order.getDoubleValue("real_amount")));
        data.put("pt_no", order.getString("pt_no"));
        JSONObject body = ShopServer.ok(data);
        body.getJSONObject("status").put("message", "下单成功");
        return body;
    }

    static JSONObject order(ShopServer s, String orderNo) {
        return byKey(s.db.getJSONArray("orders"), "order_no", orderNo);
    }

    /** What is left to pay. */
    static double due(JSONObject order) {
        return money(order.getDoubleValue("real_amount") - order.getDoubleValue("paid_balance"));
    }

    static int secondsLeft(JSONObject area, JSONObject order) {
        return (int) (area.getIntValue("pay_minutes") * 60L - (now() - order.getLongValue("create_time")));
    }

    private static void markPaid(JSONObject order, int payType) {
        order.put("status", "paid");
        order.put("status_text", "待收货");
        order.put("pay_type", payType);
        order.put("pay_time", now());
        order.remove("balance_part");
        order.remove("trade");
    }

    /** The rest paid by the counter or a pay service, together with the balance part set aside (if still there). */
    private static void payRest(ShopServer s, JSONObject order, int payType) {
        double part = order.getDoubleValue("balance_part");
        if (part > 0) {
            JSONObject user = AccountRoutes.byId(s, order.getString("user_id"));
            part = Math.min(part, balance(user));
            addBalance(s, user, -part, "订单支付 " + order.getString("order_no"));
            order.put("paid_balance", money(order.getDoubleValue("paid_balance") + part));
        }
        markPaid(order, payType);
    }

    /** An unpaid order whose pay time is up: cancelled, its stock and coupons given back. */
    static void cancel(ShopServer s, JSONObject order) {
        order.put("status", "cancelled");
        order.put("status_text", "已取消");
        JSONArray goods = order.getJSONArray("goods");
        for (int i = 0; goods != null && i < goods.size(); i++) {
            JSONObject item = byKey(s.db.getJSONArray("goods"), "id", goods.getJSONObject(i).getString("goods_id"));
            if (item != null && !"xp".equals(order.getString("type"))) {
                item.put("store_nums", item.getIntValue("store_nums") + goods.getJSONObject(i).getIntValue("count"));
            }
        }
        if (order.getIntValue("points") > 0) {
            JSONObject user = AccountRoutes.byId(s, order.getString("user_id"));
            user.put("point", user.getIntValue("point") + order.getIntValue("points"));
        }
        JSONArray coupons = order.getJSONArray("coupons");
        for (int i = 0; coupons != null && i < coupons.size(); i++) {
            JSONObject coupon = byKey(s.db.getJSONArray("coupons"), "id", coupons.getString(i));
            if (coupon != null) {
                coupon.put("state", "unused");
                coupon.remove("order_no");
            }
        }
    }

    // ------------------------------------------------------------------ balance

    static double balance(JSONObject user) {
        return user == null ? 0 : user.getDoubleValue("balance");
    }

    /** Changes the user's balance (kept as "0.00") and logs it in db "balance_logs". */
    static void addBalance(ShopServer s, JSONObject user, double amount, String title) {
        user.put("balance", String.format("%.2f", money(balance(user) + amount)));
        JSONObject log = new JSONObject(true);
        log.put("user_id", user.getString("userid"));
        log.put("amount", money(amount));
        log.put("title", title);
        log.put("balance", user.getString("balance"));
        log.put("time", now());
        s.db.getJSONArray("balance_logs").add(log);
    }

    // ------------------------------------------------------------------ carts and addresses (CartRoutes')

    /** The user's address as the app reads it (with its city and area names), null if it is not the user's. */
    static JSONObject address(ShopServer s, String userId, int addressId) {
        JSONObject address = CartRoutes.address(s, userId, addressId);
        return address == null ? null : CartRoutes.shown(s, address);
    }

    /** Takes the ordered goods and the add-on out of the user's cart at the store. */
    static void removeOrderedFromCart(ShopServer s, String userId, int siteId, List<Line> ordered) {
        JSONObject cart = CartRoutes.cart(s, userId, siteId);
        JSONArray goods = cart.getJSONArray("goods");
        for (Line line : ordered) {
            for (int i = goods.size() - 1; i >= 0; i--) {
                if (goods.getJSONObject(i).getString("goods_id").equals(line.goods.getString("id"))) {
                    goods.remove(i);
                }
            }
        }
        cart.remove("redemption");
    }

    // ------------------------------------------------------------------ helpers

    static JSONObject findXianpin(ShopServer s, int id) {
        return byKey(s.db.getJSONArray("xianpin"), "id", String.valueOf(id));
    }

    static JSONObject byKey(JSONArray list, String key, String value) {
        for (int i = 0; list != null && value != null && i < list.size(); i++) {
            if (value.equals(list.getJSONObject(i).getString(key))) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private static String first(JSONObject item, String... keys) {
        for (String key : keys) {
            if (item.getString(key) != null) {
                return item.getString(key);
            }
        }
        return "0";
    }

    static boolean blank(String value) {
        return value == null || value.trim().isEmpty();
    }

    static double money(double value) {
        return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** Money as the shop writes it: 0.00 */
    static String yuan(double value) {
        return String.format("%.2f", money(value));
    }

    /** Seconds since 1970, as the shop keeps times. */
    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A time in seconds as the app shows it: 2017-05-01 12:00 */
    static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(seconds * 1000));
    }
}
