// Stand-in for the app's server (not available), the wallet part: the member's wallet (balance,
// balance log, recharge packages, recharge orders paid through the pay services, orders paid from
// the balance with an SMS code), the coupon box (the member's coupons of OvOrders, which
// also exchanges codes, split into unused and expired), the daily sign-in (one a day, counting the
// days in a row), today's likes, messages by type and moods, seeded from wallet.json and changed
// by the calls. The pay services never pay by themselves: a
// recharge order is paid only when a test, standing for the pay service, calls notifyPaid.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class OvWallet {
    private static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final int PAY_ALIPAY = 20, PAY_WECHAT = 2;
    private static final int ADD_RECHARGE = 0, ADD_GIFT = 1, ADD_SPEND = 2;
    private static OvWallet current;

    private final long start = System.currentTimeMillis() / 1000;
    private final JsonObject data;
    private final Map<String, Integer> balances = new HashMap<>();             // member -> yuan
    private final Map<String, List<JsonObject>> logs = new HashMap<>();        // member -> log, newest first
    private final Map<String, JsonObject> walletOrders = new HashMap<>();      // order id -> order
    private final Map<String, JsonObject> rechargeOrders = new LinkedHashMap<>(); // order no -> order
    private final Map<String, String> payCodes = new HashMap<>();              // member -> SMS code sent
    private final Map<String, List<JsonObject>> messages = new HashMap<>();    // member -> messages, newest first
    private final Map<String, List<JsonObject>> moods = new HashMap<>();       // member -> moods, newest first
    private final Random random = new Random();
    private int nextId = 1;

    /** The endpoints of the wallet screens; everything belongs to the session's member. */
    static void register(StubServer s) {
        OvWallet api = new OvWallet(s.members());
        current = api;
        s.ov("/ov/wallet/getWalletInfo", c -> {
            JsonObject me = c.member();
            if (me != null) {
                c.ok(api.wallet(user(me)));
            }
        });
        s.ov("/ov/wallet/getBalanceLogs", c -> {
            JsonObject me = c.member();
            if (me != null) {
                c.ok(api.balanceLogs(user(me), c.intParam("pageIndex", 0), c.intParam("pageSize", 15)));
            }
        });
        s.ov("/ov/wallet/createRechargeOrder", c -> {
            JsonObject me = c.member();
            if (me != null) {
                answer(c, api.createRechargeOrder(user(me), c.intParam("cardId", 0), c.intParam("buyCount", 0),
                        c.intParam("payType", -1)));
            }
        });
        s.ov("/ov/wallet/requestPayCode", c -> {
            JsonObject me = c.member();
            if (me != null) {
                api.sendPayCode(user(me));
                c.ok(null);
            }
        });
        s.ov("/ov/wallet/payWithWallet", c -> {
            JsonObject me = c.member();
            if (me != null) {
                answer(c, api.payWithWallet(user(me), c.param("orderId"), c.param("code")));
            }
        });
        s.ov("/ov/order/getCouponList", c -> {
            JsonObject me = c.member();
            if (me != null) {
                c.ok(couponList(user(me)));
            }
        });
        s.ov("/ov/user/sign", c -> {
            JsonObject me = c.member();
            if (me != null) {
                answer(c, api.sign(me));
            }
        });
        s.ov("/ov/user/getMessages", c -> {
            JsonObject me = c.member();
            if (me != null) {
                JsonObject page = new JsonObject();
                page.add("messages", api.messagesOfType(user(me), c.intParam("msgType", 0), c.intParam("pageIndex", 0),
                        c.intParam("pageSize", 6)));
                c.ok(page);
            }
        });
        s.ov("/ov/user/getMoodList", c -> {
            JsonObject me = c.member();
            if (me != null) {
                c.ok(api.moodPage(user(me), c.intParam("currentPage", 0), c.intParam("pageSize", 6)));
            }
        });
        s.ov("/ov/user/addMood", c -> {
            JsonObject me = c.member();
            if (me != null) {
                answer(c, api.addMood(user(me), c.param("bean")));
            }
        });
    }

    /** The instance serving the running server stand-in. */
    public static OvWallet current() {
        return current;
    }

    /** A JsonObject answers done with it as data; a String answers refused with it as message. */
    private static void answer(OvCall c, Object result) throws java.io.IOException {
        if (result instanceof String) {
            c.fail((String) result);
        } else {
            c.ok((JsonElement) result);
        }
    }

    private static String user(JsonObject member) {
        return member.get("user").getAsString();
    }

    OvWallet(Map<String, JsonObject> members) {
        data = StubServer.seed("wallet");
        for (Map.Entry<String, JsonElement> w : data.getAsJsonObject("wallets").entrySet()) {
            JsonObject wallet = w.getValue().getAsJsonObject();
            balances.put(w.getKey(), wallet.get("money").getAsInt());
            logs.put(w.getKey(), timed(wallet.getAsJsonArray("logs")));
        }
        for (JsonElement o : data.getAsJsonArray("walletOrders")) {
            walletOrders.put(o.getAsJsonObject().get("orderId").getAsString(), o.getAsJsonObject().deepCopy());
        }
        for (Map.Entry<String, JsonElement> m : data.getAsJsonObject("messages").entrySet()) {
            messages.put(m.getKey(), timed(m.getValue().getAsJsonArray()));
        }
        for (Map.Entry<String, JsonElement> m : data.getAsJsonObject("moods").entrySet()) {
            moods.put(m.getKey(), timed(m.getValue().getAsJsonArray()));
        }
        // what the member's own record carries (Entity.UserEntity): sign-ins, today's likes, message counts
        for (JsonObject member : members.values()) {
            String user = user(member);
            JsonObject sign = data.getAsJsonObject("signs").getAsJsonObject(user);
            if (sign != null) {
                member.addProperty("signDays", sign.get("signDays").getAsInt());
                member.addProperty("lastSignTime", start - sign.get("daysAgo").getAsLong() * 86400 - 60);
            }
            member.addProperty("likeCount", data.getAsJsonObject("likes").has(user)
                    ? data.getAsJsonObject("likes").get(user).getAsInt() : 0);
            JsonArray msgs = new JsonArray();
            for (int type = 1; type <= 3; type++) {
                msgs.add(String.valueOf(ofType(user, type).size()));
            }
            member.add("msgs", msgs);
        }
    }

    /** The seeded items with "minutesAgo" turned into "time" (seconds), newest first. */
    private List<JsonObject> timed(JsonArray seeded) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seeded) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("time", start - item.remove("minutesAgo").getAsLong() * 60);
            list.add(item);
        }
        list.sort((a, b) -> Long.compare(b.get("time").getAsLong(), a.get("time").getAsLong()));
        return list;
    }

    private static JsonArray page(List<JsonObject> items, int pageIndex, int pageSize) {
        JsonArray out = new JsonArray();
        for (int i = pageIndex * pageSize; i >= 0 && i < items.size() && i < (pageIndex + 1) * pageSize; i++) {
            out.add(items.get(i));
        }
        return out;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    public synchronized int balance(String user) {
        return balances.getOrDefault(user, 0);
    }

    synchronized JsonObject wallet(String user) {
        JsonObject wallet = new JsonObject();
        wallet.addProperty("money", balance(user));
        wallet.add("cards", data.getAsJsonArray("cards"));
        return wallet;
    }

    public synchronized JsonObject balanceLogs(String user, int pageIndex, int pageSize) {
        List<JsonObject> log = logs.getOrDefault(user, new ArrayList<>());
        JsonObject page = new JsonObject();
        page.addProperty("count", log.size());
        page.add("logs", page(log, pageIndex, pageSize));
        return page;
    }

    private void addToBalance(String user, int money, int addType) {
        balances.put(user, balance(user) + money);
        JsonObject entry = new JsonObject();
        entry.addProperty("money", money);
        entry.addProperty("addType", addType);
        entry.addProperty("time", now());
        logs.computeIfAbsent(user, u -> new ArrayList<>()).add(0, entry);
    }

    synchronized Object createRechargeOrder(String user, int cardId, int buyCount, int payType) {
        JsonObject card = null;
        for (JsonElement c : data.getAsJsonArray("cards")) {
            if (c.getAsJsonObject().get("cardId").getAsInt() == cardId) {
                card = c.getAsJsonObject();
            }
        }
        if (card == null) {
            return "充值卡不存在";
        }
        if (buyCount < 1) {
            return "购买数量有误";
        }
        if (payType != PAY_ALIPAY && payType != PAY_WECHAT) {
            return "不支持的支付方式";
        }
        String orderNo = "R" + (nextId++);
        JsonObject order = new JsonObject();
        order.addProperty("user", user);
        order.addProperty("money", card.get("money").getAsInt() * buyCount);
        order.addProperty("gift", card.get("gift").getAsInt() * buyCount);
        order.addProperty("paid", false);
        rechargeOrders.put(orderNo, order);

        JsonObject pay = new JsonObject();
        pay.addProperty("orderNo", orderNo);
        if (payType == PAY_ALIPAY) {
            // The order string carries only the order number, subject and total, with no
            // signature; the Alipay SDK expects an order string signed by the merchant, so this
            // one could only be used with a stubbed pay client.
            pay.addProperty("paySecret", "out_trade_no=\"" + orderNo + "\"&subject=\"钱包充值\"&total_fee=\""
                    + order.get("money").getAsInt() + ".00\"");
        } else {
            pay.addProperty("appid", "wx-stub");
            pay.addProperty("partnerid", "stub-partner");
            pay.addProperty("prepayid", "wx" + orderNo);
            pay.addProperty("package", "Sign=WXPay");
            pay.addProperty("noncestr", Long.toHexString(random.nextLong()));
            pay.addProperty("timestamp", String.valueOf(now()));
            // The sign is just the hex String.hashCode of the order number and nonce, made with no
            // key; WeChat Pay signs the app's pay parameters with the merchant's key, so this
            // value would not pass a real signature check.
            pay.addProperty("sign", Integer.toHexString((orderNo + pay.get("noncestr").getAsString()).hashCode()));
        }
        return pay;
    }

    /** The member's newest recharge order number, or null. */
    public synchronized String lastRechargeOrder(String user) {
        String last = null;
        for (Map.Entry<String, JsonObject> o : rechargeOrders.entrySet()) {
            if (o.getValue().get("user").getAsString().equals(user)) {
                last = o.getKey();
            }
        }
        return last;
    }

    /**
     * The pay service's notice that the recharge order was paid (a test's own call): the money and
     * the gift go to the balance and its log, once. False when the order is unknown or was paid.
     */
    public synchronized boolean notifyPaid(String orderNo) {
        JsonObject order = rechargeOrders.get(orderNo);
        if (order == null || order.get("paid").getAsBoolean()) {
            return false;
        }
        order.addProperty("paid", true);
        String user = order.get("user").getAsString();
        addToBalance(user, order.get("money").getAsInt(), ADD_RECHARGE);
        if (order.get("gift").getAsInt() > 0) {
            addToBalance(user, order.get("gift").getAsInt(), ADD_GIFT);
        }
        return true;
    }

    /** The SMS code last sent to the member for a wallet payment (what the phone received), or null. */
    public synchronized String payCode(String user) {
        return payCodes.get(user);
    }

    synchronized void sendPayCode(String user) {
        payCodes.put(user, String.format("%06d", random.nextInt(1000000)));
    }

    synchronized Object payWithWallet(String user, String orderId, String code) {
        JsonObject order = walletOrders.get(orderId);
        if (order == null || !order.get("user").getAsString().equals(user)) {
            return "订单不存在";
        }
        if (order.has("paid")) {
            return "订单已支付";
        }
        if (code == null || !code.equals(payCodes.get(user))) {
            return "验证码错误";
        }
        int amount = order.get("amount").getAsInt();
        if (balance(user) < amount) {
            return "余额不足";
        }
        payCodes.remove(user);
        order.addProperty("paid", true);
        addToBalance(user, -amount, ADD_SPEND);
        JsonObject paid = new JsonObject();
        paid.addProperty("money", balance(user));
        return paid;
    }

    /** The member's coupons not used yet: unused until their end, expired after. */
    static JsonObject couponList(String user) {
        JsonArray unused = new JsonArray();
        JsonArray expired = new JsonArray();
        for (JsonElement e : OvOrders.current.coupons(user)) {
            JsonObject coupon = e.getAsJsonObject();
            if (!coupon.get("used").getAsBoolean()) {
                (coupon.get("endTime").getAsLong() > now() ? unused : expired).add(coupon);
            }
        }
        JsonObject list = new JsonObject();
        list.add("unused", unused);
        list.add("expired", expired);
        return list;
    }

    /** Today's sign-in: refused when done today; the days in a row go on from yesterday, else start at 1. */
    synchronized Object sign(JsonObject member) {
        LocalDate today = LocalDate.now(ZONE);
        LocalDate last = member.has("lastSignTime")
                ? Instant.ofEpochSecond(member.get("lastSignTime").getAsLong()).atZone(ZONE).toLocalDate() : null;
        if (today.equals(last)) {
            return "今天已经签到过了";
        }
        int days = today.minusDays(1).equals(last) ? member.get("signDays").getAsInt() + 1 : 1;
        member.addProperty("signDays", days);
        member.addProperty("lastSignTime", now());
        JsonObject signed = new JsonObject();
        signed.addProperty("signDays", days);
        signed.addProperty("lastSignTime", now());
        return signed;
    }

    private List<JsonObject> ofType(String user, int type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject m : messages.getOrDefault(user, new ArrayList<>())) {
            if (m.get("type").getAsInt() == type) {
                list.add(m);
            }
        }
        return list;
    }

    synchronized JsonArray messagesOfType(String user, int type, int pageIndex, int pageSize) {
        return page(ofType(user, type), pageIndex, pageSize);
    }

    synchronized JsonArray moodPage(String user, int currentPage, int pageSize) {
        return page(moods.getOrDefault(user, new ArrayList<>()), currentPage, pageSize);
    }

    synchronized Object addMood(String user, String bean) {
        JsonObject sent = bean == null ? new JsonObject() : JsonParser.parseString(bean).getAsJsonObject();
        String content = sent.has("content")
                ? new String(Base64.getDecoder().decode(sent.get("content").getAsString()), StandardCharsets.UTF_8).trim() : "";
        if (content.isEmpty()) {
            return "心情不能为空";
        }
        JsonObject mood = new JsonObject();
        mood.addProperty("content", content);
        mood.addProperty("time", now());
        moods.computeIfAbsent(user, u -> new ArrayList<>()).add(0, mood);
        return mood;
    }
}
