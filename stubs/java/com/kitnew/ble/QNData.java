/*
 * Stand-in for the Kitnew BLE scale SDK (not served here): one finished measurement.
 */
package com.kitnew.ble;

import java.util.List;

public class QNData {
    private final List<QNItemData> items;

    QNData(List<QNItemData> items) {
        this.items = items;
    }

    public List<QNItemData> getAll() {
        return items;
    }

    public int size() {
        return items.size();
    }
}
