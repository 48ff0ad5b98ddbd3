/*
 * Shows one artist from the values that launch put into the intent, without a request of its own.
 * The same intent lets onHomePageClicked pass the booking details on to PersonalAndStoreActivity.
 * launch stores every argument as an extra; onCreate reads the display values and
 * onHomePageClicked reads the booking ones.
 */
package com.veltafen.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.veltafen.Base.BaseActivity;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.common.AppUtils;
import com.veltafen.meibangzaixian.R;

/**
 * An artist picked from the artist list: score, services done, style, average price, home address
 * and distance, as the list passed them; "主页" opens the artist's page with the booking the list
 * was opened for.
 */
public class ServiceWhoInfoActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_who_info);
		initViews();
		Intent intent = getIntent();
		// realName becomes the title. The body below is one multi-line text: isNail picks 美甲师 or
		// 美容师, score is divided by 10f so 45 shows as 4.5, and ghStyleFlag appears as its raw
		// number.
		header_title.setText(intent.getStringExtra("realName"));
		((TextView) findViewById(R.id.txtvArtistInfo)).setText((intent.getBooleanExtra("isNail", false) ? "美甲师" : "美容师")
				+ "\n评分 " + intent.getIntExtra("score", 0) / 10f
				+ "\n服务 " + intent.getIntExtra("serviceTimes", 0) + " 次"
				+ "\n风格 " + intent.getIntExtra("ghStyleFlag", 0)
				+ "\n均价 " + intent.getIntExtra("avgConsume", 0) + " 元"
				+ "\n" + intent.getStringExtra("homeAddr") + "  " + intent.getStringExtra("distanceMsg"));
	}

	/** Opens the artist's page, carrying the booking on. */
	public void onHomePageClicked(View v) {
		// getIntent() still holds the extras that launch set, so the booking needs no fields of
		// its own on this screen.
		Intent intent = getIntent();
		// beauticianId is passed on as a string, so a missing id becomes "0". orderBeginHour,
		// addrCityId and siteId default to -1, and isFromYuYue defaults to false.
		PersonalAndStoreActivity.launchFromOrder(this, String.valueOf(intent.getIntExtra("beauticianId", 0)),
				intent.getStringExtra("realName"), intent.getIntExtra("orderBeginHour", -1), intent.getStringExtra("strTime"),
				intent.getStringExtra("address"), intent.getStringExtra("addressDetail"), intent.getStringExtra("memo"),
				intent.getBooleanExtra("isFromYuYue", false), intent.getIntExtra("addrCityId", -1), intent.getIntExtra("siteId", -1));
	}

	/**
	 * Each argument becomes an extra under its own parameter name. The readers look these keys up
	 * by name, so a renamed key must be changed where it is read as well.
	 */
	public static void launch(Activity activity, int beauticianId, int orderBeginHour, String strTime, String itemId,
			String realName, boolean isNail, int score, int serviceTimes, int ghStyleFlag, int avgConsume,
			String homeAddr, double homeLng, double homeLat, double distance, String distanceMsg, double posLat,
			double posLng, String address, String addressDetail, String memo, boolean isFromYuYue, int addrCityId,
			int siteId) {
		Intent intent = new Intent(activity, ServiceWhoInfoActivity.class);
		intent.putExtra("beauticianId", beauticianId);
		intent.putExtra("orderBeginHour", orderBeginHour);
		intent.putExtra("strTime", strTime);
		intent.putExtra("itemId", itemId);
		intent.putExtra("realName", realName);
		intent.putExtra("isNail", isNail);
		intent.putExtra("score", score);
		intent.putExtra("serviceTimes", serviceTimes);
		intent.putExtra("ghStyleFlag", ghStyleFlag);
		intent.putExtra("avgConsume", avgConsume);
		intent.putExtra("homeAddr", homeAddr);
		intent.putExtra("homeLng", homeLng);
		intent.putExtra("homeLat", homeLat);
		intent.putExtra("distance", distance);
		intent.putExtra("distanceMsg", distanceMsg);
		intent.putExtra("posLat", posLat);
		intent.putExtra("posLng", posLng);
		intent.putExtra("address", address);
		intent.putExtra("addressDetail", addressDetail);
		intent.putExtra("memo", memo);
		intent.putExtra("isFromYuYue", isFromYuYue);
		intent.putExtra("addrCityId", addrCityId);
		intent.putExtra("siteId", siteId);
		activity.startActivity(intent);
		// After starting the screen, plays the push-left animation.
		AppUtils.overrideTransition(activity, AnimDisplayMode.PUSH_LEFT);
	}
}
