/*
 * Supplies a pull-to-refresh list whose inner ListView tells a horizontal swipe apart from a
 * vertical scroll, so a row can be swiped to open its remove menu while the list still scrolls.
 * Each gesture starts undecided at ACTION_DOWN and is settled on the first move past the touch
 * slop. The inner list holds at most one open menu view, which both the touch handling and
 * setMenuView update.
 */
package com.veltafen.PullRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class PullToRefreshListViewRemove extends PullToRefreshListView {

	public PullToRefreshListViewRemove(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshListViewRemove(Context context, PullToRefreshBase.Mode mode,
			PullToRefreshBase.AnimationStyle style) {
		super(context, mode, style);
	}

	public PullToRefreshListViewRemove(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
	}

	public PullToRefreshListViewRemove(Context context) {
		super(context);
	}

	@Override
	protected ListView createListView(Context context, AttributeSet attrs) {
		ListView lv;
		lv = new RemovableListView(context, attrs);
		lv.setId(android.R.id.list);
		return lv;
	}
	
	/**
	 * The cast holds because createListView always builds a RemovableListView; the listener is
	 * attached only when setMenuView runs, so menus registered before this call keep their old
	 * listener.
	 */
	public void setOnItemClickListener(View.OnClickListener onItemClickListener) {
		((RemovableListView)getRefreshableView()).setItemClickListener(onItemClickListener);
	}

	class RemovableListView extends PullToRefreshListView.InternalListView implements ItemRemoveMenuView.MenuListener
	{
		private static final int STATE_UNDECIDED = 0;
		private static final int STATE_SWIPING = -1;
		private static final int STATE_SCROLLING = 1;

		/**
		 * Undecided until the pointer passes the slop, then fixed as swiping or scrolling until
		 * the next ACTION_DOWN.
		 */
		private int touchState = STATE_UNDECIDED;

		private float downX, downY;

		private int touchSlop = 0;

		private ItemRemoveMenuView menuView;

		private View.OnClickListener itemClickListener;

		public RemovableListView(Context context, AttributeSet attrs) {
			super(context, attrs);
			initTouchSlop();
		}

		private void initTouchSlop() {
			touchSlop = ViewConfiguration.getTouchSlop();
			float density = getResources().getDisplayMetrics().density;
			// Compound assignment truncates to int: a slop of 8 at density 1.5 gives 12 pixels, at
			// density 2.0 gives 16.
			touchSlop *= density;
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			boolean ret = false;
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				touchState = STATE_UNDECIDED;

				// a touch outside the open menu's row closes that menu
				if (menuView != null
						&& (downY < menuView.getTop() || downY > menuView
								.getBottom())) {
					menuView.hideMenu();
					menuView = null;
				}
				ret = super.onInterceptTouchEvent(ev);
				break;

			default:
				// While swiping, the list neither intercepts nor feeds its own handler, so the
				// touched row receives the rest of the gesture.
				if (touchState == STATE_SWIPING)
					break;
				else if (touchState == STATE_SCROLLING) {
					ret = super.onInterceptTouchEvent(ev);
					break;
				}
				if (ev.getAction() == MotionEvent.ACTION_MOVE) {
					float dx = Math.abs(ev.getX() - downX);
					float dy = Math.abs(ev.getY() - downY);

					if (dx > touchSlop || dy > touchSlop) // moved past the touch slop
					{
						// A tie such as dx = dy = 20 counts as scrolling, because only a strictly
						// larger horizontal distance starts a swipe.
						if (dx > dy) {
							touchState = STATE_SWIPING;
							break;
						}
						touchState = STATE_SCROLLING;
					}
				}
				ret = super.onInterceptTouchEvent(ev);
				break;
			}
			return ret;
		}

		@Override
		public boolean onTouchEvent(android.view.MotionEvent ev) {
			return super.onTouchEvent(ev);
		}

		public void setItemClickListener(
				View.OnClickListener itemClickListener) {
			this.itemClickListener = itemClickListener;
		}

		@Override
		public void setMenuView(ItemRemoveMenuView menuView) {
			// Registering a different row's menu hides the previous one, which leaves at most one
			// open; registering the same menu again leaves it shown.
			if (this.menuView != null && this.menuView != menuView) {
				this.menuView.hideMenu();
			}
			this.menuView = menuView;

			this.menuView.setOnClickListener(itemClickListener);
		}
	}
}
