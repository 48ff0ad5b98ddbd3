/*
 * Lets a user reset their password with a phone number, an SMS code and a new password. onCreate
 * binds the views and then initData registers an SMS broadcast receiver. When a message arrives,
 * the receiver registers a content observer that copies the newest inbox message body into the
 * shared static code field. The SMS link asks UserApi for a code, and the submit button checks the
 * three inputs in turn before calling changePassword; callback objects that receive this activity
 * handle the replies. The static timerHandler, countdownTask and stopCountdown are shared with the
 * nested countdown runnable, which posts one message per second.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.veltafen.Base.BaseActivity;
import com.veltafen.dialog.InquiryDialog;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.StringUtil;
import com.veltafen.Util.UserSession;
import com.veltafen.api.UserApi;
import com.veltafen.meibangzaixian.R;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener{

	private View headerLeft;
	private TextView  headerTitle;
     FragmentActivity activity;
     
     //登录
     private Button loginButton;
     public static int requestCode = 111;
     
     String phone;
     String emptyText = "";
     private EditText pwdEdit;
     private Intent intent;
     private String password;

     private MessageBroadCast smsReceiver;//短信接收器
 	/**
 	 * Static so that the nested SmsObserver, which holds no reference to the activity, can write
 	 * the received message into it; it points at the view of the most recently bound instance.
 	 */
 	private static EditText smsCodeEdit;
 	private String smsCode;
 	private Thread countdownThread;
        private static Handler timerHandler;
        private static CountdownTask countdownTask;
     EditText phoneEdit;
     TextView smsGetView;
     /**
      * Checked by CountdownTask before each tick. Once true, the remaining iterations skip both
      * the message and the one-second sleep, so the loop ends almost at once.
      */
     static boolean stopCountdown = false;

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_change_pwd);
	// bindViews() must run first, because it sets activity, the views and timerHandler that
	// initData() and the countdown rely on.
	bindViews();
	initData();
}

private void initData() {
	countdownTask = new CountdownTask();
	countdownThread = new Thread(countdownTask);
    // Replaces the title that bindViews() set, so the header shows the change-password text.
    headerTitle.setText(R.string.change_pwd);

	smsReceiver = new MessageBroadCast();
		
	//注册广播接收器
	IntentFilter intentFilter = new IntentFilter();
	intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED); 
	intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED); 
	
	// The SMS action is what the receiver waits for; the package actions never match, as their
	// broadcasts carry a package: data scheme that this filter does not list.
	intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
	// Registered through the activity field, which bindViews() sets to this, so bindViews() must
	// run before initData().
	activity.registerReceiver(smsReceiver, intentFilter);

	// Prefills the number stored in the user session.
	phoneEdit.setText(UserSession.getPhone(this));
}
    
    @Override
    public void onDestroy() {
	// Unregisters through the same activity reference that initData() used to register, before
	// super.onDestroy().
	if (smsReceiver != null)
		activity.unregisterReceiver(smsReceiver);
	super.onDestroy();
    }
    
    
    
    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	case R.id.sms_get_tv:
	
		// Uses the phone field, not phoneEdit, so it sees whatever was last stored there, such as
		// the number read by submit(). A null or empty value gets the format toast.
		if (!TextUtils.isEmpty(phone) && CommonUtil.isPhoneNumber(phone)) {
			new UserApi(this).requestSmsCode(phone, 2, new ChangePwdSmsCallback(this));
		}else
			CommonUtil.showToast(activity, "手机格式不正确");
		break;

	case R.id.login_btn:// 提交
		submit();
		break;
	case R.id.header_left://返回
		activity.onBackPressed();
		AppUtils.overrideTransition(activity, AnimDisplayMode.PUSH_LEFT);
		break;
	default:
		break;
	}
    }
 // 显示成功的dialog
	void showSuccessDialog() {
		// Only the OK button gets a listener, ChangePwdSuccessListener; the negative button is
		// given a null label and a null listener.
		new InquiryDialog.Builder(this).setImageRes(R.drawable.register_success_aixin)
				.setMessage(R.string.update_success)
				.setPositiveButton(R.string.ok, new ChangePwdSuccessListener(this)).setNegativeButton(null, null).create().show();
	}
    
    
    
    // 校验输入并提交修改
    private void submit() {
    	// Reads all three inputs fresh on each submit and stores them in fields, which also
    	// updates the phone value the SMS link checks.
    	phone = phoneEdit.getText().toString();
    	smsCode = smsCodeEdit.getText().toString();
    	password = pwdEdit.getText().toString();
    	
    	 // Runs the checks in order and shows only the first failure: empty fields, phone format,
    	 // match with the session phone, then password format. The session match is skipped when
    	 // no phone is stored, and it ignores case.
    	 if (TextUtils.isEmpty(phone)|| TextUtils.isEmpty(password)|| TextUtils.isEmpty(smsCode)){
    		 CommonUtil.showToast(activity, "手机号密码验证码不能为空");
    		}else if (!CommonUtil.isPhoneNumber(phone)) {
		CommonUtil.showToast(activity, "请输入有效的手机号");

    		}else if(StringUtil.isNotEmpty(UserSession.getPhone(this)) && 
    	    		!phone.equalsIgnoreCase(UserSession.getPhone(this))){
				
				CommonUtil.showToast(activity, "请输入注册时的手机号");
				
    		 }else if (!AppUtils.isPassword(password)){
				
				CommonUtil.showToast(activity, "密码格式不正确");
				
			}else{
				//联网
			new UserApi(this).changePassword(phone, password, smsCode, new ChangePwdSubmitCallback(this));
		    }
    	}
    
  // 显示错误提示的dialog
	void showError(String errorTip) {
    	// Error dialog with the given text; ChangePwdErrorListener handles its OK button.
    	new InquiryDialog.Builder(activity)
    	.setMessage(errorTip)
    	.setImageRes(R.drawable.error_pwd_aixin)
    	.setPositiveButton(R.string.ok, new ChangePwdErrorListener(this)).create().show();
    		} 

    
    private void bindViews() {
    	// Set first, because initData() and the click handlers use activity to register the
    	// receiver and to show toasts.
    	activity = this;
	
	headerLeft = (View)findViewById(R.id.header_left);
	headerTitle = (TextView)findViewById(R.id.header_title);
	headerTitle.setText(R.string.logon);
		
	headerLeft.setOnClickListener(this);
	
	phoneEdit = (EditText)findViewById(R.id.phone_ed);
	pwdEdit = (EditText)findViewById(R.id.pwd_ed);
	smsCodeEdit = (EditText)findViewById(R.id.sms_num_ed);

	smsGetView = (TextView)findViewById(R.id.sms_get_tv);
	loginButton = (Button)findViewById(R.id.login_btn);
	
	smsGetView.setOnClickListener(this);
	loginButton.setOnClickListener(this);

	// Created here, before any countdown can run, and stored statically so that CountdownTask can
	// reach it.
	timerHandler = new ChangePwdCountdownHandler(this);
	phoneEdit.addTextChangedListener(new ChangePwdPhoneWatcher(this));

	}
    
    // 每秒向timerHandler发送一次剩余秒数
    static class CountdownTask implements Runnable {

	@Override
	public void run() {
		// Runs 61 ticks, from 60 down to 0, and sends each value as a string under the key time.
		// At one second apart, that is about a minute.
		for (int i = 60; i >= 0; i -- ){
			if (!stopCountdown){
			Bundle bundle = new Bundle();
			bundle.putString("time", i + "");
			Message msg = new Message();
			msg.setData(bundle);
			// Reads the static timerHandler, so it must be set in bindViews() before the thread
			// runs.
			timerHandler.sendMessage(msg);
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
     * 
     * 启动方法
     * 
     * @param activity
     */
    public static void start(Activity activity) {
	// Starts with request code 1, not the static requestCode, and applies a right push transition
	// after the launch.
	Intent intent = new Intent(activity, ChangePwdActivity.class);
	activity.startActivityForResult(intent, 1);
	AppUtils.overrideTransition(activity, AnimDisplayMode.PUSH_RIGHT);
    }


    public static class MessageBroadCast extends BroadcastReceiver {

		private Context context;
		/**
		 * The observer's Handler is created when the receiver is constructed, in initData() on the
		 * main thread, so onChange runs there and may update the EditText.
		 */
		private SmsObserver smsObserver = new SmsObserver(new Handler());

		@Override
		public void onReceive(Context context, Intent intent) {
		    // Stored so that the observer, which has no context of its own, can query with it
		    // later.
		    this.context = context;
		    
		    String action = intent.getAction();
		    if (action.equals("android.provider.Telephony.SMS_RECEIVED")) {
		    	 //处理获取短信验证码发送
					context.getContentResolver().registerContentObserver(
							Uri.parse("content://sms/"), true, smsObserver);
		    }
		}

		/**
		 * 从系统数据库读取
		 * 
		 */
		private class SmsObserver extends ContentObserver {

		    /**
		     * Creates a content observer.
		     * 
		     * @param handler
		     *            The handler to run {@link #onChange} on, or null if none.
		     */
		    public SmsObserver(Handler handler) {
			super(handler);
		    }

		    @Override
		    public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			Cursor cursor = null;
			try {
			    // Queries the inbox newest first and takes the first row with a non-null body. It
			    // copies the whole message body into the field, not only a code.
			    cursor = context.getContentResolver().query(
			    		Uri.parse("content://sms/inbox"), null,
				    null, null, "date desc");
			    if (cursor != null) {
				while (cursor.moveToNext()) {
				    String msg = cursor.getString(cursor
					    .getColumnIndex("body"));
				    // The null check means nothing is written if the field has not been bound yet.
				    if (null != msg && null != smsCodeEdit) {
					smsCodeEdit.setText(msg);
					break;
				    }
				}
			    }
			} catch (Exception e) {
			    e.printStackTrace();
			} finally {
			    if (cursor != null) {
				cursor.close();
			    }
			}
		    }
		}
    }
    
    
}
