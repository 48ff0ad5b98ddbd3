package com.veltafen.Util;

import android.content.Context;

import com.veltafen.common.AppSettings;

/** The city and position the program picked (common.AppSettings), as these screens read and set them. */
public class LocationPrefs {
    /**
     * The context is not kept; every value lives in the AppSettings singleton.
     */
    public LocationPrefs(Context context) {
    }

    public int getCityId() {
        return AppSettings.getInstance().getCityId();
    }

    public void setCityId(int cityId) {
        AppSettings.getInstance().setCityId(cityId);
    }

    public String getCity() {
        return AppSettings.getInstance().getCityName();
    }

    public String getCityCode() {
        return AppSettings.getInstance().getCityCode();
    }

    public double getLatitude() {
        return AppSettings.getInstance().getPosLat();
    }

    public double getLongitude() {
        return AppSettings.getInstance().getPosLng();
    }

    /**
     * The position is saved as text and read back as a double through AppSettings.
     */
    public void saveLatitude(String latitude) {
        AppSettings.getInstance().setPosLat(latitude);
    }

    public void saveLongitude(String longitude) {
        AppSettings.getInstance().setPosLng(longitude);
    }

    /** "longitude,latitude" of the position. */
    public String getLocation() {
        // Longitude comes first, for example "116.4,39.9".
        return getLongitude() + "," + getLatitude();
    }

    /** The member's saved address, kept under the key by AppSettings.putJoinedValues: title, address, memo, cityId, siteId. */
    public String[] getAddressInfo(String key) {
        // The array follows the order in which putJoinedValues joined the values.
        return AppSettings.getInstance().getSplitValues(key);
    }
}
