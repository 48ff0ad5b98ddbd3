/*
 * Settings menu where each onXxxClicked(View) method opens one sub-screen or action, and the
 * header back button finishes the activity. onResume shows the log-out entry in place of log-on
 * whenever a session exists. Password and phone changes send a logged-out user to
 * RegisterAndLoginActivity instead. When a child activity returns the code
 * ChangePwdActivity.requestCode, the app tab index is set to 5 and this screen closes.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltafen.Activity.Setting.AboutUsActivity;
import com.veltafen.Activity.Setting.CheckVersionActivity;
import com.veltafen.Activity.Setting.HelpActivity;
import com.veltafen.Activity.Setting.ServerRangeActivity;
import com.veltafen.application.MyApplication;
import com.veltafen.Base.BaseActivity;
import com.veltafen.dialog.InquiryDialog;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.UserSession;
import com.veltafen.meibangzaixian.R;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	public static int settingResultCode = 119;
	/**
	 * Started for a result with request code 0, then the push-left transition is applied.
	 */
	public static void start(Activity context) {
		context.startActivityForResult(new Intent(context, SettingActivity.class), 0);
		AppUtils.overrideTransition(context, AnimDisplayMode.PUSH_LEFT);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);

		((Button) findViewById(R.id.header_left)).setOnClickListener(this);
		((TextView) findViewById(R.id.header_title)).setText(getString(R.string.ov_setting));
		// 版本号
		((TextView) findViewById(R.id.txtvVersion)).setText(getString(R.string.ver_name));

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Visibility changes only while logged in; a logged-out session keeps the layout's own
		// settings.
		if (UserSession.isLoggedIn(this)) {
			findViewById(R.id.txtvLogOut).setVisibility(View.VISIBLE);
			findViewById(R.id.txtvLogOn).setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left:
			CommonUtil.finishActivity(this);
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The child's result code, not the request code, is compared with
		// ChangePwdActivity.requestCode.
		if (resultCode == ChangePwdActivity.requestCode) {
			MyApplication.tab_index = 5;
			finish();
		}
	}

	/**
	 * 检查更新
	 */
	public void onVersionClicked(View v) {
		startActivity(new Intent(this, CheckVersionActivity.class));
	}

	/**
	 * 帮助
	 */
	public void onHelpClicked(View v) {
		startActivity(new Intent(this, HelpActivity.class));
	}

	/**
	 * 服务范围
	 */
	public void onServerRangeClicked(View v) {
		startActivity(new Intent(this, ServerRangeActivity.class));
	}

	/**
	 * 客服电话
	 */
	public void onPhoneNumberClicked(View v) {
		// ACTION_CALL places the call straight away instead of opening the dialer, which Android
		// allows only with the CALL_PHONE permission.
		startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ getString(R.string.phone_number))));
	}

	/**
	 * 修改密码
	 */
	public void onModifyPassClicked(View v) {
		if (!UserSession.isLoggedIn(this)) {
			RegisterAndLoginActivity.start(this);
		} else {
			ChangePwdActivity.start(this);
		}
	}

	/**
	 * 更改手机号
	 */
	public void onModifyBtnClicked(View v) {
		if (!UserSession.isLoggedIn(this)) {
			RegisterAndLoginActivity.start(this);
		} else {
			UpdatePhoneActivity.launch(this);
		}
	}

	/**
	 * 关于我们
	 */
	public void onAboutUsClicked(View v) {
		startActivity(new Intent(this, AboutUsActivity.class));
	}

	/**
	 * 登出
	 */
	public void onLogOutClicked(View v) {
		// Asks for confirmation first; the yes button hands off to LogoutConfirmListener, and no
		// just closes the dialog.
		new InquiryDialog.Builder(this)
				.setTitle(getString(R.string.xiaomei_hint))
				.setImageRes(R.drawable.kiss_icon)
				.setPositiveButton(R.string.yes, new LogoutConfirmListener(this))
				.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setMessage(R.string.logout_hint).create().show();
	}

	public void onSignArtistClicked(View v) {
		SignArtistActivity.start(this);
	}

	public void onLogOnClicked(View v) {
		RegisterAndLoginActivity.start(this);
	}
}
