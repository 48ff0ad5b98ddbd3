/*
 * Only success differs from the parent: pages are added to the existing adapter, while the failure
 * toast and cleanup are inherited.
 */
package com.veltafen.Activity;

import com.veltafen.Entity.InfoEntity;
import java.util.List;

/** The next page of tutorials: appended. */
class TutorialLoadMoreCallback extends TutorialRefreshCallback {

	TutorialLoadMoreCallback(TutorialActivity activity) {
		super(activity);
	}

	@Override
	protected void onExcuteSuccess(List<InfoEntity> result) {
		activity.adapter.appendItems(result);
	}
}
