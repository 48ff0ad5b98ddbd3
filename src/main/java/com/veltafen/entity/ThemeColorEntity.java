package com.veltafen.entity;

/**
 * A theme colour, hex with or without "#"; "oooooo" stands for the scan entry.
 */
public class ThemeColorEntity {
    /**
     * "oooooo" is not hex, so check for it before parsing; parseColor also needs a leading "#".
     */
    private String color;

    public String getColor() {
        return color;
    }
}
