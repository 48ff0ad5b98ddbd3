/*
 * Shows a booking-time picker for one product: four day check boxes act as a single choice, and a
 * grid below lists time slots for the chosen day. onCreate reads the product from the intent,
 * sizes grid cells from the screen width, binds the views, then asks OrderApi for the partner's
 * preorder times and labels the fourth day three days ahead. Each day has its own Boolean slot
 * list, and a day click hands that list and the day number (1–4) to the shared adapter. The screen
 * is opened for a result with request code 1002.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import com.veltafen.Util.UserSession;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.GridView;

import com.veltafen.Adapter.HourAdapter;
import com.veltafen.Base.BaseActivity;
import com.veltafen.Entity.ProductionInfoEntity;
import com.veltafen.Entity.ProductionOneInfoEntity;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.DateUtil;
import com.veltafen.api.OrderApi;
import com.veltafen.api.ProductApi;
import com.veltafen.meibangzaixian.R;

import java.util.ArrayList;

public class YuYueTimeActivity extends BaseActivity implements
		View.OnClickListener {

	/** 上下文对象 */
	Context context;
	/** 当前Activity */
	private YuYueTimeActivity self;

	private CheckBox day1Box;
	private CheckBox day2Box;
	private CheckBox day3Box;
	private CheckBox day4Box;

	private Drawable checkedIcon;
	private Drawable uncheckedIcon;

	private Drawable collectionPreDrawable;
	private Drawable collectionNorDrawable;

	/**
	 * Width of one grid cell in pixels: a quarter of the screen width after 54 px is taken off
	 * each side.
	 */
	int itemWidth;

	private long bookingTime;

	private ProductionOneInfoEntity productionOneInfo;
	private ProductionInfoEntity productionInfo;
	
	// for grid view
	HourAdapter timeAdapter;
	GridView timeGridView;
	ArrayList<Boolean> selectedSlots;
	
	/**
	 * One Boolean per time slot and one list per day box; onClick passes the list for the tapped
	 * day to timeAdapter.
	 */
	ArrayList<Boolean> day1Slots = new ArrayList<Boolean>();
	ArrayList<Boolean> day2Slots = new ArrayList<Boolean>();
	ArrayList<Boolean> day3Slots = new ArrayList<Boolean>();
	ArrayList<Boolean> day4Slots = new ArrayList<Boolean>();
	
	/**
	 * 1-based index of the chosen day, matching day1Box to day4Box; starts on the first day.
	 */
	int selectedDay = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_yuyueinfo);

		context = this;
		self = this;

		// The "resultlist" extra that start() puts in is required: without it productionOneInfo is
		// null and getItem() throws.
		productionOneInfo = (ProductionOneInfoEntity) getIntent()
				.getSerializableExtra("resultlist");
		productionInfo = productionOneInfo.getItem();

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Example: a 1080 px wide screen gives (1080 − 108) / 4 = 243 px per cell.
		itemWidth = (dm.widthPixels - 54 * 2) / 4;

		// Must run after itemWidth is set, because the grid height is derived from it, and before
		// initData, which writes into day4Box.
		findViews();
		initData();
	}

	private void initData() {
		OrderApi bookingTimeAPI = new OrderApi(this);
		// The reply arrives later in PreorderTimeCallback; the lines below run without waiting for
		// it.
		bookingTimeAPI.getPreorderTime(UserSession.getUserId(self), productionInfo.getPartnerId(), new PreorderTimeCallback(this));
		
		// Only day4Box gets a label here, set to the day three DAY_MILLIS spans after the current
		// time.
		bookingTime = DateUtil.now() + 3L * DateUtil.DAY_MILLIS;
		day4Box.setText(DateUtil.formatDay(bookingTime));

		boolean isCollection = productionOneInfo.isCollection();
		// Both collection icons get bounds equal to their intrinsic size, since
		// setCompoundDrawables draws a Drawable with the bounds it already has.
		collectionPreDrawable = getResources().getDrawable(
				R.drawable.collection_pre);
		collectionPreDrawable.setBounds(0, 0,
				collectionPreDrawable.getIntrinsicWidth(),
				collectionPreDrawable.getIntrinsicHeight());

		collectionNorDrawable = getResources().getDrawable(
				R.drawable.collection_nor);
		collectionNorDrawable.setBounds(0, 0,
				collectionNorDrawable.getIntrinsicWidth(),
				collectionNorDrawable.getIntrinsicHeight());
	}

	private void findViews() {
		day1Box = (CheckBox) findViewById(R.id.day1);
		day2Box = (CheckBox) findViewById(R.id.day2);
		day3Box = (CheckBox) findViewById(R.id.day3);
		day4Box = (CheckBox) findViewById(R.id.day4);

		day1Box.setOnClickListener(this);
		day2Box.setOnClickListener(this);
		day3Box.setOnClickListener(this);
		day4Box.setOnClickListener(this);

		// grid height fits three rows of items
		timeGridView = (GridView) findViewById(R.id.timeHourGridView);
		ViewGroup.LayoutParams viewLayout = timeGridView.getLayoutParams();
		// Example: with itemWidth 243 the height is 243 × 3 + 22 × 4 = 729 + 88 = 817 px.
		viewLayout.height = itemWidth * 3 + 22*4;
		timeGridView.setLayoutParams(viewLayout);
		// Grid taps go to TimeGridItemClickListener, which is given this activity.
		timeGridView.setOnItemClickListener(new TimeGridItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		// Each case checks only the tapped box and clears the other three, so one day stays
		// marked; selectedDay and the adapter data switch together.
		switch (v.getId()) {
		case R.id.day1:
			day1Box.setChecked(true);
			day2Box.setChecked(false);
			day3Box.setChecked(false);
			day4Box.setChecked(false);
			selectedDay = 1;
			timeAdapter.setData(day1Slots, selectedDay);
			break;
		case R.id.day2:
			day1Box.setChecked(false);
			day2Box.setChecked(true);
			day3Box.setChecked(false);
			day4Box.setChecked(false);
			selectedDay = 2;
			timeAdapter.setData(day2Slots, selectedDay);
			break;
		case R.id.day3:
			day1Box.setChecked(false);
			day2Box.setChecked(false);
			day3Box.setChecked(true);
			day4Box.setChecked(false);
			selectedDay = 3;
			timeAdapter.setData(day3Slots, selectedDay);
			break;
		case R.id.day4:
			day1Box.setChecked(false);
			day2Box.setChecked(false);
			day3Box.setChecked(false);
			day4Box.setChecked(true);
			selectedDay = 4;
			timeAdapter.setData(day4Slots, selectedDay);
			break;
		}
	}

	private void collectItem() {
		// addCollection is sent only when checkLogin returns true; its outcome goes to
		// CollectItemCallback.
		if (CommonUtil.checkLogin((Activity) context)) {
			ProductApi api = new ProductApi(this);
			api.addCollection(productionInfo.getItemId(), UserSession.getUserId(self), 2,
					new CollectItemCallback(this));
		}
	}

	public static void start(ProductionInfoActivity act,
			ProductionOneInfoEntity modelEntity) {

		Intent intent = new Intent(act, YuYueTimeActivity.class);
		intent.putExtra("resultlist", modelEntity);

		// Started for a result under request code 1002; the push-from-bottom transition is applied
		// right after the start call.
		act.startActivityForResult(intent, 1002);
		AppUtils.overrideTransition(act, AnimDisplayMode.PUSH_BOTTOM_ENTER);
	}
}
