package com.veltafen.Activity;

import com.veltafen.Adapter.HourAdapter;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The partner's free hours arrived: one row per day (today and the next three), 12 flags a row
 * for 10:00 to 21:00, 1 free. The grid shows the first day's hours.
 */
class PreorderTimeCallback extends Callback<JSONArray> {
	private final YuYueTimeActivity activity;

	PreorderTimeCallback(YuYueTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(JSONArray days) {
		// The activity's four lists are cleared and refilled in place rather than replaced, so
		// anyone holding them sees the new hours.
		List<ArrayList<Boolean>> slots = new ArrayList<ArrayList<Boolean>>();
		slots.add(activity.day1Slots);
		slots.add(activity.day2Slots);
		slots.add(activity.day3Slots);
		slots.add(activity.day4Slots);
		// Exactly four days are read whatever the reply holds. A missing or non-array day leaves
		// that day's list empty.
		for (int d = 0; d < slots.size(); d++) {
			slots.get(d).clear();
			JSONArray day = days.optJSONArray(d);
			for (int h = 0; day != null && h < day.length(); h++) {
				slots.get(d).add(day.optInt(h) == 1);
			}
		}
		activity.timeAdapter = new HourAdapter(activity, activity.itemWidth);
		activity.timeGridView.setAdapter(activity.timeAdapter);
		activity.timeAdapter.setData(activity.day1Slots, activity.selectedDay);
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, msg);
	}
}
