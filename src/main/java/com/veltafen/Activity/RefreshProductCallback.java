/*
 * Handles the reply for the partner's first page of products on the store screen. The adapter is
 * created and attached to the list only once; after that, each success replaces its items and
 * resets the page counter.
 */
package com.veltafen.Activity;

import com.veltafen.Adapter.ShowAdapter;
import com.veltafen.Entity.ProductionInfoEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;

import java.util.List;

/**
 * The partner's first page of products: replaces the list. A refusal shows the server's message.
 */
class RefreshProductCallback extends Callback<List<ProductionInfoEntity>> {
	final PersonalAndStoreActivity activity;

	RefreshProductCallback(PersonalAndStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(List<ProductionInfoEntity> products) {
		if (activity.productAdapter == null) {
			activity.productAdapter = new ShowAdapter(activity);
			activity.productListView.setAdapter(activity.productAdapter);
		}
		activity.productAdapter.setItems(products);
		// 0 marks that only the first page is shown now, whatever pages were shown before.
		activity.pageIndex = 0;
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, msg);
	}

	@Override
	protected void onAfterExcute() {
		activity.productListView.onRefreshComplete();
	}
}
