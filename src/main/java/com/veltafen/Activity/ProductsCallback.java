/*
 * Handles the reply for the centre's first product page. A new adapter replaces any earlier one,
 * so pages loaded before are dropped. Failure shows the server's message, and onAfterExcute stops
 * the pull indicator.
 */
package com.veltafen.Activity;

import com.veltafen.Adapter.ProductAdapter;
import com.veltafen.Entity.ProductionInfoEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;
import java.util.List;

/** The first page of the store's works: listed anew. */
class ProductsCallback extends Callback<List<ProductionInfoEntity>> {
	protected final PersonerCenterActivity activity;

	ProductsCallback(PersonerCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(List<ProductionInfoEntity> result) {
		// The adapter is new each time, so the list holds only this page.
		activity.productAdapter = new ProductAdapter(activity);
		activity.productAdapter.setItems(result);
		activity.productsList.setAdapter(activity.productAdapter);
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, msg);
	}

	@Override
	protected void onAfterExcute() {
		activity.productsList.onRefreshComplete();
	}
}
