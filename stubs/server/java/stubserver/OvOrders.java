// Stand-in for the app's server (not available), the orders part: the booking form's projects,
// items and the free hours of their partners and stores, coupons per member (and redeem codes),
// orders per member moved through their states by the calls (create, cancel, pay, refund,
// appraise) and appraisals, all in memory seeded from orders.json. Payment: the pay call gives
// what the pay service needs; only a reported paid answer ("9000") moves an order on.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class OvOrders {
    /** Seconds an unpaid order waits for payment before it is cancelled. */
    static final long PAY_WINDOW = 1800;
    static final int TYPE_STORE = 2;
    static final int UNPAID = 0, PAID = 1, TO_APPRAISE = 4, APPRAISED = 5, CANCELLED = 6, REFUNDING = 7, ADD_ON = 9;

    private final JsonObject data;
    private final Map<String, JsonObject> products = new HashMap<>();
    private final Map<String, JsonArray> coupons = new HashMap<>();   // member -> coupons
    private final Map<String, JsonArray> orders = new HashMap<>();    // member -> orders
    private final Map<String, JsonObject> appraises = new HashMap<>(); // id -> appraisal
    private final Map<String, JsonObject> listed = new HashMap<>();    // id -> its row in the partners' appraisal list
    private OvPartners partners;
    private final long start = now();
    private int nextId = 3000;

    OvOrders(JsonObject data) {
        this.data = data;
        for (JsonElement p : data.getAsJsonArray("products")) {
            products.put(p.getAsJsonObject().get("itemId").getAsString(), p.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("coupons").entrySet()) {
            JsonArray list = new JsonArray();
            for (JsonElement c : e.getValue().getAsJsonArray()) {
                list.add(coupon(c.getAsJsonObject(), c.getAsJsonObject().get("id").getAsString()));
            }
            coupons.put(e.getKey(), list);
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("orders").entrySet()) {
            JsonArray list = new JsonArray();
            for (JsonElement o : e.getValue().getAsJsonArray()) {
                list.add(seedOrder(o.getAsJsonObject()));
            }
            orders.put(e.getKey(), list);
        }
        for (JsonElement a : data.getAsJsonArray("appraises")) {
            JsonObject appraise = a.getAsJsonObject().deepCopy();
            appraise.addProperty("createDate", start * 1000);
            appraises.put(appraise.get("id").getAsString(), appraise);
        }
    }

    /** Adds the orders endpoints (booking, coupons, orders, payment, appraisals) to the server; appraisals written are listed with the partners'. */
    static void register(StubServer s, OvPartners partners) {
        OvOrders o = new OvOrders(StubServer.seed("orders"));
        current = o;
        o.partners = partners;
        s.ov("/ov/user/loadIndustries", c -> c.ok(o.data.getAsJsonArray("projects")));
        s.ov("/ov/product/getProductInfo", c -> {
            JsonObject item = o.products.get(c.param("itemId"));
            if (item == null) {
                c.fail("该项目不存在");
                return;
            }
            JsonObject info = new JsonObject();
            info.add("item", item);
            info.addProperty("isPraise", false);
            info.addProperty("isCollection", false);
            c.ok(info);
        });
        s.ov("/ov/order/getPreorderTime", c -> c.ok(o.partnerHours(c.param("partnerId"))));
        s.ov("/ov/user/getStaffPreorderTime", c -> c.ok(o.storeHours(c.param("partnerId"))));
        s.ov("/ov/order/getCoupons", c -> {
            String me = memberKey(c);
            if (me != null) {
                c.ok(o.usableCoupons(me, c.param("itemId")));
            }
        });
        s.ov("/ov/user/exchangeCoupon", c -> {
            String me = memberKey(c);
            if (me != null) {
                o.redeem(c, me, c.param("code"));
            }
        });
        s.ov("/ov/order/createOrder", c -> {
            String me = memberKey(c);
            if (me != null) {
                o.createOrder(c, me);
            }
        });
        s.ov("/ov/order/fetchOrders", c -> {
            String me = memberKey(c);
            if (me != null) {
                c.ok(o.orderList(me, c.intParam("type", 0)));
            }
        });
        OvCall.Endpoint info = c -> {
            JsonObject order = o.order(c);
            if (order != null) {
                c.ok(o.view(order));
            }
        };
        s.ov("/ov/order/getOrderInfo", info);
        s.ov("/ov/order/refreshOrderInfo", info);
        s.ov("/ov/order/getOrderDetail", c -> {
            JsonObject order = o.order(c);
            if (order != null) {
                JsonArray list = new JsonArray();
                list.add(o.view(order));
                c.ok(list);
            }
        });
        s.ov("/ov/order/cancelOrder", c -> o.move(c, UNPAID, CANCELLED, "订单已支付，不能取消"));
        s.ov("/ov/order/applyRefund", c -> {
            JsonObject order = o.order(c);
            if (order == null) {
                return;
            }
            int state = o.state(order);
            if (state != PAID && state != 2) {
                c.fail("该订单不能退款");
                return;
            }
            order.addProperty("state", REFUNDING);
            order.addProperty("refundReason", text(c.param("reason2")));
            order.addProperty("refundTime", now());
            c.ok(null);
        });
        s.ov("/ov/order/payOrder", c -> o.payInfo(c));
        s.ov("/ov/order/payResult", c -> o.payResult(c));
        s.ov("/ov/order/getAppraise", c -> {
            String me = memberKey(c);
            JsonObject appraise = me == null ? null : o.appraises.get(c.param("appraiseId"));
            if (me == null) {
                return;
            }
            if (appraise == null || !me.equals(appraise.get("member").getAsString())) {
                c.fail("评价不存在");
            } else {
                c.ok(appraise);
            }
        });
        s.ov("/order/saveAppraise.do", c -> o.saveAppraise(c, false));
        s.ov("/order/editAppraise.do", c -> o.saveAppraise(c, true));
    }

    private static String memberKey(OvCall c) throws IOException {
        JsonObject member = c.member();
        return member == null ? null : member.get("user").getAsString();
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---- items, hours, coupons ----

    /** Four days from today, 12 hours a day (10:00 to 21:00): 1 free; past hours and busy hours are 0. */
    JsonArray partnerHours(String partnerId) {
        JsonArray busy = data.getAsJsonObject("busySlots").has(partnerId)
                ? data.getAsJsonObject("busySlots").getAsJsonArray(partnerId) : new JsonArray();
        int hourNow = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        JsonArray days = new JsonArray();
        for (int d = 0; d < 4; d++) {
            JsonArray day = new JsonArray();
            for (int h = 0; h < 12; h++) {
                boolean past = d == 0 && 10 + h <= hourNow;
                day.add(past || busy.contains(new JsonPrimitive(d * 12 + h)) ? 0 : 1);
            }
            days.add(day);
        }
        return days;
    }

    /** Seven days from today, 12 flags a day: the store's open hours, none on its closed days. */
    JsonArray storeHours(String partnerId) {
        JsonObject hours = data.getAsJsonObject("storeHours").getAsJsonObject(partnerId);
        JsonArray flags = new JsonArray();
        for (int d = 0; d < 7; d++) {
            boolean closed = hours == null || hours.getAsJsonArray("closedDays").contains(new JsonPrimitive(d));
            for (int h = 0; h < 12; h++) {
                flags.add(closed ? 0 : hours.getAsJsonArray("hours").get(h).getAsInt());
            }
        }
        return flags;
    }

    private JsonObject coupon(JsonObject seed, String id) {
        JsonObject c = seed.deepCopy();
        c.addProperty("id", id);
        c.addProperty("endTime", start + c.remove("endIn").getAsLong());
        c.addProperty("used", false);
        return c;
    }

    /** The member's unused coupons that have not ended, for the item (a coupon without item fits any). */
    JsonArray usableCoupons(String member, String itemId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : coupons.getOrDefault(member, new JsonArray())) {
            JsonObject c = e.getAsJsonObject();
            String forItem = c.get("itemId").getAsString();
            if (!c.get("used").getAsBoolean() && c.get("endTime").getAsLong() > now()
                    && (forItem.isEmpty() || forItem.equals(itemId))) {
                out.add(c);
            }
        }
        return out;
    }

    void redeem(OvCall c, String member, String code) throws IOException {
        JsonObject seed = code == null ? null : data.getAsJsonObject("codes").getAsJsonObject(code.trim());
        if (seed == null) {
            c.fail("兑换码无效");
            return;
        }
        String id = "x-" + code.trim();
        JsonArray mine = coupons.computeIfAbsent(member, k -> new JsonArray());
        for (JsonElement e : mine) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                c.fail("该兑换码已使用");
                return;
            }
        }
        JsonObject coupon = coupon(seed, id);
        mine.add(coupon);
        c.ok(coupon);
    }

    /** The amount a coupon leaves to pay of the price (voucher: off; fixed: the amount; discount: thousandths). */
    static int withCoupon(int price, JsonObject coupon) {
        if (coupon == null) {
            return price;
        }
        int money = Integer.parseInt(coupon.get("money").getAsString().trim());
        switch (coupon.get("moneyType").getAsInt()) {
            case 1:
                return Math.max(price - money, 0);
            case 2:
                return money;
            default:
                return price * money / 1000;
        }
    }

    // ---- orders ----

    private JsonObject seedOrder(JsonObject seed) {
        JsonObject order = seed.deepCopy();
        order.addProperty("createTime", start - order.remove("createdAgo").getAsLong());
        order.addProperty("serverBeginTime", start + order.remove("beginIn").getAsLong());
        if (order.has("commentedAgo")) {
            order.addProperty("commentTime", start - order.remove("commentedAgo").getAsLong());
        }
        if (!order.has("addPrice")) {
            order.addProperty("addPrice", 0);
        }
        return order;
    }

    void createOrder(OvCall c, String member) throws IOException {
        JsonObject item = products.get(c.param("itemId"));
        if (item == null) {
            c.fail("该项目不存在");
            return;
        }
        JsonObject coupon = null;
        String couponId = c.param("couponId");
        if (couponId != null && !couponId.isEmpty()) {
            for (JsonElement e : usableCoupons(member, item.get("itemId").getAsString())) {
                if (couponId.equals(e.getAsJsonObject().get("id").getAsString())) {
                    coupon = e.getAsJsonObject();
                }
            }
            if (coupon == null) {
                c.fail("优惠券不可用");
                return;
            }
            coupon.addProperty("used", true);
        }
        int price = item.get("price").getAsInt();
        JsonObject partner = data.getAsJsonObject("partners").getAsJsonObject(item.get("partnerId").getAsString());
        JsonObject order = new JsonObject();
        order.addProperty("orderId", String.valueOf(++nextId));
        order.addProperty("itemId", item.get("itemId").getAsString());
        order.addProperty("type", TYPE_STORE);
        order.addProperty("state", UNPAID);
        order.addProperty("couponMoney", price - withCoupon(price, coupon));
        order.addProperty("addPrice", 0);
        order.addProperty("createTime", now());
        long serviceTime = c.intParam("serviceTime", 0);
        order.addProperty("serverBeginTime", serviceTime > 0 ? serviceTime : now());
        order.addProperty("address", partner.get("address").getAsString());
        order.addProperty("addressDetail", partner.get("nickName").getAsString());
        order.addProperty("description", item.get("itemName").getAsString());
        order.addProperty("phone", c.param("phone"));
        order.addProperty("payType", c.intParam("payType", -1));
        order.addProperty("workerId", c.intParam("staffWorkId", 0));
        orders.computeIfAbsent(member, k -> new JsonArray()).add(order);
        JsonObject out = new JsonObject();
        out.addProperty("orderId", order.get("orderId").getAsString());
        out.addProperty("price", price - order.get("couponMoney").getAsInt());
        c.ok(out);
    }

    /** The member's order of the call's orderId; when there is none, answers so and returns null. */
    JsonObject order(OvCall c) throws IOException {
        String me = memberKey(c);
        if (me == null) {
            return null;
        }
        for (JsonElement e : orders.getOrDefault(me, new JsonArray())) {
            if (e.getAsJsonObject().get("orderId").getAsString().equals(c.param("orderId"))) {
                return e.getAsJsonObject();
            }
        }
        c.fail("订单不存在");
        return null;
    }

    /** The order's state; an unpaid order past its pay window is cancelled first. */
    int state(JsonObject order) {
        if (order.get("state").getAsInt() == UNPAID && now() - order.get("createTime").getAsLong() >= PAY_WINDOW) {
            order.addProperty("state", CANCELLED);
        }
        return order.get("state").getAsInt();
    }

    void move(OvCall c, int from, int to, String refusal) throws IOException {
        JsonObject order = order(c);
        if (order == null) {
            return;
        }
        if (state(order) != from) {
            c.fail(refusal);
            return;
        }
        order.addProperty("state", to);
        c.ok(null);
    }

    /** The order as the order screens read it (Entity.OrderInfoEntity). */
    JsonObject view(JsonObject order) {
        JsonObject item = products.get(order.get("itemId").getAsString());
        String partnerId = item.get("partnerId").getAsString();
        JsonObject partner = data.getAsJsonObject("partners").getAsJsonObject(partnerId);
        JsonObject v = order.deepCopy();
        v.addProperty("state", state(order));
        v.addProperty("itemName", item.get("itemName").getAsString());
        v.addProperty("backImg", item.get("img").getAsString());
        v.addProperty("itemPrice", item.get("price").getAsInt());
        v.addProperty("price", item.get("price").getAsInt());
        v.addProperty("onShelves", 1);
        v.addProperty("partnerId", partnerId);
        v.addProperty("nickName", partner.get("nickName").getAsString());
        v.addProperty("logo", partner.get("logo").getAsString());
        v.addProperty("sex", partner.get("sex").getAsString());
        v.addProperty("partnerTel", partner.get("tel").getAsString());
        v.addProperty("leaveTime", Math.max(0, PAY_WINDOW - (now() - order.get("createTime").getAsLong())));
        return v;
    }

    /** The member's orders of the type as list rows (Entity.OrderEntity). */
    JsonArray orderList(String member, int type) {
        JsonArray out = new JsonArray();
        for (JsonElement e : orders.getOrDefault(member, new JsonArray())) {
            JsonObject order = e.getAsJsonObject();
            if (order.get("type").getAsInt() != type) {
                continue;
            }
            JsonObject v = view(order);
            JsonObject row = new JsonObject();
            for (String key : new String[] { "orderId", "itemName", "nickName", "price", "state", "type", "createTime" }) {
                row.add(key, v.get(key));
            }
            row.add("itemImg", v.get("backImg"));
            out.add(row);
        }
        return out;
    }

    // ---- payment ----

    /** What the pay service needs for the amount due (the add-on amount when isAdd). */
    void payInfo(OvCall c) throws IOException {
        JsonObject order = order(c);
        if (order == null) {
            return;
        }
        boolean isAdd = Boolean.parseBoolean(c.param("isAdd"));
        if (state(order) != (isAdd ? ADD_ON : UNPAID)) {
            c.fail("订单无需支付");
            return;
        }
        int amount = isAdd ? order.get("addPrice").getAsInt() : view(order).get("price").getAsInt() - order.get("couponMoney").getAsInt();
        String tradeNo = order.get("orderId").getAsString() + (isAdd ? "-add" : "");
        JsonObject info = new JsonObject();
        // These pay fields are fixed strings, not the values WeChat Pay gives for an order: the
        // app id, merchant id, prepay id and a sign made over these fields with the merchant's
        // key. The WeChat SDK therefore cannot finish a payment with them. The other branch also
        // sends an unsigned order string, and the Alipay SDK accepts only a signed one.
        if (c.intParam("payType", -1) == 2) {
            info.addProperty("appid", "wx-stand-in");
            info.addProperty("partnerid", "mch-stand-in");
            info.addProperty("prepayid", "prepay-" + tradeNo);
            info.addProperty("package", "Sign=WXPay");
            info.addProperty("noncestr", Long.toHexString(System.nanoTime()));
            info.addProperty("timestamp", String.valueOf(now()));
            info.addProperty("sign", "stand-in");
        } else {
            info.addProperty("orderInfo", "out_trade_no=\"" + tradeNo + "\"&subject=\"" + view(order).get("itemName").getAsString()
                    + "\"&total_fee=\"" + amount + ".00\"");
        }
        c.ok(info);
    }

    /** The pay service's answer: paid ("9000") moves the order on (unpaid to paid; add-on paid to in service). */
    void payResult(OvCall c) throws IOException {
        JsonObject order = order(c);
        if (order == null) {
            return;
        }
        boolean isAdd = Boolean.parseBoolean(c.param("isAdd"));
        if (!"9000".equals(c.param("resultStatus"))) {
            c.fail("支付未完成");
        } else if (state(order) != (isAdd ? ADD_ON : UNPAID)) {
            c.fail("订单无需支付");
        } else {
            order.addProperty("state", isAdd ? 3 : PAID);
            order.addProperty("payTime", now());
            if (isAdd) {
                order.addProperty("addPrice", 0);
            }
            c.ok(null);
        }
    }

    // ---- appraisals ----

    /**
     * A new appraisal of the member's order waiting for one (the order moves to appraised), or an
     * edit of the member's appraisal; the answer is the upload form's {ReturnCode, ReturnMsg}.
     */
    void saveAppraise(OvCall c, boolean edit) throws IOException {
        JsonObject member = c.member();
        if (member == null) {
            return;
        }
        Map<String, byte[]> parts = parts(c);
        Map<String, String> form = new HashMap<>();
        for (Map.Entry<String, byte[]> part : parts.entrySet()) {
            form.put(part.getKey(), new String(part.getValue(), StandardCharsets.UTF_8));
        }
        String me = member.get("user").getAsString();
        JsonObject order = null;
        for (JsonElement e : orders.getOrDefault(me, new JsonArray())) {
            if (e.getAsJsonObject().get("orderId").getAsString().equals(form.get("orderId"))) {
                order = e.getAsJsonObject();
            }
        }
        JsonObject appraise = edit ? appraises.get(form.get("appraiseId")) : new JsonObject();
        if (order == null) {
            uploadAnswer(c, "404", "订单不存在");
        } else if (edit ? appraise == null || !me.equals(appraise.get("member").getAsString())
                : state(order) != TO_APPRAISE) {
            uploadAnswer(c, "400", edit ? "评价不存在" : "该订单不能评价");
        } else {
            if (!edit) {
                appraise.addProperty("id", "a" + (++nextId));
                appraise.addProperty("member", me);
                appraise.addProperty("orderId", form.get("orderId"));
                appraise.addProperty("partnerId", form.get("partnerId"));
                appraise.addProperty("nickName", member.has("real_name") ? member.get("real_name").getAsString() : me);
                appraise.addProperty("createDate", System.currentTimeMillis());
                appraise.add("img", new JsonArray());
                appraises.put(appraise.get("id").getAsString(), appraise);
                order.addProperty("state", APPRAISED);
                order.addProperty("appraiseId", appraise.get("id").getAsString());
            }
            order.addProperty("commentTime", now());
            appraise.addProperty("descript", text(form.get("descript")));
            JsonObject row = listed.computeIfAbsent(appraise.get("id").getAsString(), id -> listedRow(appraise));
            row.add("descript", appraise.get("descript"));
            int stars = 0;
            for (String score : new String[] { "serviceScore", "skillScore", "punctualScore", "communicateScore", "siteScore" }) {
                appraise.addProperty(score, Integer.parseInt(form.getOrDefault(score, "0")));
                row.addProperty(score, appraise.get(score).getAsInt() / 10);
                stars += score.equals("siteScore") ? 0 : appraise.get(score).getAsInt() / 10;
            }
            row.addProperty("appraiseScore", Math.round(stars / 4f));
            JsonArray photos = photos(c, parts, appraise.get("id").getAsString());
            if (photos.size() > 0) {
                appraise.add("img", photos);
                for (int i = 1; i <= 4; i++) {
                    row.addProperty("img" + i, i <= photos.size() ? photos.get(i - 1).getAsString() : "");
                }
            }
            uploadAnswer(c, "200", edit ? "修改成功" : "评价成功");
        }
    }

    /** The appraisal as the partners' appraisal list shows it (stars 1 to 5), added to that list. */
    private JsonObject listedRow(JsonObject appraise) {
        JsonObject row = new JsonObject();
        for (String key : new String[] { "id", "partnerId", "nickName", "createDate" }) {
            row.add(key, appraise.get(key));
        }
        row.addProperty("dealCount", 1);
        for (int i = 1; i <= 4; i++) {
            row.addProperty("img" + i, "");
        }
        partners.addAppraise(row);
        return row;
    }

    /** User-written text arrives Base64-encoded (the app's comment protocol: CommentEncryptor). */
    static String text(String sent) {
        return sent == null ? null : new String(java.util.Base64.getDecoder().decode(sent.trim()), StandardCharsets.UTF_8);
    }

    /** The parts of the multipart upload by field name (text fields as UTF-8, files as they came). */
    private static Map<String, byte[]> parts(OvCall c) {
        Map<String, byte[]> parts = new HashMap<>();
        String type = c.exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return parts;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(c.body(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headEnd = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (headEnd < 0 || name < 0 || name > headEnd) {
                continue;
            }
            String value = part.substring(headEnd + 4);
            value = value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
            parts.put(part.substring(name + 6, part.indexOf('"', name + 6)), value.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    /** The photos sent (img1File..img4File, empty parts left out), each kept and served at its own path. */
    private static JsonArray photos(OvCall c, Map<String, byte[]> parts, String appraiseId) {
        JsonArray paths = new JsonArray();
        for (int i = 1; i <= 4; i++) {
            byte[] photo = parts.get("img" + i + "File");
            if (photo != null && photo.length > 0) {
                String path = "ov/img/appraise/" + appraiseId + "-" + i + ".jpg";
                c.server.ov("/" + path, x -> {
                    x.exchange.getResponseHeaders().set("Content-Type", "image/jpeg");
                    x.exchange.sendResponseHeaders(200, photo.length);
                    x.exchange.getResponseBody().write(photo);
                    x.exchange.close();
                });
                paths.add(path);
            }
        }
        return paths;
    }

    private static void uploadAnswer(OvCall c, String code, String msg) throws IOException {
        JsonObject r = new JsonObject();
        r.addProperty("ReturnCode", code);
        r.addProperty("ReturnMsg", msg);
        byte[] bytes = r.toString().getBytes(StandardCharsets.UTF_8);
        c.exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        c.exchange.sendResponseHeaders(200, bytes.length);
        c.exchange.getResponseBody().write(bytes);
        c.exchange.close();
    }

    /** The instance serving the running server stand-in (the coupon box of OvWallet reads its coupons). */
    static OvOrders current;

    /** The member's coupons, used ones included. */
    JsonArray coupons(String member) {
        return coupons.getOrDefault(member, new JsonArray());
    }
}
