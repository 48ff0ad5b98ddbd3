/*
 * Stand-in for Umeng share (old SDK, not served here): a platform sign-in handler:
 * addToSocialSDK() registers it with the config; authorizeCallBack(requestCode, resultCode,
 * data) takes the sign-in activity's result, kept as the last result (no platform app answers
 * here).
 */
package com.umeng.socialize.sso;

import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;

public abstract class UMSsoHandler {
    private final int requestCode;
    private int lastResultCode;

    protected UMSsoHandler(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void addToSocialSDK() {
        SocializeConfig.getSocializeConfig().setSsoHandler(this);
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        this.lastResultCode = resultCode;
    }

    public int getLastResultCode() {
        return lastResultCode;
    }
}
