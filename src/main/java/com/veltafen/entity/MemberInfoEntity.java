/*
 * Carries member info with getters only, so the fields hold whatever the object was built with.
 */
package com.veltafen.entity;

/**
 * 会员信息 (getMemberInfo's data).
 */
public class MemberInfoEntity {
    private String rongcloud_token;
    private String head_img;
    private String real_name;
    /**
     * ";"-separated.
     */
    private String tags;
    /**
     * Both counts stay 0 unless they are set, because int fields default to 0.
     */
    private int active_cnt;
    private int msg_cnt;

    public String getRongcloud_token() {
        return rongcloud_token;
    }

    public String getHead_img() {
        return head_img;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getTags() {
        return tags;
    }

    public int getActive_cnt() {
        return active_cnt;
    }

    public int getMsg_cnt() {
        return msg_cnt;
    }
}
