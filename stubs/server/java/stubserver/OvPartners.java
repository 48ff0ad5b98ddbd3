// Stand-in for the app's server (not available), the partners part: artists and stores (partners),
// their staff, products and appraises, service stations and industries from partners.json, listed
// paged, filtered and sorted by the parameters the app sends; follows and collections are kept
// per member in memory, so what one screen follows or collects the next screen lists.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

public class OvPartners {
    static final int DEFAULT_PAGE_SIZE = 10;
    /** Partner types as the app's Constants name them: 1 an artist, 2 a store. */
    static final int TYPE_ARTIST = 1, TYPE_STORE = 2;
    /** The physiotherapy screen's list category and works mode (the app's Constants.LILIAO_CATEGORY_ID): stores and works of 理疗. */
    static final int CATEGORY_LILIAO = 5, INDUSTRY_LILIAO = 4;
    /** The app's default position (AppSettings), where a call sends no position. */
    static final double DEFAULT_LAT = 24.489307, DEFAULT_LNG = 118.18489;

    private final JsonObject data;
    private final JsonArray cities = StubServer.seed("data").getAsJsonArray("cities");
    private final Map<String, JsonObject> partners = new HashMap<>();
    private final Map<String, Set<String>> follows = new HashMap<>();       // member -> partner ids
    private final Map<String, Set<String>> collections = new HashMap<>();   // member -> partner ids
    private final Map<String, Set<String>> productCollections = new HashMap<>(); // member -> item ids

    OvPartners(JsonObject data) {
        this.data = data;
        for (JsonElement p : data.getAsJsonArray("partners")) {
            partners.put(str(p.getAsJsonObject(), "partnerId"), p.getAsJsonObject());
        }
    }

    /** Adds the partners endpoints (the artist, store, station, collection and appraisal screens) to the server. */
    static OvPartners register(StubServer s) {
        OvPartners p = new OvPartners(StubServer.seed("partners"));
        s.ov("/ov/user/getIndustries", c -> c.ok(p.industries(c.intParam("category", 0))));
        s.ov("/ov/user/requestIndustries", c -> c.ok("cates".equals(c.param("industries"))
                ? p.data.getAsJsonArray("cates") : p.industries(c.intParam("mode", 0))));
        s.ov("/ov/product/getServiceList", c -> c.ok(p.artists(c.intParam("category", 0) == TYPE_STORE || liliao(c, "category") ? TYPE_STORE : TYPE_ARTIST,
                c.intParam("cityId", 0), liliao(c, "category") ? INDUSTRY_LILIAO : c.intParam("industryId", 0), c.param("keyword"), c.intParam("filterType", 0),
                c.intParam("sortType", 0), c.param("sortFlag"), dbl(c, "latitude"), dbl(c, "longitude"),
                c.intParam("pageIndex", 0), c.intParam("pageSize", 0))));
        s.ov("/ov/product/loadBeauticians", c -> c.ok(p.artists(TYPE_ARTIST, p.cityId(c.param("city")), c.intParam("industryId", 0),
                c.param("searchKeyword"), Math.max(0, c.intParam("chosenId", 0)), c.intParam("sortType", 0),
                c.param("sortDescFlag"), dbl(c, "posLat"), dbl(c, "posLng"), c.intParam("pageIndex", 0), 0)));
        s.ov("/ov/product/requestProducts", c -> c.ok(p.products(null, c.intParam("cityId", 0), c.param("categoryFilter"),
                liliao(c, "mode") ? INDUSTRY_LILIAO : c.intParam("cateValue", -1), c.intParam("extraFilterA", -1), c.intParam("extraFilterB", -1),
                c.intParam("sortType", 0), c.param("sortOrder"), c.intParam("pageIndex", 0), c.intParam("pageSize", 0))));
        s.ov("/ov/user/requestStations", c -> c.ok(p.stations(c.intParam("cityId", 0), c.intParam("filterType", 0),
                c.intParam("sortType", 0), c.param("sortFlag"), dbl(c, "latitude"), dbl(c, "longitude"),
                c.intParam("pageIndex", 0), 0)));
        s.ov("/ov/user/getServiceSite", c -> {
            JsonObject station = p.station(c.intParam("siteId", -1));
            if (station == null) {
                c.fail("服务网点不存在");
            } else {
                c.ok(station);
            }
        });
        s.ov("/ov/user/getStaffList", c -> c.ok(p.staff(c.param("partnerId"))));
        s.ov("/ov/product/getAppraises", c -> c.ok(p.appraises(c.param("partnerId"), c.intParam("pageIndex", 0),
                c.intParam("pageSize", 0))));
        s.ov("/ov/product/getPartnerInfo", c -> {
            JsonObject info = p.partnerInfo(c.param("partnerId"), c.param("userId"));
            if (info == null) {
                c.fail("该商家不存在");
            } else {
                c.ok(info);
            }
        });
        s.ov("/ov/product/getProductList", c -> c.ok(p.products(c.param("partnerId"), 0, null,
                c.intParam("categoryId", 0) > 0 ? c.intParam("categoryId", 0) : -1, -1, -1, 0, "0", c.intParam("pageIndex", 0), c.intParam("perPage", 0))));
        s.ov("/ov/product/follow", c -> {
            String me = memberKey(c);
            if (me != null && p.checkPartner(c)) {
                c.ok(new JsonPrimitive(p.toggleFollow(me, c.param("partnerId"))));
            }
        });
        s.ov("/ov/product/collect", c -> {
            String me = memberKey(c);
            if (me != null && p.checkPartner(c)) {
                c.ok(new JsonPrimitive(p.toggleCollect(me, c.param("partnerId"))));
            }
        });
        s.ov("/ov/product/addCollection", c -> {
            String me = memberKey(c);
            if (me != null) {
                c.ok(new JsonPrimitive(p.toggleProductCollect(me, c.param("itemId"))));
            }
        });
        s.ov("/ov/product/getComments", c -> c.ok(p.followedPartners(c.param("partnerId"), c.intParam("commentType", TYPE_ARTIST))));
        s.ov("/ov/product/fetchCollections", c -> {
            String me = memberKey(c);
            if (me != null) {
                c.ok(p.collectedPartners(me, c.intParam("collectionType", TYPE_ARTIST)));
            }
        });
        s.ov("/ov/product/fetchCollectedProducts", c -> {
            String me = memberKey(c);
            if (me != null) {
                c.ok(p.collectedProducts(me));
            }
        });
        return p;
    }

    /** The signed-in member's id (as the app's login info holds it), or null after answering "not signed in". */
    private static String memberKey(OvCall c) throws java.io.IOException {
        JsonObject member = c.member();
        return member == null ? null : OvCall.userJson(member).get("id").getAsString();
    }

    private boolean checkPartner(OvCall c) throws java.io.IOException {
        if (!partners.containsKey(c.param("partnerId"))) {
            c.fail("该商家不存在");
            return false;
        }
        return true;
    }

    /** Whether the call's list category (or works mode) is the physiotherapy screen's. */
    private static boolean liliao(OvCall c, String param) {
        return c.intParam(param, 0) == CATEGORY_LILIAO;
    }

    /** The id of the city of that name (data.json's cities); 0, any city, when none is named. */
    int cityId(String name) {
        for (JsonElement e : cities) {
            if (str(e.getAsJsonObject(), "name").equals(name)) {
                return num(e.getAsJsonObject(), "id");
            }
        }
        return 0;
    }

    /** A coordinate parameter; 0 (not known) stands for the default city centre. */
    private static double dbl(OvCall c, String name) {
        String v = c.param(name);
        double d = v == null || v.isEmpty() ? 0 : Double.parseDouble(v);
        return d != 0 ? d : name.toLowerCase().contains("lat") ? DEFAULT_LAT : DEFAULT_LNG;
    }

    // ---- lists ----

    /** Industries offered for a category (or product mode); every one when the category is unknown. */
    public JsonArray industries(int category) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("industries")) {
            JsonObject i = e.getAsJsonObject();
            boolean offered = false;
            for (JsonElement c : i.getAsJsonArray("category")) {
                offered |= c.getAsInt() == category;
            }
            if (offered) {
                out.add(i);
            }
        }
        return out.size() > 0 ? out : data.getAsJsonArray("industries");
    }

    /**
     * Artists (or stores, for the store category) as the artist lists read them. sortType: 0 score,
     * 1 price, 2 style, 3 distance, 4 deals; sortFlag "1" ascending. dayFilter 1-4: free on that
     * day from today (1 today), 0 all.
     */
    public JsonArray artists(int type, int cityId, int industryId, String keyword, int dayFilter,
                             int sortType, String sortFlag, double lat, double lng, int pageIndex, int pageSize) {
        List<JsonObject> found = select(data.getAsJsonArray("partners"), p -> num(p, "type") == type
                && (cityId <= 0 || num(p, "cityId") == cityId)
                && (industryId <= 0 || num(p, "industryId") == industryId)
                && (keyword == null || keyword.isEmpty() || str(p, "nickName").contains(keyword))
                && (dayFilter <= 0 || contains(p.getAsJsonArray("freeDays"), dayFilter - 1)));
        String key = new String[]{"score", "avgPrice", "styleFlag", "distance", "serviceTimes"}[
                Math.max(0, Math.min(4, sortType))];
        JsonArray out = new JsonArray();
        for (JsonObject p : page(sort(found, key, "1".equals(sortFlag), lat, lng), pageIndex, pageSize)) {
            JsonObject b = new JsonObject();
            b.addProperty("beauticianId", Integer.parseInt(str(p, "partnerId")));
            b.addProperty("realName", str(p, "nickName"));
            b.addProperty("logo", str(p, "logo"));
            b.addProperty("industryID", num(p, "industryId"));
            b.addProperty("score", Math.round(p.get("score").getAsFloat() * 10));
            b.addProperty("serviceTimes", num(p, "serviceTimes"));
            b.addProperty("GHStyleFlag", num(p, "styleFlag"));
            b.addProperty("allStoreConsumeAverage", num(p, "avgPrice"));
            b.addProperty("PYGHomeAddress1", str(p, "homeAddress"));
            b.addProperty("PYGHomeLng", p.get("lng").getAsDouble());
            b.addProperty("PYGHomeLat", p.get("lat").getAsDouble());
            int metres = distance(p, "lat", "lng", lat, lng);
            b.addProperty("distance", metres);
            b.addProperty("distance2Msg", String.format("%.1fkm", metres / 1000f));
            out.add(b);
        }
        return out;
    }

    /**
     * Products of the city, or of one partner. categoryFilter (product categories, comma-separated)
     * "-1" or empty means every category, cateValue (an industry) -1 every industry; sortType 0 time, 1 price, 2 deals; sortOrder "1" ascending; minPrice
     * and maxPrice -1 leave that side open.
     */
    public JsonArray products(String partnerId, int cityId, String categoryFilter, int cateValue,
                              int minPrice, int maxPrice, int sortType, String sortOrder, int pageIndex, int pageSize) {
        Set<Integer> cates = new LinkedHashSet<>();
        if (categoryFilter != null && !categoryFilter.isEmpty() && !"-1".equals(categoryFilter)) {
            for (String c : categoryFilter.split(",")) {
                cates.add(Integer.parseInt(c.trim()));
            }
        }
        List<JsonObject> found = select(data.getAsJsonArray("products"), i ->
                (partnerId == null || partnerId.equals(str(i, "partnerId")))
                && (partnerId != null || cityId <= 0 || num(i, "cityId") == cityId)
                && (cates.isEmpty() || cates.contains(num(i, "cate")))
                && (cateValue < 0 || num(i, "industryId") == cateValue)
                && (minPrice < 0 || num(i, "price") >= minPrice)
                && (maxPrice < 0 || num(i, "price") <= maxPrice));
        String key = new String[]{"createDate", "price", "dealCount"}[Math.max(0, Math.min(2, sortType))];
        JsonArray out = new JsonArray();
        for (JsonObject i : page(sort(found, key, "1".equals(sortOrder), 0, 0), pageIndex, pageSize)) {
            out.add(withPartnerName(i));
        }
        return out;
    }

    /** A product as the lists show it: with its partner's nickName. */
    private JsonObject withPartnerName(JsonObject product) {
        JsonObject copy = product.deepCopy();
        copy.addProperty("nickName", str(partners.get(str(product, "partnerId")), "nickName"));
        return copy;
    }

    /** Stations of the city with their distance from the given point; sortType 0 distance, 1 gold rank. */
    public JsonArray stations(int cityId, int industryId, int sortType, String sortFlag, double lat, double lng,
                              int pageIndex, int pageSize) {
        List<JsonObject> found = select(data.getAsJsonArray("stations"), s ->
                (cityId <= 0 || num(s, "cityId") == cityId) && (industryId <= 0 || num(s, "industryId") == industryId));
        List<JsonObject> withDistance = new ArrayList<>();
        for (JsonObject s : found) {
            JsonObject copy = s.deepCopy();
            copy.addProperty("distance", distance(s, "posLat", "posLng", lat, lng));
            withDistance.add(copy);
        }
        JsonArray out = new JsonArray();
        for (JsonObject s : page(sort(withDistance, sortType == 1 ? "goldRank" : "distance", "1".equals(sortFlag), 0, 0),
                pageIndex, pageSize)) {
            out.add(s);
        }
        return out;
    }

    public JsonObject station(int siteId) {
        List<JsonObject> found = select(data.getAsJsonArray("stations"), s -> num(s, "siteId") == siteId);
        return found.isEmpty() ? null : found.get(0);
    }

    public JsonArray staff(String partnerId) {
        JsonArray staff = data.getAsJsonObject("staff").getAsJsonArray(partnerId);
        return staff == null ? new JsonArray() : staff;
    }

    /** A partner's appraises, newest first, with their count and average score (one decimal). */
    public JsonObject appraises(String partnerId, int pageIndex, int pageSize) {
        List<JsonObject> found = select(data.getAsJsonArray("appraises"), a -> partnerId.equals(str(a, "partnerId")));
        float sum = 0;
        for (JsonObject a : found) {
            sum += num(a, "appraiseScore");
        }
        JsonArray list = new JsonArray();
        for (JsonObject a : page(sort(found, "createDate", false, 0, 0), pageIndex, pageSize)) {
            JsonObject copy = a.deepCopy();
            copy.addProperty("totalScore", num(a, "appraiseScore"));
            list.add(copy);
        }
        JsonObject out = new JsonObject();
        out.addProperty("appraiseCount", found.size());
        out.addProperty("totalScore", found.isEmpty() ? 0 : Math.round(sum / found.size() * 10) / 10f);
        out.add("appraises", list);
        return out;
    }

    /** A partner's page: profile, photos, the member's follow and collect flags, its product count and the industries of its products. */
    public JsonObject partnerInfo(String partnerId, String member) {
        JsonObject p = partners.get(partnerId);
        if (p == null) {
            return null;
        }
        JsonObject out = new JsonObject();
        JsonObject partner = p.deepCopy();
        partner.add("attentionCount", new com.google.gson.JsonPrimitive(
                num(p, "attentionCount") + (followed(member).contains(partnerId) ? 1 : 0)));
        out.add("personalPartner", partner);
        JsonObject imgs = new JsonObject();
        imgs.add("imgs", p.getAsJsonArray("imgs"));
        out.add("partnerImg", imgs);
        out.addProperty("isAttention", followed(member).contains(partnerId));
        out.addProperty("isCollection", collected(member).contains(partnerId));
        out.addProperty("itemsCount", products(partnerId, 0, null, -1, -1, -1, 0, "0", 0, 1000).size());
        out.add("cates", industriesOf(partnerId));
        return out;
    }

    /** The industries the partner's products are in, in the industries' order. */
    private JsonArray industriesOf(String partnerId) {
        Set<Integer> offered = new LinkedHashSet<>();
        for (JsonObject i : select(data.getAsJsonArray("products"), i -> partnerId.equals(str(i, "partnerId")))) {
            offered.add(num(i, "industryId"));
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("industries")) {
            if (offered.contains(num(e.getAsJsonObject(), "idx"))) {
                out.add(e);
            }
        }
        return out;
    }

    // ---- per member ----

    /** Follows the partner, or unfollows it when followed; answers whether it is followed now. */
    public boolean toggleFollow(String member, String partnerId) {
        return toggle(followed(member), partnerId);
    }

    /** Collects the partner, or removes it from the collection when collected; answers whether it is collected now. */
    public boolean toggleCollect(String member, String partnerId) {
        return toggle(collected(member), partnerId);
    }

    public boolean toggleProductCollect(String member, String itemId) {
        return toggle(productCollections.computeIfAbsent(member, m -> new LinkedHashSet<>()), itemId);
    }

    /** Followed partners of a type, as the attention lists show them. */
    public JsonArray followedPartners(String member, int type) {
        return partnerRows(followed(member), type);
    }

    /** Collected partners of a type, as the collection lists show them. */
    public JsonArray collectedPartners(String member, int type) {
        return partnerRows(collected(member), type);
    }

    public JsonArray collectedProducts(String member) {
        Set<String> ids = productCollections.getOrDefault(member, new LinkedHashSet<>());
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("products")) {
            if (ids.contains(str(e.getAsJsonObject(), "itemId"))) {
                out.add(withPartnerName(e.getAsJsonObject()));
            }
        }
        return out;
    }

    private JsonArray partnerRows(Set<String> ids, int type) {
        JsonArray out = new JsonArray();
        for (String id : ids) {
            JsonObject p = partners.get(id);
            if (p != null && num(p, "type") == type) {
                JsonObject row = new JsonObject();
                row.addProperty("partnerId", id);
                row.addProperty("nickName", str(p, "nickName"));
                row.addProperty("logo", str(p, "logo"));
                row.addProperty("dealCount", num(p, "serviceTimes"));
                row.addProperty("skill", Math.round(p.get("score").getAsFloat()));
                row.addProperty("avgPrice", num(p, "avgPrice"));
                row.addProperty("briefing", str(p, "briefing"));
                out.add(row);
            }
        }
        return out;
    }

    private Set<String> followed(String member) {
        return follows.computeIfAbsent(String.valueOf(member), m -> new LinkedHashSet<>());
    }

    private Set<String> collected(String member) {
        return collections.computeIfAbsent(String.valueOf(member), m -> new LinkedHashSet<>());
    }

    private static boolean toggle(Set<String> set, String id) {
        if (set.remove(id)) {
            return false;
        }
        set.add(id);
        return true;
    }

    // ---- helpers ----

    private static List<JsonObject> select(JsonArray all, Predicate<JsonObject> keep) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : all) {
            if (keep.test(e.getAsJsonObject())) {
                out.add(e.getAsJsonObject());
            }
        }
        return out;
    }

    /** Sorts by a numeric field; "distance" on a partner is measured from the given point. */
    private static List<JsonObject> sort(List<JsonObject> list, String key, boolean ascending, double lat, double lng) {
        Comparator<JsonObject> by = Comparator.comparingDouble(o -> "distance".equals(key) && !o.has("distance")
                ? distance(o, "lat", "lng", lat, lng) : o.get(key).getAsDouble());
        list.sort(ascending ? by : by.reversed());
        return list;
    }

    private static List<JsonObject> page(List<JsonObject> list, int pageIndex, int pageSize) {
        int size = pageSize > 0 ? pageSize : DEFAULT_PAGE_SIZE;
        int from = Math.max(0, pageIndex) * size;
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(list.size(), from + size));
    }

    /** Metres between the object's position and the given point (flat approximation, enough for a city). */
    static int distance(JsonObject o, String latKey, String lngKey, double lat, double lng) {
        double dLat = (o.get(latKey).getAsDouble() - lat) * 111000;
        double dLng = (o.get(lngKey).getAsDouble() - lng) * 111000 * Math.cos(Math.toRadians(lat));
        return (int) Math.round(Math.sqrt(dLat * dLat + dLng * dLng));
    }

    private static boolean contains(JsonArray array, int value) {
        for (JsonElement e : array) {
            if (e.getAsInt() == value) {
                return true;
            }
        }
        return false;
    }

    static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }

    static int num(JsonObject o, String key) {
        return o.get(key).getAsInt();
    }

    /** An appraisal written on an order (OvOrders) joins the partner's appraises. */
    void addAppraise(JsonObject appraise) {
        data.getAsJsonArray("appraises").add(appraise);
    }
}
