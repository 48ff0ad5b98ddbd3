/*
 * Acts as an OkHttp CookieJar that keeps cookies as strings in the shared set held by AppSettings.
 * saveFromResponse adds each cookie's string form to that set and writes it back; loadForRequest
 * parses every stored string against URLS.Base_URL and returns all of them, whatever the request
 * URL is.
 */
package com.veltafen.network;

import com.veltafen.common.AppSettings;
import com.veltafen.common.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class ReceiveCookieJar implements CookieJar{

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookieList) {
        HashSet<String> shareSet = AppSettings.getInstance().getShareCookies();
        Logger.info("saveFromResponse", "url:" + url.toString() + ";shareSet:" + shareSet.size());
        for (Cookie item: cookieList) {
            // Cookie.toString keeps attributes such as the path, which Cookie.parse reads back.
            shareSet.add(item.toString());
        }
        AppSettings.getInstance().setShareCookies(shareSet);
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        HashSet<String> shareSet = AppSettings.getInstance().getShareCookies();
        Logger.info("loadForRequest", "url:" + url.toString() + ";shareSet:" + shareSet.size());
        List<Cookie> cookieList = new ArrayList<>();
        for (String cookie: shareSet) {
            cookieList.add(Cookie.parse(HttpUrl.parse(URLS.Base_URL),cookie));
        }
        return cookieList;
    }
}
