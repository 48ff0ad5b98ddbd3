package com.veltafen.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltafen.Entity.CouponsEntity;
import com.veltafen.Util.Constants;
import com.veltafen.Util.DateUtil;
import com.veltafen.meibangzaixian.R;

import java.util.List;

/** Rows of coupons: name, value as its type counts it (off, pay only, discount) and end date. */
public class CouponAdapter extends BaseAdapter {
	private final Context context;
	private final List<CouponsEntity> coupons;

	public CouponAdapter(Context context, List<CouponsEntity> coupons) {
		this.context = context;
		this.coupons = coupons;
	}

	@Override
	public int getCount() {
		return coupons.size();
	}

	@Override
	public CouponsEntity getItem(int position) {
		return coupons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.item_coupon, parent, false);
		CouponsEntity coupon = coupons.get(position);
		String money = coupon.getMoney().trim();
		String value = coupon.getMoneyType() == Constants.MONEY_TYPE_VOUCHER ? "抵" + money + "元"
				: coupon.getMoneyType() == Constants.MONEY_TYPE_FIXED ? "只需" + money + "元"
				: Integer.parseInt(money) / 100.0 + "折";
		((TextView) row.findViewById(R.id.txtvCouponName)).setText(coupon.getName());
		((TextView) row.findViewById(R.id.txtvCouponValue)).setText(value);
		((TextView) row.findViewById(R.id.txtvCouponEnd)).setText("有效期至 " + DateUtil.formatTime(coupon.getEndTime()));
		return row;
	}
}
