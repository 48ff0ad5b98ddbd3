/*
 * Stand-in for the AMap search SDK (services; today's served versions lack these classes and it
 * needs the vendor's servers): a city suggested when a keyword finds
 * nothing in the asked city.
 */
package com.amap.api.services.core;

public class SuggestionCity {
    private final String cityName;
    private final String cityCode;

    public SuggestionCity(String cityName, String cityCode) {
        this.cityName = cityName;
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }
}
