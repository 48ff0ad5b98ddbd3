package com.veltafen.Util;

import android.content.Context;

import com.veltafen.application.MyApplication;

/** Small named values shared between screens, kept in the app's preferences. */
public class SharedDataUtil {
    public static void setData(String key, String value) {
        // commit writes before it returns, so a screen that reads the key next sees the new value.
        MyApplication.getInstance().getSharedPreferences("shared_data", Context.MODE_PRIVATE)
                .edit().putString(key, value).commit();
    }
}
