/*
 * Lets the user buy a chosen number of one recharge card and pay for it with Alipay or WeChat.
 * open passes the card id, face value, phone and source class. The screen masks the phone, keeps a
 * purchase count of at least one and shows count times value as the amount due. Picking a method
 * sets payType, and confirming sends the user id, card id, count and payType to
 * createRechargeOrder with WalletRechargeCallback. Payment then starts through startAlipayPay on a
 * background thread or through startWechatPay. WeChat outcomes arrive as broadcasts to
 * PayResultReceiver, which is registered in onPostCreate and unregistered in onDestroy.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import com.veltafen.Util.UserSession;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltafen.application.MyApplication;
import com.veltafen.Base.BaseActivity;
import com.veltafen.customView.MProgressDialog;
import com.veltafen.CustomView.MessageDialog;
import com.veltafen.Entity.WXPayInfo;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.StringUtil;
import com.veltafen.api.ApiClient;
import com.veltafen.meibangzaixian.R;
import com.veltafen.meibangzaixian.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WalletRechargeActivity extends BaseActivity {
	private String phone;
	/**
	 * Both default to 0 when the extra is missing; value is the amount of one card, multiplied by
	 * buyCount for the total.
	 */
	private int cardId;
	int value;
	String srcCls;
	private EditText countInput;
	int buyCount = 1;
	private TextView alipayButton;
	private TextView weixinButton;
	private MProgressDialog loadingDialog;
	/**
	 * -1 means no method has been picked yet; onConfirmPayClicked refuses to order while it is
	 * negative.
	 */
	int payType = -1;
	private PayResultReceiver payResultReceiver = new PayResultReceiver();
	Handler handler = new WalletRechargeHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_recharge_layout);
		initViews();
		header_title.setText("立即充值");
		cardId = getIntent().getIntExtra("cardId", 0);
		value = getIntent().getIntExtra("value", 0);
		phone = getIntent().getStringExtra("phone");
		srcCls = getIntent().getStringExtra("srcCls");
		((TextView) findViewById(R.id.txtvValue)).setText(AppUtils
				.formatNumberTwoDecimals(value));
		// Keeps the first three and the last three characters and masks the middle, e.g.
		// 13812345678 becomes 138***678.
		if (phone != null && CommonUtil.isPhoneNumber(phone)) {
			((TextView) findViewById(R.id.txtvPhoneNum)).setText(phone
					.subSequence(0, 3)
					+ "***"
					+ phone.substring(phone.length() - 3, phone.length()));
		}
		countInput = (EditText) findViewById(R.id.edtBuyNum);
		countInput.setText(String.valueOf(buyCount));
		alipayButton = (TextView)findViewById(R.id.pay_zhifubao1_tv);
		// The activity itself is the listener, so clicks arrive in onClick below, which first
		// passes them to BaseActivity.
		alipayButton.setOnClickListener(this);
		weixinButton = (TextView)findViewById(R.id.pay_weixin_tv);
		weixinButton.setOnClickListener(this);

		// Wallet payment is not offered on this screen.
		findViewById(R.id.pay_wallet_layout).setVisibility(View.GONE);
		showPayMoney();
	}
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Listens for both WeChat outcome actions. Because it is registered here and unregistered
		// in onDestroy, results arrive only while the activity exists.
		IntentFilter filter = new IntentFilter("wx_pay_action_success");
		filter.addAction("wx_pay_action_fail");
		filter.addCategory("android.intent.category.DEFAULT");
		WalletRechargeActivity.this
				.registerReceiver(payResultReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(payResultReceiver);
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.pay_zhifubao1_tv:
			// The down drawable marks the selected method and the other one is reset, so only one
			// method shows as chosen.
			alipayButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.anniu_down, 0);
			weixinButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.anniu, 0);
			payType = PayOrderConfirmPayActivity.PAY_ALIPAY;
			break;
		case R.id.pay_weixin_tv:
			alipayButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.anniu, 0);
			weixinButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.anniu_down, 0);
			payType = PayOrderConfirmPayActivity.PAY_WEIXIN;
			
			
			break;

		default:
			break;
		}
	}

    
	public void onDelClicked(View view) {
		// Floor of one: at 1 the count stays 1, but the field and the total are still refreshed.
		if (buyCount > 1) {
			buyCount--;
		}
		countInput.setText(String.valueOf(buyCount));
		showPayMoney();
	}

	public void onAddClicked(View view) {
		buyCount++;
		countInput.setText(String.valueOf(buyCount));
		showPayMoney();
	}

	// shows the total amount to pay
	private void showPayMoney() {
		((TextView) findViewById(R.id.txtvPayMoney))
				.setText(AppUtils
						.formatNumberTwoDecimals(buyCount * value) + "元");
	}

	public void onConfirmPayClicked(View view) {
		if (payType < 0) {
			CommonUtil.showToast(this, "请选择充值方式");
		} else {
			ApiClient requester = new ApiClient(
					this);
			// The count sent is buyCount as kept by the add and remove buttons.
			requester.createRechargeOrder(UserSession.getUserId(this), cardId, buyCount,
					payType, new WalletRechargeCallback(this));
		}
	}

	public static void open(Context context, int cardId, int value,String phone,String srcCls) {
		Intent itent = new Intent(context, WalletRechargeActivity.class);
		itent.putExtra("cardId", cardId);
		itent.putExtra("value", value);
		itent.putExtra("phone", phone);
		itent.putExtra("srcCls", srcCls);
		context.startActivity(itent);
	}

	/**
	 * The Alipay call runs on its own thread so it does not block the UI; AlipayRunnable receives
	 * this activity along with the pay string.
	 */
	void startAlipayPay(String paySecret) {
		AlipayRunnable payRunnable = new AlipayRunnable(
				this, paySecret);
		new Thread(payRunnable).start();

	}

	class PayResultReceiver extends BroadcastReceiver {

		private PayResultReceiver() {
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Any received result first ends the loading state.
			getLoadingDialog().dismiss();
			// Actions are compared case-insensitively with the two registered names. On success a
			// dialog confirms the recharge and RechargeSuccessClickListener handles its button; on
			// failure the message under WXPayEntryActivity.resultExtra is shown as a toast.
			if (intent.getAction().equalsIgnoreCase("wx_pay_action_success")) {
				final MessageDialog dialog = new MessageDialog(
						WalletRechargeActivity.this);
				dialog.setContentText("充值成功!");
				dialog.setConfirmButton("确定", new RechargeSuccessClickListener(this, dialog));
				dialog.show();
			} else if (intent.getAction().equalsIgnoreCase("wx_pay_action_fail")) {
				getLoadingDialog().dismiss();
				CommonUtil.showToast(WalletRechargeActivity.this,
						intent.getStringExtra(WXPayEntryActivity.resultExtra));
			}
		}

	}

	void startWechatPay(WXPayInfo wpInfo) {
		// The spinner is closed before the hand-off to WeChat; the outcome later arrives at
		// PayResultReceiver.
		getLoadingDialog().dismiss();
		// Every request field, the signature included, is copied from the prepay reply; none is
		// computed here.
		PayReq req = new PayReq();
		req.appId = wpInfo.getAppid();
		req.partnerId = wpInfo.getPartnerid();

		req.prepayId = wpInfo.getPrepayid();

		req.packageValue = wpInfo.getPackage1();
		req.nonceStr = wpInfo.getNoncestr();
		req.timeStamp = wpInfo.getTimestamp();
		req.sign = wpInfo.getSign();

		// The app id is registered on the shared wxApi right before the request is sent.
		MyApplication.wxApi.registerApp("YOUR_WX_APP_ID");
		MyApplication.wxApi.sendReq(req);
	}

	protected MProgressDialog getLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new MProgressDialog(this, 0);
			loadingDialog.setCancelable(true);
		}
		return loadingDialog;
	}

}
