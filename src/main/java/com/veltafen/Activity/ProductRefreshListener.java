/*
 * Sends the two pulls of a product list to whichever screen built this listener: the personal
 * centre if one was given, otherwise the partner's store page.
 */
package com.veltafen.Activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling down reloads the partner's first products, pulling up loads the next page.
 */
class ProductRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	private final PersonalAndStoreActivity activity;

	/**
	 * Set only by the centre constructor, which leaves activity null; when it is non-null it wins
	 * in both pull methods.
	 */
	private PersonerCenterActivity center;

	ProductRefreshListener(PersonalAndStoreActivity activity) {
		this.activity = activity;
	}

	ProductRefreshListener(PersonerCenterActivity center) {
		this.activity = null;
		this.center = center;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (center != null)
			center.loadProducts();
		else
			activity.loadProducts();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (center != null)
			center.loadMoreProducts();
		else
			activity.loadMoreProducts();
	}
}
