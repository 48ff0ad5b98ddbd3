package com.veltafen.api;

import com.veltafen.network.URLS;

/**
 * The addresses of the other-version code: the program's own (network.URLS), read at each call so
 * that the host's setting of URLS reaches both parts. Each ends in '/'.
 */
public class ApiConfig {
    /**
     * Read on each call, not cached, so a later change of URLS.Base_URL takes effect.
     */
    public static String baseUrl() {
        return withSlash(URLS.Base_URL);
    }

    public static String imageUrl() {
        return withSlash(URLS.IMG_Base_URL);
    }

    /** Share pages are web pages of the same server. */
    public static String shareUrl() {
        return withSlash(URLS.Base_URL);
    }

    /**
     * Example: "a/b" becomes "a/b/" and "a/b/" stays as it is; url must not be null.
     */
    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
