/*
 * Confirms a finished recharge and shows its amount. A loading dialog is shown, and two seconds
 * later RefreshBalanceRunnable runs; loadBalance requests wallet info page 1 with
 * RechargeBalanceCallback. From here the user can go to the main screen or to the wallet.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.veltafen.activity.MainActivity;
import com.veltafen.application.MyApplication;
import com.veltafen.Base.BaseActivity;
import com.veltafen.customView.MProgressDialog;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.UserSession;
import com.veltafen.api.ApiClient;
import com.veltafen.meibangzaixian.R;

import java.io.Serializable;

public class WalletRechargeSuccessActivity extends BaseActivity {
	private int rechargeAmount;
	private MProgressDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_recharge_success_layout);
		initViews();
		header_title.setText("充值成功");
		// 0 when the extra is missing.
		rechargeAmount = getIntent().getIntExtra("recharge", 0);
		((TextView) findViewById(R.id.txtvRecharge)).setText(AppUtils
				.formatNumberTwoDecimals(rechargeAmount));
		getLoadingDialog().show();
		// The Handler is created here in onCreate, so the runnable is posted to the main thread
		// 2000 ms later, and it holds this activity.
		new Handler().postDelayed(new RefreshBalanceRunnable(this), 2000);
	}

	// reloads the wallet information
	final void loadBalance() {
		ApiClient requester = new ApiClient(this);
		requester.getWalletInfo(
				UserSession.getUserId(WalletRechargeSuccessActivity.this), 1,
				new RechargeBalanceCallback(this));
	}

	class WalletWrapper implements Serializable {
		private static final long serialVersionUID = 1L;
		private int money;

		public int getMoney() {
			return money;
		}

		public void setMoney(int money) {
			this.money = money;
		}
	}

	/** 回首页 */
	public void toMainPage(View v) {
		// Sets the shared tab index to 1 and then opens the main screen at tab 0; both values are
		// passed on as they stand.
		MyApplication.tab_index = 1;
		MainActivity.startAtTab(this, 0);
		finish();
	}

	/** 查看余额 */
	public void checkBalanceClicked(View v) {
		// A null source class, so the wallet opens without a srcCls extra and its recharge screens
		// get null.
		WalletActivity.open(this, WalletActivity.class, null);
		finish();
	}

	public static void open(Context context, int recharge) {
		Intent intent = new Intent(context, WalletRechargeSuccessActivity.class);
		intent.putExtra("recharge", recharge);
		context.startActivity(intent);
	}

	final MProgressDialog getLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new MProgressDialog(this, 0);
			loadingDialog.setMessage("正在加载...");
		}
		return loadingDialog;
	}
}
