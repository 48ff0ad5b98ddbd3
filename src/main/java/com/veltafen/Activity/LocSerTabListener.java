package com.veltafen.Activity;

import android.widget.RadioGroup;

import com.veltafen.meibangzaixian.R;

/**
 * The two tabs of CheckLocSerActivity: the address (first child of the switcher) or the service stations.
 */
class LocSerTabListener implements RadioGroup.OnCheckedChangeListener {
	final CheckLocSerActivity activity;

	LocSerTabListener(CheckLocSerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any button other than rbProd shows child 0, the address; rbProd shows child 1, the
		// stations.
		activity.addrSwitcher.setDisplayedChild(checkedId == R.id.rbProd ? 1 : 0);
	}
}
