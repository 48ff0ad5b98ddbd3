/*
 * Stand-in for the AMap 2D map SDK (maps2d; today's served versions lack it and it needs the
 * vendor's servers): a marker on the map (kept, not drawn) with the
 * caller's object.
 */
package com.amap.api.maps2d.model;

public class Marker {
    private final LatLng position;
    private final String title;
    private final String snippet;
    private Object object;

    public Marker(MarkerOptions options) {
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }
}
