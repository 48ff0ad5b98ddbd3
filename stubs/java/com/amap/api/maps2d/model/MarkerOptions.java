/*
 * Stand-in for the AMap 2D map SDK (maps2d; today's served versions lack it and it needs the
 * vendor's servers): what a new marker shows.
 */
package com.amap.api.maps2d.model;

public class MarkerOptions {
    LatLng position;
    String title;
    String snippet;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }
}
