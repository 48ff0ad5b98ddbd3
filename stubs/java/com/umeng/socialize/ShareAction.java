/*
 * Stand-in for Umeng share (not served here): open() only records the share as the last opened
 * panel; nothing is reported until a platform is chosen, which a test does with
 * shareLastOpened / cancelLastOpened / failLastOpened.
 */
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private static ShareAction lastOpened;

    private final Activity activity;
    private SHARE_MEDIA[] displayList;
    private String title;
    private String text;
    private UMImage media;
    private String targetUrl;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Umeng's open() shows its share panel here; this stub shows nothing and only replaces the
     * single static lastOpened, so a later open() discards the earlier share.
     */
    public void open() {
        lastOpened = this;
    }

    public static ShareAction getLastOpened() {
        return lastOpened;
    }

    /** The user picked the platform and the share went through. */
    public static void shareLastOpened(SHARE_MEDIA platform) {
        lastOpened.callback.onResult(platform);
    }

    public static void cancelLastOpened(SHARE_MEDIA platform) {
        lastOpened.callback.onCancel(platform);
    }

    public static void failLastOpened(SHARE_MEDIA platform, Throwable t) {
        lastOpened.callback.onError(platform, t);
    }

    public Activity getActivity() {
        return activity;
    }

    public SHARE_MEDIA[] getDisplayList() {
        return displayList;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public UMImage getMedia() {
        return media;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
