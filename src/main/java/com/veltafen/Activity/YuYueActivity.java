/*
 * Collects an appointment's service type, project, time and address, then hands them to
 * RandomLookActivity to continue the order. It opens either bare through start, which sets
 * isFromYuYue, or through startWithItem, which passes an item, time, product and service type. For
 * a logged-in user the address fields (title, addressText, memo, cityId, siteId) are first filled
 * from a local cache. They are later overwritten by the server's default address, by the map
 * picker's result, or again just before ordering. Time and project arrive through onActivityResult
 * from the wheel pickers, coordinates are kept in LocationPrefs for openRandomLook, and the class
 * also acts as an AMap LocationSource.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.model.LatLng;
import com.veltafen.AutoNavi.AddressEntity;
import com.veltafen.Base.BaseActivity;
import com.veltafen.dialog.InquiryDialog;
import com.veltafen.entity.CityEntity;
import com.veltafen.Entity.ProductionOneInfoEntity;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.Constants;
import com.veltafen.Util.HttpUtil;
import com.veltafen.Util.LocationPrefs;
import com.veltafen.Util.StringUtil;
import com.veltafen.Util.UserSession;
import com.veltafen.api.GetFansResponse;
import com.veltafen.api.UserApi;
import com.veltafen.citydb.CityDao;
import com.veltafen.meibangzaixian.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约订单页面
 * 
 */
public class YuYueActivity extends BaseActivity implements View.OnClickListener,AMapLocationListener,LocationSource{
	private Button backButton;
	Button usedAddressButton;
	private TextView titleText;
    private ImageView locationIcon;
    private TextView timeText;
	private Button orderButton;
	private String itemId = "";
	private int time = 0;
	private String strTime = "";
	/**
	 * -1 means no project has been chosen; the order button refuses to continue until the project
	 * picker returns one.
	 */
	private int projectIndex = -1, projectSubIndex = -1;
	private ProductionOneInfoEntity productInfo = new ProductionOneInfoEntity();
	private String title = "";
	private String addressText = "";
	private String memo = "";
	private TextView locationText;
	private TextView timeButton;
	/**
	 * Refers to this activity; callbacks use it where they need the outer instance.
	 */
	YuYueActivity hostActivity;
	/**
	 * True when opened through start: then no item extras are read, and the flag is passed on to
	 * RandomLookActivity.
	 */
	private boolean isFromYuYue;
	/**
	 * Decides which service option is shown. It stays 0 when opened through start, and becomes -1
	 * if a launching intent without the flag has no "type" extra.
	 */
	private int serviceType;
	/**
	 * Set from the address picker's result; when true, the order button skips re-fetching the
	 * server's default address.
	 */
	private boolean alwaysUse = false;
	private RadioGroup serviceGroup;
	EditText addressInfoEdit;
	AddressEntity address;
	
	private LocationSource.OnLocationChangedListener locationListener;
    private LocationManagerProxy locationManager;
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_yuyue);
    	hostActivity = this;
    	// Extras must be read before initViews, because initViews chooses the visible service
    	// options from serviceType.
    	isFromYuYue = getIntent().getBooleanExtra("isFromYuYue", false);
    	
    	if (!isFromYuYue) {
    		itemId = getIntent().getStringExtra("itemId");
    		time = getIntent().getIntExtra("time", 0);
    		strTime = getIntent().getStringExtra("strTime");
    		productInfo = (ProductionOneInfoEntity) getIntent().getSerializableExtra("resultlist");
     		serviceType = getIntent().getIntExtra("type", -1);
		}
    	initViews(savedInstanceState);
        if( UserSession.isLoggedIn(this) ){
        	address = new AddressEntity();
        	LocationPrefs sp = new LocationPrefs(this);
        	// The cached array is read by position: 0 title, 1 address, 2 memo, 3 city id, 4 site
        	// id. The length checks let a shorter array leave the later fields unchanged.
        	final String[] info = sp.getAddressInfo(UserSession.getUserToken(this));
        	if(info.length>0){
        		title = info[0];
        		address.setTitle(title);
        	}
			if(info.length>1){
				addressText = info[1];
				address.setAddress(addressText);
			}
			if(info.length>2){
				memo = info[2];
				address.setMemo(memo);
			}
			if(info.length>3){
				// Integer.parseInt throws NumberFormatException if the cached value is not a whole
				// number.
				cityId = Integer.parseInt(String.valueOf(info[3]));
				address.setCityId(cityId);
			}
			if(info.length>4){
				siteId = Integer.parseInt(String.valueOf(info[4]));
				address.setSiteId(siteId);
			}
			// Coordinates come from LocationPrefs, separately from the cached array.
			address.setLatitude(sp.getLatitude());
			address.setLongitude(sp.getLongitude());
        	locationText.setText(title + " " + addressText);
        	addressInfoEdit.setText(memo);
        }
        // strTime is empty when the page is opened through start, so the time label stays blank
        // until WheelActivity replies.
        showTime();    	
    }
	private void showTime() {
		
    	timeText.setText(strTime);
		
	}

	public void initViews(Bundle savedInstanceState) {
    	backButton = (Button) findViewById(R.id.header_left);
    	usedAddressButton = (Button) findViewById(R.id.header_right);
    	backButton.setOnClickListener(this);
    	usedAddressButton.setText(getResources().getString(R.string.usedAddress));
    	usedAddressButton.setBackgroundResource(0);
    	usedAddressButton.setOnClickListener(this);
    	usedAddressButton.setVisibility(View.VISIBLE);
	   	
		titleText = (TextView) findViewById(R.id.header_title);
    	
		titleText.setText(getResources().getString(R.string.want_yuyue));
    	
		serviceGroup = (RadioGroup) findViewById(R.id.rdoGroup);
		// Each known service type shows only its own option. TYPE_MEIJIA checks the group's first
		// child and TYPE_LILIAO its second, so the layout's child order must match. TYPE_TO_STORE
		// shows only a text and checks nothing, and any other value (such as 0 from start) keeps
		// the layout's defaults.
		if( serviceType == Constants.TYPE_MEIJIA){
			findViewById(R.id.rdoLiliao).setVisibility(View.GONE);
			findViewById(R.id.txtvToStore).setVisibility(View.GONE);
			findViewById(R.id.rdoMeijia).setVisibility(View.VISIBLE);
			((RadioButton)serviceGroup.getChildAt(0)).setChecked(true);
		}else if( serviceType == Constants.TYPE_LILIAO){
			findViewById(R.id.rdoLiliao).setVisibility(View.VISIBLE);
			findViewById(R.id.txtvToStore).setVisibility(View.GONE);
			findViewById(R.id.rdoMeijia).setVisibility(View.GONE);
			((RadioButton)serviceGroup.getChildAt(1)).setChecked(true);
		}else if( serviceType == Constants.TYPE_TO_STORE){
			findViewById(R.id.rdoLiliao).setVisibility(View.GONE);
			findViewById(R.id.txtvToStore).setVisibility(View.VISIBLE);
			findViewById(R.id.rdoMeijia).setVisibility(View.GONE);
		}
		
		timeText = (TextView) findViewById(R.id.btn_yuyueTime_tv);
		addressInfoEdit = (EditText) findViewById(R.id.addressInfo);
    	locationText = (TextView) findViewById(R.id.checkYouLocation);
		locationText.setOnClickListener(this);
		timeButton = (TextView) findViewById(R.id.btn_yuyueTime);
		timeButton.setOnClickListener(this);
		timeText.setOnClickListener(this);
    	findViewById(R.id.btnChoseProj).setOnClickListener(this);
    	findViewById(R.id.txtvProj).setOnClickListener(this);
		orderButton = (Button) findViewById(R.id.yuyueOrder_btn);
		orderButton.setOnClickListener(this);
		LocationPrefs sp = new LocationPrefs(this);
		final LatLng latLng = new LatLng(sp.getLatitude(), sp.getLongitude());
		
		UserApi api = new UserApi(this);
        // Sent on every open with the session token; the reply arrives later and overwrites
        // whatever the cache filled in.
        api.getAddressList(UserSession.getUserToken(this), new GetFansResponse() {
			
			@Override
			public void onSuccess(Message message) {
				
				if (message.what == HttpUtil.MESSAGE_RESPONSE) {
					JSONObject response = null;
					try {
						response = new JSONObject(message.obj.toString());
						
	                	if (CommonUtil.checkResponse(response)) {
	                		JSONArray jsonArray = response.optJSONArray("address");
	                		for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jo = jsonArray.optJSONObject(i);
								// Only the first entry flagged isdefault 1 is used; if none is
								// flagged, the cached values stay.
								if (jo.optInt("isdefault") == 1) {
									title = jo.optString("title");
									addressText = jo.optString("address");
									memo = jo.optString("memo");
									cityId =jo.optInt("cityid");
									siteId = jo.optInt("siteid");
									addressInfoEdit.setText(memo);
									LocationPrefs sp = new LocationPrefs(YuYueActivity.this);
									// The stored coordinates are what openRandomLook sends later,
									// so the default address's position replaces the cached one.
									sp.saveLatitude(jo.optDouble("poslat")+"");
									sp.saveLongitude(jo.optDouble("poslng")+"");
									break;
								}
							}
						} 
                	
						// An empty or literal "null" address is replaced by a prompt text, which
						// then also becomes addressText.
						if ("null".equalsIgnoreCase(addressText)||StringUtil.isEmpty(addressText)) {
							addressText = "赶紧去添加地址吧";
						}
						locationText.setText(title + " " + addressText);
					} catch (JSONException e) {
						e.printStackTrace();
					}
                } else if (message.what == HttpUtil.MESSAGE_BAD_RESPONSE) {
                	CommonUtil.showToast(hostActivity, (String) message.obj);
                }
			}
		});

		
	}
	
	/**
	 * Compared against the stored current city before ordering; siteId stays -1 until an address
	 * supplies one.
	 */
	private int cityId;
	private int siteId = -1;
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1001 is the map address picker, which is started from the location label.
		if(requestCode == 1001 && data != null)
		{
			alwaysUse = data.getBooleanExtra("isAlwayUse", false);
			address = (AddressEntity) data.getSerializableExtra("addressEntity");
			title = address.getTitle();
			addressText = address.getAddress();
			memo = address.getMemo();
			// A negative city id from the picker falls back to the city stored in LocationPrefs.
			cityId = address.getCityId() < 0 ? new LocationPrefs(this).getCityId():address.getCityId();
			siteId = address.getSiteId();
			locationText.setText(title + " " + addressText);
			addressInfoEdit.setText(address.getMemo());
			LatLng latLng = new LatLng(address.getLatitude(),address.getLongitude());
			LocationPrefs sp = new LocationPrefs(this);
			// Saving the coordinates here makes the picked address's position the one
			// openRandomLook sends.
			sp.saveLatitude(address.getLatitude()+"");
			sp.saveLongitude(address.getLongitude()+"");
			
		}else if( requestCode == 1002 && data != null ){
			// Reply from WheelActivity under request 1002: time is the slot number and strTime its
			// display text.
			time = data.getIntExtra("time", 0);
			strTime = data.getStringExtra("strTime");
			timeText.setText(strTime);
		} else if (resultCode == TextValueWheelActivity.RESULT_CODE) {
			((TextView) findViewById(R.id.txtvProj)).setText(data.getStringExtra(TextValueWheelActivity.KEY_NAME));
			// The project reply is matched by result code, not request code, and is checked only
			// when neither branch above matched; KEY_VALUE becomes projectIndex, which unlocks
			// ordering.
			projectIndex = data.getIntExtra(TextValueWheelActivity.KEY_VALUE, -1);
			projectSubIndex = data.getIntExtra(TextValueWheelActivity.KEY_JOB, -1);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left:
			finish();
			break;
		case R.id.header_right:
			// Saved addresses need a logged-in user; otherwise the login page opens instead.
			if (!UserSession.isLoggedIn(this)) {
				RegisterAndLoginActivity.start(this);
				return;
			}
			AlawysAddressListActivity.startFromYuYue(hostActivity, true);
			break;
		case R.id.yuyueOrder_btn:
			if (!UserSession.isLoggedIn(this)) {
				RegisterAndLoginActivity.start(this);
				return;
			}
			// Checks run in the order project, time, location, and the first one that fails shows
			// a toast and stops. The time check reads the label, so a time passed in through
			// startWithItem also counts.
			if( projectIndex == -1){
				CommonUtil.showToast(hostActivity, "请选择服务项目");
				return;
			}
			else if( StringUtil.isEmpty(timeText.getText().toString()) ){
				CommonUtil.showToast(hostActivity, "请选择预约时间");
				return;
			}
			else if( StringUtil.isEmpty(title) ){
				CommonUtil.showToast(hostActivity, "请选择我的位置");
				return;
			}
			
			final LocationPrefs sp = new LocationPrefs(this);
			
			// When the address's city differs from the stored city, the city's name is looked up
			// and the user is asked whether to switch. Confirming only stores the new city id; the
			// order proceeds on the next tap, when the ids match.
			if (cityId != sp.getCityId()) {
				Cursor cursor = getDbHelper().findById(cityId);
				// If no row matches, cityName keeps its earlier value; an empty name is left out
				// of the message.
				if(cursor.moveToFirst()){
					cityName = cursor.getString(cursor.getColumnIndex(CityEntity.NAME));
					cityCode = cursor.getString(cursor.getColumnIndex(CityEntity.CODE));
				}
				cursor.close();
				new InquiryDialog.Builder(this).setTitle("城市切换").setMessage("您所选的服务地址与当前所选城市不同,是否切换城市" + (StringUtil.isEmpty(cityName)?"":( "至" + cityName) ) + "?")
				.setPositiveButton("切换", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								sp.setCityId(cityId);
								dialog.dismiss();
							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.create()
						.show();
			}else{
					// alwaysUse came from the picker's result, so the current address is used as
					// it is.
					if (alwaysUse) {
						openRandomLook();
					}else{
						UserApi api = new UserApi(this);
						// Otherwise the server's default address is fetched again and overwrites
						// the current fields before the next page opens, so a picked address
						// without alwaysUse is replaced by the default whenever one is flagged.
						api.getAddressList(UserSession.getUserToken(this), new GetFansResponse() {
							
							@Override
							public void onSuccess(Message message) {
								
								if (message.what == HttpUtil.MESSAGE_RESPONSE) {
									JSONObject response = null;
									try {
										response = new JSONObject(message.obj.toString());
										
					                	if (CommonUtil.checkResponse(response)) {
					                		JSONArray jsonArray = response.optJSONArray("address");
					                		for (int i = 0; i < jsonArray.length(); i++) {
												JSONObject jo = jsonArray.optJSONObject(i);
												if (jo.optInt("isdefault") == 1) {
													title = jo.optString("title");
													addressText = jo.optString("address");
													memo = jo.optString("memo");
													cityId =jo.optInt("cityid");
													siteId = jo.optInt("siteid");
													locationText.setText(title + " " + addressText);
													addressInfoEdit.setText(memo);
													LocationPrefs sp = new LocationPrefs(YuYueActivity.this);
													sp.saveLatitude(jo.optDouble("poslat")+"");
													sp.saveLongitude(jo.optDouble("poslng")+"");
													break;
												}
											}
					                		// Opens the next page whenever the response passes
					                		// checkResponse, even if no default entry was found.
					                		openRandomLook();
										} 
									} catch (JSONException e) {
										e.printStackTrace();
									}
				                } else if (message.what == HttpUtil.MESSAGE_BAD_RESPONSE) {
				                	CommonUtil.showToast(hostActivity, (String) message.obj);
				                }
							}
						});
					}
			}
			break;
		case R.id.checkYouLocation:
			LocationPrefs location = new LocationPrefs(YuYueActivity.this);
			// Starts the picker with the stored city and coordinates; its reply comes back under
			// request code 1001.
			CheckMapLocActivity.start(this, location.getCityId(), false, location.getLongitude(), location.getLatitude(), 1001);
			break;
		case R.id.btnChoseProj:
		case R.id.txtvProj:
			TextValueWheelActivity.launch(this);
			break;
		case R.id.btn_yuyueTime:
		case R.id.btn_yuyueTime_tv:
			WheelActivity.start(this);
			break;
		}

	}
	
	/**
	 * Asks whether to save the current address as a frequent one. Confirming uploads it with the
	 * stored coordinates and stays on the page; cancelling goes straight to openRandomLook.
	 */
	final void showSaveAddressDialog() {
		new InquiryDialog.Builder(this)
		.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				uploadAddress(title, addressText, addressInfoEdit.getText().toString(),new LocationPrefs(hostActivity).getLongitude(),new LocationPrefs(hostActivity).getLatitude());
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				openRandomLook();
			}
		}).setMessage("是否把该地址列为常用地址").create().show();
	}
	
	final void openRandomLook(){
		// memo is re-read from the edit box so text typed after loading is included; coordinates
		// come from LocationPrefs, and every collected field goes to RandomLookActivity.
		memo = addressInfoEdit.getText().toString();
		 Class<RandomLookActivity> cls = RandomLookActivity.class;
		LocationPrefs sp = new LocationPrefs(this);
		RandomLookActivity.startForYuYue(this,cls, time, strTime, sp.getLatitude(), sp.getLongitude(), title, addressText,memo, isFromYuYue, cityId, siteId, projectIndex, projectSubIndex);
	}
	
	public void onToStoreClicked(View v) {
		
	}


	public static void start(FragmentActivity activity) {
		Intent intent = new Intent(activity,YuYueActivity.class);
    	// Sets isFromYuYue, so onCreate reads no item, time or type extras.
    	intent.putExtra("isFromYuYue", true);
    	activity.startActivity(intent);
    	AppUtils.overrideTransition(activity, AnimDisplayMode.PUSH_LEFT);
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		this.locationListener = listener;

		// The manager is created only once; a second activate before deactivate just replaces the
		// listener.
		if (locationManager == null) {

			locationManager = LocationManagerProxy.getInstance(this);

			// 每隔固定时间发起一次定位请求
			locationManager.requestLocationData("lbs", 2000, 10,YuYueActivity.this);

		}

	}
	@Override
	public void deactivate() {
		locationListener = null;

		if (locationManager != null) {

			// Updates are removed before the proxy is destroyed, and the field is cleared so the
			// next activate builds a new proxy.
			locationManager.removeUpdates(this);

			locationManager.destroy();

		}

		locationManager = null;
	}
	@Override
	public void onLocationChanged(Location arg0) {
		
	}
	@Override
	public void onProviderDisabled(String arg0) {
	}
	@Override
	public void onProviderEnabled(String arg0) {
	}
	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
	}
	@Override
	public void onLocationChanged(AMapLocation aLocation) {

		// Updates that arrive after deactivate are dropped, because the listener is null by then.
		if (locationListener != null && aLocation != null) {

			locationListener.onLocationChanged(aLocation);// 显示系统小蓝点

		}
	}
	
	// 带服务项目信息打开预约页面
	public static void startWithItem(Activity  activity, String itemId, int time, String strTime, ProductionOneInfoEntity information, int type) {
    	// Passes the item, slot number, time text, product info and service type, which onCreate
    	// reads because isFromYuYue is absent.
    	Intent intent = new Intent(activity, YuYueActivity.class);
    	intent.putExtra("itemId", itemId);
    	intent.putExtra("time", time );
    	intent.putExtra("strTime", strTime);
    	intent.putExtra("resultlist", information);
    	intent.putExtra("type", type);
    	activity.startActivity(intent);
    	AppUtils.overrideTransition(activity, AnimDisplayMode.PUSH_LEFT);
    }
	
	/**
	 * Sends the address using the city id from LocationPrefs rather than the cityId field, and
	 * reports success, the server's message, a connection failure or a bad response as a toast.
	 */
	final void uploadAddress(String address,String title,String memo,double lng,double lat){
		LocationPrefs location = new LocationPrefs(this);
		final UserApi mUserApi = new UserApi(this);
		mUserApi.addAddress(UserSession.getUserToken(this), location.getCityId(), address, title, memo, lng, lat, new GetFansResponse() {
			@Override
			protected void onSuccess(Message msg) {
				if (msg.what == HttpUtil.MESSAGE_RESPONSE) {
					JSONObject jsonObj = null;
					try {
						jsonObj = new JSONObject(msg.obj.toString());
							if (CommonUtil.checkResponse(jsonObj)) {
								CommonUtil.showToast(YuYueActivity.this, YuYueActivity.this.getResources().getString(R.string.upload_sucess));
							} else {
								CommonUtil.showToast(YuYueActivity.this, jsonObj.optString("message"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else if (msg.what == HttpUtil.MESSAGE_NO_INTERNET_CONNECTION) {
						CommonUtil.showToast(YuYueActivity.this, YuYueActivity.this.getResources().getString(R.string.fail_to_connect));
					} else if (msg.what == HttpUtil.MESSAGE_BAD_RESPONSE) {
						CommonUtil.showToast(YuYueActivity.this, (String) msg.obj);
					}
			}
		});
	}

	String cityName = "";
	String cityCode = "";
	
	private CityDao dbHelper;
	
	/**
	 * The city database helper is created on first use and reused for later lookups.
	 */
	private CityDao getDbHelper() {
        if (dbHelper == null) {
            dbHelper = new CityDao(this);
        }
        return dbHelper;
    }
}
