/*
 * Holds one immutable location fix as LocationManager2 builds it from an AMap result: coordinates,
 * city name and code, and the address text taken from the result's location detail. All fields are
 * set once in the constructor and only read afterwards.
 */
package com.veltafen.AutoNavi;

/**
 * One location fix as LocationManager2 hands it on: position, city and the address line.
 */
public class SampleLocation {
    private final double latitude;
    private final double longitude;
    private final String city;
    private final String cityCode;
    private final String address;

    public SampleLocation(double latitude, double longitude, String city, String cityCode, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.cityCode = cityCode;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAddress() {
        return address;
    }
}
