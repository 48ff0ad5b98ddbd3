package com.veltafen.Activity;

import android.content.DialogInterface;
import android.view.View;

import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.UserPrefs;
import com.veltafen.api.Callback;
import com.veltafen.api.UserApi;
import com.veltafen.meibangzaixian.R;

/**
 * Yes on the logout dialog: the server ends the session, then the member is signed out of the
 * whole app (UserPrefs.onLogout) and the settings screen offers the login again.
 */
class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final SettingActivity activity;

	LogoutConfirmListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog closes before the request is sent.
		dialog.dismiss();
		new UserApi(activity).logout(new Callback<Object>() {
			@Override
			protected void onExcuteSuccess(Object result) {
				// Local sign-out follows only the server's success; on failure the member stays
				// signed in and both buttons keep their state.
				UserPrefs.getInstance().onLogout(activity);
				activity.findViewById(R.id.txtvLogOut).setVisibility(View.GONE);
				activity.findViewById(R.id.txtvLogOn).setVisibility(View.VISIBLE);
			}

			@Override
			protected void onExcuteFail(int status, String msg) {
				CommonUtil.showToast(activity, msg);
			}
		});
	}
}
