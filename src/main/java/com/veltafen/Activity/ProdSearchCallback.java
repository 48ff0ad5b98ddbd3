package com.veltafen.Activity;

import com.veltafen.Entity.ProductionInfoEntity;
import com.veltafen.api.Callback;
import java.util.List;

/**
 * The artist's products matching the search: fills the grid and forgets an earlier pick, whose
 * position belonged to the old list.
 */
class ProdSearchCallback extends Callback<List<ProductionInfoEntity>> {
	private final ChoseProdActivity activity;

	ProdSearchCallback(ChoseProdActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(List<ProductionInfoEntity> result) {
		activity.products = result;
		// ids and names are rebuilt in the same order as products, so one position indexes all
		// three.
		activity.ids = new String[result.size()];
		activity.names = new String[result.size()];
		String[] images = new String[result.size()];
		for (int i = 0; i < result.size(); i++) {
			activity.ids[i] = result.get(i).getItemId();
			activity.names[i] = result.get(i).getItemName();
			images[i] = result.get(i).getImg();
		}
		// -1 marks no pick. An old position would now point at a different product.
		activity.selectedPos = -1;
		activity.chosenText.setText("");
		activity.gridAdapter.setNames(activity.names, images);
	}

	@Override
	protected void onAfterExcute() {
		activity.getLoadingDialog().dismiss();
	}
}
