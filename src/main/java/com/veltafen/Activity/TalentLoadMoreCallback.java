package com.veltafen.Activity;

import com.veltafen.Entity.PostEntity;
import java.util.List;

/** The next page of talents: appended; the page counter moves on when one came. */
class TalentLoadMoreCallback extends TalentRefreshCallback {

	TalentLoadMoreCallback(TalentListActivity activity) {
		super(activity);
	}

	@Override
	protected void onExcuteSuccess(List<PostEntity> result) {
		// An empty page appends nothing and leaves pageIndex unchanged.
		if (!result.isEmpty()) {
			activity.adapter.appendItems(result);
			activity.pageIndex++;
		}
	}
}
