package com.veltafen.PullRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

/**
 * A list row that swipes sideways to show its menu (the part of its one child wider than the
 * row). On release it snaps open or shut; opening tells the list (a MenuListener) which row's
 * menu is open.
 */
public class ItemRemoveMenuView extends HorizontalScrollView {

	public interface MenuListener {
		void setMenuView(ItemRemoveMenuView menuView);
	}

	public ItemRemoveMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
	}

	public void hideMenu() {
		smoothScrollTo(0, 0);
	}

	private int menuWidth() {
		View child = getChildAt(0);
		// Zero without a child or when the child is no wider than the row; the row then cannot
		// open past 0.
		return child == null ? 0 : Math.max(0, child.getWidth() - getWidth());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL)
			return super.onTouchEvent(ev);
		// The scroll view finishes its own drag handling first; the snap below then takes over its
		// scroll.
		super.onTouchEvent(ev);
		// Closes when less than half the menu shows: with a 200px menu, release at 99px shuts it,
		// at 100px opens it.
		if (getScrollX() * 2 < menuWidth()) {
			hideMenu();
			return true;
		}
		smoothScrollTo(menuWidth(), 0);
		// Only the nearest MenuListener up the tree is told; with none, nobody is.
		for (ViewParent parent = getParent(); parent != null; parent = parent.getParent())
			if (parent instanceof MenuListener) {
				((MenuListener) parent).setMenuView(this);
				break;
			}
		return true;
	}
}
