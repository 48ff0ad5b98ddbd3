/*
 * onCreate reads the order from the intent and registers for WeChat's result broadcasts. Tapping
 * one of the two pay texts sets payType. Confirm asks the server, through payOrder with
 * payOrderId, for the pay parameters, and pay hands them to WeChat or to Alipay's PayTask. A paid
 * outcome from either path goes through reportResult, which sends orderId and the status to
 * payResult. Only that call's success toasts, opens the order list and finishes.
 */
package com.veltafen.Activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.veltafen.Base.BaseActivity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.UserSession;
import com.veltafen.api.Callback;
import com.veltafen.api.OrderApi;
import com.veltafen.application.MyApplication;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.common.AppUtils;
import com.veltafen.common.PayResult;
import com.veltafen.meibangzaixian.R;
import com.veltafen.meibangzaixian.wxapi.WXPayEntryActivity;

import org.json.JSONObject;

/**
 * Pays an order's amount due (or its add-on amount) with Alipay or WeChat. The server gives what
 * the pay service needs; the service's answer is sent back, and only a paid answer moves the
 * order on (then the order list opens). An unpaid answer shows "支付失败" and the order stays
 * unpaid.
 */
public class PayOrderConfirmPayActivity extends BaseActivity {
	/**
	 * Pay type codes, sent to the server in both payOrder and payResult.
	 */
	static final int PAY_ALIPAY = 20;
	static final int PAY_WEIXIN = 2;

	private String orderId, payOrderId;
	private boolean isAdd;
	private int type;
	/**
	 * -1 until a pay text is tapped; confirm refuses to go on while it is negative.
	 */
	private int payType = -1;
	private TextView alipayText, weixinText;
	/**
	 * Main-looper handler, so the Alipay worker thread can post its result back to the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Gets WeChat's outcome relayed by WXPayEntryActivity. Success is reported as "9000", the same
	 * status Alipay's paid result carries, so payResult sees one value for both services; any
	 * other action shows the result extra.
	 */
	private final BroadcastReceiver wxPayReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (WXPayEntryActivity.ACTION_PAY_SUCCESS.equals(intent.getAction())) {
				reportResult("9000");
			} else {
				CommonUtil.showToast(PayOrderConfirmPayActivity.this, intent.getStringExtra(WXPayEntryActivity.resultExtra));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_order_confirm_pay);
		initViews();
		header_title.setText(R.string.orders_woyaozhif);
		Intent intent = getIntent();
		// orderId goes to payResult, and payOrderId (extra orderId2) goes to payOrder; start puts
		// both.
		orderId = intent.getStringExtra("orderId");
		payOrderId = intent.getStringExtra("orderId2");
		// Missing extras default to false and 0.
		isAdd = intent.getBooleanExtra("isAdd", false);
		type = intent.getIntExtra("type", 0);
		((TextView) findViewById(R.id.txtvItemName)).setText(intent.getStringExtra("itemName"));
		((TextView) findViewById(R.id.txtvDesc)).setText(intent.getStringExtra("desc"));
		((TextView) findViewById(R.id.txtvPayMoney)).setText(AppUtils.formatPrice(intent.getIntExtra("price", 0)));
		((TextView) findViewById(R.id.txtvCoupon)).setText(AppUtils.formatPrice(intent.getIntExtra("coupon", 0)));
		alipayText = (TextView) findViewById(R.id.pay_zhifubao1_tv);
		weixinText = (TextView) findViewById(R.id.pay_weixin_tv);
		alipayText.setOnClickListener(this);
		weixinText.setOnClickListener(this);
		findViewById(R.id.btnConfirmPay).setOnClickListener(this);
		// The filter takes both WeChat actions; the receiver tells them apart by action.
		IntentFilter filter = new IntentFilter(WXPayEntryActivity.ACTION_PAY_SUCCESS);
		filter.addAction(WXPayEntryActivity.ACTION_PAY_FAIL);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// Registered here and unregistered in onDestroy, so broadcasts reach it only while the
		// screen exists.
		registerReceiver(wxPayReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(wxPayReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Either text picks its pay type and swaps the right-hand icons, so only the tapped one
		// shows anniu_down.
		if (v == alipayText || v == weixinText) {
			payType = v == alipayText ? PAY_ALIPAY : PAY_WEIXIN;
			alipayText.setCompoundDrawablesWithIntrinsicBounds(0, 0, v == alipayText ? R.drawable.anniu_down : R.drawable.anniu, 0);
			weixinText.setCompoundDrawablesWithIntrinsicBounds(0, 0, v == weixinText ? R.drawable.anniu_down : R.drawable.anniu, 0);
		} else if (v.getId() == R.id.btnConfirmPay) {
			// No pay type yet: a toast, and nothing is sent.
			if (payType < 0) {
				CommonUtil.showToast(this, R.string.pay_fs);
				return;
			}
			// Each tap sends a new request; the JSON that comes back is what the chosen pay
			// service needs.
			new OrderApi(this).payOrder(UserSession.getUserToken(this), payOrderId, payType, isAdd, new Callback<JSONObject>() {
				@Override
				protected void onExcuteSuccess(JSONObject payInfo) {
					pay(payInfo);
				}

				@Override
				protected void onExcuteFail(int status, String msg) {
					CommonUtil.showToast(PayOrderConfirmPayActivity.this, msg);
				}
			});
		} else {
			// Any other view falls back to BaseActivity's handling.
			super.onClick(v);
		}
	}

	private void pay(final JSONObject payInfo) {
		// For WeChat the fields are copied from the server JSON by their lower-case keys, and
		// optString gives "" for a missing key.
		if (payType == PAY_WEIXIN) {
			PayReq req = new PayReq();
			req.appId = payInfo.optString("appid");
			req.partnerId = payInfo.optString("partnerid");
			req.prepayId = payInfo.optString("prepayid");
			req.packageValue = payInfo.optString("package");
			req.nonceStr = payInfo.optString("noncestr");
			req.timeStamp = payInfo.optString("timestamp");
			req.sign = payInfo.optString("sign");
			// Returns at once; the outcome arrives later as a broadcast to wxPayReceiver, not
			// here.
			MyApplication.wxApi.sendReq(req);
			return;
		}
		// PayTask blocks until the service answers, so it runs off the main thread
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Only the server's orderInfo field is handed to Alipay.
				final String result = new PayTask(PayOrderConfirmPayActivity.this).pay(payInfo.optString("orderInfo"), true);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Only 9000 is reported to the server. 8000 shows that the result is still
						// being confirmed; any other status shows 支付失败, and nothing is reported.
						String status = new PayResult(result).getResultStatus();
						if (TextUtils.equals(status, "9000")) {
							reportResult(status);
						} else {
							CommonUtil.showToast(PayOrderConfirmPayActivity.this,
									TextUtils.equals(status, "8000") ? "支付结果确认中" : "支付失败");
						}
					}
				});
			}
		}).start();
	}

	private void reportResult(String status) {
		// Sends orderId, not payOrderId. On success the order list opens on type, the value the
		// caller passed, and this screen finishes; on failure only the message is shown.
		new OrderApi(this).payResult(UserSession.getUserToken(this), orderId, payType, isAdd, status, new Callback<Object>() {
			@Override
			protected void onExcuteSuccess(Object result) {
				CommonUtil.showToast(PayOrderConfirmPayActivity.this, "支付成功");
				MyOrderActivity.launch(PayOrderConfirmPayActivity.this, type);
				finish();
			}

			@Override
			protected void onExcuteFail(int status, String msg) {
				CommonUtil.showToast(PayOrderConfirmPayActivity.this, msg);
			}
		});
	}

	/**
	 * Opens the payment of the order: its item and description, the amount to pay and the coupon
	 * taken off (yuan), the order id (orderId2: the id the pay service gets, the same order),
	 * whether the add-on amount is paid, and the order type the order list opens on.
	 */
	public static void start(Activity activity, String itemName, String desc, int price, int coupon,
			String orderId, String orderId2, boolean isAdd, int type) {
		// Amounts travel as int extras and are formatted with AppUtils.formatPrice when shown.
		Intent intent = new Intent(activity, PayOrderConfirmPayActivity.class);
		intent.putExtra("itemName", itemName);
		intent.putExtra("desc", desc);
		intent.putExtra("price", price);
		intent.putExtra("coupon", coupon);
		intent.putExtra("orderId", orderId);
		intent.putExtra("orderId2", orderId2);
		intent.putExtra("isAdd", isAdd);
		intent.putExtra("type", type);
		activity.startActivity(intent);
		AppUtils.overrideTransition(activity, AnimDisplayMode.PUSH_LEFT);
	}
}
