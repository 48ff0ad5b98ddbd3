package com.veltafen.Activity;

import android.widget.RadioGroup;

import com.veltafen.meibangzaixian.R;

/**
 * The unused / expired tab was chosen: its fragment is shown, the other hidden.
 */
class CouponTabChangeListener implements RadioGroup.OnCheckedChangeListener {
	private final BoxUnusedActivity activity;

	CouponTabChangeListener(BoxUnusedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// rbFailured shows fragment 1 and any other id shows fragment 0. 1 - shown is always the
		// other one, so exactly one stays visible.
		int shown = checkedId == R.id.rbFailured ? 1 : 0;
		activity.fragmentManager.beginTransaction().hide(activity.fragments[1 - shown]).show(activity.fragments[shown])
				.commit();
	}
}
