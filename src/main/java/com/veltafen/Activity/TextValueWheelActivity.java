/*
 * Lets the user pick an industry from a single wheel and returns its name, index and job to the
 * caller. initWheelData requests the list through UserApi. confirmSelection reads the wheel's
 * current position against the industries list.
 */
package com.veltafen.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.veltafen.Entity.IndustryEntity;
import com.veltafen.Util.Constants;
import com.veltafen.Wheel.WheelView;
import com.veltafen.api.UserApi;

import java.util.List;

public class TextValueWheelActivity extends WheelActivity {
	
	public static int RESULT_CODE = 100;

	public static String KEY_NAME="name";
	public static String KEY_VALUE="value";
	public static String KEY_JOB="job";

	/**
	 * Read by confirmSelection. While it is null or empty, no result is set.
	 */
	List<IndustryEntity> industries;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// hide hour wheel
		hourWheel.setVisibility(View.GONE);
		
		// 滚轮高度为屏幕高度的四分之一
		LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, screenHeight/4);
		// On a 1920-pixel-tall screen the wheel is 480 pixels high.
		dayWheel.setLayoutParams(l);
	}
	
	@Override
	protected void initWheelData() {
		UserApi api = new UserApi(this);
		api.loadIndustries(Constants.INDUSTRY_LIST, RandomLookActivity.cates, new IndustryListCallback(this));
	}

	@Override
	protected void onDayScrolled(WheelView wheel, int oldValue, int newValue) {
	}
	
	@Override
	protected void confirmSelection() {
		// The wheel's current item is used as an index into industries, so the wheel and the list
		// must follow the same order.
		int selectedMonth = dayWheel.getCurrentItem();
		if(industries != null && industries.size()>0){
			Intent intent = new Intent();
			intent.putExtra(KEY_NAME, industries.get(selectedMonth).getName());
			intent.putExtra(KEY_VALUE, industries.get(selectedMonth).getIdx());
			intent.putExtra(KEY_JOB, industries.get(selectedMonth).getJob());
			// When no industries are loaded, the activity finishes without calling setResult, so
			// the caller gets no name, value or job extras.
			this.setResult(RESULT_CODE, intent);  
		}
		finish();
	}

	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, TextValueWheelActivity.class);
		activity.startActivityForResult(intent, 1);
	}
}
