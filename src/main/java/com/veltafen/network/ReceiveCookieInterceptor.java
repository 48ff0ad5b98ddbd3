package com.veltafen.network;

import com.veltafen.common.AppSettings;
import com.veltafen.common.Logger;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Stores the name=value part of every Set-Cookie header into the shared cookie set after each
 * response.
 */
public class ReceiveCookieInterceptor implements Interceptor {
  @Override
  public Response intercept(Chain chain) throws IOException {
    Response originalResponse = chain.proceed(chain.request());
      List<String> cookieList = originalResponse.headers("Set-Cookie");
    Logger.info("cookieList",String.valueOf(cookieList.size()));
      // When there are no Set-Cookie headers, the stored set is left untouched.
      if (!cookieList.isEmpty()) {
        // a copy: the preferences' own set, changed in place, is not written to the file again
        HashSet<String> hashSet = new HashSet<>(AppSettings.getInstance().getShareCookies());
          // keep only the name=value part of each Set-Cookie header
          for(String cookie :cookieList){
              String[] item = cookie.split(";");
              // A new value for a stored name replaces the old pair.
              String name = item[0].split("=")[0].trim();
              hashSet.removeIf(stored -> stored.split("=")[0].equals(name));
              hashSet.add(item[0].trim());
          }
      AppSettings.getInstance().setShareCookies(hashSet);
      Logger.info("Cookies",String.valueOf(hashSet.size()));
    }
    return originalResponse;
  }
}
