/*
 * Stand-in for the AMap location SDK (a device, not served here): there is no radio, so
 * startLocation reports the fix that a setting or a test gave to setFix; with none it reports
 * error 12 (no location permission / no fix).
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private static AMapLocation fix;

    private AMapLocationListener listener;
    private AMapLocationClientOption option;

    public AMapLocationClient(Context context) {
    }

    /** The fix every client reports from now on; null = no fix. */
    public static void setFix(AMapLocation location) {
        fix = location;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * Reports once per call; the SDK repeats at its interval unless the option sets onceLocation.
     */
    public void startLocation() {
        final AMapLocation location;
        if (fix != null) {
            location = fix;
        } else {
            location = new AMapLocation();
            location.setErrorCode(12);
            location.setErrorInfo("no location permission");
            location.setLocationDetail("no fix");
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // A client destroyed meanwhile reports nothing.
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    public void onDestroy() {
        listener = null;
    }
}
