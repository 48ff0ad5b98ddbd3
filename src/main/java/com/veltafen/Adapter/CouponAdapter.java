/*
 * Binds each coupon into the item_coupon row, turning its money string into a label chosen by
 * money type and formatting the end time.
 */
package com.veltafen.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veltafen.Entity.CouponsEntity;
import com.veltafen.Util.Constants;
import com.veltafen.Util.DateUtil;
import com.veltafen.meibangzaixian.R;

import java.util.List;

/** Rows of coupons: name, value as its type counts it (off, pay only, discount) and end date. */
public class CouponAdapter extends PagedListAdapter<CouponsEntity> {
	public CouponAdapter(Context context, List<CouponsEntity> coupons) {
		super(context, coupons, R.layout.item_coupon);
	}

	@Override
	protected void bind(View row, CouponsEntity coupon) {
		String money = coupon.getMoney().trim();
		// Voucher type reads 抵N元 and fixed type 只需N元. Any other type divides the money as an
		// integer by 100: "850" gives 8.5, shown as 8.5折. A non-integer string there throws
		// NumberFormatException.
		String value = coupon.getMoneyType() == Constants.MONEY_TYPE_VOUCHER ? "抵" + money + "元"
				: coupon.getMoneyType() == Constants.MONEY_TYPE_FIXED ? "只需" + money + "元"
				: Integer.parseInt(money) / 100.0 + "折";
		((TextView) row.findViewById(R.id.txtvCouponName)).setText(coupon.getName());
		((TextView) row.findViewById(R.id.txtvCouponValue)).setText(value);
		((TextView) row.findViewById(R.id.txtvCouponEnd)).setText("有效期至 " + DateUtil.formatTime(coupon.getEndTime()));
	}
}
