/*
 * Shows, for a tapped coupon, a toast with its name and the last day it can be chosen, formatted
 * from its end time in seconds as yyyy-MM-dd.
 */
package com.veltafen.Fragment;

import android.view.View;
import android.widget.AdapterView;

import com.veltafen.Entity.CouponsEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.DateUtil;

/**
 * A tapped coupon tells until when it can be chosen at booking.
 */
class UnusedItemClickListener implements AdapterView.OnItemClickListener {
	private final BaseFragment fragment;

	UnusedItemClickListener(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CouponsEntity coupon = (CouponsEntity) parent.getItemAtPosition(position);
		CommonUtil.showToast(fragment.getActivity(), coupon.getName() + ": " + hint(DateUtil.format(coupon.getEndTime(), "yyyy-MM-dd")));
	}

	/**
	 * Builds the text that follows the name from the formatted end day; a subclass can override it
	 * to word the hint differently.
	 */
	protected String hint(String endDay) {
		return endDay + "前预约时可选用";
	}
}
