package com.veltafen.Entity;

/** The member's points (美帮积分) as getUserInfo answers them; -1 when they are unknown. */
public class UserInfoBean {
    /**
     * Stays -1 unless a value is assigned, so -1 reads as unknown rather than as zero points.
     */
    private int mymbpoints = -1;

    public int getMymbpoints() {
        return mymbpoints;
    }
}
