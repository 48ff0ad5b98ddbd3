/*
 * Handles the first talent page: success replaces the grid's adapter with a new PostGridAdapter
 * wired to itemPraiseListener. Failure shows the load-failed string, not the server message.
 * TalentLoadMoreCallback inherits this failure and cleanup handling.
 */
package com.veltafen.Activity;

import com.veltafen.Adapter.PostGridAdapter;
import com.veltafen.Entity.PostEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;
import com.veltafen.meibangzaixian.R;
import java.util.List;

/** The first page of talents: a new grid. */
class TalentRefreshCallback extends Callback<List<PostEntity>> {
	protected final TalentListActivity activity;

	TalentRefreshCallback(TalentListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(List<PostEntity> result) {
		activity.adapter = new PostGridAdapter(activity, result, activity.itemPraiseListener);
		activity.gridView.setAdapter(activity.adapter);
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, activity.getString(R.string.load_failed));
	}

	@Override
	protected void onAfterExcute() {
		// Cleared after success and failure alike, together with the pull refresh and the dialog.
		activity.loading = false;
		activity.gridView.onRefreshComplete();
		activity.getLoadingDialog().dismiss();
	}
}
