package com.veltafen.Activity;

import com.veltafen.Entity.ProductionInfoEntity;
import org.json.JSONObject;
import java.util.List;

/** The next page of shows: appended; the show page moves on when one came. */
class MoreShowsCallback extends ShowsCallback {

	MoreShowsCallback(PersonerCenterActivity activity) {
		super(activity);
	}

	@Override
	protected void onExcuteSuccess(JSONObject result) {
		List<ProductionInfoEntity> more = shows(result);
		// An empty list leaves currentShowPage unchanged, so the next load asks for the same page
		// again.
		if (!more.isEmpty()) {
			activity.showAdapter.addItems(more);
			activity.currentShowPage++;
		}
	}
}
