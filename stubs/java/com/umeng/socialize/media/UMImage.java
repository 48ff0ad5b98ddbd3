/*
 * Stand-in for Umeng share (not served here): the image of a share, kept as its URL (a resource
 * image as its android.resource URL).
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage implements UMediaObject {
    private final String url;

    public UMImage(Context context, String url) {
        this.url = url;
    }

    public UMImage(Context context, int resourceId) {
        this.url = "android.resource://" + context.getPackageName() + "/" + resourceId;
    }

    public String getUrl() {
        return url;
    }
}
