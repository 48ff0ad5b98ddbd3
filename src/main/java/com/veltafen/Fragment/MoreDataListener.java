package com.veltafen.Fragment;

import com.veltafen.Model.Beautician;

import java.util.List;

/**
 * A further page of artists: appended below; an empty page ends the paging.
 */
class MoreDataListener extends DataLoadListener {

	MoreDataListener(ServiceWhoFragment fragment) {
		super(fragment);
	}

	@Override
	protected void onExcuteSuccess(List<Beautician> artists) {
		// The answer can arrive after the fragment has left its activity or before its adapter
		// exists. The page is then dropped.
		if (fragment.getActivity() == null || fragment.listAdapter == null) {
			return;
		}
		fragment.hasMoreData = !artists.isEmpty();
		fragment.listAdapter.addItems(artists);
	}
}
