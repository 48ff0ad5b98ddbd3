/*
 * Returns the tapped place: the entity at the same index in addressEntities goes out as the
 * "addressEntity" extra with the screen's RESULT_CODE, and the screen finishes.
 */
package com.veltafen.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * The tapped place of ChoseLocationActivity goes back to the caller as "addressEntity".
 */
class LocationItemClickListener implements AdapterView.OnItemClickListener {
	final ChoseLocationActivity activity;

	LocationItemClickListener(ChoseLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent data = new Intent();
		// position indexes addressEntities directly, so the list must have no header rows.
		data.putExtra("addressEntity", activity.addressEntities.get(position));
		activity.setResult(ChoseLocationActivity.RESULT_CODE, data);
		activity.finish();
	}
}
