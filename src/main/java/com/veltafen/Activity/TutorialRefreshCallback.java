/*
 * Handles TutorialActivity's first page: success builds a CirclePostAdapter sized by screenWidth
 * and turns on scroll loading. Failure shows the server message. Either way the dialog closes and
 * the pull refresh ends.
 */
package com.veltafen.Activity;

import com.veltafen.Adapter.CirclePostAdapter;
import com.veltafen.Entity.InfoEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;
import java.util.List;

/** The first page of tutorials: a new list, which the pull-down refresh also fills. */
class TutorialRefreshCallback extends Callback<List<InfoEntity>> {
	protected final TutorialActivity activity;

	TutorialRefreshCallback(TutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(List<InfoEntity> result) {
		activity.adapter = new CirclePostAdapter(activity, result, activity.screenWidth);
		// Both fields hold the same adapter; TutorialLoadMoreCallback appends through adapter.
		activity.infoAdapter = activity.adapter;
		activity.listView.setAdapter(activity.adapter);
		// Scroll loading is enabled only once a first page exists for later pages to extend.
		activity.listView.setScrollLoadEnabled(true);
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, msg);
	}

	@Override
	protected void onAfterExcute() {
		activity.getLoadingDialog().dismiss();
		activity.listView.onRefreshComplete();
	}
}
