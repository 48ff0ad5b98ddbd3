/*
 * Shows the first page of artists in the fragment's list, or toasts a refusal. hasMoreData tells
 * later paging whether to ask for more. After either outcome, the loading view hides and the
 * pull-to-refresh ends.
 */
package com.veltafen.Fragment;

import com.veltafen.Adapter.ServiceListAdapter;
import com.veltafen.Model.Beautician;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;

import java.util.ArrayList;
import java.util.List;

/**
 * The first page of artists: replaces the list (a "none found" row when empty); a refusal shows the
 * server's message.
 */
class DataLoadListener extends Callback<List<Beautician>> {
	/**
	 * Package-private, so MoreDataListener, which extends this class, reaches the same fragment.
	 */
	final ServiceWhoFragment fragment;

	DataLoadListener(ServiceWhoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onExcuteSuccess(List<Beautician> artists) {
		if (fragment.getActivity() == null) {
			return;
		}
		// Set from the raw result before the placeholder is added, so an empty page still reads as
		// "no more data".
		fragment.hasMoreData = !artists.isEmpty();
		if (artists.isEmpty()) {
			// The placeholder row is marked with result 100 and becomes the list's only item.
			Beautician none = new Beautician();
			none.setResult(100);
			artists = new ArrayList<Beautician>();
			artists.add(none);
		}
		// The adapter is made and attached once; later loads only replace its items.
		if (fragment.listAdapter == null) {
			fragment.listAdapter = new ServiceListAdapter(fragment.getActivity(), "");
			fragment.listView.setAdapter(fragment.listAdapter);
		}
		fragment.listAdapter.setItems(artists);
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		if (fragment.getActivity() != null) {
			CommonUtil.showToast(fragment.getActivity(), msg);
		}
	}

	@Override
	protected void onAfterExcute() {
		if (fragment.getActivity() != null) {
			// Guarded like the handlers above, since both steps touch the fragment's views.
			fragment.hideLoading();
			fragment.listView.onRefreshComplete();
		}
	}
}
