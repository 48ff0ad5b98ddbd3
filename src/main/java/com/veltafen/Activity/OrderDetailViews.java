/*
 * Called by each order screen with the order it received. Each screen's layout holds only some of
 * these ids, and pairs such as dingdanhao_tv and dingdang_hao_tv carry the same value under two
 * layouts' names. Every write goes through text or image, which look the id up and skip it when
 * the screen lacks it, so one fill serves all layouts.
 */
package com.veltafen.Activity;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltafen.Entity.OrderInfoEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.DateUtil;
import com.veltafen.api.ApiConfig;
import com.veltafen.common.AppUtils;
import com.veltafen.meibangzaixian.R;

/**
 * Fills the order views the order screens share (those of the screen's layout; others are
 * skipped): number and time, place, item, price and coupon, appointment, partner. Times are
 * seconds.
 */
final class OrderDetailViews {
	/**
	 * Only static helpers; never instantiated.
	 */
	private OrderDetailViews() {
	}

	static void fill(Activity activity, OrderInfoEntity order) {
		text(activity, R.id.dingdanhao_tv, order.getOrderId());
		text(activity, R.id.dingdang_hao_tv, order.getOrderId());
		text(activity, R.id.xiadangshij_tv, DateUtil.formatTime(order.getCreateTime()));
		text(activity, R.id.dingdang_xiadangtime_tv, DateUtil.formatTime(order.getCreateTime()));
		text(activity, R.id.my_location_tv, order.getAddress());
		text(activity, R.id.address_info_tv, order.getAddressDetail());
		// Item price and coupon go through AppUtils.formatPrice, like the order total below.
		text(activity, R.id.order_menory, AppUtils.formatPrice(order.getItemPrice()));
		text(activity, R.id.order_youhuiquan, AppUtils.formatPrice(order.getCouponMoney()));
		text(activity, R.id.dingdang_username_tv, order.getItemName());
		text(activity, R.id.dingdang_money_tv, AppUtils.formatPrice(order.getPrice()));
		text(activity, R.id.dingdang_content_tv, order.getDescription());
		text(activity, R.id.dingdang_yuyetiem_tv, DateUtil.formatTime(order.getServerBeginTime()));
		text(activity, R.id.username_tv, order.getNickName());
		// Sex is shown as a background picture, not text: "1" picks man1; anything else, null
		// included, picks weman1.
		View sex = activity.findViewById(R.id.sex_tv);
		if (sex != null) {
			sex.setBackgroundResource("1".equals(order.getSex()) ? R.drawable.man1 : R.drawable.weman1);
		}
		image(activity, R.id.production_icon_iv, order.getBackImg());
		image(activity, R.id.dingdang_icon_iv, order.getBackImg());
		image(activity, R.id.user_icon_iv, order.getLogo());
	}

	private static void text(Activity activity, int id, String text) {
		// The cast assumes any view found under this id is a TextView.
		TextView view = (TextView) activity.findViewById(id);
		if (view != null) {
			view.setText(text);
		}
	}

	private static void image(Activity activity, int id, String path) {
		ImageView view = (ImageView) activity.findViewById(id);
		if (view != null) {
			// Order image paths are relative and are joined onto ApiConfig.imageUrl(); the loader
			// fills the view asynchronously.
			CommonUtil.getImageLoader().displayImage(ApiConfig.imageUrl() + path, view, CommonUtil.getDisplayOptions(0));
		}
	}
}
