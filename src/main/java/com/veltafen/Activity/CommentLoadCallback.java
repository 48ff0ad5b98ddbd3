package com.veltafen.Activity;

import android.view.View;

import com.veltafen.Adapter.CommentAdapter4;
import com.veltafen.Entity.AppraisesEntityWrapper;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;

/**
 * The first page of appraisals: the header shows the stars, score and count, the list the
 * appraisals; a full page means there may be more. A refusal shows the server's message.
 */
class CommentLoadCallback extends Callback<AppraisesEntityWrapper> {
	final CommentListActivity activity;

	CommentLoadCallback(CommentListActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(AppraisesEntityWrapper wrapper) {
		// A first page replaces what was loaded before: a new list and a new adapter.
		activity.appraisesWrapper = wrapper;
		activity.appraises = wrapper.getAppraises();
		activity.starRatingBar.setRating(wrapper.getTotalScore());
		activity.scoreText.setText(wrapper.getTotalScore() + "分");
		activity.numText.setText(wrapper.getAppraiseCount() + "条评价");
		activity.headerView.setVisibility(View.VISIBLE);
		activity.commentAdapter = new CommentAdapter4(activity);
		activity.commentAdapter.setItems(activity.appraises);
		activity.pullToRefreshList.setAdapter(activity.commentAdapter);
		// A page shorter than pageSize counts as the last one. For example, with a page size of
		// 10, 10 items keep hasMore true and 9 end it.
		activity.hasMore = activity.appraises.size() >= activity.pageSize;
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, msg);
	}

	@Override
	protected void onAfterExcute() {
		// Ends the indicator started by pulling down.
		activity.pullToRefreshList.onRefreshComplete();
	}
}
