/*
 * Stand-in for Umeng share (old SDK, not served here; the callers name its classes by their
 * shortened names, kept here): the QQ Zone sign-in handler.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class c extends x {
    public c(Activity activity, String appId, String appKey) {
        super(5657);
    }
}
