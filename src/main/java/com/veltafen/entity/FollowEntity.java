package com.veltafen.entity;

/**
 * count is 1 when the service item is followed.
 */
public class FollowEntity {
    /**
     * An int field is 0 when the key is absent, which reads as not followed.
     */
    private int count;

    public int getCount() {
        return count;
    }
}
