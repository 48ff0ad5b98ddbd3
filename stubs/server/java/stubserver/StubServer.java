// Stand-in for the app's server (not available): a small local HTTP server on 127.0.0.1 that
// answers the 13 calls of com.veltafen.network.ApiService from in-memory state seeded from
// stubserver/data.json, and serves web pages, images, the APK and a login session cookie; the
// other-version api paths ("/ov/...") are answered by endpoint classes registered here (OvCall).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * One context handles every path; requests are served one at a time on the server's own thread,
 * so the state needs no locking.
 */
public class StubServer {
    /** Name of the session cookie that the login page sets. */
    public static final String SESSION_COOKIE = "PHPSESSID";
    static final int STATE_OK = 0;
    static final int STATE_NO_LOGIN = 99;

    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, String> sessions = new HashMap<>();          // session id -> user
    private final Map<String, JsonObject> members = new HashMap<>();       // user -> member
    private final Map<String, Set<Integer>> follows = new HashMap<>();     // session id -> item ids
    private final Map<String, String> jpushTokens = new HashMap<>();       // session id ("" = none) -> token
    private final Map<String, byte[]> uploads = new HashMap<>();           // path -> image bytes
    private int uploadCount;
    private final Map<String, OvCall.Endpoint> ovEndpoints = new HashMap<>();  // other-version api path -> endpoint
    private final Map<String, Map<String, String>> lastParams = new java.util.concurrent.ConcurrentHashMap<>(); // path -> params
    private final Set<String> failing = java.util.concurrent.ConcurrentHashMap.newKeySet();     // paths answered with HTTP 500

    private StubServer(HttpServer server) throws IOException {
        this.server = server;
        try (InputStreamReader in = new InputStreamReader(
                StubServer.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, JsonObject.class);
        }
        for (JsonElement m : data.getAsJsonArray("members")) {
            members.put(m.getAsJsonObject().get("user").getAsString(), m.getAsJsonObject());
        }
        // other-version api endpoints, one class per group (see OvCall)
        OvSession.register(this);
        OvWallet.register(this);
        OvAddresses.register(this);
        OvPosts.register(this);
        OvPartners partners = OvPartners.register(this);
        OvOrders.register(this, partners);
        OvAccount.register(this);
    }

    /** Adds an endpoint of the other-version api (path "/ov/<group>/<method>"). */
    public void ov(String path, OvCall.Endpoint endpoint) {
        ovEndpoints.put(path, endpoint);
    }

    /** The seed data of a group: stubserver/<name>.json next to data.json. */
    public static JsonObject seed(String name) {
        try (InputStreamReader in = new InputStreamReader(
                StubServer.class.getResourceAsStream(name + ".json"), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, JsonObject.class);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The members by user name (seeded from data.json "members"); endpoints may read and change them. */
    public Map<String, JsonObject> members() {
        return members;
    }

    /** The member signed in with the session, or null. */
    public JsonObject memberOfSession(String sessionId) {
        String user = sessions.get(sessionId);
        return user == null ? null : members.get(user);
    }

    /** Starts a session for the user (a new member when unknown), as the login page does; returns the session id. */
    public String signIn(String user) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, user);
        members.computeIfAbsent(user, u -> {
            JsonObject m = data.getAsJsonObject("newMember").deepCopy();
            m.addProperty("user", u);
            m.addProperty("real_name", u);
            m.addProperty("rongcloud_token", m.get("rongcloud_token").getAsString() + u);
            return m;
        });
        return sid;
    }

    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            StubServer stub = new StubServer(http);
            http.createContext("/", stub::handle);
            http.start();
            return stub;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The JPush token last uploaded in the session ("" = no session), or null. */
    public String jpushToken(String sessionId) {
        return jpushTokens.get(sessionId);
    }

    /** Query and form parameters of the last request to the path, or null; tests read what the app sent. */
    public Map<String, String> lastParams(String path) {
        return lastParams.get(path);
    }

    /** While on, the path is answered with HTTP 500 and an empty body; tests show a server error with it. */
    public void fail(String path, boolean on) {
        if (on) {
            failing.add(path);
        } else {
            failing.remove(path);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer stub = start(Integer.getInteger("stub.server.port", 0));
        System.out.println("StubServer listening on " + stub.baseUrl());
        Thread.currentThread().join();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> params = params(ex, body);
            lastParams.put(path, params);
            String sid = sessionId(ex);
            String lower = path.toLowerCase();
            if (failing.contains(path)) {
                send(ex, 500, "text/plain", new byte[0]);
            } else if (path.startsWith("/Api/")) {
                api(ex, path, params, body, sid);
            } else if (ovEndpoints.containsKey(path)) {
                ovEndpoints.get(path).handle(new OvCall(this, ex, params, body, sid));
            } else if (uploads.containsKey(path)) {
                send(ex, 200, "image/png", uploads.get(path));
            } else if (lower.endsWith(".png") || lower.endsWith(".jpg")) {
                send(ex, 200, "image/png", image(path));
            } else if (lower.endsWith(".apk")) {
                send(ex, 200, "application/vnd.android.package-archive",
                        ("PK stand-in apk " + path).getBytes(StandardCharsets.UTF_8));
            } else if (lower.contains("logout")) {
                sessions.remove(sid);
                ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=deleted; Max-Age=0; Path=/");
                page(ex, path, "已退出登录");
            } else if (lower.contains("login")) {
                login(ex, path, params.get("user"));
            } else {
                page(ex, path, "");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void api(HttpExchange ex, String path, Map<String, String> p, byte[] body, String sid) throws IOException {
        JsonObject d = new JsonObject();
        switch (path) {
            case "/Api/Theme/getThemes": {
                String color = hex(p.get("color"));
                boolean contain = "1".equals(p.get("contain"));
                List<JsonObject> themes = filter("themes", t -> (p.get("theme_type") == null
                        || p.get("theme_type").equals(t.get("theme_type").getAsString()))
                        && (color.isEmpty() || (contain ? t.getAsJsonArray("colors").contains(new JsonPrimitive(color))
                        : color.equals(t.getAsJsonArray("colors").get(0).getAsString()))));
                d.add("themes", page(themes, p));
                reply(ex, "ok", themes.size(), d);
                return;
            }
            case "/Api/Theme/getThemeColors": {
                Set<String> colors = new java.util.LinkedHashSet<>();
                data.getAsJsonArray("themes").forEach(t -> t.getAsJsonObject().getAsJsonArray("colors")
                        .forEach(c -> colors.add(c.getAsString())));
                JsonArray list = new JsonArray();
                for (String c : colors) {
                    JsonObject o = new JsonObject();
                    o.addProperty("color", c);
                    list.add(o);
                }
                d.add("themeColors", list);
                reply(ex, "ok", list.size(), d);
                return;
            }
            case "/Api/Conf/getCityInfo": {
                List<JsonObject> cities = filter("cities", c -> c.get("state").getAsString().equals(p.get("state")));
                d.add("cityInfos", page(cities, Map.of()));
                reply(ex, "ok", cities.size(), d);
                return;
            }
            case "/Api/Theme/getThemeItems": {
                String themeId = p.getOrDefault("theme_id", "-1");
                String color = hex(p.get("color"));
                List<JsonObject> items = filter("items", i -> ("-1".equals(themeId)
                        || themeId.equals(i.get("theme_id").getAsString()))
                        && (color.isEmpty() || color.equals(i.get("color").getAsString())));
                d.add("items", page(items, p));
                reply(ex, "ok", items.size(), d);
                return;
            }
            case "/Api/Member/clientList": {
                List<JsonObject> agents = filter("agents", a -> true);
                d.add("kefu", page(agents, p));
                reply(ex, "ok", agents.size(), d);
                return;
            }
            case "/Api/Member/getMemberInfo":
                if (!sessions.containsKey(sid)) {
                    // data null: MemberInfoCallback takes a present data as a logged-in member
                    send(ex, 200, "application/json", response(STATE_NO_LOGIN, "请先登录", 0, JsonNull.INSTANCE));
                    return;
                }
                reply(ex, "ok", 1, members.get(sessions.get(sid)));
                return;
            case "/Api/Test/saveColorTest": {
                JsonObject rule = data.getAsJsonObject("colorTest");
                JsonArray weights = rule.getAsJsonArray("weights");
                int sum = 0;
                for (int i = 0; i < weights.size(); i++) {
                    sum += Integer.parseInt(p.getOrDefault("A" + (i + 1), "0")) * weights.get(i).getAsInt();
                }
                int season = Math.floorMod(sum, 8);
                d.addProperty("season", season);
                d.add("img", rule.getAsJsonArray("imgs").get(season));
                reply(ex, "ok", 1, d);
                return;
            }
            case "/Api/Test/getStyleQuestion":
                d.add("questions", data.get("styleQuestions"));
                reply(ex, "ok", data.getAsJsonArray("styleQuestions").size(), d);
                return;
            case "/Api/Test/saveStyleAnswer": {
                JsonArray styles = data.getAsJsonArray("styles");
                int[] picks = new int[styles.size()];
                int answers = 0;
                for (int i = 1; p.containsKey("a" + i); i++, answers++) {
                    picks[Math.floorMod(Integer.parseInt(p.get("a" + i)), picks.length)]++;
                }
                int best = 0;
                for (int c = 1; c < picks.length; c++) {
                    if (picks[c] > picks[best]) {
                        best = c;
                    }
                }
                JsonObject result = styles.get(best).getAsJsonObject().deepCopy();
                result.addProperty("similarity", answers == 0 ? 0 : 100 * picks[best] / answers);
                reply(ex, "ok", 1, result);
                return;
            }
            case "/Api/Version/getVersion": {
                JsonObject v = data.getAsJsonObject("version").deepCopy();
                v.addProperty("android_verCode", System.getProperty("stub.version.code", v.get("android_verCode").getAsString()));
                v.addProperty("android_verName", System.getProperty("stub.version.name", v.get("android_verName").getAsString()));
                reply(ex, "ok", 1, v);
                return;
            }
            case "/Api/Member/upImg": {
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                byte[] file = type == null || !type.contains("boundary=") ? null
                        : uploadedFile(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
                JsonObject r = new JsonObject();
                r.addProperty("state", file == null ? 0 : STATE_OK);
                r.addProperty("status", file == null ? 0 : 1);
                r.addProperty("info", file == null ? "没有上传文件" : "上传成功");
                r.addProperty("now", System.currentTimeMillis() / 1000);
                r.addProperty("count", file == null ? 0 : 1);
                if (file != null) {
                    String stored = "/Uploads/upload/" + (++uploadCount) + ".png";
                    uploads.put(stored, file);
                    d.addProperty("http_img", baseUrl() + stored);
                    d.addProperty("http_path", stored);
                    r.add("data", d);
                }
                send(ex, 200, "application/json", r.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            case "/Api/Theme/followServiceItem": {
                Set<Integer> followed = follows.computeIfAbsent(sid, k -> new HashSet<>());
                int itemId = Integer.parseInt(p.get("itemId"));
                if ("1".equals(p.get("flag")) && !followed.remove(itemId)) {
                    followed.add(itemId);
                }
                d.addProperty("count", followed.contains(itemId) ? 1 : 0);
                reply(ex, "ok", 1, d);
                return;
            }
            case "/Api/Member/uploadJpushToken":
                jpushTokens.put(sid, p.get("token"));
                reply(ex, "ok", 0, null);
                return;
            default:
                send(ex, 404, "application/json", response(0, "no such api: " + path, 0, null));
        }
    }

    private void login(HttpExchange ex, String path, String user) throws IOException {
        if (user == null || user.isEmpty()) {
            page(ex, path, "<form method=\"post\"><input name=\"user\"><button>登录</button></form>");
            return;
        }
        String sid = signIn(user);
        ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + sid + "; Path=/");
        page(ex, path, "已登录: " + user);
    }

    private List<JsonObject> filter(String key, Predicate<JsonObject> test) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray(key)) {
            if (test.test(e.getAsJsonObject())) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    /** pageNum is 0-based; without pageSize the whole list is one page. */
    private static JsonArray page(List<JsonObject> list, Map<String, String> p) {
        int size = p.containsKey("pageSize") ? Integer.parseInt(p.get("pageSize")) : list.size();
        int from = Math.min(list.size(), Integer.parseInt(p.getOrDefault("pageNum", "0")) * size);
        JsonArray page = new JsonArray();
        list.subList(from, Math.min(list.size(), from + size)).forEach(page::add);
        return page;
    }

    /** Colours are stored lower-case without '#'. */
    private static String hex(String color) {
        return color == null ? "" : color.replace("#", "").toLowerCase();
    }

    private void reply(HttpExchange ex, String info, int count, JsonElement d) throws IOException {
        send(ex, 200, "application/json", response(STATE_OK, info, count, d));
    }

    private static byte[] response(int state, String info, int count, JsonElement d) {
        JsonObject r = new JsonObject();
        r.addProperty("state", state);
        r.addProperty("info", info);
        r.addProperty("now", System.currentTimeMillis() / 1000);
        r.addProperty("count", count);
        r.add("data", d == null ? new JsonObject() : d);
        return r.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void page(HttpExchange ex, String path, String body) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><h1>"
                + path + "</h1>" + body + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        if (type.equals("application/json")) {
            type += "; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    /** Query parameters plus url-encoded form fields. */
    private static Map<String, String> params(HttpExchange ex, byte[] body) {
        Map<String, String> map = new HashMap<>();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String all = ex.getRequestURI().getRawQuery() + "&"
                + (type != null && type.startsWith("application/x-www-form-urlencoded") ? new String(body, StandardCharsets.UTF_8) : "");
        for (String pair : all.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** The app may send several Cookie headers, each "k=v; path=/"; the first known session wins. */
    private String sessionId(HttpExchange ex) {
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String part : header.split("[;,]")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(SESSION_COOKIE) && sessions.containsKey(kv[1])) {
                    return kv[1];
                }
            }
        }
        return "";
    }

    /** Content of the first multipart part that carries a filename, or null. */
    static byte[] uploadedFile(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (int start = text.indexOf(delimiter); start >= 0; ) {
            int next = text.indexOf("\r\n" + delimiter, start + delimiter.length());
            int headEnd = text.indexOf("\r\n\r\n", start);
            if (next < 0 || headEnd < 0 || headEnd > next) {
                return null;
            }
            if (text.substring(start, headEnd).contains("filename=")) {
                return text.substring(headEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            }
            start = next + 2;
        }
        return null;
    }

    /** A small solid PNG whose colour follows the path, so different images look different. */
    static byte[] image(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x808080 | (path.hashCode() & 0x7f7f7f)));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** Ends the session (a logout). */
    public void signOut(String sessionId) {
        sessions.remove(sessionId);
    }
}
