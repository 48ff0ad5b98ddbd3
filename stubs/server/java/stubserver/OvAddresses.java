// Stand-in for the app's server (not available), the addresses part: the member's saved service
// addresses (listed, added and deleted per member in memory, so a change shows in the next list),
// service stations near a point (paged, nearest first or by score) and sellers near a point, all
// seeded from addresses.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OvAddresses {
    /** Sellers farther than this from the point are not near it. */
    static final int NEARBY_METRES = 10000;

    private final JsonObject data;
    private final Map<String, List<JsonObject>> addresses = new HashMap<>(); // member -> addresses
    private int nextAddressId = 1;

    /** The endpoints of the addresses screens; addresses belong to the session's member. */
    static void register(StubServer s) {
        OvAddresses api = new OvAddresses();
        s.ov("/ov/user/getAddressList", c -> {
            JsonObject me = c.member();
            if (me != null) {
                c.ok(api.addresses(user(me)));
            }
        });
        s.ov("/ov/user/addAddress", c -> {
            JsonObject me = c.member();
            if (me != null) {
                c.ok(api.addAddress(user(me), c.intParam("cityId", -1), c.param("title"), c.param("address"),
                        c.param("memo"), Double.parseDouble(c.param("longitude")), Double.parseDouble(c.param("latitude"))));
            }
        });
        s.ov("/ov/user/deleteAddress", c -> {
            JsonObject me = c.member();
            if (me != null && api.deleteAddress(user(me), c.intParam("id", 0))) {
                c.ok(null);
            } else if (me != null) {
                c.fail("地址不存在");
            }
        });
        s.ov("/ov/user/getSites", c -> c.ok(api.sites(c.intParam("cityId", -1), c.intParam("pageNo", 0),
                c.intParam("pageSize", 10), Double.parseDouble(c.param("lng")), Double.parseDouble(c.param("lat")),
                c.intParam("sortType", 0), c.param("sortFlag"))));
        s.ov("/ov/user/getNearbySellers", c -> c.ok(api.sellersNear(Double.parseDouble(c.param("lng")),
                Double.parseDouble(c.param("lat")))));
    }

    private static String user(JsonObject member) {
        return member.get("user").getAsString();
    }

    public OvAddresses() {
        data = StubServer.seed("addresses");
        for (Map.Entry<String, JsonElement> member : data.getAsJsonObject("addresses").entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement a : member.getValue().getAsJsonArray()) {
                list.add(a.getAsJsonObject().deepCopy());
                nextAddressId = Math.max(nextAddressId, a.getAsJsonObject().get("id").getAsInt() + 1);
            }
            addresses.put(member.getKey(), list);
        }
    }

    public JsonArray addresses(String member) {
        JsonArray out = new JsonArray();
        for (JsonObject a : addresses.getOrDefault(member, new ArrayList<>())) {
            out.add(a);
        }
        return out;
    }

    public JsonObject addAddress(String member, int cityId, String title, String address, String memo,
                                 double longitude, double latitude) {
        JsonObject a = new JsonObject();
        a.addProperty("id", nextAddressId++);
        a.addProperty("cityId", cityId);
        a.addProperty("title", title);
        a.addProperty("address", address);
        a.addProperty("memo", memo);
        a.addProperty("longitude", longitude);
        a.addProperty("latitude", latitude);
        addresses.computeIfAbsent(member, k -> new ArrayList<>()).add(a);
        return a;
    }

    /** False when the member has no address of that id. */
    public boolean deleteAddress(String member, int id) {
        List<JsonObject> list = addresses.get(member);
        return list != null && list.removeIf(a -> a.get("id").getAsInt() == id);
    }

    /**
     * One page (from 0) of the city's stations (any city when cityId is not above 0) with their
     * distance in metres from the point; sortType 0 by distance, 1 by score; sortFlag "1" ascending.
     */
    public JsonArray sites(int cityId, int pageNo, int pageSize, double lng, double lat, int sortType, String sortFlag) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("stations")) {
            JsonObject s = e.getAsJsonObject();
            if (cityId <= 0 || s.get("cityId").getAsInt() == cityId) {
                JsonObject copy = s.deepCopy();
                copy.addProperty("distance", metres(s, lng, lat));
                found.add(copy);
            }
        }
        Comparator<JsonObject> order = Comparator.comparingDouble(s -> s.get(sortType == 1 ? "score" : "distance").getAsDouble());
        found.sort("1".equals(sortFlag) ? order : order.reversed());
        JsonArray out = new JsonArray();
        for (int i = pageNo * pageSize; i >= 0 && i < found.size() && i < (pageNo + 1) * pageSize; i++) {
            out.add(found.get(i));
        }
        return out;
    }

    /** The sellers within NEARBY_METRES of the point, nearest first. */
    public JsonArray sellersNear(double lng, double lat) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("sellers")) {
            if (metres(e.getAsJsonObject(), lng, lat) <= NEARBY_METRES) {
                found.add(e.getAsJsonObject());
            }
        }
        found.sort(Comparator.comparingInt(s -> metres(s, lng, lat)));
        JsonArray out = new JsonArray();
        found.forEach(out::add);
        return out;
    }

    /** Metres from the point to the place's posLng/posLat (flat-earth, fine at city scale). */
    static int metres(JsonObject place, double lng, double lat) {
        double dy = (place.get("posLat").getAsDouble() - lat) * 111320;
        double dx = (place.get("posLng").getAsDouble() - lng) * 111320 * Math.cos(Math.toRadians(lat));
        return (int) Math.round(Math.sqrt(dx * dx + dy * dy));
    }
}
