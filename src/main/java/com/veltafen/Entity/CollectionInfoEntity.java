/*
 * Carries a partner summary: an id, a nickname, a logo string, a deal count, skill and average
 * price values, plus a state code. Every accessor reads or writes its field directly.
 */
package com.veltafen.Entity;

import java.io.Serializable;

public class CollectionInfoEntity implements Serializable {
    private String partnerId;
    private String nickName;
    private String logo;
    private int dealCount;
    private int skill;
    private int avgPrice;
    /**
     * Starts at -1, so a state that was never set stays apart from 0 or any other code a caller
     * stores.
     */
    private int state = -1;
    
    public int getDealCount() {
        return dealCount;
    }
    public void setDealCount(int dealCount) {
        this.dealCount = dealCount;
    }
    public int getSkill() {
        return skill;
    }
    public void setSkill(int skill) {
        this.skill = skill;
    }
    public int getAvgPrice() {
        return avgPrice;
    }
    public void setAvgPrice(int avgPrice) {
        this.avgPrice = avgPrice;
    }
    public String getNickName() {
        return nickName;
    }
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
    public String getLogo() {
        return logo;
    }
    public void setLogo(String logo) {
        this.logo = logo;
    }
    public String getPartnerId() {
        return partnerId;
    }
    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }
    public int getState() {
        return state;
    }
    public void setState(int state) {
        this.state = state;
    }
    
    
}
