/*
 * Lets the user pick a booking day and an hourly slot on two wheels, then returns the choice to
 * the caller. When the activity is created, buildDayHours checks the current hour to decide
 * whether today can still be booked, which sets the day labels and the todayAvailable flag.
 * Scrolling the day wheel then swaps the hour wheel between today's shortened list and the full
 * 10:00–21:00 list. On confirm, the two wheel positions become a day-start time plus the slot
 * hour, a slot number and a formatted string; these go into the result intent and the activity
 * finishes.
 */
package com.veltafen.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.veltafen.Base.BaseActivity;
import com.veltafen.Util.DateUtil;
import com.veltafen.Wheel.OnWheelChangedListener;
import com.veltafen.Wheel.OnWheelScrollListener;
import com.veltafen.Wheel.WheelArrayAdapter;
import com.veltafen.Wheel.WheelView;
import com.veltafen.meibangzaixian.R;

/**
 * 选择预约日期和时间的滚轮页面
 */
public class WheelActivity extends BaseActivity implements View.OnClickListener{
    protected WheelView dayWheel;
	protected WheelView hourWheel;
	/**
	 * Holds either four labels starting with today or three starting with tomorrow; buildDayHours
	 * fills it, and which set it holds decides which branch of confirmSelection maps the day
	 * index.
	 */
	protected String dayLabels[];
	Button confirmButton;
	
	protected long baseTime;
	protected long offsetMillis;
	protected long totalTime;
	
	/**
	 * Day code 1 to 4 for today through three days ahead; confirmSelection combines it with
	 * slotIndex into the returned slot number.
	 */
	protected int dayType;
	/**
	 * Position of the chosen hour on the full twelve-slot 10:00–21:00 scale, so an index into
	 * today's shorter list is shifted back onto that scale.
	 */
	protected int slotIndex;
	String[] todayHours;
	String[] defaultHours;
	// 所选时段的整点小时数
	protected int durationHours;
	private Button closeButton;
	
	public int screenWidth, screenHeight;
	private boolean scrollSettled, initialized, todayAvailable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wheel);
		dayWheel = (WheelView)findViewById(R.id.wheelView1);
		bindHeaderViews();
		// Must run before the day wheel is set up, because buildDayHours fills dayLabels and
		// todayAvailable, which the following steps read.
		initWheelData();
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;

		if (dayLabels != null && dayLabels.length > 0) {
			dayWheel.setCyclic(false);
			dayWheel.setViewAdapter(new WheelArrayAdapter<String>(this, dayLabels));
			dayWheel.setCurrentItem(0);
			dayWheel.addChangingListener(new OnWheelChangedListener() {
			    
			    @Override
			    public void onChanged(WheelView wheel, int oldValue, int newValue) {
			        onDayScrolled(wheel, oldValue, newValue);
			    }
			});
			
			dayWheel.addScrollingListener(new OnWheelScrollListener() {
				
				@Override
				public void onScrollingStarted(WheelView wheel) {}
				
				@Override
				public void onScrollingFinished(WheelView wheel) {}
			});
		}

		hourWheel = (WheelView)findViewById(R.id.wheelView2);
		hourWheel.setCyclic(true);
		hourWheel.addScrollingListener(new OnWheelScrollListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				scrollSettled = false;
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				scrollSettled = true;
			}
		});
		
		// The hour wheel starts with the full list and only switches to today's list when today is
		// bookable, which matches day index 0 being today.
		initHourWheel();

		
		if (todayAvailable) {
			showTodayHours();
		}
		
		confirmButton = (Button) findViewById(R.id.positiveButton);
		confirmButton.setOnClickListener(this);
		closeButton = (Button) findViewById(R.id.close_btn);
		closeButton.setOnClickListener(this);
	}

	protected void bindHeaderViews() {
	}
	
	protected void initHourWheel() {
		
		hourWheel.setViewAdapter(new WheelArrayAdapter<String>(this, buildDefaultHours()));
		// Starts on the fifth entry, which is 14:00 in the full list.
		hourWheel.setCurrentItem(4);
	}

	protected void initWheelData() {
		todayHours = buildDayHours();
		defaultHours = buildDefaultHours();
	}

	/**
	 * Index 0 means today only when todayAvailable is set; otherwise every day shows the full
	 * list.
	 */
	protected void onDayScrolled(WheelView wheel, int oldDay, int newDay) {
		if(todayAvailable){
			if(newDay == 0){
				showTodayHours();
			}else{
				showDefaultHours();
			}
		}else{
			showDefaultHours();
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.positiveButton:
			confirmSelection();
			break;
		case R.id.close_btn:
			finish();
			break;
		default :break;
		}
		
	}
	protected void confirmSelection() {
		
        int i, j;
        i = dayWheel.getCurrentItem();
        j = hourWheel.getCurrentItem();
        
        if(todayAvailable){
        	switch (i){
        	case 0:
			baseTime = DateUtil.getTodayStartMillis();
			dayType = 1;
			// 今天的时段列表从（当前小时+3）开始，且不早于10点
			int currentHour = Integer.parseInt(DateUtil.getCurrentHour()) + 3 ;
			// Today's list begins at the later of (current hour + 3) and 10, so adding that start
			// minus 10 maps the wheel index onto the full-day scale: at 8 o'clock the list starts
			// at 11:00, and picking j = 2 (13:00) gives slotIndex 11 + 2 - 10 = 3.
			slotIndex = currentHour >= 10 ? (currentHour + j - 10) : j ;
			// The first two characters of an entry such as "13:00" give the hour, 13.
			durationHours = Integer.parseInt(todayHours[j].substring(0,2));
			break;
        	case 1:
			baseTime = DateUtil.getTodayStartMillis() + DateUtil.DAY_MILLIS;
			dayType = 2;
			slotIndex = j;
			durationHours = Integer.parseInt(defaultHours[j].substring(0,2));
        	break;
        	case 2:
			baseTime = DateUtil.getTodayStartMillis() + (2 * DateUtil.DAY_MILLIS);
			dayType = 3;
			slotIndex = j;
			durationHours = Integer.parseInt(defaultHours[j].trim().substring(0,2));
			break;
        	case 3:
			baseTime = DateUtil.getTodayStartMillis() + (3 * DateUtil.DAY_MILLIS);
			dayType = 4;
			slotIndex = j;
			durationHours = Integer.parseInt(defaultHours[j].substring(0,2));
			break;
        		}
        }else{
        	  // Without today the day indices shift by one, so index 0 is tomorrow.
        	  switch (i)
        	  {
			  case 0:
					baseTime = DateUtil.getTodayStartMillis() + DateUtil.DAY_MILLIS;
					dayType = 2;
					slotIndex = j;
					durationHours = Integer.parseInt(defaultHours[j].substring(0,2));
				break;
			  case 1:
					baseTime = DateUtil.getTodayStartMillis() + (2 * DateUtil.DAY_MILLIS);
					dayType = 3;
					slotIndex = j;
					durationHours = Integer.parseInt(defaultHours[j].trim().substring(0,2));
				break;
			  case 2:
					baseTime = DateUtil.getTodayStartMillis() + (3 * DateUtil.DAY_MILLIS);
					dayType = 4;
					slotIndex = j;
					durationHours = Integer.parseInt(defaultHours[j].substring(0,2));
			     break;
        	  }
        }
        // Each day has twelve slots: the day after tomorrow (dayType 3) with slot 5 gives 12 * 2 +
        // 5 = 29.
        int time = 12 * (dayType - 1) + slotIndex;
		// The hour is at most 21, giving 75,600,000 ms, which fits the int multiplication before
		// the value widens to long.
		offsetMillis = durationHours * 60 * 60 * 1000;
		totalTime = baseTime + offsetMillis;
		
		// formatTime receives seconds, hence the division by 1000.
		String st = DateUtil.formatTime(totalTime/1000);
		Intent itt = new Intent();
		itt.putExtra("time", time);
		itt.putExtra("strTime", st);
		// The result code is 0; the booking page recognises this reply by request code 1002 and a
		// non-null intent.
		setResult(0, itt);
		
		finish();

	}
	
	public static void start(Activity activity) {
		Intent intent = new Intent(activity, WheelActivity.class);
		// Request code 1002 is the value the booking page's onActivityResult matches for a time
		// reply.
		activity.startActivityForResult(intent, 1002);
	}
	
	private void showTodayHours() {
		hourWheel.setViewAdapter(new WheelArrayAdapter<String>(this, todayHours));
		hourWheel.setCurrentItem(4);
	}
	
	private void showDefaultHours() {
		hourWheel.setViewAdapter(new WheelArrayAdapter<String>(this, defaultHours));
		hourWheel.setCurrentItem(4);
	}
	
	/**
	 * Builds twelve hourly labels from 10:00 to 21:00, each stored at index i - 10.
	 */
	private String[] buildDefaultHours() {
		String[] result = new String[12];
		for(int i=10;i<22;i++){
			if (i < 10){
				result[i] = "0" + i + ":00";
			}else{
				result[i-10] =  i + ":00";
			}
		}
		return result;
	}	
	
	protected String[] buildDayHours() {

		String currentHour = DateUtil.getCurrentHour();
		// 最早可预约时间为当前小时加3
		int ch = Integer.parseInt(currentHour) + 3;
		String[] result;
		
		// The latest slot is 21:00, so once current hour plus three passes 21, today is dropped.
		// At 19:xx ch is 22 and only tomorrow onward is offered; at 18:xx today keeps a single
		// 21:00 entry.
		if(ch>21){
			
			dayLabels = new String[]{"明天", "后天", "大后天"};
			todayAvailable = false;
			result = null;
		}else{
		
			todayAvailable = true;
			dayLabels = new String[] {"今天", "明天", "后天", "大后天"};
			// Bookings start no earlier than 10:00: at 05:xx, ch is 8 and is raised to 10, so
			// today gets the same twelve entries as the other days.
			if(ch< 10){
				ch = 10 ;	
			}
			// Holds 22 - ch entries, covering hours ch through 21 inclusive.
			result = new String[22-ch];
			for(int i=ch;i<22;i++){
				if (i < 10){
					result[i-ch] = "0" + i + ":00";
				}else{
					result[i-ch] = i + ":00";
				}
			}
		}

		return result;
	}

}
