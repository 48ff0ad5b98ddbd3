/*
 * Holds one balance record made of an amount, a type code and a time, all ints.
 */
package com.veltafen.Entity;

import java.io.Serializable;

public class BalanceEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private int money;
    private int addType;
    private int time;
    
    public int getMoney() {
        return money;
    }
    public void setMoney(int money) {
        this.money = money;
    }
    public int getAddType() {
        return addType;
    }
    public void setAddType(int addType) {
        this.addType = addType;
    }
    public int getTime() {
        return time;
    }
    public void setTime(int time) {
        this.time = time;
    }
    /**
     * Maps addType 0, 1, 2 and 3 to four fixed labels, and any other code to an empty string.
     */
    public String getToShowOper() {
        return addType == 0?"充值":addType == 1?"赠送":addType == 2?"消费":addType == 3?"退款":"";
    }
    
    
}
