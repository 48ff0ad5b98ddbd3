package com.veltafen.Activity;

import android.view.View;

import com.veltafen.Entity.UserEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.UserSession;
import com.veltafen.api.Callback;
import com.veltafen.api.UserApi;
import com.veltafen.meibangzaixian.R;

/**
 * Signs the member in for today: the server counts the days in a row; they are kept with the
 * member and shown. A second sign-in on one day is refused with the server's message.
 */
class SignConfirmListener implements View.OnClickListener {
	private final MyBusinessActivity activity;
	private final UserEntity entity;

	SignConfirmListener(MyBusinessActivity activity, UserEntity entity) {
		this.activity = activity;
		this.entity = entity;
	}

	/**
	 * The member id is read from the entity given at construction, not from the session at click
	 * time.
	 */
	@Override
	public void onClick(View v) {
		new UserApi(activity).sign(entity.getId(), new Callback<UserEntity>() {
			@Override
			protected void onExcuteSuccess(UserEntity signed) {
				// The server's day count and last sign time are saved to the session first, so the
				// stored state matches what the screen then shows.
				UserSession.saveSignInfo(activity, signed.getSignDays(), signed.getLastSignTime());
				// The day count is shown out of 7. For example, a count of 3 shows "3/7".
				activity.signedDaysText.setText(signed.getSignDays() + "/7");
				activity.newSignText.setText("1/1");
				activity.signButton.setBackgroundResource(R.drawable.my_busiesss_bg);
				// Turning off signing in the dialog stops a second sign-in from this screen on the
				// same day.
				activity.getSignDialog().setCanSign(false).setSignDays(signed.getSignDays());
				CommonUtil.showToast(activity, "签到成功");
			}

			@Override
			protected void onExcuteFail(int status, String msg) {
				CommonUtil.showToast(activity, msg);
				activity.getSignDialog().dismiss();
			}
		});
	}
}
