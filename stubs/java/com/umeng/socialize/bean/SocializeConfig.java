/*
 * Stand-in for Umeng share (old SDK, not served here): the share config: getSocializeConfig() is
 * the one config, setSsoHandler(handler) registers a platform's sign-in handler under its request
 * code, getSsoHandler(requestCode) finds it, cleanListeners() drops the handlers (the activity is
 * gone).
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.HashMap;
import java.util.Map;

public class SocializeConfig {
    private static final SocializeConfig config = new SocializeConfig();
    private final Map<Integer, UMSsoHandler> handlers = new HashMap<>();

    public static SocializeConfig getSocializeConfig() {
        return config;
    }

    public void setSsoHandler(UMSsoHandler handler) {
        handlers.put(handler.getRequestCode(), handler);
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return handlers.get(requestCode);
    }

    public void cleanListeners() {
        handlers.clear();
    }
}
