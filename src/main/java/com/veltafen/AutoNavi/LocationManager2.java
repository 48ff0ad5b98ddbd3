/*
 * Wraps the AMap location client for one-shot fixes behind a single shared instance. startLocation
 * builds a new client for each request, with high-accuracy mode and address lookup. It hands the
 * option and client to onLocating before starting. The answer becomes either a SampleLocation or
 * an error code and message.
 */
package com.veltafen.AutoNavi;

import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

/**
 * Asks AMap for one location fix and reports it to the caller's callback.
 */
public class LocationManager2 {
    /**
     * Created lazily by getInstance. The class keeps no other state, so every startLocation call
     * uses its own client.
     */
    private static LocationManager2 instance;

    public interface LocationCallback {
        void onLocated(SampleLocation loc);

        void onLocating(AMapLocationClientOption option, AMapLocationClient locationClient);

        void onLocationError(int errorCode, String errorMsg);

        void onNotGPS();
    }

    public static synchronized LocationManager2 getInstance() {
        if (instance == null) {
            instance = new LocationManager2();
        }
        return instance;
    }

    /**
     * One-shot fix: onLocating when the request starts, then onLocated or onLocationError; the
     * client is released after the answer.
     */
    public void startLocation(Activity activity, final LocationCallback callback) {
        final AMapLocationClient client = new AMapLocationClient(activity.getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        // Once mode: the listener is answered for one fix, which is why it can destroy the client
        // as soon as it runs.
        option.setOnceLocation(true);
        client.setLocationOption(option);
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // The client is destroyed before the result is passed on, so a callback must not
                // keep using the client it got in onLocating.
                client.onDestroy();
                if (location.getErrorCode() == 0) {
                    callback.onLocated(new SampleLocation(location.getLatitude(), location.getLongitude(),
                            location.getCity(), location.getCityCode(), location.getLocationDetail()));
                } else {
                    callback.onLocationError(location.getErrorCode(), location.getErrorInfo());
                }
            }
        });
        // onLocating runs before startLocation, so the caller sees the option and client before
        // the request goes out.
        callback.onLocating(option, client);
        client.startLocation();
    }
}
