/*
 * Carries the fields a WeChat pay request needs, unchanged from the server's JSON, behind getters
 * only.
 */
package com.veltafen.Entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The signed WeChat pay order the server makes for a recharge, as WeChat's PayReq takes it.
 */
public class WXPayInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * "package" is a Java keyword and cannot be a field name, so Gson maps the JSON key "package"
     * onto package1.
     */
    @SerializedName("package")
    private String package1;
    private String noncestr;
    /**
     * Kept as a String, as are all fields here, so values pass to the pay request without
     * conversion.
     */
    private String timestamp;
    private String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackage1() {
        return package1;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
