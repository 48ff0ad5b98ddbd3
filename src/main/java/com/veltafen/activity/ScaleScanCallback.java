/*
 * Passes every scale found by the Bluetooth scan straight to the activity's connectDevice; the
 * completion error code is not acted on.
 */
package com.veltafen.activity;

import com.kitnew.ble.QNBleDevice;
import com.kitnew.ble.QNBleScanCallback;

class ScaleScanCallback implements QNBleScanCallback {
    final PersonDocActivity activity;

    ScaleScanCallback(PersonDocActivity activity) {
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
