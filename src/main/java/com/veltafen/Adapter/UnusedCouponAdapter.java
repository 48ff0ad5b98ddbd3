/*
 * Shows the member's unused coupons in R.layout.item_box_coupon rows. bind writes each coupon's
 * value, name, end date and a state label. The label comes from state(), so a subclass can return
 * another one.
 */
package com.veltafen.Adapter;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.veltafen.Entity.CouponsEntity;
import com.veltafen.Util.Constants;
import com.veltafen.Util.DateUtil;
import com.veltafen.meibangzaixian.R;

import java.util.ArrayList;

/**
 * The member's coupons that can still be used: value, name, last day.
 */
public class UnusedCouponAdapter extends PagedListAdapter<CouponsEntity> {

	public UnusedCouponAdapter(Activity activity, ArrayList<CouponsEntity> coupons) {
		super(activity, coupons, R.layout.item_box_coupon);
	}

	/**
	 * For a discount coupon the money string is parsed as an int, divided by 100 and stripped of
	 * ".0": 800 gives 8.0, shown as 8折. Other coupons show ¥ and the money as is.
	 */
	@Override
	protected void bind(View row, CouponsEntity coupon) {
		((TextView) row.findViewById(R.id.txtvCouponMoney)).setText(coupon.getMoneyType() == Constants.MONEY_TYPE_DISCOUNT
				? String.valueOf(Integer.parseInt(coupon.getMoney()) / 100f).replace(".0", "") + "折" : "¥" + coupon.getMoney());
		((TextView) row.findViewById(R.id.txtvCouponName)).setText(coupon.getName());
		((TextView) row.findViewById(R.id.txtvCouponDate)).setText("有效期至 " + DateUtil.format(coupon.getEndTime(), "yyyy-MM-dd"));
		((TextView) row.findViewById(R.id.txtvCouponState)).setText(state());
	}

	protected String state() {
		return "未使用";
	}
}
