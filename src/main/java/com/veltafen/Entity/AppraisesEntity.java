/*
 * Holds one appraisal: a reviewer nickname, a creation time, a deal count, up to four image
 * strings, a description and several integer scores. Two derived getters prepare display values on
 * top of the plain accessors. getToShowNickName masks the nickname using StringUtil's emptiness
 * check. getImageList collects the non-empty images into a list that is built on the first call
 * and reused afterwards. shareWx starts at -1, so an unset value stays apart from any value a
 * caller sets, including 0.
 */
package com.veltafen.Entity;

import com.veltafen.Util.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class AppraisesEntity implements Serializable{
    private static final long serialVersionUID = 2457687654787L;
    private String nickName;
    private long createDate;
    private int dealCount;
    private int totalScore;
    private String img1;
    private String img2;
    private String img3;
    private String img4;
    private String descript;
    private String id;
    private int appraiseScore;
    private int punctualScore;
    private int communicateScore;
    private int serviceScore;
    private int skillScore;
    private int siteScore;
    /**
     * Left null until getImageList fills it; no setter assigns it.
     */
    private ArrayList<String> imgList;
    private int shareWx = -1;
    
    public String getNickName() {
        return nickName;
    }
    /**
     * Keeps only the first and last characters around a fixed "***". "Alice" becomes "A***e", and
     * a one-character name "A" becomes "A***". A name that StringUtil.isEmpty reports as empty
     * gives "***" alone.
     */
    public String getToShowNickName() {
        if (StringUtil.isEmpty(nickName)) {
            return "***";
        } else {
            return nickName.substring(0,1) + "***" + (nickName.length() >= 2 ? nickName.substring(nickName.length() - 1,nickName.length()) : "");
        }
    }
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
    public long getCreateDate() {
        return createDate;
    }
    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }
    public int getDealCount() {
        return dealCount;
    }
    public void setDealCount(int dealCount) {
        this.dealCount = dealCount;
    }
    public int getTotalScore() {
        return totalScore;
    }
    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }
    public String getImg1() {
        return img1;
    }
    public void setImg1(String img1) {
        this.img1 = img1;
    }
    public String getImg2() {
        return img2;
    }
    public void setImg2(String img2) {
        this.img2 = img2;
    }
    public String getImg3() {
        return img3;
    }
    public void setImg3(String img3) {
        this.img3 = img3;
    }
    public String getImg4() {
        return img4;
    }
    public void setImg4(String img4) {
        this.img4 = img4;
    }
    public String getDescript() {
        return descript;
    }
    public void setDescript(String descript) {
        this.descript = descript;
    }
    public int getAppraiseScore() {
        return appraiseScore;
    }
    public void setAppraiseScore(int appraiseScore) {
        this.appraiseScore = appraiseScore;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public int getPunctualScore() {
        return punctualScore;
    }
    public void setPunctualScore(int punctualScore) {
        this.punctualScore = punctualScore;
    }
    public int getCommunicateScore() {
        return communicateScore;
    }
    public void setCommunicateScore(int communicateScore) {
        this.communicateScore = communicateScore;
    }
    public int getServiceScore() {
        return serviceScore;
    }
    public void setServiceScore(int serviceScore) {
        this.serviceScore = serviceScore;
    }
    public int getSkillScore() {
        return skillScore;
    }
    public void setSkillScore(int skillScore) {
        this.skillScore = skillScore;
    }
    
    /**
     * Builds the list only while imgList is null, adding img1 to img4 in that order and skipping
     * any value StringUtil.isNotEmpty rejects. After that, the same list object is returned. Calls
     * to setImg1 through setImg4 made after the first call do not change it, and callers that
     * modify the list change what later calls see. With only img1 and img3 set, the list is [img1,
     * img3].
     */
    public ArrayList<String> getImageList() {
        if (imgList == null) {
            imgList = new ArrayList<String>();
            if (StringUtil.isNotEmpty(img1))
                imgList.add(img1);
            if (StringUtil.isNotEmpty(img2))
                imgList.add(img2);
            if (StringUtil.isNotEmpty(img3))
                imgList.add(img3);
            if (StringUtil.isNotEmpty(img4))
                imgList.add(img4);
        }
        return imgList;
    }
    public int getShareWx() {
        return shareWx;
    }
    public void setShareWx(int shareWx) {
        this.shareWx = shareWx;
    }
    public int getSiteScore() {
        return siteScore;
    }
    public void setSiteScore(int siteScore) {
        this.siteScore = siteScore;
    }
}
