/*
 * Lets the user pick a service start time on a day wheel and an hour wheel, both built from a flat
 * array of hourly availability flags. start passes the array as an extra and waits for a result
 * under request code 1002, and onCreate stores it before the base class setup runs. initWheelData
 * splits the array into one 12-slot block per day, drops days with no free slot, and keeps a map
 * from each day-wheel position back to its day offset. Scrolling the day wheel swaps in that day's
 * hours, and confirmSelection turns the chosen pair into epoch seconds returned with resultCode.
 */
package com.veltafen.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.veltafen.Util.DateUtil;
import com.veltafen.Wheel.WheelArrayAdapter;
import com.veltafen.Wheel.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SerStaWheelActivity extends WheelActivity {

	private int[] workHours;
	private ArrayList<ArrayList<String>> hourGroups = new ArrayList<ArrayList<String>>();
	/**
	 * Maps a day-wheel position to the day offset from today, because days with no free hour are
	 * left out of the wheel.
	 */
	private Map<Integer, Integer> hourGroupIndex = new HashMap<Integer, Integer>();

	public static int resultCode = 181;

	public static void start(Activity activity, Class<?> cls, int[] workHours) {
		Intent intent = new Intent(activity, cls);
		intent.putExtra("workHours", workHours);
		activity.startActivityForResult(intent, 1002);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Bundle extras = getIntent().getExtras();
		workHours = extras.getIntArray("workHours");
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initWheelData() {
		int hourIndex = 0, index = 0;
		ArrayList<String> hourGroup = null;
		boolean existHours = false;
		List<String> arrDates = DateUtil.getDayLabels();
		if (workHours == null)
			return;
		// workHours holds 12 hourly slots per day, the first slot being 10 o'clock
		for (int i = 0; i < workHours.length; i++) {
			// Each 12-slot block is one day; a trailing block shorter than 12 is never closed, so
			// it adds no day.
			if (i % 12 == 0) {
				hourGroup = new ArrayList<String>();
				existHours = false;
			}
			if (workHours[i] == 1) {
				hourGroup.add((i % 12 + 10) + "");
				existHours = true;
			}
			if ((i + 1) % 12 == 0) {
				if (existHours == false) {
					// index is the count of days kept so far, so remove(index) always hits the
					// current day, because earlier removals have already shifted the list; e.g. an
					// empty day 0 and a kept day 1 give remove(0), then map 0 to 1.
					arrDates.remove(index);
				} else {
					hourGroups.add(hourGroup);
					hourGroupIndex.put(index, hourIndex);
					index++;
				}
				hourIndex++;
			}
		}
		dayLabels = new String[arrDates.size()];
		for (int i = 0; i < arrDates.size(); i++) {
			dayLabels[i] = arrDates.get(i);
		}
	}

	@Override
	protected void bindHeaderViews() {

	}

	@Override
	protected void confirmSelection() {
		int day = hourGroupIndex.get(dayWheel.getCurrentItem()), hour = hourWheel
				.getCurrentItem();
		this.baseTime = DateUtil.getTodayStartMillis() + (day * DateUtil.DAY_MILLIS);
		// hourGroups holds only kept days in wheel order, so it is read by the wheel position.
		this.durationHours = Integer.valueOf(hourGroups.get(dayWheel.getCurrentItem()).get(hour));
		int hourIndex = day * 12 + durationHours;

		// Example: hour label "13" on day offset 1 gives 13 * 3,600,000 = 46,800,000 ms added to
		// the start of tomorrow, and the result is sent as seconds.
		this.offsetMillis = durationHours * 60 * 60 * 1000;
		this.totalTime = this.baseTime + this.offsetMillis;
		String strTime = DateUtil.formatTime(totalTime / 1000L);
		Intent intent = new Intent();
		intent.putExtra("time", totalTime / 1000L);
		intent.putExtra("strTime", strTime);
		setResult(resultCode, intent);
		finish();
	}

	@Override
	protected void onDayScrolled(WheelView wheel, int oldValue, int newIndex) {
		hourWheel.setViewAdapter(new WheelArrayAdapter<String>(SerStaWheelActivity.this,
				hourGroups.get(newIndex).toArray(new String[0])));
	}

	@Override
	protected void initHourWheel() {
		hourWheel.setViewAdapter(new WheelArrayAdapter<String>(SerStaWheelActivity.this,
				hourGroups.get(0).toArray(new String[0])));
		// The first day's hours need at least one kept day; with more than two hours, the second
		// hour is preselected.
		if (hourGroups.get(0).size() > 2) {
			hourWheel.setCurrentItem(1);
		}
	}
}
