/*
 * Holds the signed-in user's profile, all as strings, with one key constant per field. The values
 * are stored under those keys and read back under them.
 */
package com.veltafen.entity;

/**
 * Login user info; the static names are its keys in the "info" preferences.
 */
public class LoginEntity {
    /**
     * Each key is spelled exactly like its field, so renaming either one breaks the match between
     * stored values and fields.
     */
    public static final String HEAD_IMG = "head_img";
    public static final String PHONE = "phone";
    public static final String REAL_NAME = "real_name";
    public static final String UID = "uid";
    public static final String USER_NAME = "user_name";
    public static final String SEX = "sex";
    public static final String BIRTHDAY = "birthday";
    public static final String HEIGHT = "height";
    public static final String WEIGHT = "weight";

    /**
     * Every field starts as null, and no getter substitutes a default.
     */
    private String head_img;
    private String phone;
    private String real_name;
    private String uid;
    private String user_name;
    private String sex;
    /**
     * Birthday, height and weight are kept as plain text; nothing here checks a format or converts
     * a unit.
     */
    private String birthday;
    private String height;
    private String weight;

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    /**
     * Returned exactly as stored; AccountTest expects this value to equal the push alias after
     * login.
     */
    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }
}
