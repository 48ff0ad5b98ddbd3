/*
 * Called by WheelView.setCurrentItem after each change, with the old and new index.
 */
package com.veltafen.Wheel;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
