package com.veltafen.Activity;

import com.veltafen.Entity.PersonalPartnerEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;

import java.util.List;

/**
 * The store's staff arrived: listed, and the loading dialog goes. A refusal shows the server's message.
 */
class StaffListHandler extends Callback<List<PersonalPartnerEntity>> {
	private final StaffListActivity activity;

	StaffListHandler(StaffListActivity activity) {
		this.activity = activity;
	}

	/**
	 * The server's list replaces whatever the adapter held.
	 */
	@Override
	protected void onExcuteSuccess(List<PersonalPartnerEntity> staff) {
		activity.adapter.setItems(staff);
	}

	/**
	 * On failure the list stays as it was (empty on the first load), and the server's message is
	 * shown.
	 */
	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, msg);
	}

	/**
	 * The loading dialog is closed here, not in the success path, so a refusal also takes it down.
	 */
	@Override
	protected void onAfterExcute() {
		activity.getLoadingDialog().dismiss();
	}
}
