package com.veltafen.Entity;

import java.io.Serializable;

/**
 * A mood the member wrote: its text, the time (seconds) and whether it is heartfelt.
 */
public class MoodEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String token;
    private String content;
    /**
     * An int flag, not a boolean.
     */
    private int isHeartfeel;
    private int time;

    /**
     * token, content and isHeartfeel are set when a mood is built; time is only read.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIsHeartfeel(int isHeartfeel) {
        this.isHeartfeel = isHeartfeel;
    }

    public int getTime() {
        return time;
    }
}
