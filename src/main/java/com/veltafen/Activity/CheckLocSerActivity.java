/*
 * Shows the address picker with a second tab that lists service sites near a given point. It
 * reuses CheckLocationActivity's onCreate, which sets the layout from the overridden getLayoutId
 * and reads the city id and address flag. It then hides the title, relabels the two radio tabs and
 * loads the first page of sites. Tab changes, pull-to-refresh and list taps go to listener objects
 * that receive this activity, and start() fills the extras that both classes read.
 */
package com.veltafen.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ViewSwitcher;

import com.veltafen.Adapter.StationAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltafen.PullRefresh.PullToRefreshListView;
import com.veltafen.api.UserApi;
import com.veltafen.meibangzaixian.R;

public class CheckLocSerActivity extends CheckLocationActivity implements View.OnClickListener {

	public static String posLngKey = "posLng";
	public static String posLatKey = "posLat";

	double lng, lat;

	int cityId2;
	private RadioGroup projectGroup;
	private RadioButton tenantRadio;
	private RadioButton prodRadio;
	ViewSwitcher addrSwitcher;
	PullToRefreshListView stationList;
	StationAdapter stationAdapter;
	int pageNo = 0;
	private int pageSize = 10;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The parent's onCreate has already set the title text; this hides it.
		header_title.setVisibility(View.GONE);
		addrSwitcher = (ViewSwitcher) findViewById(R.id.vswAddr);
		// Missing coordinates default to -1.
		lng = getIntent().getDoubleExtra(posLngKey, -1);
		lat = getIntent().getDoubleExtra(posLatKey, -1);

		projectGroup = (RadioGroup) findViewById(R.id.rgProject);
		projectGroup.setVisibility(View.VISIBLE);
		tenantRadio = (RadioButton) findViewById(R.id.rbTenant);
		tenantRadio.setText("选地址");
		prodRadio = (RadioButton) findViewById(R.id.rbProd);
		prodRadio.setText("选服务网点");
		projectGroup.setOnCheckedChangeListener(new LocSerTabListener(this));
		stationList = (PullToRefreshListView) findViewById(R.id.ptrlSerStation);
		stationList.setMode(PullToRefreshBase.Mode.BOTH);
		stationList.setOnRefreshListener(new LocSerRefreshListener(this));
		stationList.setOnItemClickListener(new LocSerItemClickListener(this));
		loadFirstPage();

	}
	final void loadFirstPage(){
		// Passes page index pageNo (0 at start), page size 10 and the city the parent read; the
		// remaining numeric and string arguments are fixed values.
		new UserApi(this).getSites(cityId,  pageNo, pageSize, lng, lat,0,0,"1", new LocSerFirstPageCallback(this));
	
	}

	final void loadNextPage(){
		 // Asks for pageNo + 1 without changing pageNo, so two calls with no change to pageNo
		 // request the same page.
		 new UserApi(this).getSites(cityId, pageNo + 1, pageSize, lng, lat,0,0,"1", new LocSerNextPageCallback(this));
	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_check_loc;
	}
	/**
	 * 
	 * 启动方法
	 */
	public static void start(Activity activity, int cityId, boolean needAddr, double lng, double lat, int requestCode) {
		Intent i = new Intent(activity, CheckLocSerActivity.class);
		// Uses the parent's key names, because the parent's onCreate reads the city id and the
		// address flag.
		i.putExtra(cityIdKey, cityId);
		i.putExtra(needAddrKey, needAddr);
		i.putExtra(posLngKey, lng);
		i.putExtra(posLatKey, lat);
		activity.startActivityForResult(i, requestCode);

	}
}
