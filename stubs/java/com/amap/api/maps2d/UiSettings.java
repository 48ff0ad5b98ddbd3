/*
 * Stand-in for the AMap 2D map SDK (maps2d; today's served versions lack it and it needs the
 * vendor's servers): the map's controls; kept, nothing is drawn.
 */
package com.amap.api.maps2d;

public class UiSettings {
    private boolean myLocationButtonEnabled;

    public void setMyLocationButtonEnabled(boolean enabled) {
        this.myLocationButtonEnabled = enabled;
    }
}
