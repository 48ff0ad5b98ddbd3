package com.veltafen.Activity;

import android.view.View;
import android.widget.AdapterView;

import com.veltafen.Entity.ServerStationEntity;

/**
 * A tapped service station of CheckMapLocActivity is returned to the caller.
 */
class MapLocItemClickListener implements AdapterView.OnItemClickListener {
	final CheckMapLocActivity activity;

	MapLocItemClickListener(CheckMapLocActivity activity) {
		this.activity = activity;
	}

	/**
	 * The tapped item must be a ServerStationEntity; it is handed back together with the
	 * activity's cityId.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list's header row is counted in position; the list's adapter skips it
		StationResults.returnStation(activity, (ServerStationEntity) parent.getItemAtPosition(position), activity.cityId);
	}
}
