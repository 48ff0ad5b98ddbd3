package com.veltafen.Activity;

import android.view.View;
import android.widget.RadioGroup;
import com.veltafen.meibangzaixian.R;

/** The shows or works tab: its list shows, the other hides, the red line moves under it. */
class TabCheckListener implements RadioGroup.OnCheckedChangeListener {
	private final PersonerCenterActivity activity;

	TabCheckListener(PersonerCenterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any checked id other than the works button counts as the shows tab, index 0.
		activity.tabIndex = checkedId == R.id.rdbProd ? 1 : 0;
		activity.showsList.setVisibility(activity.tabIndex == 0 ? View.VISIBLE : View.GONE);
		activity.productsList.setVisibility(activity.tabIndex == 1 ? View.VISIBLE : View.GONE);
		activity.lineRedView.startAnimation(activity.tabIndex == 1 ? activity.pushLeftIn : activity.pushRightIn);
		// The red line moves by half the screen width per tab. On a 1080 px screen it sits at 540
		// px under works and 0 under shows.
		activity.lineRedView.setTranslationX(activity.tabIndex * activity.displayWidth / 2f);
	}
}
