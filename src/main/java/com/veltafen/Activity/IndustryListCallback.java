/*
 * Fills the wheel with the service projects from the server. The list is kept on the screen as
 * industries, and its names feed dayWheel's adapter in the same order, so a wheel index also
 * indexes industries.
 */
package com.veltafen.Activity;

import com.veltafen.Entity.IndustryEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Wheel.WheelArrayAdapter;
import com.veltafen.api.Callback;

import java.util.List;

/** The service projects arrived: the wheel lists their names. */
class IndustryListCallback extends Callback<List<IndustryEntity>> {
	private final TextValueWheelActivity activity;

	IndustryListCallback(TextValueWheelActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(List<IndustryEntity> result) {
		activity.industries = result;
		String[] names = new String[result.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = result.get(i).getName();
		}
		activity.dayWheel.setViewAdapter(new WheelArrayAdapter<String>(activity, names));
		// Index 0 is selected so the wheel starts on the first project.
		activity.dayWheel.setCurrentItem(0);
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, msg);
	}
}
