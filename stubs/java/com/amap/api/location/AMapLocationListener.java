/*
 * Stand-in for the AMap location SDK (a device, not served here): receives a location result.
 * Like the old SDK's, it is an android.location.LocationListener; only the AMapLocation call
 * is made.
 */
package com.amap.api.location;

import android.location.Location;
import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);

    @Override
    default void onLocationChanged(Location location) {
    }
}
