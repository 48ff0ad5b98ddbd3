/*
 * Stand-in for Umeng share (old SDK, not served here): a platform's share content (text,
 * title, target URL and media), kept as given.
 */
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {
    private String text;
    private String title;
    private String targetUrl;
    private UMediaObject media;

    public void setShareContent(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareMedia(UMediaObject media) {
        this.media = media;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public UMediaObject getMedia() {
        return media;
    }
}
