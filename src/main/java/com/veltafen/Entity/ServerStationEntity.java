package com.veltafen.Entity;

import java.io.Serializable;

/**
 * A service station: name, address, phone, logo and photos, score (tenths: 46 is 4.6), position and
 * its distance in metres from the member. The static names are the keys of event intents.
 */
public class ServerStationEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    public static String CITYID = "cityId";
    public static String SITEID = "siteId";
    public static String DISTANCE = "distance";
    public static String SCORE = "score";
    public static String POSLNG = "posLng";
    public static String POSLAT = "posLat";
    public static String ADDRESS = "address";
    public static String ADDRESSDETAIL = "addressDetail";
    private int siteId;
    private String name;
    private String address;
    private String tel;
    private String img;
    private String[] imgs;
    private int score;
    private int distance;
    private double posLng;
    private double posLat;

    public int getSiteId() {
        return siteId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public String getTel() {
        return tel;
    }

    public String getImg() {
        return img;
    }

    public String[] getImgs() {
        return imgs;
    }

    public int getScore() {
        return score;
    }

    public int getDistance() {
        return distance;
    }

    public double getPosLng() {
        return posLng;
    }

    public double getPosLat() {
        return posLat;
    }
}
