/*
 * WheelView calls these on touch down, and on touch up or cancel.
 */
package com.veltafen.Wheel;

public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
