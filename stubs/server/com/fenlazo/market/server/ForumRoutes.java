package com.fenlazo.market.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Forum (bbs.*.example) requests, answered in the forum's envelope {ret, sub, msg, data} (ret 0 = success):
 * boards (?m=api&c=index&a=run), a board's sub-boards and threads page by page (?m=api&c=thread, topped threads
 * first, then by last post), a thread and its replies page by page (?m=api&c=read&a=run: the thread itself is the
 * first entry; order=created_time puts the newest replies first; hits count up; csrf_token for replying),
 * replying (index.php?m=api&c=post&a=doreply) and posting (doadd), uploading an image (?m=bbs&c=upload&a=dorun,
 * multipart "img"). The old generation's IssNetLib calls use the same keys.
 * <p>
 * The forum's token is the MD5 of the user's id (HashUtil.hash / AbTokenUtil): reading needs none, replying,
 * posting and uploading need a user's. Posts whose content is empty or shorter than 8 characters are refused (as
 * the screens check), a thread without a title too. [img]url[img] / [img]url[/img] tags (attachid, img) become image
 * entries of the content ({url, width, height}; the size of an uploaded image is read from its bytes).
 * Boards, threads, replies and uploaded images (their bytes, base64) are kept in db "forum" (seed: forum.json).
 */
class ForumRoutes {

    static final int THREAD_PAGE = 5;
    static final int POST_PAGE = 5;
    private static final String ATTACHMENT = "http://bbs.shop.example/attachment/";
    private static final Pattern IMG = Pattern.compile("\\[img\\](.*?)\\[/?img\\]");

    static void register(final ShopServer s) {
        synchronized (s.db) {
            if (s.db.getJSONObject("forum") == null) {
                s.db.put("forum", ShopServer.load("forum.json"));
            }
        }

        // 版块
        s.on("?m=api&c=index&a=run", req -> {
            synchronized (s.db) {
                JSONArray boards = new JSONArray();
                for (Object o : forum(s).getJSONArray("forums")) {
                    JSONObject board = (JSONObject) o;
                    if ("0".equals(board.getString("parentid"))) {
                        boards.add(board);
                    }
                }
                JSONObject data = new JSONObject(true);
                data.put("forums", boards);
                return ok("", data);
            }
        });

        // 版块的子版块与帖子
        s.on("?m=api&c=thread", req -> {
            synchronized (s.db) {
                String fid = req.p("fid");
                if (board(s, fid) == null) {
                    return fail("版块不存在");
                }
                JSONArray child = new JSONArray();
                for (Object o : forum(s).getJSONArray("forums")) {
                    if (fid.equals(((JSONObject) o).getString("parentid"))) {
                        child.add(o);
                    }
                }
                List<JSONObject> threads = new ArrayList<>();
                JSONArray slides = new JSONArray();
                for (Object o : forum(s).getJSONArray("threads")) {
                    JSONObject thread = (JSONObject) o;
                    if (fid.equals(thread.getString("fid"))) {
                        threads.add(thread);
                        if (thread.getBooleanValue("slide")) {
                            slides.add(listed(thread));
                        }
                    }
                }
                threads.sort(Comparator.comparing((JSONObject t) -> !"1".equals(t.getString("topped")))
                        .thenComparing(t -> -t.getLongValue("lastpost_time")));
                int page = Math.max(1, req.i("page"));
                JSONArray threaddb = new JSONArray();
                for (int i = (page - 1) * THREAD_PAGE; i < Math.min(threads.size(), page * THREAD_PAGE); i++) {
                    threaddb.add(listed(threads.get(i)));
                }
                JSONObject data = new JSONObject(true);
                data.put("child", child);
                data.put("threaddb", threaddb);
                data.put("slideshowThreadList", page == 1 ? slides : new JSONArray());
                data.put("count", threads.size());
                data.put("page", page);
                data.put("perpage", THREAD_PAGE);
                data.put("totalpage", (threads.size() + THREAD_PAGE - 1) / THREAD_PAGE);
                data.put("postNeedLogin", 1);
                return ok("", data);
            }
        });

        // 帖子详情与回复
        s.on("?m=api&c=read&a=run", req -> {
            synchronized (s.db) {
                JSONObject thread = thread(s, req.p("tid"));
                if (thread == null) {
                    return fail("帖子不存在或已被删除");
                }
                thread.put("hits", String.valueOf(thread.getIntValue("hits") + 1));
                List<JSONObject> replies = replies(s, thread.getString("tid"));
                if ("created_time".equals(req.p("order"))) {
                    replies.sort(Comparator.comparing((JSONObject p) -> -p.getLongValue("created_time")));
                }
                List<JSONObject> entries = new ArrayList<>();
                JSONObject first = new JSONObject(true);
                first.put("pid", "0");
                for (String key : new String[]{"subject", "content", "created_username", "hits", "replies",
                        "user_avatar"}) {
                    first.put(key, thread.get(key));
                }
                first.put("created_time", thread.getLongValue("created_time"));
                entries.add(first);
                entries.addAll(replies);
                int page = Math.max(1, req.i("page"));
                JSONArray readdb = new JSONArray();
                for (int i = (page - 1) * POST_PAGE; i < Math.min(entries.size(), page * POST_PAGE); i++) {
                    readdb.add(entries.get(i));
                }
                JSONObject data = new JSONObject(true);
                data.put("readdb", readdb);
                data.put("csrf_token", csrf(req.p("token"), thread.getString("tid")));
                data.put("count", entries.size());
                data.put("page", page);
                data.put("perpage", POST_PAGE);
                data.put("totalpage", (entries.size() + POST_PAGE - 1) / POST_PAGE);
                return ok("", data);
            }
        });

        // 回复
        s.on("?m=api&c=post&a=doreply", req -> {
            synchronized (s.db) {
                JSONObject user = user(s, req.p("token"));
                if (user == null) {
                    return fail("请先登录");
                }
                JSONObject thread = thread(s, req.p("tid"));
                if (thread == null) {
                    return fail("帖子不存在或已被删除");
                }
                if (!csrf(req.p("token"), thread.getString("tid")).equals(req.p("csrf_token"))) {
                    return fail("页面已过期,请刷新后再回复");
                }
                String text = req.p("atc_content");
                if (text == null || text.trim().isEmpty()) {
                    return fail("回复内容不能为空");
                }
                if (text.trim().length() < 8) {
                    return fail("内容不能少于8个字");
                }
                JSONObject post = new JSONObject(true);
                post.put("pid", String.valueOf(next(s, "next_pid")));
                post.put("tid", thread.getString("tid"));
                post.put("reply_pid", req.p("pid") == null ? "" : req.p("pid"));
                post.put("subject", "");
                post.put("content", content(s, text, req.p("attachid")));
                post.put("created_userid", user.getString("userid"));
                post.put("created_username", user.getString("username"));
                post.put("user_avatar", user.getString("head_ico"));
                post.put("created_time", System.currentTimeMillis() / 1000);
                forum(s).getJSONArray("posts").add(post);
                thread.put("replies", String.valueOf(replies(s, thread.getString("tid")).size()));
                thread.put("lastpost_time", post.getLongValue("created_time"));
                return ok("回复成功", null);
            }
        });

        // 发帖
        s.on("?m=api&c=post&a=doadd", req -> {
            synchronized (s.db) {
                JSONObject user = user(s, req.p("token"));
                if (user == null || (req.p("uid") != null && !req.p("uid").equals(user.getString("userid")))) {
                    return fail("请先登录");
                }
                if (board(s, req.p("fid")) == null) {
                    return fail("版块不存在");
                }
                String title = req.p("atc_title");
                String text = req.p("atc_content");
                if (title == null || title.trim().isEmpty()) {
                    return fail("标题不能为空");
                }
                if (text == null || text.trim().isEmpty()) {
                    return fail("内容不能为空");
                }
                if (text.trim().length() < 8) {
                    return fail("内容不能少于8个字");
                }
                long now = System.currentTimeMillis() / 1000;
                JSONObject thread = new JSONObject(true);
                thread.put("tid", String.valueOf(next(s, "next_tid")));
                thread.put("fid", req.p("fid"));
                thread.put("subject", title.trim());
                thread.put("content", content(s, text, req.p("img")));
                thread.put("created_userid", user.getString("userid"));
                thread.put("created_username", user.getString("username"));
                thread.put("user_avatar", user.getString("head_ico"));
                thread.put("created_time", String.valueOf(now));
                thread.put("lastpost_time", now);
                thread.put("replies", "0");
                thread.put("hits", "0");
                thread.put("like_count", "0");
                thread.put("topped", "0");
                thread.put("slide", false);
                JSONArray img = new JSONArray();
                for (String url : images(req.p("img"))) {
                    JSONArray one = new JSONArray();
                    one.add(url);
                    img.add(one);
                }
                thread.put("img", img);
                forum(s).getJSONArray("threads").add(thread);
                JSONObject body = ok("发帖成功", null);
                body.put("tid", thread.getString("tid"));
                return body;
            }
        });

        // 上传图片
        s.on("?m=bbs&c=upload&a=dorun", req -> {
            synchronized (s.db) {
                JSONObject user = user(s, req.p("token"));
                if (user == null) {
                    return fail("请先登录");
                }
                byte[] bytes = req.files.get("img");
                if (bytes == null || bytes.length == 0) {
                    return fail("请选择要上传的图片");
                }
                int width = 0;
                int height = 0;
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
                if (image != null) {
                    width = image.getWidth();
                    height = image.getHeight();
                }
                String aid = String.valueOf(next(s, "next_aid"));
                JSONObject attachment = new JSONObject(true);
                attachment.put("aid", aid);
                attachment.put("uid", user.getString("userid"));
                attachment.put("fid", req.p("fid") == null ? "" : req.p("fid"));
                attachment.put("tid", req.p("tid") == null ? "" : req.p("tid"));
                attachment.put("name", aid + ".jpg");
                attachment.put("path", ATTACHMENT + aid + ".jpg");
                attachment.put("thumbpath", ATTACHMENT + "thumb/" + aid + ".jpg");
                attachment.put("width", width);
                attachment.put("height", height);
                attachment.put("size", bytes.length);
                attachment.put("bytes", Base64.getEncoder().encodeToString(bytes));
                forum(s).getJSONArray("attachments").add(attachment);
                JSONObject data = new JSONObject(true);
                for (String key : new String[]{"aid", "path", "thumbpath", "name", "fid"}) {
                    data.put(key, attachment.get(key));
                }
                JSONObject body = ok("上传成功", data);
                JSONArray message = new JSONArray();
                message.add("上传成功");
                body.put("message", message);
                return body;
            }
        });
    }

    static JSONObject forum(ShopServer s) {
        return s.db.getJSONObject("forum");
    }

    static JSONObject ok(String msg, Object data) {
        JSONObject body = new JSONObject(true);
        body.put("ret", 0);
        body.put("sub", 0);
        body.put("msg", msg);
        if (data != null) {
            body.put("data", data);
        }
        return body;
    }

    static JSONObject fail(String msg) {
        JSONObject body = new JSONObject(true);
        body.put("ret", 1);
        body.put("sub", 0);
        body.put("msg", msg);
        return body;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user whose forum token (MD5 of the id) this is. */
    static JSONObject user(ShopServer s, String token) {
        if (token == null) {
            return null;
        }
        for (Object o : s.db.getJSONArray("users")) {
            JSONObject user = (JSONObject) o;
            if (md5(user.getString("userid")).equals(token)) {
                return user;
            }
        }
        return null;
    }

    private static String csrf(String token, String tid) {
        return md5("csrf:" + token + ":" + tid).substring(0, 16);
    }

    static JSONObject board(ShopServer s, String fid) {
        for (Object o : forum(s).getJSONArray("forums")) {
            if (((JSONObject) o).getString("fid").equals(fid)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static JSONObject thread(ShopServer s, String tid) {
        for (Object o : forum(s).getJSONArray("threads")) {
            if (((JSONObject) o).getString("tid").equals(tid)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** A thread's replies, oldest first. */
    static List<JSONObject> replies(ShopServer s, String tid) {
        List<JSONObject> replies = new ArrayList<>();
        for (Object o : forum(s).getJSONArray("posts")) {
            if (((JSONObject) o).getString("tid").equals(tid)) {
                replies.add((JSONObject) o);
            }
        }
        replies.sort(Comparator.comparing((JSONObject p) -> p.getLongValue("created_time"))
                .thenComparing(p -> p.getIntValue("pid")));
        return replies;
    }

    private static int next(ShopServer s, String counter) {
        int id = forum(s).getIntValue(counter);
        forum(s).put(counter, id + 1);
        return id;
    }

    private static List<String> images(String tags) {
        List<String> urls = new ArrayList<>();
        if (tags != null) {
            Matcher m = IMG.matcher(tags);
            while (m.find()) {
                urls.add(m.group(1));
            }
        }
        return urls;
    }

    /** The stored content: a JSON array of the text and the tagged images ({url, width, height}). */
    private static String content(ShopServer s, String text, String tags) {
        JSONArray parts = new JSONArray();
        parts.add(text);
        for (String url : images(tags)) {
            int width = 100;
            int height = 100;
            for (Object o : forum(s).getJSONArray("attachments")) {
                JSONObject attachment = (JSONObject) o;
                if ((url.equals(attachment.getString("thumbpath")) || url.equals(attachment.getString("path")))
                        && attachment.getIntValue("width") > 0) {
                    width = attachment.getIntValue("width");
                    height = attachment.getIntValue("height");
                }
            }
            JSONObject image = new JSONObject(true);
            image.put("url", url);
            image.put("width", String.valueOf(width));
            image.put("height", String.valueOf(height));
            parts.add(image.toJSONString());
        }
        return parts.toJSONString();
    }

    /** A thread as the list shows it. */
    private static JSONObject listed(JSONObject thread) {
        JSONObject item = thread.clone();
        item.remove("slide");
        JSONObject user = new JSONObject(true);
        user.put("uid", thread.getString("created_userid"));
        user.put("username", thread.getString("created_username"));
        item.put("user", user);
        return item;
    }
}
