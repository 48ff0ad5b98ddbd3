package com.veltafen.Util;

import android.content.Context;
import android.content.Intent;
import android.webkit.CookieManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.veltafen.activity.BrowserActivity;
import com.veltafen.application.MyApplication;
import com.veltafen.common.AppSettings;
import com.veltafen.common.Logger;
import com.veltafen.entity.LoginEntity;

import java.util.HashSet;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * Keeps a member who signed in or registered in these screens where the program keeps its
 * login (common.AppSettings): login info, the member's JSON and the data flag. The session
 * cookie is kept by the api client as the answer arrives. Login, profile changes and logout tell
 * the program as its own (activity.BrowserJsInterface) do: its broadcasts and the JPush alias.
 */
public class UserPrefs {
    /**
     * Holds no state; everything is stored in AppSettings.
     */
    private static final UserPrefs INSTANCE = new UserPrefs();
    /**
     * Only logs the JPush result code; a failed alias call is not retried.
     */
    private static final TagAliasCallback ALIAS_LOGGED = (code, alias, tags) -> Logger.debug("jpush alias result:" + code);

    public static UserPrefs getInstance() {
        return INSTANCE;
    }

    /** json: the member (Entity.UserEntity JSON) the login answered. */
    public void onLogin(String json) {
        // Malformed JSON throws here, before anything is saved; absent or null fields become null
        // through text().
        JsonObject user = new Gson().fromJson(json, JsonObject.class);
        LoginEntity login = new LoginEntity();
        login.setUid(text(user, "id"));
        login.setPhone(text(user, "telPhone"));
        login.setUser_name(text(user, "username"));
        login.setReal_name(text(user, "nickName"));
        login.setHead_img(text(user, "img"));
        // Login info, member JSON and data flag are all stored before the broadcast, so receivers
        // of ACTION_LOGIN read the new member.
        AppSettings.getInstance().saveLoginInfo(login);
        AppSettings.getInstance().setMemberJson(json);
        AppSettings.getInstance().setDataFlag(true);
        CommonPrefs.getInstance().setUserRegistered(login.getPhone());
        MyApplication.getInstance().sendBroadcast(new Intent(BrowserActivity.ACTION_LOGIN));
        // The alias is the member id from "id".
        JPushInterface.setAliasAndTags(MyApplication.getInstance(), login.getUid(), null, ALIAS_LOGGED);
    }

    /** The member's profile changed on the server: the tabs reload it. */
    public void onUpdateInfo() {
        MyApplication.getInstance().sendBroadcast(new Intent(BrowserActivity.ACTION_UP_INFO));
    }

    /** A registered member is signed in as by a login. */
    public void onRegister(String json) {
        onLogin(json);
    }

    private static String text(JsonObject o, String name) {
        // Missing and JSON-null fields give null; getAsString also turns numbers into text, so id
        // 42 becomes "42".
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    /** Signs the member out of the whole app, as the program's own logout does: the data flag, the session cookies (also the pages'), the tabs are told, the alias cleared. */
    public void onLogout(Context context) {
        // The flag is cleared first, so isLoggedIn is already false when ACTION_LOGOUT receivers
        // run.
        AppSettings.getInstance().setDataFlag(false);
        AppSettings.getInstance().clearShareCookies();
        // The null callback means the asynchronous removal is not waited for.
        CookieManager.getInstance().removeAllCookies(null);
        context.sendBroadcast(new Intent(BrowserActivity.ACTION_LOGOUT));
        // An empty alias and an empty tag set clear both at JPush.
        JPushInterface.setAliasAndTags(context.getApplicationContext(), "", new HashSet<String>(), ALIAS_LOGGED);
    }
}
