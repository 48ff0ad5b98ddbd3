/*
 * Loads one item by id for the current user and fills the detail screen from the reply. The reply
 * is kept in info, which every ordering action needs, so taps that come before it arrives go to
 * the base click handling. Booking to the door returns through onActivityResult (request code
 * 1002) with the chosen hour and then opens the booking form.
 */
package com.veltafen.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltafen.Base.BaseActivity;
import com.veltafen.Entity.ProductionOneInfoEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.Constants;
import com.veltafen.Util.UserSession;
import com.veltafen.api.ApiConfig;
import com.veltafen.api.Callback;
import com.veltafen.api.ProductApi;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.common.AppUtils;
import com.veltafen.meibangzaixian.R;

/**
 * One item (extras "itemId", "itemName"): picture, name, price, deals and its partner. It is
 * booked to the door (a free hour of the partner on YuYueTimeActivity, then the booking form) or
 * bought in store (YuYueToStoreActivity).
 */
public class ProductionInfoActivity extends BaseActivity {
	/**
	 * Null until getProductInfo succeeds; onClick checks it before it reads the item.
	 */
	private ProductionOneInfoEntity info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_production_info);
		initViews();
		header_title.setText(getIntent().getStringExtra("itemName"));
		findViewById(R.id.btnYuyue).setOnClickListener(this);
		findViewById(R.id.btnBuy).setOnClickListener(this);
		findViewById(R.id.txtvPartner).setOnClickListener(this);
		// Both the item id and the user id are sent; a successful reply replaces info and fills
		// the fields below.
		new ProductApi(this).getProductInfo(getIntent().getStringExtra("itemId"), UserSession.getUserId(this),
				new Callback<ProductionOneInfoEntity>() {
					@Override
					protected void onExcuteSuccess(ProductionOneInfoEntity result) {
						info = result;
						((TextView) findViewById(R.id.txtvProdName)).setText(info.getItem().getItemName());
						((TextView) findViewById(R.id.txtvProdPrice)).setText(AppUtils.formatPrice(info.getItem().getPrice()));
						((TextView) findViewById(R.id.txtvDealCount)).setText("已售 " + info.getItem().getDealCount());
						((TextView) findViewById(R.id.txtvPartner)).setText(info.getItem().getNickName());
						CommonUtil.getImageLoader().displayImage(ApiConfig.imageUrl() + info.getItem().getImg(),
								(ImageView) findViewById(R.id.imgvProd), CommonUtil.getDisplayOptions(0));
					}

					@Override
					protected void onExcuteFail(int status, String msg) {
						CommonUtil.showToast(ProductionInfoActivity.this, msg);
					}
				});
	}

	@Override
	public void onClick(View v) {
		// A tap before the item has loaded, or on any view other than these three, goes to the
		// base handler.
		if (info == null || (v.getId() != R.id.btnYuyue && v.getId() != R.id.btnBuy && v.getId() != R.id.txtvPartner)) {
			super.onClick(v);
		} else if (v.getId() == R.id.txtvPartner) {
			// The partner link needs no login; only the two ordering buttons below check it.
			PersonalAndStoreActivity.launch(this, info.getItem().getPartnerId(), info.getItem().getNickName());
		} else if (!UserSession.isLoggedIn(this)) {
			// A guest is sent to log in, and nothing is ordered on this tap.
			RegisterAndLoginActivity.start(this);
		} else if (v.getId() == R.id.btnYuyue) {
			YuYueTimeActivity.start(this, info);
		} else {
			// btnBuy: the in-store order form gets its screen class and the item.
			YuYueDownOrderActivity.start(this, YuYueToStoreActivity.class, info.getItem());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// the hour picked on YuYueTimeActivity: on to the booking form with the item and the time
		if (requestCode == 1002 && resultCode == RESULT_OK && data != null) {
			// If the "time" extra is missing the hour is 0; the item type here is always
			// TYPE_MEIJIA.
			YuYueActivity.startWithItem(this, info.getItem().getItemId(), data.getIntExtra("time", 0),
					data.getStringExtra("strTime"), info, Constants.TYPE_MEIJIA);
		}
	}

	/**
	 * Starts this screen with the two extras that onCreate reads.
	 */
	public static void launch(Activity activity, String itemId, String itemName) {
		Intent intent = new Intent(activity, ProductionInfoActivity.class);
		intent.putExtra("itemId", itemId);
		intent.putExtra("itemName", itemName);
		activity.startActivity(intent);
		AppUtils.overrideTransition(activity, AnimDisplayMode.PUSH_LEFT);
	}
}
