package com.veltafen.Activity;

import com.veltafen.Entity.MoodEntity;

import java.util.List;

/**
 * A further page of moods: appended below; an empty page leaves the list as it is.
 */
class MoodLoadMoreCallback extends MoodRefreshCallback {

	MoodLoadMoreCallback(MyMoodActivity activity) {
		super(activity);
	}

	@Override
	protected void onExcuteSuccess(List<MoodEntity> moods) {
		// The counter moves only with a non-empty page, so it stays at the last page that brought
		// moods.
		if (!moods.isEmpty()) {
			activity.currentPage++;
			activity.adapter.appendItems(moods);
		}
	}
}
