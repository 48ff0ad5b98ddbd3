/*
 * Shows the first page of moods by building a new MoodAdapter and setting it on the list.
 * MoodLoadMoreCallback extends this class and reuses its failure toast and its end step.
 */
package com.veltafen.Activity;

import com.veltafen.Adapter.MoodAdapter;
import com.veltafen.Entity.MoodEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;

import java.util.List;

/**
 * The first page of the member's moods, newest first: replaces the list.
 */
class MoodRefreshCallback extends Callback<List<MoodEntity>> {
	protected final MyMoodActivity activity;

	MoodRefreshCallback(MyMoodActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(List<MoodEntity> moods) {
		// activity.adapter is replaced, so pages appended later go to this new adapter.
		activity.adapter = new MoodAdapter(activity, moods);
		activity.listView.setAdapter(activity.adapter);
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, msg);
	}

	@Override
	protected void onAfterExcute() {
		// This runs after success and after failure, so the pull ends either way.
		activity.handler.post(activity.task);
	}
}
