/*
 * Stand-in for the Kitnew BLE scale SDK (not served here): the person on the scale (height in cm,
 * gender 1 = male).
 */
package com.kitnew.ble;

import java.util.Date;

public class QNUser {
    private final String id;
    private final int height;
    private final int gender;
    private final Date birthday;

    public QNUser(String id, int height, int gender, Date birthday) {
        this.id = id;
        this.height = height;
        this.gender = gender;
        this.birthday = birthday;
    }

    public String getId() {
        return id;
    }

    public int getHeight() {
        return height;
    }

    public int getGender() {
        return gender;
    }

    public Date getBirthday() {
        return birthday;
    }
}
