/*
 * Acts as the positive button of the city-change dialog. On click it dismisses the dialog, stores
 * the located city's name, code and coordinates in the shared AppSettings, and broadcasts
 * ACTION_CITY_CHANGED through the main activity.
 */
package com.veltafen.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.amap.api.location.AMapLocation;
import com.veltafen.application.MyApplication;
import com.veltafen.common.AppSettings;

class CitySwitchListener implements DialogInterface.OnClickListener {
    final LocationHandler handler;
    final AppSettings cityStore;
    final AMapLocation location;

    CitySwitchListener(LocationHandler handler, AppSettings cityStore, AMapLocation location) {
        this.handler = handler;
        this.cityStore = cityStore;
        this.location = location;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();

        Intent intent = new Intent(MyApplication.ACTION_CITY_CHANGED);

        cityStore.setCityName(location.getCity());
        cityStore.setCityCode(location.getCityCode());
        // Coordinates are stored as strings, built by concatenating the double with an empty
        // string.
        cityStore.setPosLng("" + location.getLongitude());
        cityStore.setPosLat("" + location.getLatitude());

        handler.activity.sendBroadcast(intent);
    }
}
