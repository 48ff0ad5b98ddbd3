/*
 * Map-based address picker, built on MapChoiceAddressActivity2, that also offers a tab of nearby
 * service sites. After the parent's onCreate, it reads the coordinates, city id and address flag
 * from the extras and then loads the first page of sites. bindViews adds the tab group and the
 * site list on top of the parent's views. An address comes back with site id -1 and this city id,
 * either from a tapped list item or from the saved-address and location pickers, and the activity
 * then finishes with result code 0.
 */
package com.veltafen.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ViewSwitcher;

import com.veltafen.Adapter.StationAdapter;
import com.veltafen.AutoNavi.AddressEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltafen.PullRefresh.PullToRefreshListView;
import com.veltafen.Util.UserSession;
import com.veltafen.api.UserApi;
import com.veltafen.meibangzaixian.R;

public class CheckMapLocActivity extends MapChoiceAddressActivity2  {
	public static String posLngKey = "posLng";
	public static String posLatKey = "posLat";

	private double lng, lat;

	int requestedCityId;
	private RadioGroup projectGroup;
	private RadioButton tenantRadio;
	private RadioButton prodRadio;
	ViewSwitcher addrSwitcher;
	PullToRefreshListView stationList;
	StationAdapter stationAdapter;
	int pageNo = 0;
	private int sitePageSize = 10;
	/**
	 * A separate cityId field, read from the same key CheckLocationActivity uses; -1 when absent.
	 */
	protected int cityId = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		lng = getIntent().getDoubleExtra(posLngKey, -1);
		lat = getIntent().getDoubleExtra(posLatKey, -1);
		cityId = getIntent().getIntExtra(CheckLocationActivity.cityIdKey, -1);
		// Shows or hides the right header button explicitly, so the parent's setting for it is
		// overridden either way.
		if (getIntent().getBooleanExtra(CheckLocationActivity.needAddrKey, false)) {
			header_right.setVisibility(View.VISIBLE);
			header_right.setText(R.string.my_address);
			header_right.setOnClickListener(this);
		} else {
			header_right.setVisibility(View.GONE);
		}
		loadFirstPage();
	}

	@Override
	protected void bindViews() {
		// The parent's views are bound first, and this screen's tab group and site list are added
		// on top.
		super.bindViews();
		header_title.setVisibility(View.GONE);
		addrSwitcher = (ViewSwitcher) findViewById(R.id.vswAddr);
		projectGroup = (RadioGroup) findViewById(R.id.rgProject);
		projectGroup.setVisibility(View.VISIBLE);
		tenantRadio = (RadioButton) findViewById(R.id.rbTenant);
		tenantRadio.setText("选地址");
		prodRadio = (RadioButton) findViewById(R.id.rbProd);
		prodRadio.setText("选服务网点");
		projectGroup.setOnCheckedChangeListener(new MapLocTabListener(this));
		stationList = (PullToRefreshListView) findViewById(R.id.ptrlSerStation);
		stationList.setMode(PullToRefreshBase.Mode.BOTH);
		stationList.setOnRefreshListener(new MapLocRefreshListener(this));
		stationList.setOnItemClickListener(new MapLocItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		// header_right is "my address" here, not the parent's OK
		if (v.getId() != R.id.header_right) super.onClick(v);

		// Only header_right is handled here: a user who is not logged in goes to login, and
		// everyone else goes to the saved-address list for this city.
		switch (v.getId()) {
		case R.id.header_right:
			if (!UserSession.isLoggedIn(this)) {
				RegisterAndLoginActivity.start(this);

			} else {
				AlawysAddressListActivity.startForOrder(this, cityId);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returns the picker's own data intent after stamping site id -1 and this city id on its
		// address entity, so the choice goes straight to this activity's caller.
		if (resultCode == AlawysAddressListActivity.RESULT_CODE || resultCode == ChoseLocationActivity.RESULT_CODE) {
			AddressEntity addressEntity = (AddressEntity) data.getSerializableExtra("addressEntity");
			addressEntity.setSiteId(-1);
			addressEntity.setCityId(cityId);
			data.putExtra("addressEntity", addressEntity);
			setResult(0, data);
			finish();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// adapter is the parent's address list. The tapped entry is returned through the intent
		// that started this activity.
		AddressEntity addresEntity = adapter.getItem(position);
		addresEntity.setCityId(cityId);
		addresEntity.setSiteId(-1);
		Intent i = getIntent();
		i.putExtra("addressEntity", addresEntity);
		setResult(0, i);
		finish();
	}

	/**
	 * 网点
	 */
	final void loadFirstPage() {
		// Page index pageNo (0 at start) with page size 10, for this class's own cityId and
		// coordinates.
		new UserApi(this).getSites(cityId, pageNo, sitePageSize, lng, lat, 0, 0, "1",
				new MapLocFirstPageCallback(this));

	}

	/**
	 * 服务网点
	 */
	final void loadNextPage() {
		// Asks for pageNo + 1 and leaves pageNo itself unchanged.
		new UserApi(this).getSites(cityId, pageNo + 1, sitePageSize, lng, lat, 0, 0, "1",
				new MapLocNextPageCallback(this));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_check_map_loc;
	}

	/**
	 * 
	 * 启动方法
	 */
	public static void start(Activity activity, int cityId, boolean needAddr, double lng, double lat, int requestCode) {
		// Uses CheckLocationActivity's key names, the same ones this onCreate reads.
		Intent intent = new Intent();
		intent.setClass(activity, CheckMapLocActivity.class);
		intent.putExtra(CheckLocationActivity.cityIdKey, cityId);
		intent.putExtra(CheckLocationActivity.needAddrKey, needAddr);
		intent.putExtra(posLngKey, lng);
		intent.putExtra(posLatKey, lat);
		activity.startActivityForResult(intent, requestCode);

	}

}
