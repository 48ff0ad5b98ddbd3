/*
 * Stand-in for the Kitnew BLE scale SDK (a device, not served here): the course of a connection
 * to a scale and the measurement it sends.
 */
package com.kitnew.ble;

import java.util.List;

public interface QNBleCallback {
    void onConnectStart(QNBleDevice device);

    void onConnected(QNBleDevice device);

    void onDisconnected(QNBleDevice device);

    void onUnsteadyWeight(QNBleDevice device, float weight);

    void onReceivedData(QNBleDevice device, QNData data);

    void onReceivedStoreData(QNBleDevice device, List<QNData> storeData);

    void onCompete(int code);
}
