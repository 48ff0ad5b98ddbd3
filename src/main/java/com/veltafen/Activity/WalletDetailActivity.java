/*
 * Lists the user's balance history page by page, 15 entries per request. The first page loads on
 * create. Pulls from either end of the list go to WalletDetailRefreshListener. Requests go out
 * through ApiClient, and WalletDetailFirstPageCallback or WalletDetailNextPageCallback takes the
 * reply. BalanceAdapter renders each entry with its time, its operation text and a signed,
 * coloured amount, and it can append later pages. WalletDetailWrapper is the serializable reply
 * shape: a count plus the page's log entries.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import com.veltafen.Util.UserSession;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltafen.Base.BaseActivity;
import com.veltafen.Entity.BalanceEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltafen.PullRefresh.PullToRefreshListView;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.DateUtil;
import com.veltafen.api.ApiClient;
import com.veltafen.meibangzaixian.R;

import java.io.Serializable;
import java.util.List;

public class WalletDetailActivity extends BaseActivity {
	PullToRefreshListView listView;
	BalanceAdapter adapter;
	/**
	 * Zero-based index of a page: loadFirstPage sets it to 0, and loadNextPage reads it but does
	 * not change it.
	 */
	int pageIndex = 0;
	private int pageSize = 15;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_detail_layout);
		initViews();
		header_title.setText("余额明细");
		listView = (PullToRefreshListView) findViewById(R.id.ptrvPayInfoDetail);
		// BOTH lets the user pull from the top and from the bottom; both gestures reach the same
		// WalletDetailRefreshListener.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getRefreshableView().setDividerHeight(1);
		listView.getRefreshableView().setDivider(
				new ColorDrawable(getResources().getColor(R.color.grey478)));
		listView.setOnRefreshListener(new WalletDetailRefreshListener(this));
		loadFirstPage();
	}

	// loads the first page
	final void loadFirstPage() {
		// Reset before the request so the index matches the page being loaded.
		pageIndex = 0;
		ApiClient requester = new ApiClient(this);
		requester.getBalanceLogs(UserSession.getUserId(this), pageIndex, pageSize,  new WalletDetailFirstPageCallback(this));
	}

	// loads the page after the current one
	final void loadNextPage() {
		ApiClient requester = new ApiClient(this);
		// Asks for pageIndex + 1, e.g. page 1 right after the first page; pageIndex itself is left
		// as it was.
		requester.getBalanceLogs(UserSession.getUserId(this), pageIndex + 1, pageSize,
				new WalletDetailNextPageCallback(this));
	}

	class BalanceAdapter extends BaseAdapter {
		private List<BalanceEntity> records;

		public BalanceAdapter() {
		}

		public BalanceAdapter(List<BalanceEntity> records) {
			this.records = records;
		}

		@Override
		public int getCount() {
			// A null list, as left by the no-argument constructor, counts as zero rows.
			return records == null ? 0 : records.size();
		}

		@Override
		public Object getItem(int position) {
			return getBalance(position);
		}

		public BalanceEntity getBalance(int position) {
			return records.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BalanceViewHolder holder = null;
			if (convertView == null) {
				holder = new BalanceViewHolder();
				convertView = LayoutInflater.from(WalletDetailActivity.this)
						.inflate(R.layout.balance_item_layout, null);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.txtvTime);
				holder.operView = (TextView) convertView
						.findViewById(R.id.txtvOper);
				holder.moneyView = (TextView) convertView
						.findViewById(R.id.txtvMoney);
				convertView.setTag(holder);
			} else {
				holder = (BalanceViewHolder) convertView.getTag();
			}

			// Colour is picked by position parity on every call, white for even and grey478 for
			// odd, so reused row views get the stripe of their new position.
			convertView
					.findViewById(R.id.llItem)
					.setBackgroundColor(
							position % 2 == 0 ? getResources().getColor(
									R.color.white) : getResources().getColor(
									R.color.grey478));
			holder.timeView.setText(DateUtil.format(records.get(position)
					.getTime(), "yyyy-MM-dd HH:mm:ss"));
			holder.operView.setText(records.get(position).getToShowOper());
			// The sign comes from addType, not from the stored value: type 2 shows "-" and any
			// other type shows "+", and the amount is made positive first. So money -350 with type
			// 2 shows "-" then 350 formatted, and money 350 with type 1 shows "+" then 350.
			holder.moneyView
					.setText((records.get(position).getAddType() == 2 ? "-"
							: "+")
							+ AppUtils.formatNumberTwoDecimals((records.get(position).getMoney() < 0 ? records
									.get(position).getMoney() * -1 : records
									.get(position).getMoney())));
			// Type 2 entries get color_e73 and all others black3, matching the sign chosen above.
			holder.moneyView.setTextColor(getResources().getColor(
					records.get(position).getAddType() == 2 ? R.color.color_e73
							: R.color.black3));
			return convertView;
		}

		/**
		 * Adds to the existing list in place. If the adapter was built without a list, the call
		 * has no effect.
		 */
		public void appendRecords(List<BalanceEntity> records) {
			if (this.records != null) {
				this.records.addAll(records);
			}
		}

		class BalanceViewHolder {
			TextView timeView;
			TextView operView;
			TextView moneyView;
		}
	}

	/**
	 * The target class is a parameter, so callers pass WalletDetailActivity.class, as
	 * WalletActivity does.
	 */
	public static void open(Context context, Class cls) {
		Intent intent = new Intent(context, cls);
		context.startActivity(intent);
	}

	/**
	 * Serializable reply shape: a count plus one page of balance log entries.
	 */
	class WalletDetailWrapper implements Serializable {
		private static final long serialVersionUID = 1L;
		private int count;
		private List<BalanceEntity> logs;

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public List<BalanceEntity> getLogs() {
			return logs;
		}

		public void setLogs(List<BalanceEntity> logs) {
			this.logs = logs;
		}

	}
}
