/*
 * Stand-in for the Kitnew BLE scale SDK (not served here): one item of a measurement. Types made
 * here: 2 weight (kg), 3 BMI, 4 body fat (%), 7 body water (%), 12 basal metabolism (kcal).
 */
package com.kitnew.ble;

public class QNItemData {
    public int type;
    public double value;
    public String name;

    QNItemData(int type, String name, double value) {
        this.type = type;
        this.name = name;
        this.value = value;
    }
}
