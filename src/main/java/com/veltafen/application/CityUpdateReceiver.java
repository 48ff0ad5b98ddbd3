/*
 * Recomputes the stored city id through MyApplication.refreshCityId whenever either action
 * MyApplication registers it for arrives.
 */
package com.veltafen.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CityUpdateReceiver extends BroadcastReceiver {
    final MyApplication app;

    CityUpdateReceiver(MyApplication app) {
        super();
        this.app = app;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(MyApplication.cityUpdateAction) || action.equals(MyApplication.ACTION_CITY_CHANGED)) {
            app.refreshCityId();
        }
    }
}
