/*
 * Runs one screen that works as either a login form or a registration form, chosen by isLoginMode,
 * which switchMode applies to the header, the button and the SMS and agreement rows. Every click
 * goes through onClick. The main button validates the fields in submitForm and calls UserApi login
 * or register. The SMS link requests a code and starts a 60-second countdown thread that posts
 * ticks to countdownHandler on the UI thread. A broadcast receiver registered in switchMode
 * watches for incoming SMS and copies the newest inbox body into the code field through the static
 * smsNumEd.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.veltafen.Base.BaseActivity;
import com.veltafen.dialog.InquiryDialog;

import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonPrefs;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.Constants;
import com.veltafen.Util.UserPrefs;
import com.veltafen.api.OnSendRequestCallBack;
import com.veltafen.api.UserApi;
import com.veltafen.meibangzaixian.R;

/**
 * 注册或登录界面
 */
public class RegisterAndLoginActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Holds the same value, 1, as the request code that startForResult passes.
	 */
	public static int REQUEST_CODE_REGISTER = 1;
	public static int MODE_DEFAULT = 0;

	private View smsLayout;
	private View registerCheckBoxLayout;
	TextView smsGetTv;
	/**
	 * Static so the static nested observer can write a received SMS into it; it points at the view
	 * of whichever instance last ran findViews.
	 */
	private static EditText smsNumEd;
	private Button loginButton;
	private String smsCode;

	/**
	 * Toggled by taps on the prompt text; registration is refused while it is false.
	 */
	private boolean agreed = false;
	// 手机、密码
	private EditText pwdEd;
	private TextView userAgreementTv;
	private TextView userPromptTv;

	EditText phoneEd;

	String phone;
	String password;

	/** 当前是否为登录模式 */
	boolean isLoginMode = true;
	/** 是否从产品页面进入 */
	boolean isFromProdInfo = false;

	/**
	 * Always this activity, set in findViews; anonymous listeners use it because this inside them
	 * would be the listener itself.
	 */
	FragmentActivity hostActivity;
	/**
	 * Holds only the receiver from the most recent switchMode call, which is the one onDestroy
	 * unregisters.
	 */
	private MessageBroadCast smsReceiver;
	//忘记密码
	private View forgetPasswordView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_login_register);

		// 是否从产品页面跳转过来
		isFromProdInfo = getIntent().getBooleanExtra("isFromProdInfo", false);
		initViews();

		header_title.setText(R.string.logon);

		header_right.setText(R.string.register);
		header_right.setVisibility(View.VISIBLE);
		// findViews must run before switchMode, because switchMode needs hostActivity and the mode
		// views that findViews assigns.
		findViews();

		switchMode();
	}

	//切换到登录or注册模式
	private void switchMode() {
		// Applies the current value of isLoginMode rather than flipping it; the assignment inside
		// each branch restates the value that was just tested.
		if (isLoginMode) {
			isLoginMode = true;
			header_title.setText(R.string.logon);
			loginButton.setText(R.string.logon);
			forgetPasswordView.setVisibility(View.VISIBLE);
			smsLayout.setVisibility(View.GONE);
			registerCheckBoxLayout.setVisibility(View.GONE);
		} else {
			isLoginMode = false;
			header_title.setText(R.string.register);
			loginButton.setText(R.string.register);
			forgetPasswordView.setVisibility(View.GONE);
			smsLayout.setVisibility(View.VISIBLE);
			registerCheckBoxLayout.setVisibility(View.VISIBLE);
		}		
		// Each call builds a new receiver for package and SMS broadcasts and registers it on
		// hostActivity.
		smsReceiver = new MessageBroadCast();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		hostActivity.registerReceiver(smsReceiver, intentFilter);
	}
	
	@Override
	public void onDestroy() {
		// Skips unregistering when no receiver was ever stored.
		if (null != smsReceiver) {
			hostActivity.unregisterReceiver(smsReceiver);
		}
		super.onDestroy();
	}
/**
 * 短信验证功能的广播
 */
	public static class MessageBroadCast extends BroadcastReceiver {

		/**
		 * Stored on each broadcast so the observer, which has no context of its own, can query the
		 * SMS provider.
		 */
		private Context context;
		/**
		 * One observer per receiver, built with a Handler on the thread that creates the receiver,
		 * so onChange is delivered on that thread.
		 */
		private SmsObserver observer = new SmsObserver(new Handler());

		/**
		 * 短信到来方法
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			this.context = context;
			if (intent.getAction().equals(
					"android.provider.Telephony.SMS_RECEIVED")) {

				context.getContentResolver().registerContentObserver(
						Uri.parse("content://sms/"), true, observer);
			}
		}

		private class SmsObserver extends ContentObserver {

			public SmsObserver(Handler handler) {
				super(handler);
			}

			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);

				Cursor cursor = null;
				// 读取收件箱中最新的短信
				try {
					// Rows come newest first by date, so the first row with a body is the latest
					// message.
					cursor = context.getContentResolver().query(
							Uri.parse("content://sms/inbox"), null, null, null,
							"date desc");
					if (cursor != null) {
						while (cursor.moveToNext()) {
							String body = cursor.getString(cursor.getColumnIndex("body"));
							// Copies the whole message body, not just a code, and stops after that
							// one row.
							if (body != null && smsNumEd != null) {
								smsNumEd.setText(body);
								break;
							}
						}
					}
				} catch (Exception e) {
					// Any failure of the query is only logged; the finally block still closes the
					// cursor.
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
			}
		}
	}
	/**
	 * 发送验证码后倒数60秒
	 */
	static boolean countdownStopped = false;

	/**
	 * Posts 61 ticks, 60 down to 0, one second apart, each as a Bundle under the key "time".
	 * countdownStopped is checked before each tick, and once it is set the loop runs out without
	 * posting or sleeping.
	 */
	static class CountdownRunnable implements Runnable {
		@Override
		public void run() {
			for (int i = 60; i >= 0; i--) {
				if (!countdownStopped) {
					Bundle bundle = new Bundle();
					bundle.putString("time", i + "");
					Message msg = new Message();
					msg.setData(bundle);
					// This runs on a worker thread, so the text change is left to countdownHandler
					// on the UI thread.
					countdownHandler.sendMessage(msg);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
	/**
	 * Created in findViews on the UI thread; static so the static runnable can post to it.
	 */
	private static Handler countdownHandler;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Any exception from validation or from the request is printed and swallowed, and the form
		// stays as it was.
		case R.id.login_btn: {
			// 登录或注册
			if (checkNetworkAvailable()) {

				try {
					submitForm();
				} catch (Resources.NotFoundException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
		case R.id.forget_password:
			ChangePwdActivity.start(hostActivity);
			break;
		case R.id.user_prompt_tv:
			 // Flips the agreement flag and swaps the tick image. setCompoundDrawables draws
			 // nothing unless bounds are set, hence setBounds with the drawable's own minimum
			 // size.
			 agreed = !agreed;
			 if (agreed) {
			 Drawable drawable =
			 hostActivity.getResources().getDrawable(R.drawable.hook);
			 drawable.setBounds(0, 0, drawable.getMinimumWidth(),
			 drawable.getMinimumHeight());
			 userPromptTv.setCompoundDrawables(drawable, null, null,
			 null);
			 } else {
			 Drawable drawable =
			 hostActivity.getResources().getDrawable(R.drawable.hook_1);
			 drawable.setBounds(0, 0, drawable.getMinimumWidth(),
			 drawable.getMinimumHeight());
			 userPromptTv.setCompoundDrawables(drawable, null, null,
			 null);
			 }
			break;
		case R.id.sms_get_tv:
			// On success the stop flag is cleared before the thread starts, so the new countdown
			// is not halted at once. The link stays disabled until the handler receives tick 0.
			if (checkNetworkAvailable()) {
				phone = phoneEd.getText().toString();
				if (CommonUtil.isPhoneNumber(phone)) {
					UserApi api = new UserApi(this);
					api.sendSmsCode(phone, 1, new OnSendRequestCallBack() {

						@Override
						public void onSuccess(String message) {
							 countdownStopped = false;
							 smsGetTv.setEnabled(false);
							 new Thread(
							 new
							 CountdownRunnable()).start();
						}

						@Override
						public void onFail(String message) {
							CommonUtil.showToast(hostActivity, message);
						}
					});
				} else {
					CommonUtil.showToast(hostActivity, "请输入有效的手机号码");
				}
			}
			break;
		case R.id.user_agreement_tv:
			StateActivity.startPushRight(hostActivity);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result from a screen launched here, whatever its code, also closes this screen.
		super.onActivityResult(requestCode, resultCode, data);
		this.finish();
	}

	@Override
	protected void onHeaderRightClick() {
		// Opens registration for a result; its return in onActivityResult then finishes this
		// screen.
		super.onHeaderRightClick();
		// 跳转至注册页面
		RegisterActivity.startForResultProdInfo(this, isFromProdInfo);
	}

	/**
	 * Clears all three fields before asking whether to go to the main page; the negative button's
	 * listener is empty.
	 */
	final void showOptionDialog() {
		smsNumEd.setText("");
		pwdEd.setText("");
		phoneEd.setText("");
		InquiryDialog.Builder builder = new InquiryDialog.Builder(hostActivity);
		builder.setPositiveButton(R.string.to_main,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int which) {
						CommonUtil.startMainPage(hostActivity);
					}
				});
		
		builder.setNegativeButton(getString(R.string.write_info),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int which) {
						
					}
				}).create().show();
	}

	/**
	 * Login checks that both fields are non-empty, then the phone format. Registration checks the
	 * phone, code, password rule and agreement, in that order. Each stops at the first failure
	 * with a toast. Both success paths save the account and set a result with ISLOGIN true.
	 */
	private void submitForm() throws Resources.NotFoundException, Exception {
		if (isLoginMode) {// 登陆
			phone = phoneEd.getText().toString();
			password = pwdEd.getText().toString();

			if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
				CommonUtil.showToast(hostActivity, "手机号或密码不能为空");
				return;

			}
			if (!CommonUtil.isPhoneNumber(phone)) {
				CommonUtil.showToast(hostActivity, "请输入有效的手机号码");
				return;
			}
			UserApi api = new UserApi(this);

			api.login(phone, password,
					new OnSendRequestCallBack() {

						@Override
						public void onSuccess(String message) {

							// 保存到共享引用中
							CommonUtil.saveAccount(hostActivity, phone,
									password);

							new UserApi(hostActivity).loadUserInfo(null);

							Intent data = new Intent();
							data.putExtra("ISLOGIN", true);
							// The result code is Constants.LOGIN_AND_REGISTER_PAGE rather than
							// RESULT_OK, so callers must test for that value.
							hostActivity.setResult(
									Constants.LOGIN_AND_REGISTER_PAGE, data);

							// A first login keeps the screen for the dialog below; its
							// button to the main page closes it.
							if (!CommonPrefs.getInstance().isFirstLogin(phone)) {
								hostActivity.finish();
							}

							if (CommonPrefs.getInstance()
									.isFirstLogin(phone)) {
								showOptionDialog();

								CommonPrefs.getInstance().setIsFirstLogin(phone,
										true);
							}

							// finish does not end this method, so onLogin is reached whether the
							// screen closed or the dialog opened.
							UserPrefs.getInstance().onLogin(message);
						}

						@Override
						public void onFail(String message) {
							showErrorDialog(message);
						}
					});
		} else {// 注册

			phone = phoneEd.getText().toString();
			smsCode = smsNumEd.getText().toString();
			password = pwdEd.getText().toString();
			if (!CommonUtil.isPhoneNumber(phone)) {
				CommonUtil.showToast(hostActivity, "请输入有效的手机号");
				return;
			}else if(TextUtils.isEmpty(smsCode)){
				CommonUtil.showToast(hostActivity, "验证码不能为空");
				return;
			}

			if (!AppUtils.isPassword(password)) {
				CommonUtil.showToast(hostActivity, "密码无效,请重新输入");
				return;
			}

			if (!agreed) {
				CommonUtil
						.showToast(hostActivity, "请阅读并同意星悦用户协议");
				return;
			}
			UserApi api = new UserApi(this);

			api.register(phone, password, smsCode, new OnSendRequestCallBack() {

				@Override
				public void onSuccess(String message) {

					// 保存到共享引用中
					CommonUtil.saveAccount(hostActivity, phone, password);

					// Unlike login, the screen is not finished here; the option dialog follows
					// instead.
					UserPrefs.getInstance().onRegister(message);
					Intent data = new Intent();
					data.putExtra("ISLOGIN", true);
					hostActivity.setResult(
							Constants.LOGIN_AND_REGISTER_PAGE, data);
					showOptionDialog();
				}

				@Override
				public void onFail(String message) {
					showErrorDialog(message);
				}
			});
		}
	}

	/**
	 * Shows the server's message with a single OK button whose listener is empty.
	 */
	private void showErrorDialog(String message) {
		new InquiryDialog.Builder(hostActivity).setMessage(message).setImageRes(R.drawable.error_pwd_aixin)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();
	}

	private void findViews() {
		hostActivity = this;
		phoneEd = (EditText) findViewById(R.id.phone_ed);
		pwdEd = (EditText) findViewById(R.id.pwd_ed);
		forgetPasswordView = findViewById(R.id.forget_password);
		smsLayout = findViewById(R.id.sms_layout);
		registerCheckBoxLayout = findViewById(R.id.register_checkBox_layout);
		smsNumEd = (EditText) findViewById(R.id.sms_num_ed);
		smsGetTv = (TextView) findViewById(R.id.sms_get_tv);
		userPromptTv = (TextView) findViewById(R.id.user_prompt_tv);
		userAgreementTv = (TextView) findViewById(R.id.user_agreement_tv);
		loginButton = (Button) findViewById(R.id.login_btn);

		forgetPasswordView.setOnClickListener(this);
		smsGetTv.setOnClickListener(this);
		userPromptTv.setOnClickListener(this);
		userAgreementTv.setOnClickListener(this);
		loginButton.setOnClickListener(this);

		// Shows each tick as N秒; at 0 it restores the label and re-enables the link. Example: tick
		// 60 shows 60秒, and tick 0 shows 获取验证码.
		countdownHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Bundle bundle = msg.getData();
				String time = bundle.getString("time");
				if (time == null)
					return;
				smsGetTv.setText("");				
				smsGetTv.setText(time + "秒");
				if ("0".equals(time)) {
					smsGetTv.setText("获取验证码");
					smsGetTv.setEnabled(true);
				}
			}
		};
		// Acts only when the text is exactly 5 characters: if CommonPrefs lists that text as a
		// registered user, switchMode is called, but only while isLoginMode is false.
		phoneEd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				String phone = s.toString();
				if(5 == phone.length()){
					boolean registered = CommonPrefs.getInstance().isUserRegistered(phone);
					if(registered){
						boolean switchMode = true;
						if(isLoginMode){
							switchMode = false;
						}
						if(switchMode){
							switchMode();
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * Plain start with a push-right transition; with no isFromProdInfo extra, onCreate reads
	 * false.
	 */
	public static void start(Activity from) {
		Intent intent = new Intent(from, RegisterAndLoginActivity.class);
		from.startActivity(intent);
		AppUtils.overrideTransition(from, AnimDisplayMode.PUSH_RIGHT);
	}

	/**
	 * Request code 1 equals REQUEST_CODE_REGISTER. The flag is read back in onCreate and later
	 * passed on to RegisterActivity.
	 */
	public static void startForResult(Activity from, boolean isFromProdInfo) {
		Intent intent = new Intent(from, RegisterAndLoginActivity.class);
		intent.putExtra("isFromProdInfo", isFromProdInfo);
		from.startActivityForResult(intent, 1);
		AppUtils.overrideTransition(from, AnimDisplayMode.PUSH_RIGHT);
	}
}
