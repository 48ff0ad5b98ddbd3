/*
 * Shows the first page of works, or toasts a refusal. It also resets the paging state that
 * ProductNextPageCallback advances. After either outcome, the loading view hides and the
 * pull-to-refresh ends, unless the fragment has lost its activity.
 */
package com.veltafen.Fragment;

import android.view.View;

import com.veltafen.Adapter.ProductAdapter;
import com.veltafen.Entity.ProductionInfoEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;

import java.util.List;

/**
 * The first page of works: replaces the list; with none the "no data" picture shows. A refusal
 * shows the server's message.
 */
class ProductFirstPageCallback extends Callback<List<ProductionInfoEntity>> {
	/**
	 * Package-private so ProductNextPageCallback, which extends this class, uses the same
	 * fragment.
	 */
	final ProductionShowFragment fragment;

	ProductFirstPageCallback(ProductionShowFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onExcuteSuccess(List<ProductionInfoEntity> products) {
		if (fragment.getActivity() == null) {
			return;
		}
		// The adapter is made and attached once; later first pages replace its items.
		if (fragment.adapter == null) {
			fragment.adapter = new ProductAdapter(fragment.getActivity());
			fragment.listView.setAdapter(fragment.adapter);
		}
		fragment.adapter.setItems(products);
		// Paging restarts: pageIndex goes back to 0 and firstPage is set, and each later non-empty
		// page adds one to pageIndex.
		fragment.pageIndex = 0;
		fragment.firstPage = true;
		// Based on this page alone, so the "no data" picture shows whenever a filter yields no
		// works.
		fragment.noDataImage.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		if (fragment.getActivity() != null) {
			CommonUtil.showToast(fragment.getActivity(), msg);
		}
	}

	@Override
	protected void onAfterExcute() {
		if (fragment.getActivity() != null) {
			fragment.hideLoading();
			fragment.listView.onRefreshComplete();
		}
	}
}
