/*
 * Carries one partner's profile: identity and logo, briefing, start date, contact, level, an
 * overall score with three float ratings, and counts of services and attention. No field has a
 * setter except the attention count, so after the object is filled only that value can change. The
 * static strings only name keys; nothing in the class reads or writes intents with them.
 */
package com.veltafen.Entity;

import java.io.Serializable;

/**
 * A partner: an artist (type 1) or a store (Constants.STORE_TYPE), or a store's staff member
 * (workId). The static names are the intent extra keys its screens pass it under.
 */
public class PersonalPartnerEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The keys are non-final statics, so assigning one changes it for every reader and writer.
     */
    public static String NICKNAME = "nickName";
    public static String NAME = "name";
    public static String PARTNERID = "partnerId";
    public static String LOGO = "logo";
    public static String BRIEFING = "briefing";
    public static String BEGINDATE = "beginDate";
    public static String TYPE = "type";
    public static String WORKID = "workId";
    private String partnerId;
    private String nickName;
    private String logo;
    private String briefing;
    private long beginDate;
    private int type;
    private int sex;
    private String tel;
    private String workId;
    private String level;
    /**
     * score and the ratings professional, onTime and communicate are floats; no range is checked
     * here.
     */
    private float score;
    private float professional;
    private float onTime;
    private float communicate;
    private int serviceTimes;
    private int attentionCount;

    public String getPartnerId() {
        return partnerId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getLogo() {
        return logo;
    }

    public String getBriefing() {
        return briefing;
    }

    public long getBeginDate() {
        return beginDate;
    }

    public int getType() {
        return type;
    }

    public int getSex() {
        return sex;
    }

    public String getTel() {
        return tel;
    }

    public String getWorkId() {
        return workId;
    }

    public String getLevel() {
        return level;
    }

    public float getScore() {
        return score;
    }

    public float getProfessional() {
        return professional;
    }

    public float getOnTime() {
        return onTime;
    }

    public float getCommunicate() {
        return communicate;
    }

    public int getServiceTimes() {
        return serviceTimes;
    }

    public int getAttentionCount() {
        return attentionCount;
    }

    /**
     * Changes only this object's count; nothing is sent anywhere from here.
     */
    public void setAttentionCount(int attentionCount) {
        this.attentionCount = attentionCount;
    }
}
