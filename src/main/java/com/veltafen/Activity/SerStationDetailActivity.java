/*
 * Shows the details of one service site: logo, name, address, phone, distance, rating and a photo
 * grid. start packs the site and location into extras. onCreate sizes the views from the screen
 * width, reads those extras and asks UserApi for the site, handing the reply to
 * SerStationDetailHandler. showStation then fills the views from the returned entity and wires
 * phone dialling and photo taps. The order button reopens RandomLookActivity for this site with
 * the location it was started with.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.veltafen.Adapter.ArtistGridAdapter;
import com.veltafen.Base.BaseActivity;
import com.veltafen.CustomView.MyGridView;
import com.veltafen.Entity.ServerStationEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.ApiConfig;
import com.veltafen.api.UserApi;
import com.veltafen.meibangzaixian.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;

public class SerStationDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView phoneView, staffView;
	private MyGridView imageGrid;
	private int cityId, siteId, distance;
	private double posLng, posLat;
	String address, addressDetail;
	private int itemWidth;
	private int itemHeight;
	private ImageView logoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ser_station_detail);
		initViews();
		header_title.setText("服务网点");
		phoneView = (TextView) findViewById(R.id.txtvPhoneNum);
		staffView = (TextView) findViewById(R.id.txtvStoreStaff);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		logoView = (ImageView) findViewById(R.id.imgLogo);
		// The logo's height equals the screen width, so it shows as a full-width square.
		logoView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, dm.widthPixels));
		// Three grid columns share the width minus 36 px of gaps; on a 1080 px screen each item is
		// 348 px wide and 348*170/216 = 273 px tall.
		itemWidth = (dm.widthPixels - 36) / 3;
		itemHeight = itemWidth * 170 / 216;
		imageGrid = (MyGridView) findViewById(R.id.mgdvStoreImg);

		// -1 marks a missing extra; score is sent but not read here.
		cityId = getIntent().getIntExtra("cityId", -1);
		siteId = getIntent().getIntExtra("siteId", -1);
		distance = getIntent().getIntExtra("distance", -1);
		posLng = getIntent().getDoubleExtra("posLng", -1);
		posLat = getIntent().getDoubleExtra("posLat", -1);
		address = getIntent().getStringExtra("address");
		addressDetail = getIntent().getStringExtra("addressDetail");
		loadStation();
	}

	private void loadStation() {
		UserApi api = new UserApi(this);
		api.getServiceSite(siteId, new SerStationDetailHandler(this));
	}

	/**
	 * Fills the screen from a loaded entity, finding each view again by id, so it must run after
	 * setContentView. Distance arrives in metres and is shown in km, e.g. 2500 gives 2.5km. Score
	 * is in tenths, so 45 shows as 4.5, and BigDecimal rounding mode 4 (half-up) gives 5 stars.
	 */
	final void showStation(final ServerStationEntity station) {
		CommonUtil.getImageLoader().displayImage(
				ApiConfig.imageUrl() + station.getImg(), logoView);
		((TextView) findViewById(R.id.txtvStoreName)).setText(station.getName());
		((TextView) findViewById(R.id.txtvAddress)).setText(station
				.getAddress());
		((TextView) findViewById(R.id.txtvPhoneNum)).setText(station.getTel());
		((TextView) findViewById(R.id.txtvPhoneNum))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						AppUtils.dialPhone(SerStationDetailActivity.this,
								station.getTel());
					}
				});
		((TextView) findViewById(R.id.txtvDistance)).setText((distance / 1000f)
				+ "km");
		((RatingBar) findViewById(R.id.rbStarNum)).setRating(new BigDecimal(
				station.getScore() / 10f).setScale(0, 4).floatValue());
		((TextView) findViewById(R.id.txtvScore))
				.setText((station.getScore() / 10f) + "");
		// Grid items use the sizes computed in onCreate; images are set only when the entity has
		// at least one, so a null or empty array leaves the adapter without any.
		ArtistGridAdapter gridAdapter = new ArtistGridAdapter(this, itemWidth,
				itemHeight);
		gridAdapter.setMode(0);
		if (station.getImgs() != null && station.getImgs().length > 0) {
				gridAdapter.setImages(station.getImgs());
		}
		imageGrid.setAdapter(gridAdapter);
		imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The gallery opens at the tapped position over the same image array the grid
				// shows.
				ImgGalleryDisplayActivity.startWithDescript(SerStationDetailActivity.this,
						station.getImgs(), null, position);
			}
		});
		((ScrollView)findViewById(R.id.scrlvSerSta)).smoothScrollTo(0, 0);
	}

	/**
	 * posLat is passed before posLng here, the reverse of the order that start takes them in.
	 */
	public void onDownOrderClicked(View v) {
		// Passes on the address fields this screen was started with.
		RandomLookActivity.startForSerSta(this, RandomLookActivity.class, posLat, posLng, address,
				addressDetail, true, cityId, siteId, true);
	}

	/**
	 * Distance is expected in metres, since showStation divides it by 1000 for display.
	 */
	public static void start(Activity context, final int cityId,
			final int siteId, final int distance, final float score,
			final double posLng, final double posLat,final String address,
			final String addressDetail) {
		Intent intent = new Intent(context, SerStationDetailActivity.class);
		intent.putExtra("cityId", cityId);
		intent.putExtra("siteId", siteId);
		intent.putExtra("distance", distance);
		intent.putExtra("score", score);
		intent.putExtra("posLng", posLng);
		intent.putExtra("posLat", posLat);
		intent.putExtra("address", address);
		intent.putExtra("addressDetail", addressDetail);
		context.startActivity(intent);
	}
}
