package com.fenlazo.market.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Account requests: log in (password, choosing one of a phone's accounts, SMS code), SMS codes, the login password,
 * the bound phone, the pay password, the profile, the update check and the old SMS registration (do.php
 * phoneregister). Users are seed.json's; passwords are kept as the user gave them, pay passwords as their MD5.
 * A login pushes the "login" notice to the message sockets the user already had open (ChatSocketServer).
 */
class AccountRoutes {

    private static final String PHONE = "1\\d{10}";

    static void register(final ShopServer s) {
        final JSONObject area = ShopServer.load("account.json");
        // phone -> the accounts a password login left to choose from
        final Map<String, Set<String>> choosing = Collections.synchronizedMap(new HashMap<String, Set<String>>());
        // phones whose SMS code was checked (CHECK_CODE_URL): they may reset the login or pay password once
        final Set<String> verifiedPhones = Collections.synchronizedSet(new HashSet<String>());
        // users who gave the right pay password (VERIFY_PAY_PWD): they may change it once
        final Set<String> payVerified = Collections.synchronizedSet(new HashSet<String>());

        s.on("/api/login_by_password", req -> {
            String phone = req.p("phone");
            String password = req.p("password");
            List<JSONObject> accounts = byPhone(s, phone);
            if (accounts.isEmpty()) {
                return ShopServer.fail("该手机号未注册");
            }
            JSONArray matched = new JSONArray();
            for (JSONObject u : accounts) {
                if (u.getString("password").equals(password)) {
                    matched.add(pub(u));
                }
            }
            if (matched.isEmpty()) {
                return ShopServer.fail("密码错误");
            }
            if (matched.size() == 1) {
                return login(s, matched.getJSONObject(0));
            }
            Set<String> ids = new HashSet<>();
            for (int i = 0; i < matched.size(); i++) {
                ids.add(matched.getJSONObject(i).getString("userid"));
            }
            choosing.put(phone, ids);
            JSONObject data = new JSONObject(true);
            data.put("users", matched);
            JSONObject body = ShopServer.ok(data);
            body.getJSONObject("status").put("message", "请选择要登录的账号");
            return body;
        });

        s.on("/api/login_select_account", req -> {
            String phone = req.p("phone");
            String userId = req.p("user_id", "userid");
            Set<String> ids = choosing.get(phone);
            if (ids == null || !ids.contains(userId)) {
                return ShopServer.fail("请重新登录");
            }
            choosing.remove(phone);
            loggedInElsewhere(s, userId);
            return ShopServer.status(0, "登录成功");
        });

        s.on("/api/send_verification_code", req -> sendCode(s, req.p("phone"), true));

        s.on("/api/login_by_phone_code", req -> {
            String phone = req.p("phone");
            String code = req.p("code");
            if (code == null || code.isEmpty()) {
                return ShopServer.fail("请输入验证码");
            }
            List<JSONObject> accounts = byPhone(s, phone);
            if (accounts.isEmpty()) {
                return ShopServer.fail("该手机号未注册");
            }
            if (!s.checkCode(phone, code)) {
                return ShopServer.fail("验证码错误或已过期");
            }
            return login(s, pub(accounts.get(0)));
        });

        s.on("/api/get_user_info", req -> {
            JSONObject user = auth(s, req);
            return user == null ? ShopServer.fail("登录已过期,请重新登录") : ShopServer.ok(pub(user));
        });

        // forgotten password, changing the phone or the pay password: first the bound phone's SMS code
        s.on("/api/send_code_url", req -> sendCode(s, req.p("phone"), true));

        s.on("/api/check_code_url", req -> {
            String phone = req.p("phone");
            if (!s.checkCode(phone, req.p("code"))) {
                return ShopServer.fail("验证码错误或已过期");
            }
            verifiedPhones.add(phone);
            return ShopServer.status(0, "验证成功");
        });

        s.on("/api/url_modify_user_info", req -> {
            JSONObject user = auth(s, req);
            String mobile = req.p("mobile");
            if (req.params.containsKey("pwd")) {
                String pwd = req.p("pwd");
                if (pwd.length() < 6 || pwd.length() > 16) {
                    return ShopServer.fail("密码长度为6-16位");
                }
                if (user != null && !user.getString("phone").equals(mobile)) {
                    return ShopServer.fail("手机号与账号不符");
                }
                if (!verifiedPhones.remove(mobile)) {
                    return ShopServer.fail("请先验证手机号");
                }
                // logged in: that account; found by the phone: every account of the phone
                for (JSONObject u : user != null ? Collections.singletonList(user) : byPhone(s, mobile)) {
                    u.put("password", pwd);
                }
                return ShopServer.status(0, "登录密码设置成功");
            }
            if (user == null) {
                return ShopServer.fail("登录已过期,请重新登录");
            }
            for (String field : new String[]{"username", "sex", "birthday", "occupation", "school", "interest", "email"}) {
                if (req.params.containsKey(field)) {
                    String value = req.p(field);
                    if (field.equals("username") && value.trim().isEmpty()) {
                        return ShopServer.fail("昵称不能为空");
                    }
                    user.put(field, value);
                    return ShopServer.status(0, "修改成功");
                }
            }
            return ShopServer.fail("没有要修改的内容");
        });

        // the new phone's code, then the change
        s.on("/api/url_send_verify_code", req -> sendCode(s, req.p("phone"), false));

        s.on("/api/url_modify_phone", req -> {
            JSONObject user = auth(s, req);
            String phone = req.p("phone");
            if (user == null) {
                return ShopServer.fail("登录已过期,请重新登录");
            }
            if (phone.equals(user.getString("phone"))) {
                return ShopServer.fail("新手机号与原手机号相同");
            }
            if (!s.checkCode(phone, req.p("code"))) {
                return ShopServer.fail("验证码错误或已过期");
            }
            user.put("phone", phone);
            return ShopServer.status(0, "手机号修改成功");
        });

        s.on("/api/verify_pay_pwd", req -> {
            JSONObject user = auth(s, req);
            if (user == null) {
                return ShopServer.fail("登录已过期,请重新登录");
            }
            String payPwd = user.getString("pay_pwd");
            if (payPwd == null || payPwd.isEmpty() || !payPwd.equals(req.p("pay_pwd"))) {
                return ShopServer.fail("余额密码错误");
            }
            payVerified.add(user.getString("userid"));
            return ShopServer.status(0, "验证成功");
        });

        s.on("/api/set_pay_pwd", req -> {
            JSONObject user = auth(s, req);
            if (user == null) {
                return ShopServer.fail("登录已过期,请重新登录");
            }
            String payPwd = req.p("pay_pwd");
            if (payPwd == null || !payPwd.matches("[0-9a-f]{32}")) {
                return ShopServer.fail("请输入6位余额密码");
            }
            String old = user.getString("pay_pwd");
            // a first pay password needs nothing more; replacing one needs the old one (mod) or the phone's code (add)
            boolean allowed = old == null || old.isEmpty()
                    || ("mod".equals(req.p("mode")) ? payVerified.remove(user.getString("userid"))
                    : verifiedPhones.remove(user.getString("phone")));
            if (!allowed) {
                return ShopServer.fail("请先验证身份");
            }
            user.put("pay_pwd", payPwd);
            return ShopServer.status(0, "余额密码设置成功");
        });

        // the update check and the file it names
        final JSONObject version = area.getJSONObject("version");
        s.on("/api/check_version", req -> {
            JSONObject data = new JSONObject(true);
            data.put("version_code", version.getIntValue("version_code"));
            data.put("update_log", version.getString("update_log"));
            data.put("download_url", "http://mobile.shop.example/download/" + version.getString("apk"));
            return ShopServer.ok(data);
        });
        s.on("/download/" + version.getString("apk"),
                req -> ("PK\u0003\u0004 fenlazo " + version.getIntValue("version_code")).getBytes(StandardCharsets.ISO_8859_1));

        // the old SMS registration: code, then the account; suremobile checks a phone belongs to a user
        s.on("do.php?act=phoneregister&fun=getPhoneCode", req -> {
            String phone = req.p("phone");
            String name = req.p("username", "user_name");
            if (name == null || name.trim().isEmpty()) {
                return ShopServer.fail("请输入用户名");
            }
            if (byName(s, name) != null) {
                return ShopServer.fail("用户名已存在");
            }
            JSONObject body = sendCode(s, phone, false);
            if (body.getJSONObject("status").getIntValue("code") == 0) {
                body.getJSONObject("status").put("message", "验证码已发送到手机:" + phone);
            }
            return body;
        });

        s.on("do.php?act=phoneregister&fun=register", req -> {
            String phone = req.p("phone");
            String name = req.p("username", "user_name");
            String password = req.p("password");
            if (name == null || name.trim().isEmpty() || password == null || password.length() < 6) {
                return ShopServer.fail("用户名或密码不合法");
            }
            if (byName(s, name) != null) {
                return ShopServer.fail("用户名已存在");
            }
            if (!s.checkCode(phone, req.p("code"))) {
                return ShopServer.fail("验证码错误或已过期");
            }
            JSONArray users = s.db.getJSONArray("users");
            int id = 1000;
            for (int i = 0; i < users.size(); i++) {
                id = Math.max(id, users.getJSONObject(i).getIntValue("userid"));
            }
            JSONObject user = new JSONObject(true);
            user.put("userid", String.valueOf(id + 1));
            user.put("username", name);
            user.put("phone", phone);
            user.put("password", password);
            user.put("token", "tok-" + (id + 1));
            user.put("balance", "0.00");
            user.put("point", 0);
            user.put("head_ico", "");
            users.add(user);
            JSONObject body = ShopServer.ok(pub(user));
            body.getJSONObject("status").put("message", "注册成功");
            return body;
        });

        s.on("do.php?act=phoneregister&fun=suremobile", req -> {
            JSONObject user = byId(s, req.p("userid", "user_id"));
            if (user == null) {
                return ShopServer.fail("用户不存在");
            }
            return user.getString("phone").equals(req.p("phone"))
                    ? ShopServer.status(0, "手机号已验证") : ShopServer.fail("手机号与账号不符");
        });
    }

    /** Issues a code for the phone; registered: the phone must belong to an account. */
    private static JSONObject sendCode(ShopServer s, String phone, boolean registered) {
        if (phone == null || !phone.matches(PHONE)) {
            return ShopServer.fail("手机号码不合法");
        }
        if (registered && byPhone(s, phone).isEmpty()) {
            return ShopServer.fail("该手机号未注册");
        }
        s.issueCode(phone);
        return ShopServer.status(0, "验证码已发送");
    }

    private static JSONObject login(ShopServer s, JSONObject user) {
        loggedInElsewhere(s, user.getString("userid"));
        JSONObject body = ShopServer.ok(user);
        body.getJSONObject("status").put("message", "登录成功");
        return body;
    }

    /** A new login of the user: the sockets he had open get the "login" notice (BaseActivity's duplicate-login dialog). */
    private static void loggedInElsewhere(ShopServer s, String userId) {
        JSONObject attributes = new JSONObject();
        attributes.put("login", ShopServer.fail("您的账号已在其他设备登录").toJSONString());
        JSONObject notice = new JSONObject();
        notice.put("type", "0");
        notice.put("attributes", attributes);
        s.socket.push(userId, notice.toJSONString());
    }

    /** The logged-in user the request names (user_id and its token), or null. */
    static JSONObject auth(ShopServer s, ShopServer.Req req) {
        JSONObject user = byId(s, req.p("user_id", "userid"));
        return user != null && user.getString("token").equals(req.p("token")) ? user : null;
    }

    static JSONObject byId(ShopServer s, String id) {
        return OrderRoutes.byKey(s.db.getJSONArray("users"), "userid", id);
    }

    private static JSONObject byName(ShopServer s, String name) {
        return OrderRoutes.byKey(s.db.getJSONArray("users"), "username", name);
    }

    private static List<JSONObject> byPhone(ShopServer s, String phone) {
        List<JSONObject> found = new ArrayList<>();
        JSONArray users = s.db.getJSONArray("users");
        for (int i = 0; i < users.size(); i++) {
            if (users.getJSONObject(i).getString("phone").equals(phone)) {
                found.add(users.getJSONObject(i));
            }
        }
        return found;
    }

    /** The user as the server sends it: without the login password. */
    private static JSONObject pub(JSONObject user) {
        JSONObject copy = new JSONObject(true);
        copy.putAll(user);
        copy.remove("password");
        return copy;
    }
}
