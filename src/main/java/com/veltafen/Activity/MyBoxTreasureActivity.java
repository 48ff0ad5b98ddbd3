/*
 * Shows the treasure-box screen with three coupon images and routes taps on them. onCreate
 * inflates the layout and keeps the activity reference, then wires the header and the three image
 * views to the single onClick. Only the discount coupon opens another screen. The trial and
 * lottery entries show a toast.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.veltafen.Base.BaseActivity;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.meibangzaixian.R;

/**
 * 我的百宝箱
 *
 */
public class MyBoxTreasureActivity extends BaseActivity implements
		OnClickListener {

	private MyBoxTreasureActivity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_treasure_box);
		activity = this;
		bindViews();
		bindHeaderViews();
	}

	private void bindHeaderViews() {
	}

	private ImageView discountCouponView, trialCouponView, lotteryCouponView;

	private void bindViews() {
		// initHeader is called before header_title is used, so the inherited header field is ready
		// for the title text.
		initHeader();
		header_title.setText(getResources().getString(R.string.my_box));
		// 优惠券
		discountCouponView = (ImageView) findViewById(R.id.box_youhuiquan_iv);
		// 体验券
		trialCouponView = (ImageView) findViewById(R.id.box_tiyongquan_iv);
		// 抽奖码
		lotteryCouponView = (ImageView) findViewById(R.id.box_choujianquan_iv);

		discountCouponView.setOnClickListener(this);
		trialCouponView.setOnClickListener(this);
		lotteryCouponView.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// One listener serves every registered view, so the branch is chosen by view id.
		switch (v.getId()) {
		case R.id.box_youhuiquan_iv:
			//优惠券 
			BoxUnusedActivity.start(activity);
			break;
		case R.id.box_tiyongquan_iv:
			// 体验券
			CommonUtil.showToast(activity, R.string.kaifazhong);
			break;
		case R.id.box_choujianquan_iv:
			// 抽奖码
			CommonUtil.showToast(activity, R.string.kaifazhong);
			break;
		case R.id.header_left:
			CommonUtil.finishActivity(activity);
			break;
		default:
			break;
		}
	}

	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, MyBoxTreasureActivity.class);
		activity.startActivity(intent);

		// The slide-left transition is applied right after startActivity so that it covers this
		// launch.
		AppUtils.overrideTransition(activity, AnimDisplayMode.PUSH_LEFT);
	}
}
