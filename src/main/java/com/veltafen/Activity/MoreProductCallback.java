package com.veltafen.Activity;

import com.veltafen.Entity.ProductionInfoEntity;

import java.util.List;

/**
 * A further page of the partner's products: appended below and the page counter moves on (an empty
 * page changes nothing).
 */
class MoreProductCallback extends RefreshProductCallback {

	MoreProductCallback(PersonalAndStoreActivity activity) {
		super(activity);
	}

	@Override
	protected void onExcuteSuccess(List<ProductionInfoEntity> products) {
		// A null adapter means the first page was never shown, so there is nothing to append to.
		if (activity.productAdapter == null || products.isEmpty()) {
			return;
		}
		activity.productAdapter.addItems(products);
		// pageIndex moves only after rows were added, so it counts pages actually shown.
		activity.pageIndex++;
	}
}
