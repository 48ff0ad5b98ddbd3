package com.veltafen.PullRefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * The served handmark pull grid with the footer-loading switch the screens call.
 */
public class PullToRefreshGridView extends com.handmark.pulltorefresh.library.PullToRefreshGridView {

	public PullToRefreshGridView(Context context) {
		super(context);
	}

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Loading more from the footer on or off: pulling from the end is allowed only while on.
	 */
	public void setScrollLoadEnabled(boolean enabled) {
		// BOTH keeps pull-from-start refresh working; turning loading off removes only the pull
		// from the end.
		setMode(enabled ? PullToRefreshBase.Mode.BOTH : PullToRefreshBase.Mode.PULL_FROM_START);
	}
}
