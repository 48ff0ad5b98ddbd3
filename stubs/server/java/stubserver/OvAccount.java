// Part of the server stand-in (stubs/server): the account, profile and settings calls of the
// other-version screens: SMS codes it issues and checks, login, registration, password
// reset, phone change, profile read and update, avatar upload, logout, artist sign-up and the ad
// image (AdActivity).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Members are StubServer's (data.json "members": user, uid, phone, password, real_name = the
 * nickname, sex, birthday "yyyy-MM-dd", profession, head_img); a registration adds one.
 */
public final class OvAccount {
    /** Code types the screens send with sendSmsCode: 1 register, 2 bind a new phone, 3 verify the bound phone. */
    static final int CODE_REGISTER = 1, CODE_BIND = 2, CODE_MODIFY = 3;

    private static final Map<StubServer, OvAccount> BY_SERVER = new ConcurrentHashMap<>();

    private final StubServer server;
    private final JsonObject seed = StubServer.seed("account");
    private final Map<String, String> codes = new ConcurrentHashMap<>();        // phone -> code not yet used
    private final Map<String, String> changeTokens = new ConcurrentHashMap<>(); // phone-change token -> user
    private final List<JsonObject> artistSignUps = new CopyOnWriteArrayList<>();
    private final Random random = new Random();
    private int registered;
    private int avatars;

    private OvAccount(StubServer server) {
        this.server = server;
    }

    /** The calls of this group on the server; a test reads the issued codes and sign-ups through of(server). */
    static void register(StubServer s) {
        OvAccount a = new OvAccount(s);
        BY_SERVER.put(s, a);
        s.ov("/ov/user/sendSmsCode", a::sendSmsCode);
        s.ov("/ov/user/requestSmsCode", c -> {
            if (a.byPhone(c.param("phone")) == null) {
                c.fail("该手机号未注册");
            } else {
                a.issue(c);
            }
        });
        s.ov("/ov/user/login", a::login);
        s.ov("/ov/user/register", a::registerMember);
        s.ov("/ov/user/changePassword", a::changePassword);
        s.ov("/ov/user/bindPhone", a::verifyBoundPhone);
        s.ov("/ov/user/changePhone", a::changePhone);
        s.ov("/ov/user/logout", c -> {
            c.signOut();
            c.ok(null);
        });
        s.ov("/ov/account/getUserInfo", a::profile);
        s.ov("/ov/account/updateUserInfo", a::updateProfile);
        s.ov("/ov/user/updateUserInfo", a::updateProfile);
        s.ov("/user/setHeadImg.do", a::uploadAvatar);
        s.ov("/ov/user/signArtist", a::signArtist);
        s.ov("/ad/adImg.do", c -> c.send("image/png", StubServer.image("/ad/adImg.do")));
    }

    public static OvAccount of(StubServer server) {
        return BY_SERVER.get(server);
    }

    /** The SMS code issued to the phone and not yet used, or null. */
    public String smsCode(String phone) {
        return codes.get(phone);
    }

    /** The artist sign-ups received, in order (their form fields). */
    public List<JsonObject> artistSignUps() {
        return artistSignUps;
    }

    private JsonObject byPhone(String phone) {
        for (JsonObject m : server.members().values()) {
            if (m.has("phone") && m.get("phone").getAsString().equals(phone)) {
                return m;
            }
        }
        return null;
    }

    private static boolean validPhone(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** Uses the code issued to the phone: true when it matches (it is then spent). */
    private boolean spend(String phone, String code) {
        return code != null && code.equals(codes.get(phone)) && codes.remove(phone, code);
    }

    private void issue(OvCall c) throws IOException {
        codes.put(c.param("phone"), String.format("%06d", random.nextInt(1000000)));
        c.ok(null);
    }

    private void sendSmsCode(OvCall c) throws IOException {
        String phone = c.param("phone");
        int type = c.intParam("type", CODE_REGISTER);
        if (!validPhone(phone)) {
            c.fail("请输入有效的手机号码");
        } else if (type == CODE_MODIFY) {
            JsonObject me = c.member();
            if (me == null) {
                return;
            }
            if (!phone.equals(me.get("phone").getAsString())) {
                c.fail("请输入当前绑定的手机号");
            } else {
                issue(c);
            }
        } else if (byPhone(phone) != null) {
            c.fail(type == CODE_BIND ? "该手机号已被绑定" : "该手机号已注册");
        } else {
            issue(c);
        }
    }

    private void login(OvCall c) throws IOException {
        JsonObject m = byPhone(c.param("phone"));
        if (m == null) {
            c.fail("该手机号未注册");
        } else if (!m.get("password").getAsString().equals(c.param("password"))) {
            c.fail("密码错误，请重新输入");
        } else {
            c.signIn(m.get("user").getAsString());
            c.ok(OvCall.userJson(m));
        }
    }

    private void registerMember(OvCall c) throws IOException {
        String phone = c.param("phone");
        if (!validPhone(phone)) {
            c.fail("请输入有效的手机号码");
        } else if (byPhone(phone) != null) {
            c.fail("该手机号已注册");
        } else if (!spend(phone, c.param("smsCode"))) {
            c.fail("验证码错误");
        } else {
            c.signIn(phone);
            JsonObject m = server.members().get(phone);
            m.addProperty("uid", String.valueOf(seed.get("firstUid").getAsInt() + registered++));
            m.addProperty("phone", phone);
            m.addProperty("password", c.param("password"));
            c.ok(OvCall.userJson(m));
        }
    }

    private void changePassword(OvCall c) throws IOException {
        JsonObject m = byPhone(c.param("phone"));
        if (m == null) {
            c.fail("该手机号未注册");
        } else if (!spend(c.param("phone"), c.param("smsCode"))) {
            c.fail("验证码错误");
        } else {
            m.addProperty("password", c.param("password"));
            c.ok(null);
        }
    }

    /** Step 1 of a phone change: the bound phone's code; the answer is the token for step 2. */
    private void verifyBoundPhone(OvCall c) throws IOException {
        JsonObject me = c.member();
        if (me == null) {
            return;
        }
        if (!me.get("phone").getAsString().equals(c.param("phone"))) {
            c.fail("请输入当前绑定的手机号");
        } else if (!spend(c.param("phone"), c.param("code"))) {
            c.fail("验证码错误");
        } else {
            String token = UUID.randomUUID().toString();
            changeTokens.put(token, me.get("user").getAsString());
            c.ok(new JsonPrimitive(token));
        }
    }

    /** Step 2: the new phone's code and step 1's token; the member is answered with the new phone. */
    private void changePhone(OvCall c) throws IOException {
        JsonObject me = c.member();
        if (me == null) {
            return;
        }
        String phone = c.param("savedPhone");
        String token = c.param("token");
        if (token == null || !me.get("user").getAsString().equals(changeTokens.get(token))) {
            c.fail("请先验证原手机号");
        } else if (byPhone(phone) != null) {
            c.fail("该手机号已被绑定");
        } else if (!spend(phone, c.param("savedCode"))) {
            c.fail("验证码错误");
        } else {
            changeTokens.remove(token);
            me.addProperty("phone", phone);
            c.ok(OvCall.userJson(me));
        }
    }

    /** The member as the profile screen reads it (Entity.UserEntity). */
    private void profile(OvCall c) throws IOException {
        JsonObject me = c.member();
        if (me == null) {
            return;
        }
        JsonObject u = OvCall.userJson(me);
        u.addProperty("headPortrait", me.has("head_img") ? me.get("head_img").getAsString().replaceFirst("^/", "") : null);
        u.addProperty("sex", me.has("sex") ? me.get("sex").getAsInt() : 0);
        u.addProperty("profession", me.has("profession") ? me.get("profession").getAsInt() : 0);
        if (me.has("birthday")) {
            String birthday = me.get("birthday").getAsString();
            u.addProperty("birthday", birthday.replace('-', '/') + " 00:00:00");
            u.addProperty("chineseConstellatio", constellation(birthday.substring(5)));
        }
        c.ok(u);
    }

    private String constellation(String monthDay) {
        for (JsonElement e : seed.getAsJsonArray("constellations")) {
            if (monthDay.compareTo(e.getAsJsonObject().get("until").getAsString()) <= 0) {
                return e.getAsJsonObject().get("name").getAsString();
            }
        }
        return "";
    }

    /**
     * Each screen sends one change in a whole UserEntity whose other numbers read 0: a nickname
     * or birthday when present, else a sex when not 0, else the profession (0 is a profession).
     */
    private void updateProfile(OvCall c) throws IOException {
        JsonObject me = c.member();
        if (me == null) {
            return;
        }
        JsonObject user = new Gson().fromJson(c.param("user"), JsonObject.class);
        if (user.has("nickName")) {
            String nick = user.get("nickName").getAsString().trim();
            if (nick.isEmpty()) {
                c.fail("昵称不能为空");
                return;
            }
            me.addProperty("real_name", nick);
        } else if (user.has("birthday")) {
            me.addProperty("birthday", user.get("birthday").getAsString());
        } else if (user.get("sex").getAsInt() != 0) {
            me.addProperty("sex", user.get("sex").getAsInt());
        } else {
            me.addProperty("profession", user.get("profession").getAsInt());
        }
        c.ok(new JsonPrimitive(1));
    }

    /** Multipart field "img": answers the upload code as text (1 done, 20 no image, 24 no member). */
    private void uploadAvatar(OvCall c) throws IOException {
        JsonObject me = c.signedIn();
        String type = c.exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] file = type == null || !type.contains("boundary=") ? null
                : StubServer.uploadedFile(c.body(), type.substring(type.indexOf("boundary=") + 9).replace("\"", ""));
        String code;
        if (me == null) {
            code = "24";
        } else if (file == null || file.length == 0) {
            code = "20";
        } else {
            String path = "/Uploads/head/" + me.get("user").getAsString() + "_" + (++avatars) + ".png";
            me.addProperty("head_img", path);
            server.ov(path, img -> img.send("image/png", file));
            code = "1";
        }
        c.send("text/plain", code.getBytes(StandardCharsets.UTF_8));
    }

    private void signArtist(OvCall c) throws IOException {
        String phone = c.param("phone");
        if (!validPhone(phone)) {
            c.fail("请输入有效的手机号!");
            return;
        }
        for (JsonObject s : artistSignUps) {
            if (phone.equals(s.get("phone").getAsString())) {
                c.fail("该手机号已报名");
                return;
            }
        }
        JsonObject form = new JsonObject();
        for (String name : new String[] {"userId", "address", "name", "nativePlace", "phone", "birthday", "wechat", "type", "bak"}) {
            form.addProperty(name, c.param(name));
        }
        artistSignUps.add(form);
        c.ok(null);
    }
}
