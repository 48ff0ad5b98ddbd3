/*
 * Keeps its own list of orders and draws each into item_my_order, with the state text looked up
 * from STATES by the order's state number. A row tap routes by state: 0 is opened through the
 * fragment for a result, and 9 opens the add-on payment. States 1 to 5 open the paid-progress
 * screen, and 6 to 8 the cancel and refund screen. setOrders appends rather than replaces, so a
 * reload calls clear first.
 */
package com.veltafen.Adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltafen.Activity.PayAddOrdersActivity;
import com.veltafen.Activity.PayOrderCancelAndRefundStatesActivity;
import com.veltafen.Activity.PayOrderHasPayStatesActivity;
import com.veltafen.Activity.PayOrderNoPayActivity;
import com.veltafen.Entity.OrderEntity;
import com.veltafen.Util.DateUtil;
import com.veltafen.common.AppUtils;
import com.veltafen.meibangzaixian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the member's orders: item, partner, price, time and state. Tapping a row opens the
 * order's screen for its state: unpaid, add-on to pay, paid progress (1-5), or cancelled/refund
 * (6-8).
 */
public class OrderAdapter extends BaseAdapter {
	/**
	 * Indexed by state: state 4 reads 待评价; a state outside 0 to 9 throws when its row is drawn.
	 */
	public static final String[] STATES = { "待付款", "已付款", "已出发", "服务中", "待评价", "已评价", "已取消", "退款中", "已退款", "待追加付款" };
	private final Activity activity;
	private final Fragment fragment;
	private final List<OrderEntity> orders = new ArrayList<OrderEntity>();

	public OrderAdapter(Fragment fragment) {
		// The activity is read from the fragment here, so the fragment must already be attached.
		this.activity = fragment.getActivity();
		this.fragment = fragment;
	}

	/**
	 * Does not notify; the view refreshes when setOrders next runs.
	 */
	public void clear() {
		orders.clear();
	}

	public void setOrders(List<OrderEntity> list) {
		orders.addAll(list);
		notifyDataSetChanged();
	}

	public OrderEntity getOrder(int position) {
		return orders.get(position);
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public OrderEntity getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(activity).inflate(R.layout.item_my_order, parent, false);
		final OrderEntity order = orders.get(position);
		((TextView) row.findViewById(R.id.txtvOrderItem)).setText(order.getItemName());
		((TextView) row.findViewById(R.id.txtvOrderPartner)).setText(order.getNickName());
		((TextView) row.findViewById(R.id.txtvOrderPrice)).setText(AppUtils.formatPrice(order.getPrice()));
		((TextView) row.findViewById(R.id.txtvOrderTime)).setText(DateUtil.formatTime(order.getCreateTime()));
		((TextView) row.findViewById(R.id.txtvOrderState)).setText(STATES[order.getState()]);
		// Reset on every bind because rows are recycled; the listener keeps this row's order and
		// position.
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(order, position);
			}
		});
		return row;
	}

	private void open(OrderEntity order, int position) {
		int state = order.getState();
		if (state == 0) {
			// started by the list's fragment, which takes its result (request 1004: cancelled)
			fragment.startActivityForResult(new Intent(activity, PayOrderNoPayActivity.class).putExtra("orderId", order.getOrderId())
					.putExtra("state", state).putExtra("position", position), 1004);
		} else if (state == 9) {
			PayAddOrdersActivity.open(activity, order.getOrderId());
		} else if (state <= 5) {
			// Reached by states 1 to 5; 9 was caught above, so only 6 to 8 fall to the else.
			PayOrderHasPayStatesActivity.start(activity, order.getOrderId(), state, position);
		} else {
			PayOrderCancelAndRefundStatesActivity.start(activity, order.getOrderId(), state, position);
		}
	}
}
