/*
 * Handles location results sent to the city switch screen in messages whose what is 1. A
 * successful fix that is not from GPS and whose city code appears in the city_code array is saved
 * to AppSettings with its coordinates, broadcast as a city change and shown. A fix with an unknown
 * code shows the saved city instead. An error or a GPS fix shows a failure text and toast. Null
 * locations and other message codes are ignored.
 */
package com.veltafen.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.veltafen.application.MyApplication;
import com.veltafen.common.AppSettings;
import com.veltafen.common.AppUtils;
import com.veltafen.meibangzaixian.R;

class SwitchCityLocationHandler extends Handler {

    final SwitchCityActivity activity;

    SwitchCityLocationHandler(SwitchCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void dispatchMessage(Message message) {
        switch (message.what) {
            case 1: {
                AMapLocation location = (AMapLocation) message.obj;
                if (location != null) {
                    // Fixes from the gps provider take the failure branch just as non-zero error
                    // codes do.
                    if (location.getErrorCode() == 0 && !location.getProvider().equalsIgnoreCase("gps")) {
                        boolean isHave = false;

                        String[] cityCodes = activity.getResources().getStringArray(R.array.city_code);
                        // A case-insensitive linear search compares against the trimmed code, but
                        // the untrimmed code is what gets saved.
                        for (int i = 0; i < cityCodes.length; i++) {
                            if (cityCodes[i].equalsIgnoreCase(location.getCityCode().trim())) {
                                isHave = true;
                                break;
                            }
                        }
                        if (isHave) {
                            AppSettings settings = AppSettings.getInstance();
                            settings.setCityName(location.getCity());
                            settings.setCityCode(location.getCityCode());
                            // Coordinates are stored as strings built by concatenation.
                            settings.setPosLng("" + location.getLongitude());
                            settings.setPosLat("" + location.getLatitude());
                            // The broadcast goes out after AppSettings is updated, so receivers
                            // read the new city.
                            Intent intent = new Intent(MyApplication.ACTION_CITY_CHANGED);
                            activity.sendBroadcast(intent);
                            activity.gpsText.setText(location.getCity());
                        } else {
                            activity.gpsText.setText(AppSettings.getInstance().getCityName());
                        }
                    } else {
                        activity.gpsText.setText("定位失败");
                        AppUtils.showActivityToast(activity.activity, "定位失败");
                    }
                }
                break;
            }
        }
    }
}
