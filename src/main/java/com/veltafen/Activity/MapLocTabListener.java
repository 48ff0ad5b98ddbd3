package com.veltafen.Activity;

import android.widget.RadioGroup;

import com.veltafen.meibangzaixian.R;

/**
 * The two tabs of CheckMapLocActivity: the address (first child of the switcher) or the service stations.
 */
class MapLocTabListener implements RadioGroup.OnCheckedChangeListener {
	final CheckMapLocActivity activity;

	MapLocTabListener(CheckMapLocActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any checked id other than rbProd shows child 0, the address; rbProd shows child 1, the
		// stations.
		activity.addrSwitcher.setDisplayedChild(checkedId == R.id.rbProd ? 1 : 0);
	}
}
