package com.veltafen.Activity;

import android.view.View;
import android.widget.AdapterView;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.ApiConfig;

/** Picks the tapped product and shows its name and picture as the chosen one. */
class ProdItemClickListener implements AdapterView.OnItemClickListener {
	private final ChoseProdActivity activity;

	ProdItemClickListener(ChoseProdActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes names and products alike, so both must come from the same search
		// result.
		activity.selectedPos = position;
		activity.chosenText.setText(activity.names[position]);
		CommonUtil.getImageLoader().displayImage(ApiConfig.imageUrl() + activity.products.get(position).getImg(),
				activity.chosenImage);
	}
}
