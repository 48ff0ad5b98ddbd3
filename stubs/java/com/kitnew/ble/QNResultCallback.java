/*
 * Stand-in for the Kitnew BLE scale SDK (a device, not served here): the end of a call, 0 = done.
 */
package com.kitnew.ble;

public interface QNResultCallback {
    void onCompete(int code);
}
