/*
 * Adds the cookies stored in AppSettings to every outgoing OkHttp request before passing it down
 * the chain. Each stored entry becomes its own Cookie header with a path suffix, followed by one
 * more Cookie header naming the host of URLS.Base_URL.
 */
package com.veltafen.network;

import com.veltafen.common.AppSettings;
import com.veltafen.common.Logger;

import java.io.IOException;
import java.net.URL;
import java.util.HashSet;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AddCookiesInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        final Request.Builder builder = chain.request().newBuilder();
        URL url = new URL(URLS.Base_URL);
        HashSet<String> hashSet = AppSettings.getInstance().getShareCookies();
        for (String cookie : hashSet) {
            // For example, a stored "sid=abc" is sent as "sid=abc; path=/".
            String cookieHeader = cookie + String.format("; path=%s",  "/");
            builder.addHeader("Cookie", cookieHeader);
            Logger.debug("Cookie", "Adding Header");
        }

        builder.addHeader("Cookie", String.format(";domain=%s", url.getHost()));

        return chain.proceed(builder.build());
    }

}
