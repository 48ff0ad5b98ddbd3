/*
 * Read-only service item; it has no setters, so the fields hold whatever the object was built
 * with.
 */
package com.veltafen.entity;

/**
 * 服务项 (one element of getThemeItems' data.items).
 */
public class ThemeItemEntity {
    private int id;
    private String service_item_name;
    /**
     * HTML text.
     */
    private String description;
    /**
     * The price is text, not a number, so any arithmetic has to parse it first.
     */
    private String price;
    private String main_img;
    private String link;
    /**
     * Stays 0 unless it is set.
     */
    private int ordercnt;

    public int getId() {
        return id;
    }

    public String getService_item_name() {
        return service_item_name;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getMain_img() {
        return main_img;
    }

    public String getLink() {
        return link;
    }

    public int getOrdercnt() {
        return ordercnt;
    }
}
