package com.veltafen.api;

import android.content.Context;

/** The account calls of the other-version screens: each posts its parameters, by name, to /ov/account/<method> (see BaseApi). */
public class AccountService extends BaseApi {
    public AccountService(Context context) {
        super(context);
    }

    public void getUserInfo(String token, Callback<?> callback) {
        // After the callback, parameter names and values alternate.
        post("/ov/account/getUserInfo", callback, "token", token);
    }

    public void updateUserInfo(Object user, Callback<?> callback) {
        post("/ov/account/updateUserInfo", callback, "user", user);
    }
}
