// Part of the server stand-in (stubs/server): one request to an other-version api path
// ("/ov/<group>/<method>") as a group's endpoint class sees it, and its answer in the api
// envelope {"status": 1|0|-1, "msg": "...", "data": ...} that com.veltafen.api.BaseApi reads.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A group adds its endpoints in its own class, registered by one line in StubServer's
 * constructor:
 * <pre>
 * final class OvOrders {
 *     static void register(StubServer s) {
 *         s.ov("/ov/order/fetchOrders", c -> {
 *             JsonObject me = c.member();        // null: already answered "not signed in"
 *             if (me != null) c.ok(list of me's orders filtered by c.param("type"));
 *         });
 *     }
 * }
 * </pre>
 */
public final class OvCall {
    public static final int STATUS_OK = 1;
    public static final int STATUS_FAIL = 0;
    public static final int STATUS_NOT_LOGGED_IN = -1;

    /** One endpoint. */
    public interface Endpoint {
        void handle(OvCall call) throws IOException;
    }

    final StubServer server;
    final HttpExchange exchange;
    private final Map<String, String> params;
    private final byte[] body;
    private final String sessionId;

    OvCall(StubServer server, HttpExchange exchange, Map<String, String> params, byte[] body, String sessionId) {
        this.server = server;
        this.exchange = exchange;
        this.params = params;
        this.body = body;
        this.sessionId = sessionId;
    }

    /** A query or form parameter (the api method's Java parameter name), or null. */
    public String param(String name) {
        return params.get(name);
    }

    public int intParam(String name, int fallback) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? fallback : Integer.parseInt(v);
    }

    /** The request body as it came (multipart uploads). */
    public byte[] body() {
        return body;
    }

    /** The member signed in with the request's session cookie; when there is none, answers status -1 and returns null. */
    public JsonObject member() throws IOException {
        JsonObject m = server.memberOfSession(sessionId);
        if (m == null) {
            reply(STATUS_NOT_LOGGED_IN, "请先登录", null);
        }
        return m;
    }

    /** Starts a session for the member (user name) and sends its cookie with the answer. */
    public void signIn(String user) {
        String sid = server.signIn(user);
        exchange.getResponseHeaders().add("Set-Cookie", StubServer.SESSION_COOKIE + "=" + sid + "; Path=/");
    }

    public void ok(JsonElement data) throws IOException {
        reply(STATUS_OK, "ok", data);
    }

    public void fail(String msg) throws IOException {
        reply(STATUS_FAIL, msg, null);
    }

    public void reply(int status, String msg, JsonElement data) throws IOException {
        JsonObject r = new JsonObject();
        r.addProperty("status", status);
        r.addProperty("msg", msg);
        r.addProperty("now", System.currentTimeMillis() / 1000);  // server time (seconds), as the program's answers carry it
        if (data != null) {
            r.add("data", data);
        }
        byte[] bytes = r.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    /**
     * The member as the other-version screens read it (Entity.UserEntity): id, telPhone,
     * username, nickName, img, from the same record the program's calls answer.
     */
    public static JsonObject userJson(JsonObject member) {
        JsonObject u = new JsonObject();
        u.addProperty("id", member.has("uid") ? member.get("uid").getAsString() : member.get("user").getAsString());
        if (member.has("phone")) {
            u.addProperty("telPhone", member.get("phone").getAsString());
        }
        u.addProperty("username", member.get("user").getAsString());
        if (member.has("real_name")) {
            u.addProperty("nickName", member.get("real_name").getAsString());
        }
        if (member.has("head_img")) {
            u.addProperty("img", member.get("head_img").getAsString());
        }
        // kept on the record by OvWallet: sign-ins, today's likes, message counts by type
        for (String field : new String[] {"signDays", "lastSignTime", "likeCount", "msgs"}) {
            if (member.has(field)) {
                u.add(field, member.get(field));
            }
        }
        return u;
    }

    /** The member signed in with the request's session cookie, or null (nothing is answered). */
    public JsonObject signedIn() {
        return server.memberOfSession(sessionId);
    }

    /** Ends the request's session and tells the app to drop its cookie. */
    public void signOut() {
        server.signOut(sessionId);
        exchange.getResponseHeaders().add("Set-Cookie", StubServer.SESSION_COOKIE + "=deleted; Max-Age=0; Path=/");
    }

    /** An answer that is no envelope (uploads answered as text, images). */
    public void send(String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
