/*
 * Holds one service station as a read-only record: ids, name, address, position, distance, score,
 * phone and pictures. Nothing here assigns the fields; each getter returns its field as stored.
 */
package com.veltafen.Entity;

import java.io.Serializable;

/**
 * A service station (site): name, address, position, distance from the asked point in metres,
 * score times ten, phone and pictures.
 */
public class ServerStationEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private int siteId;
    private int cityId;
    private String name;
    private String address;
    private double posLng;
    private double posLat;
    private int distance;
    /**
     * Unlike the seller's int score, this one is a float, so the two are not read the same way.
     */
    private float score;
    private String tel;
    /**
     * A single picture path; the array below holds the station's further pictures.
     */
    private String img;
    private String[] imgs;

    public int getSiteId() {
        return siteId;
    }
    public int getCityId() {
        return cityId;
    }
    public String getName() {
        return name;
    }
    public String getAddress() {
        return address;
    }
    public double getPosLng() {
        return posLng;
    }
    public double getPosLat() {
        return posLat;
    }
    public int getDistance() {
        return distance;
    }
    public float getScore() {
        return score;
    }
    public String getTel() {
        return tel;
    }
    public String getImg() {
        return img;
    }
    /**
     * Returns the field's own array, so a caller changing its entries changes this entity's
     * pictures too.
     */
    public String[] getImgs() {
        return imgs;
    }
}
