/*
 * Lets the user pick a place on a map and hands it back to the caller with RESULT_OK under the
 * "addressEntity" extra. The camera starts at the location saved in LocationPrefs. Each time the
 * camera settles, a nearby POI search runs around its centre, and typing in the search box runs a
 * keyword search in the current city. Replies reach onPoiSearched, which keeps POIs in the saved
 * city and passes them through poiHandler to the checkable list; the list's first row becomes
 * lastEntity. Tapping a row moves the camera and sets skipSearch, so the move that follows does
 * not replace the list.
 */
package com.veltafen.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.veltafen.AutoNavi.AddressEntity;
import com.veltafen.AutoNavi.CheckableAddressAdapter;
import com.veltafen.AutoNavi.LocationManager2;
import com.veltafen.AutoNavi.SampleLocation;
import com.veltafen.Base.BaseActivity;
import com.veltafen.CustomView.ClearableEditText;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.LocationPrefs;
import com.veltafen.meibangzaixian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址
 * 
 */
public class MapChoiceAddressActivity2 extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		AMap.OnCameraChangeListener, AMap.OnMapClickListener, AMap.OnMapLongClickListener,
		AMap.OnMapTouchListener, GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener {

	AMap map;// 地图
	private MapView mapView;
	Activity activity;
	EditText searchInput;

	// 数据源
	protected CheckableAddressAdapter<AddressEntity> adapter;
	private int selectedIndex;

	private int checkMode;

	// Views
	private ClearableEditText searchEditText;
	private TextView locateMyselfText;// 重新定位
	private ListView addressListView;

	private PoiResult poiResult; // poi返回的结果
	private List<PoiItem> pois;
	private PoiSearch poiSearch;
	private PoiSearch.Query poiQuery;// Poi查询条件类

	private GeocodeSearch geocodeSearch;
	private List<Address> addresses;

	/**
	 * Target of the camera after its last finished move. It stays null until the first move ends,
	 * and onTouch reads it to repeat the nearby search.
	 */
	private LatLng center;// 中心点
	private String address;
	/**
	 * The place the OK button returns. It is set to the first row whenever a result list arrives
	 * and to the tapped row when the user taps the list. While it is null, OK does nothing.
	 */
	private AddressEntity lastEntity;
	private double latitude;
	private double longitude;

	/**
	 * Read once from LocationPrefs in onCreate. onPoiSearched keeps only POIs whose city code
	 * equals it, ignoring case.
	 */
	private String cityCode;// 城市代码
	/**
	 * Maximum number of items per page for both searchPois and searchNearby. Both ask only for
	 * page 0.
	 */
	protected int pageSize = 10;
	private String markerPrefix = "[位置]";
	/**
	 * Set by onItemClick and cleared by the next onCameraChangeFinish, so exactly one settled move
	 * goes without a search.
	 */
	private boolean skipSearch = false;// 为了防止listview点击，因改变地图中心而再次搜索poi

	/**
	 * Hands reverse-geocode results to the main thread, where this handler was created. It
	 * replaces the rows, checks row 0 and makes that entry lastEntity. A null or empty list leaves
	 * lastEntity as it was.
	 */
	private Handler regeocodeHandler = new Handler() {
		public void handleMessage(Message msg) {
			List<AddressEntity> addressList = (List<AddressEntity>) msg.obj;
			adapter.setItems(addressList);
			adapter.setCheckedPosition(0);
			if (addressList != null && addressList.size() > 0) {
				lastEntity = addressList.get(0);
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout comes from the overridable getLayoutId, so a subclass can supply another
		// layout that has the same view ids.
		setContentView(getLayoutId());
		CommonUtil.addActivity(activity);

		// Must be set before bindViews, because the adapter and the search calls use this
		// field.
		activity = this;

		mapView = (MapView) findViewById(R.id.mapView);
		// MapView must get onCreate with the saved state before bindViews calls getMap. The
		// lifecycle overrides near the end of the class forward the remaining callbacks.
		mapView.onCreate(savedInstanceState);

		LocationPrefs prefs = new LocationPrefs(this);
		// cityCode is read before bindViews, so the filter in onPoiSearched has it before any
		// search can reply.
		cityCode = prefs.getCityCode();
		initViews();
		bindViews();
	}

	/**
	 * Gets the map and sets it up only once, guarded by the null check. It then turns the header's
	 * right button into an OK button, wires the search box to keyword search and attaches an empty
	 * checkable adapter.
	 */
	protected void bindViews() {
		if (map == null) {
			map = mapView.getMap();
			setUpMap();
		}

		header_right.setOnClickListener(this);
		header_right.setVisibility(View.VISIBLE);
		header_right.setText(R.string.ok);
		header_right.setBackgroundDrawable(null);
		header_right.setTextColor(getResources().getColor(R.color.white));

		// 地址搜索框
		searchEditText = (ClearableEditText) findViewById(R.id.clearableEditText);
		searchInput = searchEditText.getRealEditText();
		searchInput.setHint(R.string.search_dizhi);
		// 地址搜索框监听
		searchEditText.setSearchTextWatcher(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the box starts no search and leaves the current rows. Every non-empty
				// edit starts a new search, and a reply to an older query is dropped in
				// onPoiSearched.
				if (!TextUtils.isEmpty(s)) {
					searchPois(s.toString());
				}
			}
		});

		// 重新定位
		locateMyselfText = (TextView) findViewById(R.id.linearLocateMyself);
		locateMyselfText.setOnClickListener(this);
		addressListView = (ListView) findViewById(R.id.address_list_view);
		adapter = new CheckableAddressAdapter<AddressEntity>(activity,
				new ArrayList<AddressEntity>(),
				R.drawable.btn_address_checkbox, checkMode);
		addressListView.setAdapter(adapter);
		addressListView.setOnItemClickListener(this);
	}

	/**
	 * Keyword search limited to the city name from CommonUtil, page 0 only. It replaces poiQuery,
	 * so a later reply whose query no longer equals poiQuery is ignored.
	 */
	protected void searchPois(String key) {// 搜索地址
		poiQuery = new PoiSearch.Query(key, "",
				CommonUtil.getCityName(activity));
		// keyWord表示搜索字符串，
		// 第二个参数表示POI搜索类型，二者选填其一
		// cityCode表示POI搜索区域，可以是城市编码也可以是城市名称，也可以传空字符串，空字符串代表全国在全国范围内进行搜索
		poiQuery.setPageSize(pageSize);// 设置每页最多返回多少条poiitem
		poiQuery.setPageNum(0);// 设置查询页码
		poiSearch = new PoiSearch(this, poiQuery);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	/**
	 * Creates the geocoder, registers this activity for map clicks, touches and camera moves,
	 * styles the my-location marker and shows the locate button. It ends by animating to the saved
	 * location. When that move settles, onCameraChangeFinish runs the first nearby search.
	 */
	private void setUpMap() {
		geocodeSearch = new GeocodeSearch(this);
		geocodeSearch.setOnGeocodeSearchListener(this);

		map.setOnMapClickListener(this);// 单击地图
		map.setOnMapLongClickListener(this);// 长按地图
		map.setOnMapTouchListener(this);// 触摸地图
		map.setOnCameraChangeListener(this); // 滑动地图后，地图界面不再以用户位置为中心，返回滑动后地图的位置状态。
		// 自定义定位小蓝点
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.my_location));
		myLocationStyle.strokeColor(Color.BLACK);
		// Alpha 100 of 255 makes the accuracy circle about 40% opaque.
		myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
		myLocationStyle.strokeWidth(1.0f);
		map.setMyLocationStyle(myLocationStyle);
		map.getUiSettings().setMyLocationButtonEnabled(true);// 显示默认的定位按钮
		map.setMyLocationEnabled(true);// 可触发定位并显示当前位置

		// The camera centres on the last saved coordinates at zoom 18, tilt 0 and bearing 30, and
		// the animation takes 1000 ms.
		LocationPrefs prefs = new LocationPrefs(this);
		// 移动相机
		map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(prefs.getLatitude(), prefs.getLongitude()), 18, 0, 30)), 1000, null);
	}

	// 地图的监听器
	@Override
	public void onMapClick(LatLng latLng) {

	}

	@Override
	public void onMapLongClick(LatLng latLng) {

	}

	@Override
	public void onCameraChange(CameraPosition position) {

	}

	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		// center is updated on every finished move, even one that is skipped, so the touch handler
		// always searches around where the camera really is.
		center = position.target;
		// Example: the user taps row 3, the camera animates there, this call sees skipSearch true
		// and keeps the list, and the next line clears the flag so the user's next drag searches
		// again.
		if (!skipSearch) {
			searchNearby(new LatLonPoint(center.latitude, center.longitude));
		}
		skipSearch = false;
	}

	/**
	 * Searches with an empty keyword and an empty type in the current city name, limited to a
	 * 300-metre circle around point. The true flag asks for results sorted by distance.
	 */
	public void searchNearby(LatLonPoint point) {
		poiQuery = new PoiSearch.Query("", "", CommonUtil.getCityName(this));
		poiQuery.setPageSize(pageSize);// 设置每页最多返回多少条poiitem
		poiQuery.setPageNum(0);// 设置查询页码
		poiSearch = new PoiSearch(this, poiQuery);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.setBound(new PoiSearch.SearchBound(point, 300, true));
		poiSearch.searchPOIAsyn(); // 异步搜索
	}

	// 地址解码
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rcode) {

	}

	/**
	 * 逆地理编码回调
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rcode) {
		// Any code other than 0 shows the network error toast. A reply that lacks the address, its
		// formatted text or its POI list is dropped without a message.
		if (rcode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null
					&& result.getRegeocodeAddress().getPois() != null) {
				List<PoiItem> pois = result.getRegeocodeAddress().getPois();
				List<AddressEntity> items = new ArrayList<AddressEntity>();

				for (PoiItem item : pois) {
					AddressEntity ai = new AddressEntity();
					// The address line joins province, city, district and snippet with no
					// separators.
					ai.setAddress(item.getProvinceName() + item.getCityName() + item.getAdName() + item.getSnippet());
					ai.setTitle(item.getTitle());
					ai.setLatitude(item.getLatLonPoint().getLatitude());
					ai.setLongitude(item.getLatLonPoint().getLongitude());
					items.add(ai);
				}

				// Posted to regeocodeHandler, so the adapter changes on the main thread.
				regeocodeHandler.sendMessage(regeocodeHandler.obtainMessage(3000,
						items));
			}
		} else {
			CommonUtil.showToast(this, R.string.error_network);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearLocateMyself:
			// Asks for a fresh fix. locationCallback then searches around that fix without moving
			// the camera.
			LocationManager2.getInstance().startLocation(activity, locationCallback);

			break;
		case R.id.header_left:
			CommonUtil.finishActivity(this);
			break;
		case R.id.header_right:
			// OK returns the checked place
			if (lastEntity != null) {
				// The entity goes back inside this activity's own intent, under the key
				// addressEntity.
				setResult(RESULT_OK, getIntent().putExtra("addressEntity", lastEntity));
				finish();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Checks the tapped row, makes it lastEntity and animates to it. skipSearch stops the camera's
	 * settling from replacing the list the user is choosing from, and map.clear removes any
	 * overlays drawn on the map.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		skipSearch = true;
		adapter.setCheckedPosition(position);
		selectedIndex = position;
		map.clear();
		AddressEntity item = adapter.getItem(position);
		lastEntity = item;

		// 移动相机
		map.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(item.getLatitude(), item.getLongitude()), 18, 0, 30)), 1000, null);
	}

	/**
	 * Only onLocated and onLocationError act. A non-null fix is stored and searched around, and an
	 * error is shown as a toast that includes the message it came with.
	 */
	LocationManager2.LocationCallback locationCallback = new LocationManager2.LocationCallback() {

		@Override
		public void onLocated(SampleLocation loc) {
			if (loc != null) {
				latitude = loc.getLatitude();
				longitude = loc.getLongitude();
				searchNearby(new LatLonPoint(loc.getLatitude(), loc.getLongitude()));
			}
		}

		@Override
		public void onLocating(AMapLocationClientOption option,
				AMapLocationClient locationClient) {

		}

		@Override
		public void onLocationError(int errorCode, String errorMsg) {
			String message = "定位失败: " + errorMsg;
			CommonUtil.showToast(activity, message, 0);
		}

		@Override
		public void onNotGPS() {

		}

	};

	@Override
	public void onPoiItemDetailSearched(PoiItemDetail detail, int rcode) {

	}

	/**
	 * Same hand-off as regeocodeHandler, fed by onPoiSearched with what value 0.
	 */
	Handler poiHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			List<AddressEntity> addressList = (List<AddressEntity>) msg.obj;
			adapter.setItems(addressList);
			adapter.setCheckedPosition(0);
			if (addressList != null && addressList.size() > 0) {
				lastEntity = addressList.get(0);
			}
		}
	};

	/**
	 * POI搜索回调
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rcode) {
		// Only a reply to the current poiQuery is used. Non-zero codes show a toast: 27 and 32
		// each pick their own string, and any other code is appended to error_other.
		if (rcode == 0) {
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				if (result.getQuery().equals(poiQuery)) {// 是否是同一条
					poiResult = result;
					pois = poiResult.getPois();// 取得poi list信息
					// 当搜索不到poiItem数据时，会返回含有搜索关键字的城市信息
					poiResult.getSearchSuggestionCitys();
					// An empty POI list shows no_result and leaves the rows as they are.
					if (pois != null && pois.size() > 0) {
						List<AddressEntity> items = new ArrayList<AddressEntity>();

						for (PoiItem item : pois) {
							// POIs from other cities are skipped. If none match, an empty list is
							// still sent to poiHandler. lastEntity briefly holds the last kept POI
							// until poiHandler resets it to the first.
							if (item.getCityCode()
									.equalsIgnoreCase(cityCode)) {
								lastEntity = new AddressEntity();
								lastEntity.setAddress(item.getProvinceName() + item.getCityName() + item.getAdName() + item.getSnippet());
								lastEntity.setTitle(item.getTitle());
								lastEntity.setLatitude(item.getLatLonPoint().getLatitude());
								lastEntity.setLongitude(item.getLatLonPoint().getLongitude());
								lastEntity.setCityCode(item.getCityCode());
								lastEntity.setCity(item.getCityName());

								items.add(lastEntity);
							}
						}
						// Drops any list still queued from an earlier reply, so only the newest
						// one reaches the adapter.
						poiHandler.removeMessages(0);
						poiHandler.sendMessage(poiHandler.obtainMessage(
								0, items));
					} else {
						CommonUtil.showToast(activity, R.string.no_result, 0);
					}
				}
			}
		} else if (rcode == 27) {
			CommonUtil.showToast(activity, R.string.error_network, 0);
		} else if (rcode == 32) {
			CommonUtil.showToast(activity, R.string.error_key, 0);
		} else {
			CommonUtil.showToast(activity, getString(R.string.error_other) + rcode, 0);
		}
	}

	/**
	 * Starts the picker for a result. The caller gets RESULT_OK and the addressEntity extra only
	 * when OK is pressed while lastEntity is set.
	 */
	public static void start(Activity activity, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(activity, MapChoiceAddressActivity2.class);
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Handles touches on the map. ACTION_DOWN is only logged.
	 */
	@Override
	public void onTouch(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			Log.i("ACTION_DOWN", "ACTION_DOWN");
			break;
		case MotionEvent.ACTION_UP:
			Log.i("ACTION_UP", "ACTION_UP");
			// Starts a nearby search every time a finger is lifted, even when skipSearch is set.
			// center is only assigned in onCameraChangeFinish, so until the camera has settled
			// once there is no center and the settling move does the search.
			if (center != null) {
				searchNearby(new LatLonPoint(center.latitude, center.longitude));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// MapView needs the activity's resume, pause, save-state and destroy calls. These four
		// overrides forward them after the activity's own call.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	protected int getLayoutId() {
		return R.layout.activity_map_choice2;
	}
}
