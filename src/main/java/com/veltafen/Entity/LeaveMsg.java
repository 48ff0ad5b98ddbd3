package com.veltafen.Entity;

/** A complaint about an order left on the main screen's message tab: the key of its order id. */
public class LeaveMsg {
    /**
     * Intent extra key; sender and receiver must use the same string.
     */
    public static final String ORDERID = "orderId";
}
