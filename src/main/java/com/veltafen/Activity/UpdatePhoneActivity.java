/*
 * Runs a two-state flow for the bound phone number. In the modify state the user confirms the
 * current number with an SMS code; in the change state the user enters a new number and its code.
 * setState switches between them and swaps the title, hint, step marker and restored field text.
 * The SMS code type requested by onGetCheckClicked follows the state. nextStepClicked verifies
 * through bindPhone and finishClicked submits through changePhone, each passing its outcome to a
 * callback that is given this activity. CountdownRunnable sends second-by-second messages to
 * countdownHandler.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.veltafen.Base.BaseActivity;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.Constants;
import com.veltafen.Util.StringUtil;
import com.veltafen.Util.UserSession;
import com.veltafen.api.UserApi;
import com.veltafen.meibangzaixian.R;

/**
 * 修改绑定手机号页面
 * 
 */
public class UpdatePhoneActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener {

	/**
	 * These values match the case labels 1 and 2 in setState.
	 */
	public static int STATE_MODIFY = 1;
	public static int STATE_CHANGE = 2;
	private TextView title;
	EditText phoneEdit;
	EditText codeEdit;
	TextView getCodeText;
	private NotificationManager notificationManager;
	String oldPhone;
	String newPhone;
	String boundPhone;
	String token;
	private String savedPhone;
	private String savedCode;

	/**
	 * Starts at 0 until onCreate sets it to STATE_MODIFY through setState.
	 */
	int state = 0;
	/**
	 * Checked by CountdownRunnable at each step. Once it is true, the remaining steps send nothing
	 * and skip the sleep, so the loop ends quickly.
	 */
	boolean countdownStopped = false;
	int tickCount = 0;

	private Handler countdownHandler = new CountdownHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_phone);

		((Button) findViewById(R.id.header_left)).setOnClickListener(this);

		title = (TextView) findViewById(R.id.header_title);

		phoneEdit = (EditText) findViewById(R.id.edtPhone);
		phoneEdit.addTextChangedListener(this);
		codeEdit = (EditText) findViewById(R.id.edtCheckNum);

		getCodeText = (TextView) findViewById(R.id.txtvGetCheckNum);

		// The title and the edit fields used by setState are bound above, so this call must come
		// after them. setState writes boundPhone, still null here, into phoneEdit, and the line
		// below then replaces it with the session phone.
		setState(STATE_MODIFY);
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		phoneEdit.setText(UserSession.getPhone(UpdatePhoneActivity.this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.header_left) {
			CommonUtil.finishActivity(this);
		}
	}

	public void nextStepClicked(View v) {
		if (!CommonUtil.isPhoneNumber(phoneEdit.getText().toString())) {
			Toast.makeText(UpdatePhoneActivity.this,
					getString(R.string.input_work_phone), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// In the modify state, and only when the session holds a valid number, the entered number
		// must match it, ignoring case. A match falls through the empty branch to the code check.
		if (state == STATE_MODIFY && CommonUtil.isPhoneNumber(UserSession.getPhone(this))) {// 修改手机号码，
			if (UserSession.getPhone(this).equalsIgnoreCase(
					phoneEdit.getText().toString()))
				;
			else {
				Toast.makeText(UpdatePhoneActivity.this,
						getString(R.string.input_number), Toast.LENGTH_SHORT)
						.show();
				return;
			}
		}
		if (StringUtil.isEmpty(codeEdit.getText().toString())) {
			Toast.makeText(UpdatePhoneActivity.this,
					getString(R.string.check_null), Toast.LENGTH_SHORT).show();
			return;
		}
		UserApi p = new UserApi(UpdatePhoneActivity.this);
		// The number and code are sent as typed. The verification outcome goes to
		// VerifyPhoneCallback.
		p.bindPhone(phoneEdit.getText().toString(), codeEdit.getText()
				.toString(), new VerifyPhoneCallback(this));

	}

	public void lastStepClicked(View v) {
		// Keeps the current input so that setState(STATE_CHANGE) can restore it into the fields.
		savedPhone = phoneEdit.getText().toString();
		savedCode = codeEdit.getText().toString();
		// Shows the next-step button and hides the finish area.
		findViewById(R.id.txtvNextStep).setVisibility(View.VISIBLE);
		findViewById(R.id.llfinish).setVisibility(View.GONE);
	}

	public void onGetCheckClicked(View v) {
		if (!CommonUtil.isPhoneNumber(phoneEdit.getText().toString())) {
			Toast.makeText(UpdatePhoneActivity.this,
					getString(R.string.input_work_phone), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// Unlike nextStepClicked, the modify state here requires a match with the session phone
		// whether or not that phone is a valid number.
		if (state == STATE_MODIFY
				&& !UserSession.getPhone(this)
						.equalsIgnoreCase(phoneEdit.getText().toString())) {
			Toast.makeText(UpdatePhoneActivity.this,
					getString(R.string.input_number), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		Log.i("getCheck", "state:" + state);
		UserApi api = new UserApi(UpdatePhoneActivity.this);

		// STATE_MODIFY asks for a modify-type code; any other state asks for a bind-type code.
		api.sendSmsCode(phoneEdit.getText().toString(),
				(state == STATE_MODIFY) ? Constants.CODE_TYPE_MODIFY
						: Constants.CODE_TYPE_BIND, new SendCodeCallback(this));
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	private void showNotification(final int state) {
		// Title and text depend on the state passed in: modify shows oldPhone, and any other state
		// shows newPhone.
		String title = getString(R.string.bang_check)
				+ getString(state == STATE_MODIFY ? R.string.check_phone
						: R.string.change_phone);
		String content = getString(state == STATE_MODIFY ? R.string.check_phone
				: R.string.change_phone)
				+ (state == STATE_MODIFY ? oldPhone : newPhone);
		Notification notification = new Notification(R.drawable.message,
				getString(R.string.bang_check), System.currentTimeMillis());
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.flags |= Notification.FLAG_ONGOING_EVENT;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;
		notification.setLatestEventInfo(this, title, content,
				PendingIntent.getActivity(this, 0, new Intent(), 0));
		// Both calls use id 0, so each call replaces the previous notification from this page.
		notificationManager.cancel(0);
		notificationManager.notify(0, notification);
	}

	public void finishClicked(View v) {
		if (!CommonUtil.isPhoneNumber(phoneEdit.getText().toString())) {
			Toast.makeText(UpdatePhoneActivity.this,
					getString(R.string.input_work_phone), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (StringUtil.isEmpty(codeEdit.getText().toString())) {
			Toast.makeText(UpdatePhoneActivity.this,
					getString(R.string.check_null), Toast.LENGTH_SHORT).show();
			return;
		}

		UserApi p = new UserApi(UpdatePhoneActivity.this);
		// The input is stored before sending, so a later setState(STATE_CHANGE) puts it back into
		// the fields.
		savedPhone = phoneEdit.getText().toString();
		savedCode = codeEdit.getText().toString();
		// Sends the current token field together with the code and the new number. The reply goes
		// to ChangePhoneCallback.
		p.changePhone(UserSession.getUserId(UpdatePhoneActivity.this), token,
				savedCode, savedPhone, new ChangePhoneCallback(this));

	}

	class CountdownRunnable implements Runnable {
		@Override
		public void run() {
			// Counts from 60 down to 0, posting 61 messages one second apart. Each message carries
			// the remaining seconds as a string under the key "time".
			for (int i = 60; i >= 0; i--) {
				if (!countdownStopped) {
					Bundle data = new Bundle();
					data.putString("time", i + "");

					Message msg = new Message();
					msg.setData(data);
					countdownHandler.sendMessage(msg);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						// An interrupt only cuts the current sleep short; the loop carries on with
						// the next value.
						e.printStackTrace();
					}
				}
			}
		}
	}

	public void onClearBtnClicked(View v) {
		// Clearing the field calls onTextChanged, which leaves the get-code text's clickable state
		// as it was.
		phoneEdit.setText("");
	}

	/**
	 * Each case restores its own saved pair: the modify state writes boundPhone and token, and the
	 * change state writes savedPhone and savedCode. Any other value changes nothing.
	 */
	final void setState(int newSate) {
		Log.i("setState:", newSate + "");
		switch (newSate) {
		case 1:
			state = STATE_MODIFY;
			phoneEdit.setText(boundPhone);
			codeEdit.setText(token);
			phoneEdit.setHint(R.string.input_number);
			title.setText(getString(R.string.modify_phone));

			((CheckBox) (findViewById(R.id.dian_2_tv))).setChecked(false);

			(findViewById(R.id.line_1_view))
					.setBackgroundColor(getResources().getColor(
							R.color.color_c031));

			break;
		case 2:
			state = STATE_CHANGE;
			phoneEdit.setText(savedPhone);
			codeEdit.setText(savedCode);
			phoneEdit.setHint(R.string.input_newnum);
			title.setText(getString(R.string.change_phone));

			((CheckBox) (findViewById(R.id.dian_2_tv))).setChecked(true);

			(findViewById(R.id.line_1_view))
					.setBackgroundColor(getResources().getColor(
							R.color.color_e73));

			break;
		default:
			break;
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The get-code text becomes clickable once the field has text. Emptying the field does not
		// make it unclickable again.
		if (!TextUtils.isEmpty(phoneEdit.getText().toString())) {
			getCodeText.setClickable(true);
		}
	}

	public static void launch(Activity activity) {
		Intent i = new Intent(activity, UpdatePhoneActivity.class);
		activity.startActivity(i);
		AppUtils.overrideTransition(activity,
				AnimDisplayMode.PUSH_RIGHT);
	}
}
