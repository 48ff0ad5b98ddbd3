package com.veltafen.Fragment;

import android.view.View;

import com.veltafen.Adapter.CommentAdapter3;
import com.veltafen.Entity.CollectionInfoEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;

import java.util.List;

/**
 * The partners the member follows arrived: listed, or the "no data" text when there are none. A
 * refusal shows the server's message.
 */
class CommentLoadCallback extends Callback<List<CollectionInfoEntity>> {
	private final MeiJiaShiFragment fragment;

	CommentLoadCallback(MeiJiaShiFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onExcuteSuccess(List<CollectionInfoEntity> followed) {
		// Once detached, the result is dropped and no view is touched.
		if (fragment.getActivity() == null) {
			return;
		}
		// A new adapter is built each time, and it also receives noDataView besides the visibility
		// set below.
		fragment.commentAdapter = new CommentAdapter3(fragment.getActivity(), fragment.noDataView);
		fragment.commentAdapter.setItems(followed);
		fragment.commentListView.setAdapter(fragment.commentAdapter);
		fragment.noDataView.setVisibility(followed.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		if (fragment.getActivity() != null) {
			CommonUtil.showToast(fragment.getActivity(), msg);
		}
	}
}
