package com.veltafen.activity;

import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.veltafen.common.AppSettings;
import com.veltafen.entity.LoginEntity;
import com.veltafen.network.URLS;

import java.util.HashSet;

import cn.jpush.android.api.JPushInterface;

/**
 * The JavaScript object "app" of the browser page. Its methods run on the WebView's bridge
 * thread; the picker dialog is opened on the UI thread.
 */
class BrowserJsInterface {
    final BrowserActivity activity;

    BrowserJsInterface(BrowserActivity activity) {
        this.activity = activity;
    }

    /**
     * The page logged in: stores the member (LoginEntity JSON) and the session cookies, sets the
     * data flag, tells the tabs and sets the JPush alias to the member id.
     */
    @JavascriptInterface
    public void login(String loginJson) {
        LoginEntity entity = new Gson().fromJson(loginJson, new LoginEntityToken(activity).getType());
        AppSettings.getInstance().saveLoginInfo(entity);
        // The cookies set by the page's login are copied to the api client's set before the flag
        // says signed in, so calls made on ACTION_LOGIN carry the session.
        BrowserActivity.syncCookieToShare(URLS.Base_URL);
        // The steps and their order match UserPrefs.onLogin, which uses the same flag and
        // broadcast.
        AppSettings.getInstance().setDataFlag(true);
        activity.sendBroadcast(new Intent(BrowserActivity.ACTION_LOGIN));
        JPushInterface.setAliasAndTags(activity.getApplicationContext(), entity.getUid(), null,
                new JPushSetCallback(activity));
    }

    @JavascriptInterface
    public void logout() {
        // Same steps in the same order as UserPrefs.onLogout; change the two together.
        AppSettings.getInstance().setDataFlag(false);
        AppSettings.getInstance().clearShareCookies();
        CookieManager.getInstance().removeAllCookies(null);
        activity.sendBroadcast(new Intent(BrowserActivity.ACTION_LOGOUT));
        JPushInterface.setAliasAndTags(activity.getApplicationContext(), "", new HashSet<String>(),
                new JPushClearCallback(activity));
    }

    /**
     * The member info changed: the changed fields (LoginEntity JSON) are stored and the tabs
     * reload it.
     */
    @JavascriptInterface
    public void updateInfo(String infoJson) {
        LoginEntity entity = new Gson().fromJson(infoJson, new LoginEntityTypeToken(activity).getType());
        AppSettings.getInstance().saveLoginInfo(entity);
        activity.sendBroadcast(new Intent(BrowserActivity.ACTION_UP_INFO));
    }

    /**
     * JSON {url, title, desc, logo}, see ShareHandler.
     */
    @JavascriptInterface
    public void share(String shareJson) {
        // The handler moves the work off the bridge thread and onto its own thread.
        activity.shareHandler.sendMessage(activity.shareHandler.obtainMessage(0, shareJson));
    }

    @JavascriptInterface
    public void pay(String payInfo) {
        // Runs on a new thread, so the bridge thread returns at once.
        new Thread(new PayRunnable(activity, payInfo)).start();
    }

    @JavascriptInterface
    public void chooseImage() {
        // Dialogs must be opened on the UI thread.
        activity.runOnUiThread(activity::selectImage);
    }

    /**
     * JSON {coupon_name, remark, pic}, shown by the home tab.
     */
    @JavascriptInterface
    public void coupon(String couponJson) {
        Intent intent = new Intent(BrowserActivity.ACTION_COUPON);
        // The JSON is passed on unparsed; the receiver reads it.
        intent.putExtra(BrowserActivity.DATA, couponJson);
        activity.sendBroadcast(intent);
    }

    @JavascriptInterface
    public void service() {
        activity.sendBroadcast(new Intent(BrowserActivity.ACTION_SERVICE));
    }

    @JavascriptInterface
    public void refresh() {
        activity.sendBroadcast(new Intent(BrowserActivity.ACTION_REFRESH));
    }
}
