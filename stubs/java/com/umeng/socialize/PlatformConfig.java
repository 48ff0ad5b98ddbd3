/*
 * Stand-in for Umeng share (not served here): keeps the platform keys the app gives.
 */
package com.umeng.socialize;

public class PlatformConfig {
    public static String weixinId, weixinSecret, sinaKey, sinaSecret, qqZoneId, qqZoneKey;

    public static void setWeixin(String id, String secret) {
        weixinId = id;
        weixinSecret = secret;
    }

    public static void setSinaWeibo(String key, String secret) {
        sinaKey = key;
        sinaSecret = secret;
    }

    public static void setQQZone(String id, String key) {
        qqZoneId = id;
        qqZoneKey = key;
    }
}
