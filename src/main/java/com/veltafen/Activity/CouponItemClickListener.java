/*
 * Item listener of the coupon list. The tapped row's coupon is read from the adapter and returned
 * to the screen that opened the chooser.
 */
package com.veltafen.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.veltafen.Entity.CouponsEntity;

/** Picks the coupon tapped: returns it (extra "coupon", RESULT_OK) and closes the list. */
class CouponItemClickListener implements AdapterView.OnItemClickListener {
	private final ChoseCouponActivity activity;

	CouponItemClickListener(ChoseCouponActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The cast expects the adapter's items to be CouponsEntity, as CouponAdapter is built over
		// the coupons list; putExtra needs the class to be Serializable or Parcelable.
		CouponsEntity coupon = (CouponsEntity) parent.getItemAtPosition(position);
		Intent data = new Intent();
		data.putExtra("coupon", coupon);
		activity.setResult(Activity.RESULT_OK, data);
		activity.finish();
	}
}
