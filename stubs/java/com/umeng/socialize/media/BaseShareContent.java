/*
 * Stand-in for Umeng share (old SDK, not served here; the callers name its classes by their
 * shortened names, kept here): a platform's share content (d: text, a: title
 * or media, b: target URL), kept as given.
 */
package com.umeng.socialize.media;

public abstract class BaseShareContent implements UMediaObject {
    private String text;
    private String title;
    private String targetUrl;
    private UMediaObject media;

    public void d(String text) {
        this.text = text;
    }

    public void a(String title) {
        this.title = title;
    }

    public void b(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void a(UMediaObject media) {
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
