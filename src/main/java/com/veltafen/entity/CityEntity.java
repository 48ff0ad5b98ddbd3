package com.veltafen.entity;

/**
 * 城市 (one element of getCityInfo's data.cityInfos and one row of the city table); the
 * static names are the table's column names.
 */
public class CityEntity {
    public static final String ID = "id";
    public static final String NAME = "name";
    public static final String CODE = "code";
    public static final String STATE = "state";

    /**
     * No setters; with the Gson converter fields match JSON keys by name, so a renamed field stays
     * at its default.
     */
    private int id;
    private String name;
    private String code;
    private int state;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public int getState() {
        return state;
    }
}
