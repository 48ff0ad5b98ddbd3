package com.veltafen.Entity;

import java.io.Serializable;

/**
 * One row of the member's order list: the order, its item and partner, what it costs and its
 * state (0 unpaid, 1 paid, 2 set out, 3 in service, 4 to appraise, 5 appraised, 6 cancelled,
 * 7 refunding, 8 refunded, 9 add-on to pay).
 */
public class OrderEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String orderId;
    private String itemName;
    private String itemImg;
    private String nickName;
    /**
     * An int as the server sends it.
     */
    private int price;
    private int state;
    private int type;
    private long createTime;

    public String getOrderId() {
        return orderId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemImg() {
        return itemImg;
    }

    public String getNickName() {
        return nickName;
    }

    public int getPrice() {
        return price;
    }

    public int getState() {
        return state;
    }

    /**
     * The only setter: a screen can change a row's state in place; keep to the 0 to 9 codes above.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getType() {
        return type;
    }

    public long getCreateTime() {
        return createTime;
    }
}
