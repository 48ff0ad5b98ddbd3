package com.veltafen.Entity;

import java.io.Serializable;

/**
 * A coupon of the member: its id, name, value and how the value counts (moneyType:
 * Constants.MONEY_TYPE_VOUCHER off the price, MONEY_TYPE_FIXED the amount to pay,
 * MONEY_TYPE_DISCOUNT a rate in tenths of a percent), the item it is for and when it ends (seconds).
 */
public class CouponsEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String id;
    private String name;
    private String money;
    private int moneyType;
    private String itemId;
    private long endTime;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMoney() {
        return money;
    }

    public int getMoneyType() {
        return moneyType;
    }

    public String getItemId() {
        return itemId;
    }

    public long getEndTime() {
        return endTime;
    }
}
