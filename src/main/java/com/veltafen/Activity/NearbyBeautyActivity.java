/*
 * Shows nearby sellers on an AMap 2D map with custom info windows. onCreate sets up the header,
 * whose right button shows the city name and opens city switching, and creates the MapView. The
 * lifecycle overrides then forward resume, pause, state saving and destruction to the map view.
 * setUpMap makes this activity the info-window adapter and marker listener, then starts location
 * through LocationManager2 with a callback holding the map. getInfoWindow builds either a popup
 * for the user's own location, whose text is kept in the address fields, or a seller card.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.AMap.InfoWindowAdapter;
import com.amap.api.maps2d.AMap.OnMarkerClickListener;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.veltafen.AutoNavi.AddressEntity;
import com.veltafen.AutoNavi.LocationManager2;
import com.veltafen.Base.BaseActivity;
import com.veltafen.Entity.SellerEntity;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.UserSession;
import com.veltafen.api.ApiConfig;
import com.veltafen.meibangzaixian.R;

/**
 * 周边丽人
 */
public class NearbyBeautyActivity extends BaseActivity implements
		OnClickListener, InfoWindowAdapter, OnMarkerClickListener {

	private ImageView imageView;
	private AMap map;
	private Marker marker;
	private MapView mapView;
	Activity activity;
	
	private Button headerLeftButton,headerRightButton, orderButton;
	private TextView headerTitle;

	private String addressTitle, addressDetail;
	private double latitude, longitude;
	private TextView routeText,regionText;
	
	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, NearbyBeautyActivity.class);
		activity.startActivity(intent);
		AppUtils.overrideTransition(activity, AnimDisplayMode.PUSH_LEFT);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nearby_beauty);
		activity = this;
		initViews(savedInstanceState);
		bindHeaderViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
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

	private void bindHeaderViews() {
	}

	public void initViews(Bundle savedInstanceState) {
		headerLeftButton = (Button) findViewById(R.id.header_left);
		headerRightButton = (Button) findViewById(R.id.header_right);
		headerLeftButton.setOnClickListener(this);
		headerRightButton.setOnClickListener(this);
		headerRightButton.setVisibility(View.VISIBLE);
		// The button shows the current city name from CommonUtil, with the location icon on its
		// right side and no button background.
		headerRightButton.setText(CommonUtil.getCityName(activity));
		headerRightButton.setBackgroundDrawable(null);
		headerRightButton.setCompoundDrawablesWithIntrinsicBounds(
				null,
				null,
				getResources().getDrawable(R.drawable.dingwei_icon), 
				null);
		headerRightButton.setTextColor(getResources().getColor(R.color.white));
		
		headerTitle = (TextView) findViewById(R.id.header_title);
		headerTitle.setText(R.string.zhoubianliren);
		mapView = (MapView) findViewById(R.id.mapView);
		// The MapView must receive onCreate with the saved state before getMap is used.
		mapView.onCreate(savedInstanceState);
		// The null check stops setUpMap from registering listeners and starting location a second
		// time if initViews runs again on the same instance.
		if (map == null) {
			map = mapView.getMap();
			setUpMap();
		}
		orderButton = (Button) findViewById(R.id.yuyueOrder_btn);
		orderButton.setOnClickListener(this);
	}

	private void setUpMap() {
		map.setInfoWindowAdapter(this);
		map.setOnMarkerClickListener(this);
		LocationManager2.getInstance().startLocation(this, new NearbyLocationCallback(this, map));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yuyueOrder_btn:
			//预约
			if (!UserSession.isLoggedIn(this)) {// 未登录跳转到登录界面
				RegisterAndLoginActivity.start(this);
				return;
			}
			break; 
		case R.id.header_left:
			finish();
			break; 
		case R.id.header_right:
			com.veltafen.activity.SwitchCityActivity.start(activity);
			break; 
		  
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This runs only for request code 1001 with non-null data. The AddressEntity extra
		// supplies the new title, address and coordinates. The title and address also replace the
		// text in the location popup labels.
		if(requestCode == 1001 && data != null){
			AddressEntity addressEntity = (AddressEntity) data.getSerializableExtra("addressEntity");
			addressTitle = addressEntity.getTitle();
			addressDetail = addressEntity.getAddress();
			latitude = addressEntity.getLatitude();
			longitude = addressEntity.getLongitude();
			routeText.setText(addressTitle); 
			regionText.setText(addressDetail); 
		}
	}

	@Override
	public View getInfoContents(Marker marker) {
		// Info windows come entirely from getInfoWindow, which returns a view for every marker.
		return null;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		marker.getPosition();
		View view;
		// 标题带"###"的标记是当前位置，其余为商家
		if (marker.getTitle().contains("###")) {
			String title = marker.getTitle().replaceFirst("###", "");
			view = getLayoutInflater().inflate(R.layout.popup_map_my_view, null);
			View popupLayout = view.findViewById(R.id.popup_map_layout);
			routeText = (TextView) view.findViewById(R.id.route_tv);
			regionText = (TextView) view.findViewById(R.id.region_tv);
			routeText.setText(title);
			regionText.setText(marker.getSnippet());
			// The shown title and snippet are kept as the current address until a returned result
			// replaces them.
			addressTitle = title;
			addressDetail = marker.getSnippet();
			popupLayout.setOnClickListener(new MyLocationClickListener(this));
		} else {
			view = getLayoutInflater().inflate(R.layout.popup_map_store_view, null);
			View popupLayout = view.findViewById(R.id.popup_map_layout);
			ImageView storeIcon = (ImageView) view.findViewById(R.id.store_icon_im);
			ImageView sexImage = (ImageView) view.findViewById(R.id.sex_iv);
			TextView nameText = (TextView) view.findViewById(R.id.usenNme_tv);
			TextView storeWhereText = (TextView) view.findViewById(R.id.store_where_tv);
			TextView orderCountText = (TextView) view.findViewById(R.id.dingdang_num_tv);
			RatingBar starBar = (RatingBar) view.findViewById(R.id.star_num_rbar);
			TextView scoreText = (TextView) view.findViewById(R.id.score_num_tv);
			TextView addressText = (TextView) view.findViewById(R.id.dingzhi_tv);
			storeWhereText.setVisibility(View.GONE);
			// Every marker without "###" must carry a SellerEntity as its object, because the
			// object is cast without a check.
			SellerEntity seller = (SellerEntity) marker.getObject();
			nameText.setText(seller.getNickName());
			addressText.setText(seller.getAddress());
			CommonUtil.getImageLoader().displayImage(
					ApiConfig.imageUrl() + seller.getLogo(), storeIcon,
					CommonUtil.getRoundedOptions(52));
			String sex = seller.getSex();
			if ("1".equals(sex)) {
				sexImage.setVisibility(View.GONE);
				sexImage.setImageResource(R.drawable.man1);
			} else if ("2".equals(sex)) {
				sexImage.setVisibility(View.GONE);
				sexImage.setImageResource(R.drawable.weman1);
			} else {
				sexImage.setVisibility(View.GONE);
			}
			// The total score is divided by 10 for both the stars and the text, so a score of 45
			// gives 4.5.
			starBar.setRating(seller.getTotalScore() / 10.0F);
			scoreText.setText(String.valueOf(seller.getTotalScore() / 10.0F));
			orderCountText.setText(seller.getStyleCount() + "单");
			// The seller travels on the popup view's tag, and the click listener receives that
			// same view.
			popupLayout.setTag(seller);
			popupLayout.setOnClickListener(new StoreClickListener(this, popupLayout));
		}
		return view;
	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		// Returning false leaves the click to the map's default handling.
		return false;
	}

}
