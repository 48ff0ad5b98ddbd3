/*
 * Holds one order's data: names and images, item and pricing ints, several long timestamps,
 * address strings, and ids for the order, item, partner, worker, site and appraisal. Most members
 * are direct accessors. Three derived getters parse addList, a text of lines separated by "\r\n",
 * on every call without caching. getToShowAddDesc and getToShowAddPrice read the last two lines as
 * a description and an integer price. They fall back to addDesc and addPrice when addList is null
 * or has fewer than two lines. getPreProject returns all the lines.
 */
package com.veltafen.Entity;

import java.io.Serializable;

public class OrderInfoEntity implements Serializable{

    /**
     * A fixed serialVersionUID keeps previously serialized instances readable after compatible
     * changes to the class.
     */
    private static final long serialVersionUID = 24465767787887L;
    
    private String logo;
    private String sex;
    private String backImg;
    private int state;
    private String nickName;
    private int price;
    private long serverBeginTime;
    private String itemName;
    /**
     * Both address fields start as empty strings, so their getters return non-null text until a
     * caller sets null.
     */
    private String address = "";
    private String addressDetail="";
    private int addPrice;
    private long orderTime;
    private long payTime;
    private String orderId;
    private String itemId;
    private long leaveTime;
    private int vipMoney;
    private String description;
    private long createTime;
    private String addDesc;
    private int type;
    private int onShelves;
    private long commentTime;
    /**
     * Expected as lines joined by "\r\n". The derived getters below read the last line as an
     * integer price and the second-to-last line as its description.
     */
    private String addList;
    private long serverDoneTime;
    private int itemPrice;
    private int addTimes;
    private String remark;
    private String appraiseId;
    private int couponMoney;
    private String partnerId;
    private String partnerTel;
    private int workerId;
    private String workerName;
    private String workerLogo;
    /**
     * Starts at -1, so an unset site stays distinguishable from site 0.
     */
    private int siteId = -1;
    
    /**
     * Splits addList on "\r\n" and returns the second-to-last piece. For "tint\r\n30" that is
     * "tint", and for "a\r\n10\r\nb\r\n20" it is "b". String.split drops trailing empty pieces, so
     * "tint\r\n30\r\n" gives the same result. A null addList or a single piece returns addDesc
     * instead.
     */
    public String getToShowAddDesc() {
        if (addList != null) {
            String[] pros = addList.split("\r\n");
            if (pros.length >= 2)
                return pros[pros.length - 2];
        }
        return addDesc;
    }
    
    /**
     * Parses the last "\r\n" piece with Integer.parseInt, so "tint\r\n30" gives 30. A last piece
     * that is not a decimal integer throws NumberFormatException; there is no fallback in that
     * case. A null addList, or one with fewer than two pieces, returns addPrice.
     */
    public int getToShowAddPrice() {
        if (addList != null) {
            String[] pros = addList.split("\r\n");
            if (pros.length >= 2)
                return Integer.parseInt(pros[pros.length - 1]);
        }
        return addPrice;
    }
    
    /**
     * Returns a new array holding every "\r\n" piece of addList in order, so "a\r\n10\r\nb\r\n20"
     * yields four entries. It returns null, not an empty array, when addList is null or splits
     * into fewer than two pieces, so callers must check for null.
     */
    public String[] getPreProject() {
        String[] project = null;
        if (addList != null) {
            String[] pros = addList.split("\r\n");
            if (pros != null && pros.length >= 2) {
                project = new String[pros.length];
                int i = 0;
                while (i < project.length) {
                    project[i] = pros[i];
                    i++;
                }
            }
        }
        return project;
    }
    
    public String getAddList() {
        return addList;
    }

    /**
     * Nothing is cached from addList, so a new value takes effect on the next call to any of the
     * three derived getters.
     */
    public void setAddList(String addList) {
        this.addList = addList;
    }
    public int getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(int itemPrice) {
        this.itemPrice = itemPrice;
    }

    public int getAddTimes() {
        return addTimes;
    }

    public void setAddTimes(int addTimes) {
        this.addTimes = addTimes;
    }
    
    
    public int getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(int couponMoney) {
        this.couponMoney = couponMoney;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getPartnerTel() {
        return partnerTel;
    }

    public void setPartnerTel(String partnerTel) {
        this.partnerTel = partnerTel;
    }

    public long getServerDoneTime() {
        return serverDoneTime;
    }
    public void setServerDoneTime(long serverDoneTime) {
        this.serverDoneTime = serverDoneTime;
    }
    public long getCreateTime() {
        return createTime;
    }
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    public String getLogo() {
        return logo;
    }
    public void setLogo(String logo) {
        this.logo = logo;
    }
    public String getSex() {
        return sex;
    }
    public void setSex(String sex) {
        this.sex = sex;
    }
    
    public String getItemName() {
        return itemName;
    }
    public void setItemName(String itemName) {
        this.itemName = itemName;
    }
    public int getState() {
        return state;
    }
    public void setState(int state) {
        this.state = state;
    }
    public long getOrderTime() {
        return orderTime;
    }
    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }
    public long getServerBeginTime() {
        return serverBeginTime;
    }
    public void setServerBeginTime(long serverBeginTime) {
        this.serverBeginTime = serverBeginTime;
    }
    public String getItemId() {
        return itemId;
    }
    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
    public String getBackImg() {
        return backImg;
    }
    public void setBackImg(String backImg) {
        this.backImg = backImg;
    }
    public long getPayTime() {
        return payTime;
    }
    public void setPayTime(long payTime) {
        this.payTime = payTime;
    }
    public String getAddressDetail() {
        return addressDetail;
    }
    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }
    /**
     * Returns the raw field. getToShowAddPrice prefers the price parsed from addList whenever
     * addList has two or more lines.
     */
    public int getAddPrice() {
        return addPrice;
    }
    public void setAddPrice(int addPrice) {
        this.addPrice = addPrice;
    }
    public int getPrice() {
        return price;
    }
    public void setPrice(int price) {
        this.price = price;
    }
    public long getCommentTime() {
        return commentTime;
    }
    public void setCommentTime(long commentTime) {
        this.commentTime = commentTime;
    }
    public String getNickName() {
        return nickName;
    }
    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public long getLeaveTime() {
        return leaveTime;
    }
    public void setLeaveTime(long leaveTime) {
        this.leaveTime = leaveTime;
    }
    /**
     * Returns the raw field. getToShowAddDesc uses it only when addList is null or has fewer than
     * two lines.
     */
    public String getAddDesc() {
        return addDesc;
    }
    public void setAddDesc(String addDesc) {
        this.addDesc = addDesc;
    }
    public String getOrderId() {
    	return orderId;
    }
    public void setOrderId(String orderId) {
    	this.orderId = orderId;
    }
    public String getAppraiseId() {
        return appraiseId;
    }
    public void setAppraiseId(String appraiseId) {
        this.appraiseId = appraiseId;
    }
    public int getVipMoney() {
        return vipMoney;
    }
    public void setVipMoney(int vipMoney) {
        this.vipMoney = vipMoney;
    }
    public int getType() {
        return type;
    }
    public void setType(int type) {
        this.type = type;
    }
    public int getOnShelves() {
        return onShelves;
    }
    public void setOnShelves(int onShelves) {
        this.onShelves = onShelves;
    }
    public String getRemark() {
        return remark;
    }
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getSiteId() {
        return siteId;
    }

    public void setSiteId(int siteId) {
        this.siteId = siteId;
    }

    public int getWorkerId() {
        return workerId;
    }

    public void setWorkerId(int workerId) {
        this.workerId = workerId;
    }

    public String getWorkerLogo() {
        return workerLogo;
    }

    public void setWorkerLogo(String workerLogo) {
        this.workerLogo = workerLogo;
    }

    public String getWorkerName() {
        return workerName;
    }

    public void setWorkerName(String workerName) {
        this.workerName = workerName;
    }
}
