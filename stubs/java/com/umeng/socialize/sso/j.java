/*
 * Stand-in for Umeng share (old SDK, not served here; the callers name its classes by their
 * shortened names, kept here): the Sina Weibo sign-in handler.
 */
package com.umeng.socialize.sso;

public class j extends x {
    public j() {
        super(5650);
    }
}
