package com.veltafen.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.DateUtil;

/**
 * Picks the hour tapped on the chosen day: a free hour is returned as "time" (the slot number,
 * 12 a day from today, as WheelActivity counts it) and "strTime"; a taken hour is refused.
 */
class TimeGridItemClickListener implements AdapterView.OnItemClickListener {
	private final YuYueTimeActivity activity;

	TimeGridItemClickListener(YuYueTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!activity.timeAdapter.isFree(position)) {
			CommonUtil.showToast(activity, "该时段已约满");
			return;
		}
		// selectedDay is 1-based, so day 0 is today.
		int day = activity.selectedDay - 1;
		// Slot position p is hour 10 + p of that day. For example, selectedDay 2 and position 3
		// give tomorrow at 13:00, sent as time 12 * 1 + 3 = 15.
		long seconds = (DateUtil.getTodayStartMillis() + day * DateUtil.DAY_MILLIS) / 1000 + (10 + position) * 3600L;
		Intent data = new Intent();
		data.putExtra("time", 12 * day + position);
		data.putExtra("strTime", DateUtil.formatTime(seconds));
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
