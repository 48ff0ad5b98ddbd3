/*
 * Fills the collected-partners list when the load answers, or toasts the server's message on a
 * refusal. Both paths first check that the fragment still has an activity.
 */
package com.veltafen.Fragment;

import android.view.View;

import com.veltafen.Adapter.CollectionInfoAdapter;
import com.veltafen.Entity.CollectionInfoEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;

import java.util.List;

/**
 * The member's collected partners arrived: listed, or the "no data" text when there are none. A
 * refusal shows the server's message.
 */
class CollectionInfoCallback extends Callback<List<CollectionInfoEntity>> {
	private final MyCollectionInfoFragment fragment;

	CollectionInfoCallback(MyCollectionInfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onExcuteSuccess(List<CollectionInfoEntity> collected) {
		// The answer can arrive after the fragment has left its activity; building views then
		// would need a missing context.
		if (fragment.getActivity() == null) {
			return;
		}
		// Each success builds a fresh adapter, replacing any earlier one, so a reload never mixes
		// old and new rows.
		fragment.adapter = new CollectionInfoAdapter(fragment.getActivity());
		fragment.adapter.setItems(collected);
		fragment.listView.setAdapter(fragment.adapter);
		fragment.emptyView.setVisibility(collected.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		if (fragment.getActivity() != null) {
			CommonUtil.showToast(fragment.getActivity(), msg);
		}
	}
}
