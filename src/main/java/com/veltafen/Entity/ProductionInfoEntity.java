package com.veltafen.Entity;

import java.io.Serializable;

/**
 * A product (a work offered by a partner): name, picture, price, deals and who offers it. The
 * static names are the keys of event intents.
 */
public class ProductionInfoEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Intent keys, static but not final.
     */
    public static String ITEMID = "itemId";
    public static String ITEMNAME = "itemName";
    private String itemId;
    private String itemName;
    private String partnerId;
    private String nickName;
    private String img;
    /**
     * An int here, while PostEntity holds its price as a string.
     */
    private int price;
    private int dealCount;
    private long createDate;

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public String getNickName() {
        return nickName;
    }

    public String getImg() {
        return img;
    }

    public int getPrice() {
        return price;
    }

    public int getDealCount() {
        return dealCount;
    }

    public long getCreateDate() {
        return createDate;
    }

    /** How the item is bought (Constants.TYPE_RESERVE: booked for a time, TYPE_SERVICE: a service time with a staff member). */
    private int type;

    /**
     * Compare it with Constants.TYPE_RESERVE or TYPE_SERVICE.
     */
    public int getType() {
        return type;
    }
}
