/*
 * Lists providers (Beautician records) for a booking and lets the user pick one, forwarding the
 * booking details from the launching intent to ServiceWhoInfoActivity. The filter and sort state
 * lives in fields that every ProductApi.loadBeauticians call sends. reloadArtists resets to page 0
 * and replaces the list, while loadMoreArtists appends the next page. The pull-to-refresh list,
 * the sort headers and setKeywordAndReload all drive these two methods. onCreate fixes the
 * industry to nail before findViews, so the nail layout with the day filter is the one built. A
 * placeholder item with id 0 and result 100 fills in when a load yields nothing or the first load
 * fails.
 */
package com.veltafen.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.ListView;

import com.veltafen.Adapter.ServiceListAdapter;
import com.veltafen.Base.BaseActivity;
import com.veltafen.CustomView.CityPopupWindow;
import com.veltafen.customView.MProgressDialog;
import com.veltafen.CustomView.OnPopupMenuItemSelect;
import com.veltafen.Model.Beautician;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltafen.PullRefresh.PullToRefreshListView;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.Constants;
import com.veltafen.Util.DateUtil;
import com.veltafen.Util.LocationPrefs;
import com.veltafen.Util.SharedDataUtil;
import com.veltafen.api.OnGetAllProductsCallBack;
import com.veltafen.api.OnGetBeauticianCallBack;
import com.veltafen.api.ProductApi;
import com.veltafen.api.UserApi;
import com.veltafen.meibangzaixian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectArtistActivity extends BaseActivity {

	public static int REQUEST_CODE_SELECT_ARTIST = 106;

	protected CheckBox industryCheckBox;

	CheckBox allCheckBox;

	CheckBox scoreCheckBox;

	CheckBox priceCheckBox;
	CheckBox distanceCheckBox;
	CheckBox styleCheckBox;
	CheckBox dealNumCheckBox;
	
	int industryId;//服务类型
	private int styleId;//按风格
	private int timeSlot;//时间段
	private int districtId;//行政区
	private double posLat;//纬度
	private double posLng;//经度
	private int filterFlag;//是否有空预约
	int orderBeginHour;//用户下单时间（24小时制）
	private String searchKeyword;//关键字查询
	/**
	 * Each direction flag is flipped before use. Score starts false, so its first tap gives
	 * ascending; the other four start true, so their first tap gives descending.
	 */
	private boolean scoreAscending = false;
	private boolean priceAscending = true;
	private boolean styleAscending = true;
	private boolean dealNumAscending = true;
	private boolean distanceAscending = true;
	private com.veltafen.CustomView.CityPopupWindow dayPopup;
	
	int regionId;//城市ID
	protected int pageIndex;//页面
	/**
	 * Starts at ProductApi's default and is not changed here; sortType carries the chosen column.
	 */
	protected int sortField = ProductApi.DEFAULT_SORT_FIELD;//排序字段
	/**
	 * Set by onClick: 0 score, 1 price, 2 style, 3 distance, 4 deal count.
	 */
	protected int sortType;//排序时对应的checkView
	/**
	 * "1" when the chosen column is ascending, "0" otherwise.
	 */
	protected String sortDescFlag = "0";
	private String itemId;//产品id
	
	/**
	 * Stays -1 until a day is picked from the popup, then holds the picked menu id, 0 to 4; it is
	 * sent with every load.
	 */
	private int chosenId = -1;
	/**
	 * Positions 0 to 3 become the ids of the first four day-menu entries.
	 */
	private String[] sortOptions = { "显示所有", "今天空闲", "明天空闲", "后天空闲" };

	String address;
	String addressDetail;
	String memo;
	String strTime;
	boolean isFromYuYue;
	private MProgressDialog loadingDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.select_artist_activity_layout);

		initViews();

		header_title.setText("选择美甲师");

		// Defaults when an extra is missing: -1 for the hour and the city and site ids, 0.0 for
		// the coordinates, null for the strings.
		orderBeginHour = getIntent().getIntExtra("orderBeginHour", -1);
		strTime = getIntent().getStringExtra("strTime");
		itemId = getIntent().getStringExtra("itemId");
		
		posLat = getIntent().getDoubleExtra("posLat", 0.0);
		posLng = getIntent().getDoubleExtra("posLng", 0.0);

		address = getIntent().getStringExtra("address");
		addressDetail = getIntent().getStringExtra("addressDetail");
		memo = getIntent().getStringExtra("memo");
		isFromYuYue = getIntent().getBooleanExtra("isFromYuYue", false);
		addrCityId = getIntent().getIntExtra("addrCityId", -1);
		siteId = getIntent().getIntExtra("siteId", -1);
		// Set before findViews, which picks the layout by industry, so the nail branch is the one
		// taken.
		setIndustryId(Constants.INDUSTRY_NAIL);
		
		// Stays up until the first reload callback dismisses it.
		getLoadingDialog().show();
		
		findViews();
		
		reloadArtists();
	}

	protected void findViews() {

		artistListView = (PullToRefreshListView) this.findViewById(R.id.service_who_lv);
		// Sets a shared loading flag, looks up the item by its row id cast to int and opens the
		// detail screen. It passes the provider's fields plus all the booking data held here; a
		// null item does nothing.
		artistListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SharedDataUtil.setData("loadingType", "load_cache");
				Beautician beautician = artistAdapter.getItem((int)id);
				if (beautician != null) {					
					ServiceWhoInfoActivity.launch(SelectArtistActivity.this, beautician.getBeauticianId(), 
							orderBeginHour, strTime, itemId, beautician.getRealName(), beautician.getIndustryID() == Constants.INDUSTRY_NAIL, 
							beautician.getScore(), beautician.getServiceTimes().intValue(), 
							beautician.getGHStyleFlag(), beautician.getAllStoreConsumeAverage(), 
							beautician.getPYGHomeAddress1(), beautician.getPYGHomeLng(), beautician.getPYGHomeLat(),
							beautician.getDistance(), beautician.getDistance2Msg(), posLat, posLng, address, addressDetail, memo, isFromYuYue, addrCityId, siteId);
				}
			}
		});

		// Works in both directions: pulling down reloads from page 0, and pulling up fetches the
		// next page.
		artistListView.setMode(PullToRefreshBase.Mode.BOTH);

		artistListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				reloadArtists();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMoreArtists();
			}
		});

		industryCheckBox = (CheckBox) findViewById(R.id.chbIndustry);
		allCheckBox = (CheckBox) findViewById(R.id.chbAll);
		scoreCheckBox = (CheckBox) findViewById(R.id.score_tv);
		priceCheckBox = (CheckBox) findViewById(R.id.price_tv);
		styleCheckBox = (CheckBox) findViewById(R.id.style_tv);
		dealNumCheckBox = (CheckBox) findViewById(R.id.dealnum_tv);
		distanceCheckBox=(CheckBox) findViewById(R.id.distance_tv);
		// Hair and beauty preselect score, hide the score, price and style headers and show the
		// industry picker. Nail hides score and price and shows style, deal count, day and
		// distance.
		if(this.getIndustryId() == Constants.INDUSTRY_HAIR || this.getIndustryId() == Constants.INDUSTRY_BEAUTY){
			scoreCheckBox.setChecked(true);
			findViewById(R.id.score_layout).setVisibility(View.GONE);
			findViewById(R.id.price_layout).setVisibility(View.GONE);
			findViewById(R.id.style_layout).setVisibility(View.GONE);
			findViewById(R.id.rlIndustry).setVisibility(View.VISIBLE);
		
			findViewById(R.id.dealnum_layout).setVisibility(View.VISIBLE);
		
			findViewById(R.id.distance_layout).setVisibility(View.VISIBLE);
			
			initIndustryPopup();
		}else if(this.getIndustryId() == Constants.INDUSTRY_NAIL){
			findViewById(R.id.score_layout).setVisibility(View.GONE);
			findViewById(R.id.price_layout).setVisibility(View.GONE);
			findViewById(R.id.style_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.dealnum_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.day_layout).setVisibility(View.VISIBLE);
			findViewById(R.id.distance_layout).setVisibility(View.VISIBLE);
			
			setupDayMenu();
		}
		// Listeners are attached to every header, hidden ones included.
		findViewById(R.id.rlIndustry).setOnClickListener(this);
		findViewById(R.id.day_layout).setOnClickListener(this);
		findViewById(R.id.score_layout).setOnClickListener(this);
		findViewById(R.id.price_layout).setOnClickListener(this);
		findViewById(R.id.style_layout).setOnClickListener(this);
		findViewById(R.id.dealnum_layout).setOnClickListener(this);
		findViewById(R.id.distance_layout).setOnClickListener(this);
	}

	private void setupDayMenu() {
		
		// Each entry is a one-key map from its label to its id.
		List<Map<String, Object>> menuList = new ArrayList<Map<String, Object>>();

		for (int i = 0; i < sortOptions.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put(sortOptions[i], i);
			menuList.add(item);
		}
		
		// The fifth entry is built from the fourth label of DateUtil.getDayLabels, so that list
		// needs at least four items; its id is 4.
		List<String> nextDateList = DateUtil.getDayLabels();
		Map<String, Object> item = new HashMap<String, Object>();
		item.put(nextDateList.get(3) + "空闲", 4);
		menuList.add(item);

		getDayPopup().setItems(menuList);
		getDayPopup().setOnItemSelectListener(new OnPopupMenuItemSelect() {

			@Override
			public void onSelect(int id, String text) {
				chosenId = id;
				// Ids 0 and 4 clear the free-slot filter (filterFlag 0), and ids 1 to 3 set it to
				// 1. Example: picking 明天空闲 gives id 2, so chosenId becomes 2 and filterFlag 1.
				if (id == 0 || id == 4) {
					filterFlag = 0;
					
					artistListView.setRefreshing();
				} else {
					filterFlag = 1;
					
					artistListView.setRefreshing();
				}
			}

			@Override
			public void onDismiss() {
				
			}
		});
	}

	/**
	 * Set up only for hair and beauty. A pick takes itemId from
	 * BeauticianListActivity.industryItemIds at the picked id and stores that id as industryId;
	 * the new values go out with the next load.
	 */
	protected void initIndustryPopup() {
		loadIndustryData();

		getIndustryPopup().setOnItemSelectListener(new OnPopupMenuItemSelect() {

			@Override
			public void onSelect(int id, String text) {
				itemId = BeauticianListActivity.industryItemIds.get(id);
				industryId = id;
				setIndustryId(id);
				industryCheckBox.setText(text);
			}

			@Override
			public void onDismiss() {

			}
		});

	}

	protected void loadIndustryData() {
		// Keeps only root types whose itemid is nail, hair or beauty. itemid must hold an Integer,
		// since the int cast throws on any other type. A failed request leaves the popup without
		// items.
		new UserApi(this).loadProductTypes(new OnGetAllProductsCallBack() {
			@Override
			public void onSuccess(List<Map<String, Object>> rootTypes) {
				List<Map<String, Object>> menuInfo = new ArrayList<Map<String, Object>>();
				for (int i = 0; i < rootTypes.size(); i++) {
					Map<String, Object> item = rootTypes.get(i);
					if (item.get("itemid") != null
							&&( ((int) item.get("itemid") == Constants.INDUSTRY_NAIL)
							|| ( (int) item.get("itemid") == Constants.INDUSTRY_HAIR ) 
							|| ( (int) item.get("itemid") == Constants.INDUSTRY_BEAUTY ) )){
						menuInfo.add(item);
					}
				}
				getIndustryPopup().setItems(menuInfo);
			}

			@Override
			public void onFail(String message) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Each sort header flips its own direction flag, swaps its arrow, leaves only its box
		// checked, sets sortType and sortDescFlag and reloads from page 0. Example: the first tap
		// on price turns priceAscending from true to false, which gives a down arrow, sortType 1
		// and sortDescFlag "0".
		switch (v.getId()) {
		case R.id.score_layout:
			scoreAscending = !scoreAscending;
			if (scoreAscending) {
				scoreCheckBox.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.sort_up_selector), null);
			} else {
				scoreCheckBox.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.sort_down_selector), null);
			}
			
			allCheckBox.setChecked(false);
			scoreCheckBox.setChecked(true);
			priceCheckBox.setChecked(false);
			styleCheckBox.setChecked(false);
			dealNumCheckBox.setChecked(false);
			distanceCheckBox.setChecked(false);
			
			sortDescFlag = scoreAscending ? "1" : "0";
			sortType = 0;
			
			pageIndex = 0;
			
			reloadArtists();
			break;
		case R.id.price_layout:
			priceAscending = !priceAscending;
			if (priceAscending) {
				priceCheckBox.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.sort_up_selector), null);
			} else {
				priceCheckBox.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.sort_down_selector), null);
			}
			
			allCheckBox.setChecked(false);
			scoreCheckBox.setChecked(false);
			priceCheckBox.setChecked(true);
			styleCheckBox.setChecked(false);
			dealNumCheckBox.setChecked(false);
			distanceCheckBox.setChecked(false);
			sortType = 1;
			
			sortDescFlag = priceAscending ? "1" : "0";
			
			pageIndex = 0;
			reloadArtists();
			break;
		case R.id.style_layout:
			styleAscending = !styleAscending;
			if (styleAscending) {
				styleCheckBox.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.sort_up_selector), null);
			} else {
				styleCheckBox.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.sort_down_selector), null);
			}
			
			allCheckBox.setChecked(false);
			scoreCheckBox.setChecked(false);
			priceCheckBox.setChecked(false);
			styleCheckBox.setChecked(true);
			dealNumCheckBox.setChecked(false);
			distanceCheckBox.setChecked(false);
			sortType = 2;
			sortDescFlag = styleAscending ? "1" : "0";
			
			pageIndex = 0;
			reloadArtists();
			break;
		case R.id.distance_layout:
			distanceAscending = !distanceAscending;
			if (distanceAscending) {
				distanceCheckBox.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.sort_up_selector), null);
			} else {
				distanceCheckBox.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.sort_down_selector), null);
			}
			
			allCheckBox.setChecked(false);
			scoreCheckBox.setChecked(false);
			priceCheckBox.setChecked(false);
			styleCheckBox.setChecked(false);
			dealNumCheckBox.setChecked(false);
			distanceCheckBox.setChecked(true);
			sortType = 3;	
			sortDescFlag = distanceAscending ? "1" : "0";
			
			pageIndex = 0;
			reloadArtists();
			break;
		case R.id.day_layout:
			int[] location = new int[2];
			findViewById(R.id.day_layout).getLocationOnScreen(location);
			// Drops the day menu below its header.
			getDayPopup().showAsDropDown(findViewById(R.id.day_layout));
			
			break;
		case R.id.dealnum_layout:
			dealNumAscending = !dealNumAscending;
			if (dealNumAscending) {
				dealNumCheckBox.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.sort_up_selector), null);
			} else {
				dealNumCheckBox.setCompoundDrawablesWithIntrinsicBounds(null, null,
						getResources().getDrawable(R.drawable.sort_down_selector), null);
			}
			
			allCheckBox.setChecked(false);
			scoreCheckBox.setChecked(false);
			priceCheckBox.setChecked(false);
			styleCheckBox.setChecked(false);
			dealNumCheckBox.setChecked(true);
			distanceCheckBox.setChecked(false);
			sortType = 4;
			
			sortDescFlag = dealNumAscending ? "1" : "0";
			
			pageIndex = 0;
			reloadArtists();
			break;
		
		case R.id.rlIndustry:
			// Drops the industry menu below its header.
			getIndustryPopup().showAsDropDown(findViewById(R.id.rlIndustry));
			break;
		
		default:
			break;
		}
	}

	/**
	 * Always starts from page 0 and replaces the list contents. It sends the same filter fields as
	 * loadMoreArtists, so after a filter change both paths use the new values.
	 */
	protected void reloadArtists() {
		isLoadingMore = false;
		
		pageIndex = 0;
		new ProductApi(this).loadBeauticians(itemId, new LocationPrefs(this).getCity(),
				industryId, regionId, styleId, timeSlot, districtId, pageIndex, sortField,
				sortType, sortDescFlag, posLat, posLng, filterFlag, orderBeginHour, searchKeyword, skipCount, chosenId,
				new OnGetBeauticianCallBack() {

					@Override
					public void onSuccess(List<Beautician> beauticians) {

						// An empty or null page becomes one placeholder item (id 0, result 100),
						// so the adapter never starts empty.
						if(beauticians == null || beauticians.size() == 0){
							if (beauticians == null) {
								beauticians = new ArrayList<Beautician>();
							}
							Beautician beautician = new Beautician();
							beautician.setBeauticianId(0);
							beautician.setResult(100);
							beauticians.add(beautician);
						}

						if (artistAdapter == null) {
							// Created once. The override returns the itemId field at call time, so
							// a later change of itemId reaches this adapter without rebuilding it.
							artistAdapter = new ServiceListAdapter(SelectArtistActivity.this, ""){
								@Override
								protected String generateItemId() {
									return itemId;
								}								
							};
							artistAdapter.setItems(beauticians);
							artistListView.setAdapter(artistAdapter);
						} else {
							artistAdapter.clearItems();
							artistAdapter.addItems(beauticians);
						}
						artistListView.onRefreshComplete();
						// Fewer than two items, the lone placeholder included, schedules one more
						// page 200 ms later. Example: an empty first page leaves a size of 1, so
						// loadMoreArtists asks for page 1.
						if (artistAdapter.getItems().size() < 2 && !isLoadingMore) {
							artistListView.postDelayed(new Runnable() {

								@Override
								public void run() {
									loadMoreArtists();
								}
							}, 200);
						}
						
						getLoadingDialog().dismiss();
					}

					@Override
					public void onFail(String message) {
						// On failure with no adapter yet, the list still gets a placeholder item.
						// With an existing adapter, only the refresh indicator is stopped and the
						// old items stay.
						getLoadingDialog().dismiss();
						CommonUtil.showToast(SelectArtistActivity.this, "加载数据失败，请重新加载。", android.widget.Toast.LENGTH_LONG);

						if (artistAdapter != null) {
							artistListView.onRefreshComplete();
						}else{
							List<Beautician> emptyBeauticians = new ArrayList<Beautician>();
							Beautician beautician = new Beautician();
							beautician.setBeauticianId(0);
							beautician.setResult(100);
							emptyBeauticians.add(beautician);
							artistAdapter = new ServiceListAdapter(SelectArtistActivity.this, "");
							artistAdapter.setItems(emptyBeauticians);
							artistListView.setAdapter(artistAdapter);
						}
					}
				});
	}

	/**
	 * Pre-increments pageIndex, so right after a reload (page 0) it asks for page 1, then page 2,
	 * and so on; results are appended.
	 */
	protected void loadMoreArtists() {
		
		new ProductApi(this).loadBeauticians(itemId, new LocationPrefs(this).getCity(),
				industryId, regionId, styleId, timeSlot, districtId, ++pageIndex, sortField,
				sortType, sortDescFlag, posLat, posLng, filterFlag, orderBeginHour, searchKeyword, skipCount, chosenId,
				new OnGetBeauticianCallBack() {

					@Override
					public void onSuccess(List<Beautician> beauticians) {
						isLoadingMore = false;

						// artistAdapter must already exist here, which holds when this is called
						// from a successful reload.
						artistAdapter.addItems(beauticians);

						artistListView.onRefreshComplete();
					}

					@Override
					public void onFail(String message) {
						isLoadingMore = false;
						
						if (artistAdapter != null) {
							artistListView.onRefreshComplete();
						}else{
							List<Beautician> emptyBeauticians = new ArrayList<Beautician>();
							Beautician beautician = new Beautician();
							beautician.setBeauticianId(0);
							beautician.setResult(100);
							emptyBeauticians.add(beautician);
							artistAdapter = new ServiceListAdapter(SelectArtistActivity.this, "");
							artistAdapter.setItems(emptyBeauticians);
							artistListView.setAdapter(artistAdapter);
						}
					}
				});

	}
	/**
	 * Replaces the booking details without reloading. The next item click uses all of them, and
	 * the next load uses the hour and coordinates.
	 */
	public void updateParams(int orderBeginHour, String strTime, double posLat, double posLng, String address, String addressDetail, String memo, boolean isFromYuYue, int addrCityId, int siteId){
		this.orderBeginHour = orderBeginHour;
		this.strTime = strTime;
		this.posLat = posLat;
		this.posLng = posLng;
		this.address = address;
		this.addressDetail = addressDetail;
		this.memo = memo;
		this.isFromYuYue = isFromYuYue;
		this.addrCityId = addrCityId;
		this.siteId = siteId;
	}
	/**
	 * The extra keys must match the ones onCreate reads; the screen is started for a result with
	 * request code 1.
	 */
	public static void launch(Activity from, String itemId, int orderBeginHour, String strTime, double posLat, double posLng, String address, String addressDetail, String memo, boolean isFromYuYue, int addrCityId, int siteId) {
		Intent intent;
			intent = new Intent(from, SelectArtistActivity.class);
		intent.putExtra("itemId", itemId);
		intent.putExtra("orderBeginHour", orderBeginHour);
		intent.putExtra("strTime", strTime);
		intent.putExtra("posLat", posLat);
		intent.putExtra("posLng", posLng);
		intent.putExtra("address", address);
		intent.putExtra("addressDetail", addressDetail);
		intent.putExtra("memo", memo);
		intent.putExtra("isFromYuYue", isFromYuYue);
		intent.putExtra("addrCityId", addrCityId);
		intent.putExtra("siteId", siteId);
		from.startActivityForResult(intent, 1);
	}

	/**
	 * Stores the keyword and reloads from page 0; a null or empty keyword is sent unchanged.
	 */
	public void setKeywordAndReload(String keyword) {
		this.searchKeyword = keyword;
		reloadArtists();
	}

	public int getIndustryId() {
		return industryId;
	}

	public void setIndustryId(int industryId) {
		this.industryId = industryId;
	}

	public int getStyleId() {
		return styleId;
	}

	public void setStyleId(int styleId) {
		this.styleId = styleId;
	}

	/**
	 * Created lazily and kept for the life of the screen; initIndustryPopup, loadIndustryData and
	 * onClick all share this instance.
	 */
	public CityPopupWindow getIndustryPopup() {
		if (industryPopup == null) {
			industryPopup = new CityPopupWindow(this, 2, 0);
		}
		return industryPopup;
	}

	/**
	 * Created lazily like the industry popup; setupDayMenu fills it once.
	 */
	public CityPopupWindow getDayPopup() {
		if (dayPopup == null) {
			dayPopup = new CityPopupWindow(this, 0, 4);
		}
		return dayPopup;
	}
	
	int addrCityId;
	int siteId;
	protected com.veltafen.CustomView.CityPopupWindow industryPopup;
	protected PullToRefreshListView artistListView;
	ServiceListAdapter artistAdapter;
	/**
	 * Cleared at the start of each reload and whenever a page request returns; the reload callback
	 * skips the extra page while it is true.
	 */
	boolean isLoadingMore;
	
	/**
	 * Sent as the skip count with every load; it starts at 0.
	 */
	protected int skipCount = 0;//每次跳过的记录数
	
	/**
	 * Built on first use with a loading message; onCreate shows this same dialog and the reload
	 * callbacks dismiss it.
	 */
	protected MProgressDialog getLoadingDialog(){
		if(loadingDialog == null){
			loadingDialog = new MProgressDialog(this, 0);
			loadingDialog.setMessage("正在加载...");
		}
		return loadingDialog;
	}
}
