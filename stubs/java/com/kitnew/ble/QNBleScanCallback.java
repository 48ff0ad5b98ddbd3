/*
 * Stand-in for the Kitnew BLE scale SDK (a device, not served here): what a scan finds.
 */
package com.kitnew.ble;

public interface QNBleScanCallback {
    void onCompete(int code);

    void onScan(QNBleDevice device);
}
