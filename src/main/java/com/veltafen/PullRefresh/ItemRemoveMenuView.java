package com.veltafen.PullRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

/**
 * A list row whose last child is a menu (a delete button) lying right of the row: swiping the
 * row left by more than half the menu's width opens the menu, a shorter swipe or hideMenu closes
 * it, a tap clicks the row. On each touch the row tells the list (a MenuListener) that it is the
 * current row.
 */
public class ItemRemoveMenuView extends FrameLayout {

	public interface MenuListener {
		void setMenuView(ItemRemoveMenuView menuView);
	}

	private float downX;
	private int startScroll;
	private boolean moved;

	public ItemRemoveMenuView(Context context) {
		super(context);
	}

	public ItemRemoveMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private View menu() {
		return getChildAt(getChildCount() - 1);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		View menu = menu();
		int width = right - left;
		menu.layout(width, 0, width + menu.getMeasuredWidth(), bottom - top);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int menuWidth = menu().getWidth();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			startScroll = getScrollX();
			moved = false;
			for (ViewParent p = getParent(); p != null; p = p.getParent()) {
				if (p instanceof MenuListener) {
					((MenuListener) p).setMenuView(this);
					break;
				}
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			float dx = downX - ev.getX();
			if (Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
				moved = true;
			}
			if (moved) {
				scrollTo(Math.max(0, Math.min(menuWidth, startScroll + (int) dx)), 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				performClick();
			} else {
				scrollTo(getScrollX() > menuWidth / 2 ? menuWidth : 0, 0);
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			scrollTo(startScroll, 0);
			return true;
		default:
			return super.onTouchEvent(ev);
		}
	}

	/** Closes the menu. */
	public void hideMenu() {
		scrollTo(0, 0);
	}
}
