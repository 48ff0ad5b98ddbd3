/*
 * Reuses the unused-coupon rows, only changing the state text to 已过期.
 */
package com.veltafen.Adapter;

import android.app.Activity;

import com.veltafen.Entity.CouponsEntity;

import java.util.ArrayList;

/**
 * The member's coupons past their last day.
 */
public class FailuredCouponAdapter extends UnusedCouponAdapter {

	public FailuredCouponAdapter(Activity activity, ArrayList<CouponsEntity> coupons) {
		super(activity, coupons);
	}

	/**
	 * Overrides the state label the parent supplies.
	 */
	@Override
	protected String state() {
		return "已过期";
	}
}
