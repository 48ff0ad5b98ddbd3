/*
 * Lists the animation display modes as plain constants with no fields or behavior of their own.
 */
package com.veltafen.common;

public enum  AnimDisplayMode {
	PUSH_RIGHT,
    PUSH_LEFT,
    PUSH_TOP,
    PUSH_LEFT_ENTER,
    PUSH_LEFT_EXIT,
    PUSH_TOP_ENTER,
    PUSH_TOP_EXIT,
    PUSH_BOTTOM_ENTER,
    PUSH_BOTTOM_EXIT,
    FADE
}
