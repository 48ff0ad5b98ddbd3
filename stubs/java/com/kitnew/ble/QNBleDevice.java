/*
 * Stand-in for the Kitnew BLE scale SDK (a device, not served here): a scale, with the
 * measurement it will send (weight in kg, body fat and water in %), which a test or setting
 * gives to QNApiManager.setScale.
 */
package com.kitnew.ble;

public class QNBleDevice {
    final String mac;
    final double weight;
    final double fatRate;
    final double waterRate;

    public QNBleDevice(String mac, double weight, double fatRate, double waterRate) {
        this.mac = mac;
        this.weight = weight;
        this.fatRate = fatRate;
        this.waterRate = waterRate;
    }

    public String getMac() {
        return mac;
    }
}
