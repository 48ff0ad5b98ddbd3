/*
 * Read-only theme record with getters only; every field keeps the value it was built with.
 */
package com.veltafen.entity;

/**
 * 主题 (one element of getThemes' data.themes).
 */
public class ThemeEntity {
    private int id;
    private String title;
    private String content;
    private String img;
    private String link;
    /**
     * Kept as text; nothing here parses it as a date.
     */
    private String add_time;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }

    public String getAdd_time() {
        return add_time;
    }
}
