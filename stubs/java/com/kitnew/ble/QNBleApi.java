/*
 * Stand-in for the Kitnew BLE scale SDK (a device, not served here): a scan finds only the scale
 * set with QNApiManager.setScale; connecting to it gives its measurement at once, with BMI and
 * basal metabolism worked out for the user (height, gender, birthday). Answers come on the main
 * looper.
 */
package com.kitnew.ble;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class QNBleApi {
    private static final Object SCAN = new Object();
    private static final Object CONNECT = new Object();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean scanning;

    QNBleApi() {
    }

    public void initSDK(String appId, QNResultCallback callback) {
        callback.onCompete(0);
    }

    public boolean isScanning() {
        return scanning;
    }

    public void startLeScan(String name, String mac, final QNBleScanCallback callback) {
        scanning = true;
        final QNBleDevice device = QNApiManager.scale;
        if (device != null) {
            handler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    callback.onScan(device);
                }
            }, SCAN, SystemClock.uptimeMillis());
        }
    }

    public void stopScan() {
        scanning = false;
        handler.removeCallbacksAndMessages(SCAN);
    }

    public void disconnectAll() {
        handler.removeCallbacksAndMessages(CONNECT);
    }

    public void connectDevice(final QNBleDevice device, String userId, int height, int gender, Date birthday,
                              final QNBleCallback callback) {
        final QNData data = measure(device, height, gender, birthday);
        handler.postAtTime(new Runnable() {
            @Override
            public void run() {
                callback.onConnectStart(device);
                callback.onConnected(device);
                callback.onReceivedData(device, data);
            }
        }, CONNECT, SystemClock.uptimeMillis());
    }

    private static QNData measure(QNBleDevice device, int height, int gender, Date birthday) {
        List<QNItemData> items = new ArrayList<QNItemData>();
        items.add(new QNItemData(2, "体重", round(device.weight)));
        double meters = height / 100.0;
        items.add(new QNItemData(3, "BMI", round(device.weight / (meters * meters))));
        items.add(new QNItemData(4, "体脂率", round(device.fatRate)));
        items.add(new QNItemData(7, "水分", round(device.waterRate)));
        // Basal metabolism needs the age, so a user without a birthday gets none.
        if (birthday != null) {
            Calendar born = Calendar.getInstance();
            born.setTime(birthday);
            int age = Calendar.getInstance().get(Calendar.YEAR) - born.get(Calendar.YEAR);
            double bmr = 10 * device.weight + 6.25 * height - 5 * age + (gender == 1 ? 5 : -161);
            items.add(new QNItemData(12, "基础代谢", round(bmr)));
        }
        return new QNData(items);
    }

    private static double round(double value) {
        return Math.round(value * 10) / 10.0;
    }
}
