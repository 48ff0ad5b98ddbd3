/*
 * Stand-in for Umeng share (old SDK, not served here): the WeChat handler; setToCircle(true)
 * makes it the WeChat moments handler, which registers under its own request code.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
    private boolean circle;

    public UMWXHandler(Context context, String appId, String appSecret) {
        super(10086);
    }

    public void setToCircle(boolean circle) {
        this.circle = circle;
    }

    @Override
    public int getRequestCode() {
        return circle ? 10087 : super.getRequestCode();
    }
}
