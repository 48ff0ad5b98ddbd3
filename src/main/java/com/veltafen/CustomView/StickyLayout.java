package com.veltafen.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child is a header that folds away as the content is dragged
 * up, and opens again when the content is dragged down while its list is at the top. The host
 * activity says whether its list is at the top by implementing ScrollTopListener.
 */
public class StickyLayout extends LinearLayout {

	public interface ScrollTopListener {
		boolean isAtTop(MotionEvent ev);
	}

	private int headerHeight = -1;
	private float lastY;

	public StickyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	private View header() {
		return getChildAt(0);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getChildCount() < 2)
			return false;
		// Read once, on the first touch, while the header has its full height; later folding does
		// not change it.
		if (headerHeight < 0)
			headerHeight = header().getHeight();
		// Taken before ACTION_DOWN resets lastY, so the delta of a down event is not used.
		float dy = ev.getY() - lastY;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			lastY = ev.getY();
			return false;
		}
		// A negative layout height (MATCH_PARENT or WRAP_CONTENT) means not yet folded, so it
		// counts as the full height.
		int shown = header().getLayoutParams().height < 0 ? headerHeight : header().getLayoutParams().height;
		// A host that does not implement ScrollTopListener counts as always at the top.
		boolean atTop = !(getContext() instanceof ScrollTopListener) || ((ScrollTopListener) getContext()).isAtTop(ev);
		// Takes only moves that fold an open header (up) or open a folded one (down, list at top).
		return ev.getAction() == MotionEvent.ACTION_MOVE && ((dy < 0 && shown > 0) || (dy > 0 && shown < headerHeight && atTop));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE && headerHeight >= 0 && getChildCount() > 1) {
			int shown = header().getLayoutParams().height < 0 ? headerHeight : header().getLayoutParams().height;
			// Clamped to 0..headerHeight: header 200, shown 50, a drag of +30 gives 80, one of -80
			// gives 0.
			shown = Math.max(0, Math.min(headerHeight, shown + (int) (ev.getY() - lastY)));
			header().getLayoutParams().height = shown;
			header().requestLayout();
		}
		// Updated on every event so each move adds only its own delta.
		lastY = ev.getY();
		return true;
	}
}
