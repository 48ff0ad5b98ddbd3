/*
 * Stand-in for Umeng share (old SDK, not served here; the callers name its classes by their
 * shortened names, kept here): a platform sign-in handler (UMSsoHandler):
 * i() registers it with the config; a(requestCode, resultCode, data) takes the sign-in
 * activity's result, kept as the last result (no platform app answers here).
 */
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.h;

public abstract class x {
    private final int requestCode;
    private int lastResultCode;

    protected x(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void i() {
        h.b().a(this);
    }

    public void a(int requestCode, int resultCode, Intent data) {
        this.lastResultCode = resultCode;
    }

    public int getLastResultCode() {
        return lastResultCode;
    }
}
