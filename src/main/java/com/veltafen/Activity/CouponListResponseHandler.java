/*
 * Parses both arrays of the answer into CouponsEntity objects with Gson and spreads them over six
 * static lists on BoxUnusedActivity. It then asks the two tab fragments to show their door
 * coupons. The lists are static and refilled on every answer, so they hold only the latest load.
 * The fragment calls come after sorting, so the fragments read lists that are already filled.
 */
package com.veltafen.Activity;

import com.google.gson.Gson;
import com.veltafen.Entity.CouponsEntity;
import com.veltafen.Fragment.BoxFailuredFragment;
import com.veltafen.Fragment.BoxUnusedFragment;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The member's coupons ({"unused": [...], "expired": [...]}), sorted into the screen's lists by
 * where they are used: unused at the door, store, goods -> unusedCoupons, availableCoupons,
 * sharedCoupons; expired -> expiredCoupons, invalidCoupons, usedCoupons. Both tabs then show their
 * door coupons.
 */
class CouponListResponseHandler extends Callback<JSONObject> {
	/**
	 * Type codes compared with CouponsEntity.getType(); GOODS is never compared, since every other
	 * code falls through to goods.
	 */
	private static final int STORE = 1, DOOR = 2, GOODS = 3;
	private final BoxUnusedActivity activity;

	CouponListResponseHandler(BoxUnusedActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(JSONObject coupons) {
		sort(coupons.optJSONArray("unused"), BoxUnusedActivity.unusedCoupons, BoxUnusedActivity.availableCoupons,
				BoxUnusedActivity.sharedCoupons);
		sort(coupons.optJSONArray("expired"), BoxUnusedActivity.expiredCoupons, BoxUnusedActivity.invalidCoupons,
				BoxUnusedActivity.usedCoupons);
		((BoxUnusedFragment) activity.fragments[0]).loadDoorCoupons();
		((BoxFailuredFragment) activity.fragments[1]).loadDoorCoupons();
	}

	private static void sort(JSONArray array, ArrayList<CouponsEntity> door, ArrayList<CouponsEntity> store,
			ArrayList<CouponsEntity> goods) {
		// Each list is cleared before filling, so a reload does not duplicate coupons; a missing
		// array leaves all three lists empty.
		door.clear();
		store.clear();
		goods.clear();
		for (int i = 0; array != null && i < array.length(); i++) {
			// Any type other than 2 or 1 lands in goods, not only 3: type 2 goes to door, 1 to
			// store, and 3 or 7 to goods. A new Gson is created for each coupon.
			CouponsEntity coupon = new Gson().fromJson(array.optJSONObject(i).toString(), CouponsEntity.class);
			(coupon.getType() == DOOR ? door : coupon.getType() == STORE ? store : goods).add(coupon);
		}
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, msg);
	}
}
