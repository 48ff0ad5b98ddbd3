/*
 * Shows the user's wallet and its recharge packages. On create and on each resume it shows a
 * loading dialog and asks ApiClient for wallet info, with WalletInfoCallback taking the reply.
 * PackageAdapter builds the package rows and stores each row's list position as the tag of its
 * recharge button. RechargeClickListener turns that tag back into a package and opens
 * WalletRechargeActivity with the package's card id and amount, the session phone and the srcCls
 * extra this screen was opened with. WalletWrapper is the serializable shape of the wallet reply:
 * a package list plus a balance.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltafen.Base.BaseActivity;
import com.veltafen.customView.MProgressDialog;
import com.veltafen.Entity.RechargePackage;
import com.veltafen.PullRefresh.PullToRefreshListView;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.StringUtil;
import com.veltafen.Util.UserSession;
import com.veltafen.api.ApiClient;
import com.veltafen.meibangzaixian.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WalletActivity extends BaseActivity {
	PullToRefreshListView listView;
	PackageAdapter adapter;
	/**
	 * Class name of the screen that opened the wallet, as written by open; null when none was
	 * given, and passed on unchanged to every recharge screen opened from here.
	 */
	private String srcCls;
	private MProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_layout);

		initViews();

		this.srcCls = getIntent().getStringExtra("srcCls");

		header_title.setText("我的钱包");
		listView = (PullToRefreshListView) findViewById(R.id.ptrvPayInfo);
		// Shown before the request is sent; nothing in this class dismisses it.
		getLoadingDialog().setContent("正在加载...").show();
		loadPage(0 ) ;
	}

	@Override
	protected void onResume() {
		super.onResume();
		getLoadingDialog().setContent("正在加载...").show();
		// Runs after onCreate and again on every return to this screen, so the wallet is requested
		// again with page 1 each time the user comes back, for example from a recharge.
		loadPage(1) ;
	  
	}
	
	/**
	 * A new ApiClient is made per call; the request is keyed by the session user id and the reply
	 * goes to a WalletInfoCallback bound to this activity.
	 */
	private void loadPage(int page){ 
		ApiClient requester = new ApiClient(
				this);
		requester.getWalletInfo(
				UserSession.getUserId(WalletActivity.this), page, new WalletInfoCallback(
						this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onBalanceDetailClicked(View view) {
		WalletDetailActivity.open(this, WalletDetailActivity.class);
	}

	public void onPhoneCallClicked(View view) {
		AppUtils.dialPhone(this, "400-0000-000");
	}

	class PackageAdapter extends BaseAdapter {
		private List<RechargePackage> packages;

		public PackageAdapter() {

		}

		public PackageAdapter(List<RechargePackage> pkgs) {
			this.packages = pkgs;
		}

		@Override
		public int getCount() {
			// A null list, as left by the no-argument constructor, counts as empty, so the list
			// shows no rows.
			return packages == null ? 0 : packages.size();
		}

		@Override
		public Object getItem(int position) {
			return getRechargePackage(position);
		}

		public RechargePackage getRechargePackage(int position) {
			return packages.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so rows are told apart by position only.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PackageViewHolder holder = null;
			// Holder pattern: the three text views are looked up once per inflated row and kept in
			// the tag, so recycled rows skip findViewById.
			if (convertView == null) {
				holder = new PackageViewHolder();
				convertView = LayoutInflater.from(WalletActivity.this).inflate(
						R.layout.recharge_item_layout, null);
				holder.moneyView = (TextView) convertView
						.findViewById(R.id.txtvMoney);
				holder.tipView = (TextView) convertView
						.findViewById(R.id.txtvTip);
				holder.rechargeView = (TextView) convertView
						.findViewById(R.id.txtvRecharge);
				convertView.setTag(holder);
			} else {
				holder = (PackageViewHolder) convertView.getTag();
			}

			// Even positions get white and odd ones grey478, so rows 0 and 2 are white and 1 and 3
			// grey; the colour is set on every call, so the stripe stays right when a row view is
			// reused at a new position.
			convertView
					.findViewById(R.id.llItem)
					.setBackgroundColor(
							position % 2 == 0 ? getResources().getColor(
									R.color.white) : getResources().getColor(
									R.color.grey478));
			holder.moneyView.setText(AppUtils.formatNumberTwoDecimals(packages.get(position)
					.getMoney()));
			holder.tipView.setText(packages.get(position).getDescript());
			// Rows without a description hide the tip view instead of leaving a blank line.
			holder.tipView.setVisibility(StringUtil.isEmpty(packages.get(
					position).getDescript()) ? View.GONE : View.VISIBLE);
			// The position is stored on the button because one listener type serves all rows;
			// RechargeClickListener reads it back.
			holder.rechargeView.setTag(position);
			holder.rechargeView
					.setOnClickListener(new RechargeClickListener());
			return convertView;
		}

		class PackageViewHolder {
			TextView moneyView;
			TextView tipView;
			TextView rechargeView;
		}
	}

	class RechargeClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// The tag is the position set in getView; String.valueOf then parseInt turns it back
			// into an index, so tag 2 selects the third package.
			int idx = Integer.parseInt(String.valueOf(v.getTag()));
			// Reads the adapter field, so it must be assigned before any row can be clicked.
			RechargePackage pkg = adapter.getRechargePackage(idx);
			WalletRechargeActivity.open(WalletActivity.this, pkg.getCardId(),
					pkg.getMoney(), UserSession.getPhone(WalletActivity.this),
					srcCls);
		}

	}

	/**
	 * Serializable reply shape: the recharge packages and the wallet balance as an int.
	 */
	class WalletWrapper implements Serializable {
		private static final long serialVersionUID = 1L;
		private ArrayList<RechargePackage> cards;
		private int money;

		public int getMoney() {
			return money;
		}

		public void setMoney(int money) {
			this.money = money;
		}

		public ArrayList<RechargePackage> getCards() {
			return cards;
		}

		public void setCards(ArrayList<RechargePackage> cards) {
			this.cards = cards;
		}

	}

	/**
	 * Only the class name travels in the intent, as a string. When srcCls is null the extra is
	 * left off, and getStringExtra later yields null.
	 */
	public static void open(Context context, Class cls, Class srcCls) {
		Intent intent = new Intent(context, cls);
		if (srcCls != null) {
			intent.putExtra("srcCls", srcCls.getName());
		}
		context.startActivity(intent);
	}

	/**
	 * Created on first use and then reused, so the shows in onCreate and onResume act on one
	 * dialog.
	 */
	final MProgressDialog getLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new MProgressDialog(this, 0);
		}
		return loadingDialog;
	}

}
