/*
 * Holds one seller's map data: display fields, a whole-number score, a style count and a
 * longitude/latitude pair. Fields are only read through the getters; no setter or constructor here
 * assigns them.
 */
package com.veltafen.Entity;

import java.io.Serializable;

/**
 * A seller near the member: shown as a map marker with its info popup.
 */
public class SellerEntity implements Serializable {
    /**
     * Fixed serial version, so a serialized seller keeps matching this class while its fields stay
     * the same.
     */
    private static final long serialVersionUID = 1L;
    private int id;
    private String nickName;
    private String address;
    private String logo;
    private String sex;
    // score times ten: 45 is 4.5 stars
    private int totalScore;
    private int styleCount;
    /**
     * Longitude and latitude are kept as a pair; both are needed to place the marker.
     */
    private double posLng;
    private double posLat;

    public int getId() {
        return id;
    }
    public String getNickName() {
        return nickName;
    }
    public String getAddress() {
        return address;
    }
    public String getLogo() {
        return logo;
    }
    public String getSex() {
        return sex;
    }
    public int getTotalScore() {
        return totalScore;
    }
    public int getStyleCount() {
        return styleCount;
    }
    public double getPosLng() {
        return posLng;
    }
    public double getPosLat() {
        return posLat;
    }
}
