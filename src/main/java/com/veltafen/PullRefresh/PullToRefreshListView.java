package com.veltafen.PullRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * The served handmark pull list with the two members the screens call that it lacks.
 */
public class PullToRefreshListView extends com.handmark.pulltorefresh.library.PullToRefreshListView {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshListView(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
	}

	public PullToRefreshListView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
		super(context, mode, style);
	}

	/**
	 * Loading more from the footer on or off: pulling from the end is allowed only while on.
	 */
	public void setScrollLoadEnabled(boolean enabled) {
		setMode(enabled ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
	}

	/**
	 * The adapter the screen set, without the wrapper the list puts round it for the loading rows.
	 */
	public ListAdapter getAdapter() {
		ListAdapter adapter = getRefreshableView().getAdapter();
		// A list without header or footer rows returns its adapter unwrapped, so both forms are
		// handled.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/**
	 * A refresh started by setRefreshing() reloads through the refresh listener, as the library does
	 * from its later versions on: the served 2.1.1 only shows the loading header.
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected void onRefreshing(boolean doScroll) {
		super.onRefreshing(doScroll);
		// Only a refresh started in code is in MANUAL_REFRESHING; a pull by the user is in another
		// state and is not called again here.
		if (getState() == State.MANUAL_REFRESHING) {
			try {
				// The listener field is private to PullToRefreshBase, so it is read by reflection;
				// a library without that field name fails here with IllegalStateException instead
				// of silently not reloading.
				java.lang.reflect.Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
				field.setAccessible(true);
				OnRefreshListener2<ListView> listener = (OnRefreshListener2<ListView>) field.get(this);
				// With no two-way listener set, the header shows and nothing reloads.
				if (listener != null) {
					listener.onPullDownToRefresh(this);
				}
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
