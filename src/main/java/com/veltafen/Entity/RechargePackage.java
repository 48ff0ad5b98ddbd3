package com.veltafen.Entity;

import java.io.Serializable;

/**
 * A recharge package of the wallet: buying it once adds money (yuan) to the balance.
 */
public class RechargePackage implements Serializable {
    private static final long serialVersionUID = 1L;
    private int cardId;
    /**
     * Whole yuan as an int: 100 adds 100 yuan.
     */
    private int money;
    private String descript;

    public int getCardId() {
        return cardId;
    }

    public int getMoney() {
        return money;
    }

    public String getDescript() {
        return descript;
    }
}
