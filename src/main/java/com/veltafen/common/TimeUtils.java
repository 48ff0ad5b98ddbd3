/*
 * Gives the wall-clock time, in milliseconds since the epoch, through one static call.
 */
package com.veltafen.common;

public class TimeUtils {

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
