package com.veltafen.Activity;

import com.veltafen.Entity.ProductionInfoEntity;
import java.util.List;

/** The next page of works: appended; the product page moves on when one came. */
class MoreProductsCallback extends ProductsCallback {

	MoreProductsCallback(PersonerCenterActivity activity) {
		super(activity);
	}

	@Override
	protected void onExcuteSuccess(List<ProductionInfoEntity> result) {
		// An empty result leaves productPage unchanged, so the next load-more asks for that same
		// page again.
		if (!result.isEmpty()) {
			activity.productAdapter.addItems(result);
			activity.productPage++;
		}
	}
}
