/*
 * Reads partnerId from the activity on each click, so the appraisals opened belong to the partner
 * loaded at that moment.
 */
package com.veltafen.Activity;

import android.view.View;

/**
 * Opens the partner's appraisals.
 */
class StoreCommentClickListener implements View.OnClickListener {
	private final PersonalAndStoreActivity activity;

	StoreCommentClickListener(PersonalAndStoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CommentListActivity.start(activity, activity.partnerId);
	}
}
