/*
 * Pays an order from the wallet balance once the user enters a verification code. open starts the
 * screen for a result, passing an order id and an account label. Tapping the code button disables
 * it, requests a code through ApiClient and starts a one-second Timer; its CountdownTask lowers a
 * static counter and posts each value to WalletPayHandler. Tapping pay checks that a code was
 * typed, shows a loading dialog and sends the user id, order id and code with WalletPayCallback. A
 * back press sets resultBack for the caller.
 */
package com.veltafen.Activity;

import com.veltafen.Util.UserSession;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.veltafen.Base.BaseActivity;
import com.veltafen.customView.MProgressDialog;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.StringUtil;
import com.veltafen.api.ApiClient;
import com.veltafen.meibangzaixian.R;

import java.util.Timer;
import java.util.TimerTask;

public class WalletPayActivity extends BaseActivity {
	private String orderId;
	private MProgressDialog loadingDialog;
	Timer timer;
	private Handler handler = new WalletPayHandler(this);
	/**
	 * Result codes the caller sees through onActivityResult; resultBack is set on back press.
	 */
	public static int resultBack = 101;
	public static int resultPaid = 102;
	private EditText codeInput;
	static TextView codeButton;
	private TextView payButton;
	static boolean countdownFinished = false;
	/**
	 * Starts at 61 because CountdownTask decrements before sending, so the first message carries
	 * 60 and the ones after it 59, 58 and so on, one per second.
	 */
	static int countdownSeconds = 60 + 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wallet_pay_layout);
		initViews();
		this.orderId = getIntent().getStringExtra("orderId");
		((TextView) findViewById(R.id.txtvAcount)).setText(getIntent()
				.getStringExtra("account"));
		codeButton = (TextView) findViewById(R.id.txtvGetCode);
		payButton = (TextView) findViewById(R.id.txtvConfirmPay);
		codeInput = (EditText) findViewById(R.id.edtCheckCode);
		header_title.setText("钱包支付");
	}

	public void onGetCodeClicked(View v) {
		codeButton.setClickable(false);
		codeButton.setBackgroundResource(R.drawable.shape_grey_bg);
		requestPayCode();
		// The pay button becomes usable only after a code has been requested.
		payButton.setClickable(true);
		payButton.setBackgroundResource(R.drawable.shape_rose_btnbg);
		// A daemon timer, so its thread does not keep the process alive. Ticks run CountdownTask
		// on that timer thread, not on the main thread.
		timer = new Timer(true);
		// ticks once per second, starting immediately
		timer.schedule(new CountdownTask(), 0, 1000);
	}

	@Override
	public void onBackPressed() {
		// The result is set before super, which finishes the activity, so the caller receives
		// resultBack.
		WalletPayActivity.this.setResult(resultBack);
		super.onBackPressed();
	}

	// get verfication code
	private void requestPayCode() {
		ApiClient requester = new ApiClient(
				this);
		requester.requestPayCode(UserSession.getUserId(this),
				new WalletPayCodeCallback(this));
	}

	public void onPayClicked(View v) {
		// Only emptiness is checked here; the typed code is sent as is.
		if (StringUtil.isEmpty(codeInput.getText()
				.toString())) {
			CommonUtil.showToast(this, "请输入验证码");
		} else {
			getLoadingDialog().setContent("正在支付...").show();
			requestPay();
		}
	}

	private void requestPay() {
		ApiClient requester = new ApiClient(
				this);
		requester.payWithWallet(
				UserSession.getUserId(this),
				orderId,
				codeInput.getText().toString(),
				new WalletPayCallback(this));
	}

	protected MProgressDialog getLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new MProgressDialog(this, 0);
			// Cancelable, so the user can dismiss the payment spinner with back.
			loadingDialog.setCancelable(true);
		}
		return loadingDialog;
	}

	public static void open(Activity activity, String orderId, String account) {
		Intent intent = new Intent(activity, WalletPayActivity.class);
		intent.putExtra("orderId", orderId);
		intent.putExtra("account", account);
		// Request code 1; the caller's onActivityResult receives the result code set here, e.g.
		// resultBack.
		activity.startActivityForResult(intent, 1);
	}

	class CodeCountdownTask extends AsyncTask<String, Integer, Bitmap> {
		@Override
		protected Bitmap doInBackground(String... params) {
			for (int i = 60; i >= 0; i--) {
				if (!countdownFinished) {
					publishProgress(i);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			codeButton.setText(values[0] + "秒");
			if (values[0] == 0) {
				codeButton.setClickable(true);
				codeButton.setText("获取验证码");
				codeButton.setBackgroundResource(R.drawable.shape_rose_btnbg);
				countdownFinished = true;
			}
		}

	}

	class CountdownTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the timer thread, so it leaves UI changes to the handler, which gets the new
			// count in msg.what.
			countdownSeconds--;
			Message msg = new Message();
			msg.what = countdownSeconds;
			handler.sendMessage(msg);
		}
	}
}
