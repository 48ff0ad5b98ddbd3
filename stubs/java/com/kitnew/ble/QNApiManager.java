/*
 * Stand-in for the Kitnew BLE scale SDK (a device, not served here): hands out a QNBleApi;
 * setScale puts a scale within reach (a test or setting calls it; null = none).
 */
package com.kitnew.ble;

import android.content.Context;

public class QNApiManager {
    static QNBleDevice scale;

    public static QNBleApi getApi(Context context) {
        return new QNBleApi();
    }

    public static void setScale(QNBleDevice device) {
        scale = device;
    }
}
