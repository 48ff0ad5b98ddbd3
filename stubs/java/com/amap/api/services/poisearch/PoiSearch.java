/*
 * Stand-in for the AMap search SDK (services; today's served versions lack these classes and it
 * needs the vendor's servers): POI search over the seeded places below. A query finds the places
 * whose title, address or district holds its keyword (an empty keyword finds all), in its city
 * (a name such as 福州 / 福州市 or a city code; empty = the whole country) and, with a bound,
 * within the bound's radius (nearest first when the bound asks it). Results come one page at a
 * time (page numbers from 0), with code 0, on the main looper, as the SDK delivers them; a
 * keyword that finds nothing in the city suggests the cities where it finds places.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Filters a fixed table in place of the SDK's server search, reading the held Query when the
 * search runs, so page changes made before then still apply.
 */
public class PoiSearch {
    /** title, address, province, city, city code, district, latitude, longitude */
    private static final String[][] PLACES = {
        {"三坊七巷", "南后街", "福建省", "福州市", "0591", "鼓楼区", "26.0838", "119.2966"},
        {"东街口百货", "八一七北路", "福建省", "福州市", "0591", "鼓楼区", "26.0870", "119.3030"},
        {"西湖公园", "湖滨路70号", "福建省", "福州市", "0591", "鼓楼区", "26.0928", "119.2940"},
        {"五一广场", "五一中路", "福建省", "福州市", "0591", "鼓楼区", "26.0745", "119.3065"},
        {"丽人美甲店(东街店)", "东街88号", "福建省", "福州市", "0591", "鼓楼区", "26.0868", "119.3048"},
        {"美邦美容中心", "八一七北路120号", "福建省", "福州市", "0591", "鼓楼区", "26.0852", "119.3021"},
        {"台江万达广场", "鳌江路8号", "福建省", "福州市", "0591", "台江区", "26.0660", "119.3110"},
        {"上下杭", "隆平路", "福建省", "福州市", "0591", "台江区", "26.0570", "119.3000"},
        {"仓山万达广场", "浦上大道272号", "福建省", "福州市", "0591", "仓山区", "26.0380", "119.2725"},
        {"福州火车站", "华林路502号", "福建省", "福州市", "0591", "晋安区", "26.1123", "119.3205"},
        {"南门兜地铁站", "八一七北路", "福建省", "福州市", "0591", "鼓楼区", "26.0803", "119.3008"},
        {"美邦美甲(南门兜店)", "八一七北路36号", "福建省", "福州市", "0591", "鼓楼区", "26.0811", "119.3012"},
        {"乌山景区", "乌山路", "福建省", "福州市", "0591", "鼓楼区", "26.0789", "119.2978"},
        {"中山路美甲店", "中山路1号", "福建省", "厦门市", "0592", "思明区", "24.4560", "118.0830"},
        {"厦门大学", "思明南路422号", "福建省", "厦门市", "0592", "思明区", "24.4370", "118.0990"},
        {"美邦美甲(会展店)", "会展路8号", "福建省", "厦门市", "0592", "思明区", "24.4900", "118.1855"},
        {"莲前东路站", "莲前东路", "福建省", "厦门市", "0592", "思明区", "24.4885", "118.1840"},
        {"王府井美容院", "王府井大街200号", "北京市", "北京市", "010", "东城区", "39.9140", "116.4100"},
        {"天安门广场", "东长安街", "北京市", "北京市", "010", "东城区", "39.9055", "116.3976"},
    };

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        /**
         * No detail search exists in this stub, so onPoiItemDetailSearched is never called, unlike
         * the SDK's searchPOIDetailAsyn.
         */
        void onPoiItemDetailSearched(PoiItemDetail detail, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword == null ? "" : keyword;
            // Category is kept but never read, whereas the SDK narrows results by it.
            this.category = category;
            this.city = city == null ? "" : city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;
        private final boolean distanceSort;

        public SearchBound(LatLonPoint center, int radiusInMeters, boolean isDistanceSort) {
            this.center = center;
            this.radius = radiusInMeters;
            this.distanceSort = isDistanceSort;
        }
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /**
     * The search runs here on the calling thread and only the callback is posted; the SDK searches
     * off the main thread.
     */
    public void searchPOIAsyn() {
        final PoiResult result = search();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, 0);
                }
            }
        });
    }

    private PoiResult search() {
        List<PoiItem> found = new ArrayList<>();
        Map<String, SuggestionCity> elsewhere = new LinkedHashMap<>();
        for (String[] p : PLACES) {
            PoiItem item = new PoiItem(p[0], p[1],
                    new LatLonPoint(Double.parseDouble(p[6]), Double.parseDouble(p[7])),
                    p[2], p[3], p[4], p[5]);
            if (!matchesKeyword(item) || (bound != null && distance(bound.center, item) > bound.radius)) {
                continue;
            }
            if (inCity(item)) {
                found.add(item);
            } else {
                elsewhere.put(item.getCityCode(), new SuggestionCity(item.getCityName(), item.getCityCode()));
            }
        }
        if (bound != null && bound.distanceSort) {
            Collections.sort(found, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return Double.compare(distance(bound.center, a), distance(bound.center, b));
                }
            });
        }
        int from = Math.min(found.size(), query.pageNum * query.pageSize);
        int to = Math.min(found.size(), from + query.pageSize);
        List<SuggestionCity> suggestions = new ArrayList<>();
        if (found.isEmpty() && !query.keyword.isEmpty()) {
            suggestions.addAll(elsewhere.values());
        }
        return new PoiResult(query, new ArrayList<>(found.subList(from, to)), suggestions);
    }

    private boolean matchesKeyword(PoiItem item) {
        String k = query.keyword;
        return k.isEmpty() || item.getTitle().contains(k) || item.getSnippet().contains(k)
                || item.getAdName().contains(k);
    }

    private boolean inCity(PoiItem item) {
        String city = query.city;
        String name = item.getCityName().replace("市", "");
        return city.isEmpty() || city.equals(item.getCityCode()) || city.replace("市", "").equals(name);
    }

    /** Metres between the point and the place (haversine). */
    private static double distance(LatLonPoint from, PoiItem to) {
        double lat1 = Math.toRadians(from.getLatitude());
        double lat2 = Math.toRadians(to.getLatLonPoint().getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(to.getLatLonPoint().getLongitude() - from.getLongitude());
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
