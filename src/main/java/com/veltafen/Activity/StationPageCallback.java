package com.veltafen.Activity;

import android.app.Activity;

import com.veltafen.Adapter.StationAdapter;
import com.veltafen.Entity.ServerStationEntity;
import com.veltafen.PullRefresh.PullToRefreshListView;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;

import java.util.List;

/**
 * One page of service stations for a station tab: the first page replaces the list, a further
 * page is appended (an empty one changes nothing); a refusal shows the server's message.
 */
abstract class StationPageCallback extends Callback<List<ServerStationEntity>> {
	final Activity host;
	final PullToRefreshListView list;
	/**
	 * True for a refresh or first load, which replaces the list. False for a further page, which
	 * is appended.
	 */
	final boolean first;

	StationPageCallback(Activity host, PullToRefreshListView list, boolean first) {
		this.host = host;
		this.list = list;
		this.first = first;
	}

	/** The page is on screen: the screen moves its page counter. */
	abstract void onPageShown();

	@Override
	protected void onExcuteSuccess(List<ServerStationEntity> page) {
		// An empty further page returns before onPageShown, so the page counter does not move past
		// the last page that had data.
		if (!first && page.isEmpty()) {
			return;
		}
		// The adapter is created on the first page that arrives, so a list with no adapter yet
		// still shows results.
		StationAdapter adapter = (StationAdapter) list.getAdapter();
		if (adapter == null) {
			adapter = new StationAdapter(host);
			list.setAdapter(adapter);
		}
		if (first) {
			adapter.setStations(page);
		} else {
			adapter.appendItems(page);
		}
		// This is called only once the page is in the adapter. A failure never moves the counter.
		onPageShown();
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(host, msg);
	}

	/**
	 * The refresh indicator is stopped here and not in onExcuteSuccess, where the early return for
	 * an empty page would skip it.
	 */
	@Override
	protected void onAfterExcute() {
		list.onRefreshComplete();
	}
}
