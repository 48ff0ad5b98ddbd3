/*
 * Bluetooth scale scan callback: each device found is passed to the activity's connectDevice, and
 * the scan's completion code is ignored.
 */
package com.veltafen.activity;

import com.kitnew.ble.QNBleDevice;
import com.kitnew.ble.QNBleScanCallback;

class ScaleDeviceScanCallback implements QNBleScanCallback {
    final PersonDocActivity activity;

    ScaleDeviceScanCallback(PersonDocActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompete(int errorCode) {

    }

    @Override
    public void onScan(QNBleDevice QNDevice) {
        activity.connectDevice(QNDevice);
    }
}
