/*
 * Stand-in for the shop's servers (mobile.*, www.*, bbs.* .example and the ApiUrls host), which can't be reached.
 * A small HTTP server on 127.0.0.1 in the test JVM. The JVM's proxy setting (http.proxyHost/http.proxyPort) points
 * every HTTP stack of the app at it, so the app's URLs stay as they are; requests are routed by host, path and
 * query (do.php act/fun, index.php controller/action, bbs m/c/a, else the path), answered in the shop's envelope
 * from an in-memory store seeded from seed.json. Each area registers its requests in its own *Routes class.
 */
package com.fenlazo.market.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;

public class ShopServer {

    /** One request as the app sent it: query and form (or multipart) parameters merged. */
    public static class Req {
        public String method;
        public String host;
        public String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new LinkedHashMap<>();

        /** The first parameter present under any of the names (the app spells some both ways: user_id / userid). */
        public String p(String... names) {
            for (String n : names) {
                String v = params.get(n);
                if (v != null) {
                    return v;
                }
            }
            return null;
        }

        public int i(String... names) {
            String v = p(names);
            return v == null || v.isEmpty() ? 0 : Integer.parseInt(v.trim());
        }
    }

    public interface Handler {
        /** Returns the body: a String or bytes as they are, anything else as JSON. */
        Object handle(Req req) throws Exception;
    }

    public static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    private final Map<String, Handler> routes = new HashMap<>();
    private final Random random = new Random();
    private HttpServer http;
    /** The message socket, in front of the HTTP server on the proxy port (tests push messages through it). */
    public ChatSocketServer socket;

    /** The store: the seed data, changed by the requests. */
    public JSONObject db;
    /** Route keys of the requests received, in order (tests read it). */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** SMS codes issued, by phone (tests read them as a user reads the SMS). */
    public final Map<String, String> smsCodes = Collections.synchronizedMap(new HashMap<String, String>());

    public ShopServer() {
        db = load("seed.json");
        // the requests of each area:
        MiscRoutes.register(this);
        ForumRoutes.register(this);
        SlidingRoutes.register(this);
        OrdersRoutes.register(this);
        AllFreightRoutes.register(this);
        PersonalRoutes.register(this);
        GoodsRoutes.register(this);
        Legacy2Routes.register(this);
        LegacyRoutes.register(this);
        OrderRoutes.register(this);
        CartRoutes.register(this);
        HomeRoutes.register(this);
        AccountRoutes.register(this);
    }

    /** Reads a data file that sits beside this class (seed.json, or an area's own data). */
    public static JSONObject load(String name) {
        try (InputStream in = ShopServer.class.getResourceAsStream(name)) {
            return JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public ShopServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        socket = new ChatSocketServer(http.getAddress().getPort()).start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(socket.port()));
        return this;
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (http != null) {
            http.stop(0);
            socket.stop();
        }
    }

    /** Registers a request: "do.php?act=x&fun=y", "index.php?controller=x&action=y", "?m=x&c=y&a=z" or a path. */
    public void on(String key, Handler handler) {
        if (routes.put(key, handler) != null) {
            throw new IllegalStateException("two areas answer " + key);
        }
    }

    public static JSONObject status(int code, String message) {
        JSONObject status = new JSONObject(true);
        status.put("code", code);
        status.put("message", message);
        JSONObject body = new JSONObject(true);
        body.put("status", status);
        return body;
    }

    public static JSONObject ok(Object data) {
        JSONObject body = status(0, "");
        if (data != null) {
            body.put("data", data);
        }
        return body;
    }

    /** A list answer with its page: pageNum counts from 1. */
    public static JSONObject page(JSONArray all, int pageNum, int pageSize) {
        int from = Math.min(all.size(), Math.max(0, (pageNum - 1) * pageSize));
        JSONArray slice = new JSONArray(all.subList(from, Math.min(all.size(), from + pageSize)));
        JSONObject body = ok(slice);
        JSONObject page = new JSONObject(true);
        page.put("total", all.size());
        page.put("pagecount", (all.size() + pageSize - 1) / pageSize);
        page.put("pagenum", pageNum);
        body.put("page", page);
        return body;
    }

    public static JSONObject fail(String message) {
        return status(1, message);
    }

    /** Issues a six-digit SMS code for the phone. */
    public String issueCode(String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(phone, code);
        return code;
    }

    /** Checks the code last issued for the phone: the right code is used up, a wrong one leaves it. */
    public boolean checkCode(String phone, String code) {
        return code != null && !code.isEmpty() && smsCodes.remove(phone, code);
    }

    static String key(Req r) {
        Map<String, String> q = r.params;
        if (r.path.endsWith("do.php") && q.containsKey("act")) {
            return "do.php?act=" + q.get("act") + (q.containsKey("fun") ? "&fun=" + q.get("fun") : "");
        }
        if (q.containsKey("controller")) {
            return "index.php?controller=" + q.get("controller") + "&action=" + q.get("action");
        }
        if (q.containsKey("m") && q.containsKey("c")) {
            return "?m=" + q.get("m") + "&c=" + q.get("c") + (q.containsKey("a") ? "&a=" + q.get("a") : "");
        }
        return r.path;
    }

    private void serve(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json; charset=utf-8";
        try {
            Req req = parse(ex);
            String key = key(req);
            requests.add(key);
            Handler handler = routes.get(key);
            if (handler == null) { // a file under a route's folder ("/api/scan_pay_qrcode/")
                handler = routes.get(key.substring(0, key.lastIndexOf('/') + 1));
            }
            if (handler == null && req.path.matches(".*\\.(png|jpg|jpeg|gif|webp)$")) {
                out = PNG;
                type = "image/png";
            } else if (handler == null) {
                System.err.println("[ShopServer] no route for " + req.method + " " + req.host + req.path + " " + req.params);
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            } else {
                Object body = handler.handle(req);
                if (body instanceof byte[]) {
                    out = (byte[]) body;
                    type = req.path.endsWith(".png") ? "image/png" : "application/octet-stream";
                } else {
                    String text = body instanceof String ? (String) body : JSON.toJSONString(body);
                    if (text.startsWith("<")) {
                        type = "text/html; charset=utf-8";
                    }
                    out = text.getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            out = JSON.toJSONString(fail("server error: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        URI uri = ex.getRequestURI();
        String host = ex.getRequestHeaders().getFirst("Host");
        r.host = uri.getHost() != null ? uri.getHost() : host == null ? "" : host.replaceAll(":\\d+$", "");
        r.path = uri.getRawPath() == null ? "/" : uri.getRawPath();
        form(uri.getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            multipart(body, contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""), r);
        } else if (body.length > 0) {
            form(new String(body, StandardCharsets.UTF_8), r.params);
        }
        return r;
    }

    private static void form(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                r.files.put(name.group(1), bytes);
            } else {
                r.params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }
}
