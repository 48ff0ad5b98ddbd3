package com.veltafen.AutoNavi;

import java.io.Serializable;

/**
 * A service address: a saved one (id from the server), a place picked on the map or by search,
 * or a service station (siteId). Passed between the screens as the "addressEntity" extra.
 */
public class AddressEntity implements Serializable {
    /**
     * The serial version is fixed so that an extra written with this class reads back as the same
     * class.
     */
    private static final long serialVersionUID = 1L;
    /**
     * It stays 0 unless set, as for places picked on the map or by search.
     */
    private int id;
    private String title;
    private String address;
    private String memo;
    /**
     * Latitude and longitude are 0.0 until they are set.
     */
    private double latitude;
    private double longitude;
    // -1: not given, the reader falls back to the stored city / no station
    private int cityId = -1;
    private int siteId = -1;
    private String cityCode;
    private String city;

    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getMemo() {
        return memo;
    }
    public void setMemo(String memo) {
        this.memo = memo;
    }
    public double getLatitude() {
        return latitude;
    }
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
    public double getLongitude() {
        return longitude;
    }
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
    public int getCityId() {
        return cityId;
    }
    public void setCityId(int cityId) {
        this.cityId = cityId;
    }
    public int getSiteId() {
        return siteId;
    }
    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }
    public String getCityCode() {
        return cityCode;
    }
    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
    public String getCity() {
        return city;
    }
    public void setCity(String city) {
        this.city = city;
    }
}
