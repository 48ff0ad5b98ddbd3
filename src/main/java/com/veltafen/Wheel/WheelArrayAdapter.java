/*
 * Wraps an array for WheelView, which reads the item count and each item's text through it.
 */
package com.veltafen.Wheel;

import android.content.Context;

/** The items a WheelView shows, as their text. */
public class WheelArrayAdapter<T> {
	private final T[] items;

	public WheelArrayAdapter(Context context, T[] items) {
		this.items = items;
	}

	public int getItemsCount() {
		return items.length;
	}

	public CharSequence getItemText(int index) {
		// An index outside the array gives null, which WheelView.onDraw skips as an empty row; a
		// null item yields the text "null".
		return index >= 0 && index < items.length ? String.valueOf(items[index]) : null;
	}
}
