/*
 * Copies one order list into four lists kept on the fragment, each sorted for one tab. It then
 * shows the list of the selected tab and enables the tabs. Switching tabs can reuse these lists
 * without another load. After any outcome, needRefresh is cleared and the dialog and
 * pull-to-refresh end.
 */
package com.veltafen.Fragment;

import android.view.View;

import com.veltafen.Adapter.OrderAdapter;
import com.veltafen.Entity.OrderEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The member's orders of the fragment's type arrived: each tab gets them in its own order
 * (newest first, by price, by state, oldest first), the selected tab's list is shown and the tabs
 * become clickable.
 */
class OrdersCallback extends Callback<List<OrderEntity>> {
	private final MyOrdersDoorFragment fragment;

	OrdersCallback(MyOrdersDoorFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected void onExcuteSuccess(List<OrderEntity> orders) {
		// A null answer becomes an empty list, so the four fills and the empty view still run and
		// clear stale orders.
		if (orders == null) {
			orders = new ArrayList<OrderEntity>();
		}
		// Newest first: compares b with a by creation time.
		fill(fragment.scoreOrders, orders, new Comparator<OrderEntity>() {
			public int compare(OrderEntity a, OrderEntity b) {
				return Long.compare(b.getCreateTime(), a.getCreateTime());
			}
		});
		fill(fragment.priceOrders, orders, new Comparator<OrderEntity>() {
			public int compare(OrderEntity a, OrderEntity b) {
				// Highest price first; prices 30, 50, 30 come out as 50, 30, 30.
				return b.getPrice() - a.getPrice();
			}
		});
		fill(fragment.styleOrders, orders, new Comparator<OrderEntity>() {
			public int compare(OrderEntity a, OrderEntity b) {
				// Ascending by state, so lower state values come first.
				return a.getState() - b.getState();
			}
		});
		fill(fragment.distanceOrders, orders, new Comparator<OrderEntity>() {
			public int compare(OrderEntity a, OrderEntity b) {
				// Oldest first, the reverse of the first tab.
				return Long.compare(a.getCreateTime(), b.getCreateTime());
			}
		});
		if (fragment.orderAdapter == null) {
			fragment.orderAdapter = new OrderAdapter(fragment);
			fragment.listView.setAdapter(fragment.orderAdapter);
		}
		// Cleared before the new list is set, so no orders from an earlier load remain.
		fragment.orderAdapter.clear();
		fragment.orderAdapter.setOrders(selectedOrders());
		// Tested on the unsorted answer; all four lists have the same size.
		fragment.emptyView.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
		// The tabs become clickable only once their lists are filled.
		fragment.scoreLayout.setClickable(true);
		fragment.priceLayout.setClickable(true);
		fragment.styleLayout.setClickable(true);
		fragment.distanceLayout.setClickable(true);
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(fragment.getActivity(), msg);
	}

	@Override
	protected void onAfterExcute() {
		// Cleared after any outcome, so a failed load also counts as done.
		fragment.needRefresh = false;
		fragment.getLoadingDialog().dismiss();
		fragment.listView.onRefreshComplete();
	}

	/**
	 * Picks the list matching the selected tab view; the score tab, and any other selection, gets
	 * the newest-first list.
	 */
	private List<OrderEntity> selectedOrders() {
		if (fragment.selectedView == fragment.priceLayout) {
			return fragment.priceOrders;
		} else if (fragment.selectedView == fragment.styleLayout) {
			return fragment.styleOrders;
		} else if (fragment.selectedView == fragment.distanceLayout) {
			return fragment.distanceOrders;
		}
		return fragment.scoreOrders;
	}

	/**
	 * Clear, copy, then sort. Collections.sort is stable, so orders with equal keys keep the
	 * server's order.
	 */
	private static void fill(List<OrderEntity> list, List<OrderEntity> orders, Comparator<OrderEntity> order) {
		list.clear();
		list.addAll(orders);
		Collections.sort(list, order);
	}
}
