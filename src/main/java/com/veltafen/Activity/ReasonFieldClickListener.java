/*
 * Checks the yy6_rb button in the activity's reason group, so typing in the field goes with that
 * choice.
 */
package com.veltafen.Activity;

import android.view.View;

import com.veltafen.meibangzaixian.R;

/** Tapping the reason field picks "other reason". */
class ReasonFieldClickListener implements View.OnClickListener {
	private final PayApplyRefundActivity activity;

	ReasonFieldClickListener(PayApplyRefundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.reasonGroup.check(R.id.yy6_rb);
	}
}
