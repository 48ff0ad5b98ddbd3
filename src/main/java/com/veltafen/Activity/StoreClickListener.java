/*
 * Reads the seller from the popup layout's tag at the moment of the click, so one listener follows
 * whichever seller the popup shows; the tag must hold a SellerEntity.
 */
package com.veltafen.Activity;

import android.view.View;

import com.veltafen.Entity.SellerEntity;

/**
 * A seller's popup on NearbyBeautyActivity opens that seller's page.
 */
class StoreClickListener implements View.OnClickListener {
	final NearbyBeautyActivity activity;
	final View popupLayout;

	StoreClickListener(NearbyBeautyActivity activity, View popupLayout) {
		this.activity = activity;
		this.popupLayout = popupLayout;
	}

	@Override
	public void onClick(View v) {
		SellerEntity seller = (SellerEntity) popupLayout.getTag();
		// The seller id is passed on as a string, along with the nickname.
		PersonalAndStoreActivity.launch(activity, String.valueOf(seller.getId()), seller.getNickName());
	}
}
