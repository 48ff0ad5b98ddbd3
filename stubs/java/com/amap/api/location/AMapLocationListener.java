/*
 * Stand-in for the AMap location SDK (a device, not served here): receives a location result.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
