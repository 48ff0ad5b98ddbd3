/*
 * Decides what the main activity does with a location fix delivered as message 1. A successful
 * non-GPS fix is checked against the city_code array. A supported city is saved and broadcast at
 * once if none is stored, or offered in a switch dialog if it differs from the stored one. Null,
 * failed, GPS or unsupported fixes fall back to the default location.
 */
package com.veltafen.activity;

import android.content.Intent;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.veltafen.application.MyApplication;
import com.veltafen.common.AppSettings;
import com.veltafen.common.Logger;
import com.veltafen.common.StringUtils;
import com.veltafen.dialog.InquiryDialog;
import com.veltafen.meibangzaixian.R;

class LocationHandler extends Handler {
    final MainActivity activity;

    LocationHandler(MainActivity activity) {
        this.activity = activity;
    }

    // LOCATION
    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case 1:
                AMapLocation aMapLocation = (AMapLocation) msg.obj;

                if (aMapLocation == null) {
                    activity.initDefaultLocation();
                    break;
                } else if (aMapLocation.getErrorCode() == 0
                        && !aMapLocation.getProvider().equalsIgnoreCase(LocationManager.GPS_PROVIDER)) {// 定位成功&&非GPS定位
                    String[] cityCodes = activity.getApplicationContext().getResources().getStringArray(R.array.city_code);

                    // 判断当前城市是否开启
                    boolean hasOpen = false;

                    for (int i = 0; i < cityCodes.length; i ++) {
                        // The located code is trimmed and compared case-insensitively, so " 0571"
                        // still matches "0571".
                        if (cityCodes[i].equalsIgnoreCase(aMapLocation.getCityCode().trim())) {
                            hasOpen = true;
                            break;
                        }
                    }

                    AppSettings cityStore = AppSettings.getInstance();
                    String storedCityCode = cityStore.getCityCode();

                    // With no city stored yet, the fix is adopted without asking.
                    if (hasOpen && StringUtils.isBlank(storedCityCode)) {
                        cityStore.setCityName(aMapLocation.getCity());
                        cityStore.setCityCode(aMapLocation.getCityCode());
                        cityStore.setPosLng("" + aMapLocation.getLongitude());
                        cityStore.setPosLat("" + aMapLocation.getLatitude());

                        Intent intent = new Intent(MyApplication.ACTION_CITY_CHANGED);
                        activity.sendBroadcast(intent);

                    } else if (hasOpen && !aMapLocation.getCityCode().equalsIgnoreCase(storedCityCode)) {

                        new InquiryDialog.Builder(activity)
                                .setTitle("城市切换")
                                .setMessage("您当前所在城市发生变化,是否切换至" + aMapLocation.getCity())
                                .setPositiveButton("切换", new CitySwitchListener(this, cityStore, aMapLocation))
                                .setNegativeButton("取消", new LocationCancelListener(this))
                                .create()
                                .show();
                    }

                    // Only an unsupported city resets to the default here.
                    if (!hasOpen) {
                        activity.initDefaultLocation();
                    }
                } else {// 定位失败
                    // Reached for a failed fix or a GPS fix; for a GPS fix, the error code logged
                    // below is 0.
                    activity.initDefaultLocation();

                    Logger.debug("定位失败\n");
                    Logger.debug("错误码:" + aMapLocation.getErrorCode() + "\n");
                    Logger.debug("错误信息:" + aMapLocation.getErrorInfo() + "\n");
                    Logger.debug("错误描述:" + aMapLocation.getLocationDetail() + "\n");
                }
                break;
            default:
                break;
        }
    }
}
