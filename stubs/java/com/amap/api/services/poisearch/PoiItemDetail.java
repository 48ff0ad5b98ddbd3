/*
 * Stand-in for the AMap search SDK (services; today's served versions lack these classes and it
 * needs the vendor's servers): a place's details (no detail search is
 * made here; the type is only named by the search listener).
 */
package com.amap.api.services.poisearch;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class PoiItemDetail extends PoiItem {
    public PoiItemDetail(String title, String snippet, LatLonPoint latLonPoint, String provinceName,
            String cityName, String cityCode, String adName) {
        super(title, snippet, latLonPoint, provinceName, cityName, cityCode, adName);
    }
}
