/*
 * Stand-in for Umeng share (old SDK, not served here; the callers name its classes by their
 * shortened names, kept here): the share config (SocializeConfig): b() is
 * the one config, a(handler) registers a platform's sign-in handler under its request code,
 * a(requestCode) finds it, a() drops the handlers (the activity is gone).
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.x;

import java.util.HashMap;
import java.util.Map;

public class h {
    private static final h config = new h();
    private final Map<Integer, x> handlers = new HashMap<>();

    public static h b() {
        return config;
    }

    public void a(x handler) {
        handlers.put(handler.getRequestCode(), handler);
    }

    public x a(int requestCode) {
        return handlers.get(requestCode);
    }

    public void a() {
        handlers.clear();
    }
}
