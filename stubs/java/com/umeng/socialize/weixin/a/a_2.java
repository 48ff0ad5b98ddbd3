/*
 * Stand-in for Umeng share (old SDK, not served here; the callers name its classes by their
 * shortened names, kept here): the WeChat handler (UMWXHandler); d(true)
 * makes it the WeChat moments handler, which registers under its own request code.
 */
package com.umeng.socialize.weixin.a;

import android.content.Context;

import com.umeng.socialize.sso.x;

public class a_2 extends x {
    private boolean circle;

    public a_2(Context context, String appId, String appSecret) {
        super(10086);
    }

    public void d(boolean circle) {
        this.circle = circle;
    }

    @Override
    public int getRequestCode() {
        return circle ? 10087 : super.getRequestCode();
    }
}
