/*
 * Read-only service contact: a name, a head image and a link, each null until filled.
 */
package com.veltafen.entity;

/**
 * 客服 (one element of clientList's data.kefu).
 */
public class ServiceEntity {
    private String name;
    private String head_img;
    private String link;

    public String getName() {
        return name;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getLink() {
        return link;
    }
}
