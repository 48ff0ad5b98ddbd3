package com.veltafen.Fragment;

import com.veltafen.Entity.ProductionInfoEntity;

import java.util.List;

/**
 * A further page of works: appended below, and the page counter moves on (an empty page changes
 * nothing).
 */
class ProductNextPageCallback extends ProductFirstPageCallback {

	ProductNextPageCallback(ProductionShowFragment fragment) {
		super(fragment);
	}

	@Override
	protected void onExcuteSuccess(List<ProductionInfoEntity> products) {
		// With no adapter, no first page has arrived yet, so the page is dropped. An empty page
		// keeps pageIndex, so the next pull asks for the same page.
		if (fragment.getActivity() == null || fragment.adapter == null || products.isEmpty()) {
			return;
		}
		fragment.adapter.addItems(products);
		fragment.pageIndex++;
	}
}
