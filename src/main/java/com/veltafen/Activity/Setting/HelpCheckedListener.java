package com.veltafen.Activity.Setting;

import android.widget.RadioGroup;

import com.veltafen.meibangzaixian.R;

/**
 * The help screen's tabs: shows the fragment of the checked tab (new-user help or consumer
 * protection) and hides the other.
 */
class HelpCheckedListener implements RadioGroup.OnCheckedChangeListener {
	final HelpActivity activity;

	HelpCheckedListener(HelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other id, including -1 when the group is cleared, shows fragment 0.
		int shown = checkedId == R.id.rbConsuProt ? 1 : 0;
		activity.fragmentManager.beginTransaction()
				.hide(activity.fragments[1 - shown])
				.show(activity.fragments[shown]).commit();
	}
}
