/*
 * Runs phone-number registration. The user types a phone number, requests an SMS code, enters a
 * password and ticks the agreement; submit then sends phone, password and code to
 * UserApi.register. Requesting a code starts a background countdown thread that posts the
 * remaining seconds once a second through a static Handler, which relabels the code button and
 * re-enables it at zero. A broadcast receiver, registered in onCreate and unregistered in
 * onDestroy, reacts to incoming SMS by having a content observer copy an inbox message body into
 * the static code field. After a successful registration, a dialog offers to go to MainActivity.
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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.veltafen.Base.BaseActivity;
import com.veltafen.activity.MainActivity;
import com.veltafen.dialog.InquiryDialog;

import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.ApiCallBack;
import com.veltafen.api.UserApi;
import com.veltafen.meibangzaixian.R;

public class RegisterActivity extends BaseActivity implements
		View.OnClickListener {
	
	private Button submitButton;
	/*** 手机号或者账号  */
	EditText phoneInput;
	private EditText pwdInput;
	private TextView userPromptView, agreementView;
	private View checkBoxLayout;
	/**
	 * Static so the nested static SmsObserver can write into it. Each findViews call replaces it
	 * with the newest instance's view.
	 */
	private static EditText smsCodeInput;
	TextView smsGetView;
	private View smsLayout;
	boolean isLogin;
	/**
	 * Starts empty and is kept in step with phoneInput by the text watcher. The SMS button reads
	 * this copy.
	 */
	String phone="";
	String password;
	private String smsCode;
	/**
	 * Flipped by each tap on userPromptView. submit refuses to register while it is false.
	 */
	private boolean agreed = false;
	/**
	 * Static so the static CountdownRunnable can post to it. findViews replaces it on every
	 * creation.
	 */
	private static Handler handler;
	private View forgetPasswordView;
	private MessageBroadCast smsReceiver;
	
	public static int modeRegister = 106;
	public static int modeLogin = 1;
	public static int modeForget = 0;
	private boolean isFromProdInfo= false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_register);
		initViews();
		findViews();
		isFromProdInfo = getIntent().getBooleanExtra("isFromProdInfo", false);
		isLogin = getIntent().getBooleanExtra("isLogin", false);
		isLogin = false;
		header_title.setText(R.string.register);
		submitButton.setText(R.string.register);
		// Register layout: the forgot-password link is hidden, and the SMS row and agreement row
		// are shown.
		forgetPasswordView.setVisibility(View.GONE);
		smsLayout.setVisibility(View.VISIBLE);
		checkBoxLayout.setVisibility(View.VISIBLE);
		// The filter also lists package added and removed actions, but onReceive acts only on
		// SMS_RECEIVED.
		smsReceiver = new MessageBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addAction("android.intent.action.PACKAGE_REMOVED");
		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		this.registerReceiver(smsReceiver, filter);// 注册监听函数
	
	}
	
	private void findViews() {
		phoneInput = (EditText) findViewById(R.id.phone_ed);
		pwdInput = (EditText) findViewById(R.id.pwd_ed);
		forgetPasswordView = findViewById(R.id.forget_password);
		smsLayout = findViewById(R.id.sms_layout);
		checkBoxLayout = findViewById(R.id.register_checkBox_layout);
		smsCodeInput = (EditText) findViewById(R.id.sms_num_ed);
		smsGetView = (TextView) findViewById(R.id.sms_get_tv);
		userPromptView= (TextView) findViewById(R.id.user_prompt_tv);
		agreementView= (TextView) findViewById(R.id.user_agreement_tv);
		submitButton = (Button) findViewById(R.id.login_btn);
		forgetPasswordView.setOnClickListener(this);
		smsGetView.setOnClickListener(this);
		userPromptView.setOnClickListener(this);
		agreementView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		handler = new Handler() {
			public void handleMessage(Message msg) {
				// The seconds arrive as a string in the message data. For example, "42" shows 42
				// followed by the seconds label, while "0" shows the get-again text and makes the
				// view clickable again.
				int time = Integer.parseInt(msg.getData().getString("time"));
				if (time > 0) {
					smsGetView.setText(time + getString(R.string.seconds));
				} else {
					smsGetView.setText(getString(R.string.get_num_again));
					smsGetView.setClickable(true);
				}
			}
		};
		phoneInput.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Copies every edit into phone, so the SMS button validates what is currently typed.
			public void afterTextChanged(Editable s) {
				phone = s.toString();
			}
		});
	}

	@Override
	public void onDestroy() {
		// Balances the registerReceiver call in onCreate.
		if (smsReceiver != null)
			this.unregisterReceiver(smsReceiver);// 取消注册监听函数
		super.onDestroy();
	}
	
	// 每秒发送一次剩余秒数,共60秒
	static class CountdownRunnable implements Runnable {
		/**
		 * Counts 60 down to 0, which sends 61 messages about one second apart. While stopCountdown
		 * is true, the loop still runs through every value but sends nothing and does not sleep,
		 * so it ends almost at once.
		 */
		public void run() {
			for (int i = 60; i >= 0; i--) {
				if (!stopCountdown) {
					Bundle bundle = new Bundle();
					bundle.putString("time", i + "");
					Message message = new Message();
					message.setData(bundle);
					// Posts to whichever static handler is current, which belongs to the most
					// recently created activity.
					handler.sendMessage(message);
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
	 * Shared by every countdown thread. When true, they skip sending and sleeping.
	 */
	static boolean stopCountdown = false;
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
    		case R.id.sms_get_tv:
    			// Both network actions are gated on checkNetworkAvailable.
    			if (checkNetworkAvailable()) {
    				// Validates the watcher's copy of the field, not a fresh read.
    				if(!CommonUtil.isPhoneNumber(phone)){
    					CommonUtil.showToast(this,"请输入有效的手机号码");
					}else {
						new UserApi(this).sendSmsCode(phone, 1, new ApiCallBack() {
		
		    				@Override
		    				public void onSuccess() {
		    					// A countdown is started unless one is already showing its seconds.
		    					// The button is disabled until the count reaches 0.
		    					if(!smsGetView.getText().toString().endsWith(getResources().getString(R.string.seconds))){
		    						new Thread(new CountdownRunnable()).start();
		    						smsGetView.setClickable(false);
		    					}
		    				}
						});
					}
				}
				break;
    		case R.id.login_btn:
				if(checkNetworkAvailable()){
					try {
						submit();
					} catch (Resources.NotFoundException e) {
						e.printStackTrace();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
    		case R.id.user_prompt_tv:
    			// Each tap flips agreed and swaps the left icon: hook when agreed, hook_1 when
    			// not. Bounds come from the minimum size because setCompoundDrawables draws with
    			// the drawable's own bounds.
    			agreed = !agreed;
				if(agreed) {
					Drawable mDrawable = getResources().getDrawable(R.drawable.hook);
					mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
					userPromptView.setCompoundDrawables(mDrawable, null, null, null);//左边有个图片
				} else{
					Drawable mDrawable = getResources().getDrawable(R.drawable.hook_1);
					mDrawable.setBounds(0, 0, mDrawable.getMinimumWidth(), mDrawable.getMinimumHeight());
					userPromptView.setCompoundDrawables(mDrawable, null, null, null);//左边有个图片
				}
				break;
    		case R.id.user_agreement_tv:
				// Opens the user agreement page.
				StateActivity.startPushRight(this);
				break;
    		case R.id.forget_password:
				ChangePwdActivity.start(this);
				break;
    		default:
			break;
		}
	}

	/**
	 * Clears all three inputs before showing the dialog. The positive button opens MainActivity,
	 * adding MY_FLAG true when the screen was launched with isFromProdInfo. The negative button's
	 * handler does nothing itself.
	 */
	private void showConfirmDialog() {
		smsCodeInput.setText("");
		pwdInput.setText("");
		phoneInput.setText("");
		new InquiryDialog.Builder(this).setPositiveButton(R.string.to_main, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface paramDialogInterface, int paramInt) {
				if (isFromProdInfo) {
					Intent intent=new Intent(RegisterActivity.this, MainActivity.class);
					intent.putExtra("MY_FLAG", true);
					startActivity(intent);
				} else {
					startActivity(new Intent(RegisterActivity.this, MainActivity.class));
				}
			}
		}).setNegativeButton(getString(R.string.write_info), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		}).create()
		.show();
	}

	// 点击注册或者登录时
	private void submit() throws Resources.NotFoundException, Exception {
		// Each branch reads the phone again from the field instead of relying on the watcher copy.
		if (isLogin) {
			phone = phoneInput.getText().toString();
			password = pwdInput.getText().toString();
			if(TextUtils.isEmpty(phone)||TextUtils.isEmpty(password)){
				CommonUtil.showToast(this, "手机号或密码不能为空");
			} else {
				if(!CommonUtil.isPhoneNumber(phone)){
					CommonUtil.showToast(this,"请输入有效的手机号码");
				}else {
					new UserApi(this).login(phone, password, new ApiCallBack() {
		
						@Override
						public void onSuccess() {
							if (isFromProdInfo) {
								Intent intent=new Intent(RegisterActivity.this, MainActivity.class);
								intent.putExtra("MY_FLAG", true);
								startActivity(intent);
							}else {
								startActivity(new Intent(RegisterActivity.this, MainActivity.class));
							}
						}
					});
				}
			}
		}else {
			phone = phoneInput.getText().toString();
			smsCode = smsCodeInput.getText().toString();
			password = pwdInput.getText().toString();
			// Checks run in order and stop at the first failure: phone format, empty code,
			// AppUtils.isPassword, then agreement. For example, a valid phone with an empty code
			// shows only the code message.
			if (!CommonUtil.isPhoneNumber(phone)) {
				CommonUtil.showToast(RegisterActivity.this, "请输入有效的手机号");
			} else if (TextUtils.isEmpty(smsCode)) {
				CommonUtil.showToast(RegisterActivity.this, "验证码不能为空");
			} else if (!AppUtils.isPassword(password)) {
				CommonUtil.showToast(RegisterActivity.this, "密码无效,请重新输入");
			} else if(!agreed) {
				CommonUtil.showToast(RegisterActivity.this,"请阅读并同意悦享生活用户协议");
			}else {
				// On success the confirm dialog shows. On failure the server's message shows in an
				// error dialog.
				new UserApi(this).register(phone, password, smsCode, new ApiCallBack() {
	
					@Override
					public void onSuccess() {
						showConfirmDialog();
					}

					@Override
					protected void onFail(String msg) {
						showErrorDialog(msg);
					}
				});
			}
		}
	}
	
	/***
	 * 错误消息提示
	 */
	private void showErrorDialog(String str) {
		// Shows the given message with an error image. The OK button's handler does nothing
		// itself.
		new InquiryDialog.Builder(this)
		.setMessage(str)
		.setImageRes(R.drawable.error_pwd_aixin)
		.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {/*nothing to do*/}
		}).create().show();

		return;
	}

	/***
	 * 跳转到注册界面
	 * @param mActivity
	 */
	public static void start(Activity mActivity) {
		mActivity.startActivity(new Intent(mActivity, RegisterActivity.class));
		AppUtils.overrideTransition(mActivity, AnimDisplayMode.PUSH_RIGHT);
	}

	/***
	 * 跳转到注册界面,指示是从预约界面跳转的
	 * @param mActivity
	 * @param isFromYuYue
	 */
	public static void startForYuYue(Activity mActivity, boolean isFromYuYue) {
		Intent intent = new Intent(mActivity, RegisterActivity.class);
		intent.putExtra("isFromYuYue", isFromYuYue);
		mActivity.startActivity(intent);
		AppUtils.overrideTransition(mActivity, AnimDisplayMode.PUSH_RIGHT);
	}
	
	public static void startForResultProdInfo(Activity mActivity, boolean isFromProdInfo) {
		// Starts for a result with request code 1. isFromProdInfo makes the later MainActivity
		// launches add MY_FLAG.
		Intent intent = new Intent(mActivity, RegisterActivity.class);
		intent.putExtra("isFromProdInfo", isFromProdInfo);
		mActivity.startActivityForResult(intent,1);
		AppUtils.overrideTransition(mActivity, AnimDisplayMode.PUSH_RIGHT);
	}
	
	public static class MessageBroadCast extends BroadcastReceiver {
        /**
         * A single observer per receiver instance is registered on each SMS_RECEIVED broadcast.
         */
        private SmsObserver smsObserver = new SmsObserver(new Handler());
        private Context context ;
		@Override
		public void onReceive(Context context, Intent intent) {
			// Kept so the observer can query the content resolver when it fires later.
			this.context = context ;
			if(intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")){
				// The true argument also reports changes to descendant URIs under sms.
				context.getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
			}
		}
		
        private class SmsObserver extends ContentObserver{
			public SmsObserver(Handler handler) {
				super(handler);
			}
			
			@Override
			public void onChange(boolean selfChange) {
				super.onChange(selfChange);
				Cursor cursor = null;
				try {
					// Reads the inbox newest first and copies the first non-null body into
					// smsCodeInput, if that view exists. The finally block closes the cursor even
					// when the query or a read throws.
					cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"), null, null, null, "date desc");
					if( cursor != null){
						while(cursor.moveToNext()){
							String body = cursor.getString(cursor.getColumnIndex("body"));
							if(body != null && smsCodeInput != null) {
					        	smsCodeInput.setText(body);
					        	break;
					        }
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally{
					if( cursor != null) cursor.close();
				}
			}
        }   
    }
}
