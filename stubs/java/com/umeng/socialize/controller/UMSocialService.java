/*
 * Stand-in for Umeng share (old SDK, not served here): the share service: getConfig() is its
 * config, setShareContent(text) and setShareMedia(media) record what a share will carry (a
 * platform's content replaces the earlier one of the same kind). Nothing is sent: there is no
 * share panel to open here.
 */
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMediaObject;

import java.util.ArrayList;
import java.util.List;

public class UMSocialService {
    private String text;
    private final List<UMediaObject> media = new ArrayList<>();

    UMSocialService() {
    }

    public SocializeConfig getConfig() {
        return SocializeConfig.getSocializeConfig();
    }

    public void setShareContent(String text) {
        this.text = text;
    }

    public void setShareMedia(UMediaObject object) {
        for (int i = media.size() - 1; i >= 0; i--) {
            if (media.get(i).getClass() == object.getClass()) {
                media.remove(i);
            }
        }
        media.add(object);
    }

    public String getShareText() {
        return text;
    }

    public List<UMediaObject> getShareMedia() {
        return new ArrayList<>(media);
    }
}
