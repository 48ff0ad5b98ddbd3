package com.veltafen.Fragment;

import android.util.DisplayMetrics;
import android.view.View;

import com.veltafen.Adapter.CollectionProAdapter;
import com.veltafen.Entity.ProductionInfoEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;

import java.util.List;

/**
 * The member's collected products arrived: shown two a row across the screen, or the "no data"
 * text when there are none. A refusal shows the server's message.
 */
class CollectionProCallback extends Callback<List<ProductionInfoEntity>> {
	private final MyCollectionProFragment fragment;
	private final DisplayMetrics metrics;

	CollectionProCallback(MyCollectionProFragment fragment, DisplayMetrics metrics) {
		this.fragment = fragment;
		this.metrics = metrics;
	}

	@Override
	protected void onExcuteSuccess(List<ProductionInfoEntity> products) {
		// Once detached, the result is dropped and no view is touched.
		if (fragment.getActivity() == null) {
			return;
		}
		fragment.adapter = new CollectionProAdapter(fragment.getActivity());
		fragment.adapter.setItems(products);
		// Each column is half the screen width, so two products fit a row. For example, 1080px
		// gives 540px columns.
		fragment.gridView.getRefreshableView().setColumnWidth(metrics.widthPixels / 2);
		fragment.gridView.setAdapter(fragment.adapter);
		// An empty list still gets its adapter, and the "no data" text then shows in its place.
		fragment.emptyView.setVisibility(products.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		if (fragment.getActivity() != null) {
			CommonUtil.showToast(fragment.getActivity(), msg);
		}
	}
}
