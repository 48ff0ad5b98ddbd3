/*
 * Keeps two flags per phone number in the private preferences file "common": whether that phone
 * has signed in on this device and whether it is registered. One shared instance serves all
 * callers, and each read or write fetches the preferences through the application.
 */
package com.veltafen.Util;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltafen.application.MyApplication;

/** What this device remembers per phone number: whether it has signed in here before and whether it is registered. */
public class CommonPrefs {
    private static final CommonPrefs INSTANCE = new CommonPrefs();

    public static CommonPrefs getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return MyApplication.getInstance().getSharedPreferences("common", Context.MODE_PRIVATE);
    }

    /**
     * Inverts the stored flag: a phone never stored reads true, and after setIsFirstLogin(phone,
     * true) it reads false.
     */
    public boolean isFirstLogin(String phone) {
        return !prefs().getBoolean("first_login_" + phone, false);
    }

    public void setIsFirstLogin(String phone, boolean loggedInBefore) {
        // The stored value means signed in before; commit writes it to disk before returning.
        prefs().edit().putBoolean("first_login_" + phone, loggedInBefore).commit();
    }

    public boolean isUserRegistered(String phone) {
        return prefs().getBoolean("registered_" + phone, false);
    }

    /**
     * Only ever stores true, and nothing here clears it.
     */
    void setUserRegistered(String phone) {
        prefs().edit().putBoolean("registered_" + phone, true).commit();
    }
}
