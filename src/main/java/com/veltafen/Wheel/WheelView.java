/*
 * Draws a five-row picker from a WheelArrayAdapter, with the current item in the middle row and
 * its neighbours above and below. Touch drags are turned into whole-row steps that go through
 * setCurrentItem. That one method applies the cyclic wrap or the range check and notifies the
 * change listeners. Scroll listeners hear only touch down and touch up or cancel, not each step.
 * Call setViewAdapter before setCurrentItem, because without an adapter every index is ignored.
 */
package com.veltafen.Wheel;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A picker that shows a few items round the current one; dragging up or down moves the current
 * item one row per item height. Cyclic wheels wrap round at the ends.
 */
public class WheelView extends View {
	/**
	 * Rows drawn and rows the height is split into; the middle row, index 2, holds the current
	 * item.
	 */
	private static final int VISIBLE_ITEMS = 5;

	private WheelArrayAdapter<?> adapter;
	private int currentItem;
	private boolean cyclic;
	private float lastY;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(16 * context.getResources().getDisplayMetrics().density);
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setViewAdapter(WheelArrayAdapter<?> adapter) {
		this.adapter = adapter;
		// Resets to the first item without calling the change listeners.
		currentItem = 0;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Cyclic wheels fold any index into range. With 10 items, -1 becomes (-1 % 10 + 10) % 10 = 9
	 * and 23 becomes 3. Non-cyclic wheels ignore indexes outside 0..count-1. Listeners are called
	 * only when the index actually changes.
	 */
	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0)
			return;
		if (cyclic)
			index = (index % count + count) % count;
		else if (index < 0 || index >= count)
			return;
		if (index == currentItem)
			return;
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : changingListeners)
			listener.onChanged(this, old, index);
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	private float itemHeight() {
		// The floor of 1 keeps the division in onTouchEvent off zero before layout; a 500 px tall
		// view gives 100 px per row.
		return Math.max(1, getHeight() / (float) VISIBLE_ITEMS);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			for (OnWheelScrollListener listener : scrollingListeners)
				listener.onScrollingStarted(this);
			return true;
		case MotionEvent.ACTION_MOVE:
			// Rows are truncated toward zero, and a drag upward (smaller y) gives positive rows.
			// With 100 px rows, a 250 px upward drag gives 2 rows.
			int rows = (int) ((lastY - event.getY()) / itemHeight());
			if (rows != 0) {
				// Only the consumed rows are taken off lastY, so the leftover 50 px of that
				// example counts toward the next move. lastY moves even when setCurrentItem
				// ignores an out-of-range index at the end of a non-cyclic wheel.
				lastY -= rows * itemHeight();
				setCurrentItem(currentItem + rows);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			for (OnWheelScrollListener listener : scrollingListeners)
				listener.onScrollingFinished(this);
			return true;
		}
		return super.onTouchEvent(event);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = adapter == null ? 0 : adapter.getItemsCount();
		float h = itemHeight();
		for (int row = 0; row < VISIBLE_ITEMS; row++) {
			// Rows 0 to 4 show currentItem-2 to currentItem+2; on non-cyclic wheels, indexes past
			// either end get null text and are left blank.
			int index = currentItem + row - VISIBLE_ITEMS / 2;
			if (cyclic && count > 0)
				index = (index % count + count) % count;
			CharSequence text = count == 0 ? null : adapter.getItemText(index);
			if (text == null)
				continue;
			paint.setColor(row == VISIBLE_ITEMS / 2 ? Color.BLACK : Color.GRAY);
			// The baseline is the row top plus half of row height plus text size. For 100 px rows
			// and 48 px text, row 0 draws at 74.
			canvas.drawText(text.toString(), getWidth() / 2f, h * row + (h + paint.getTextSize()) / 2, paint);
		}
	}
}
