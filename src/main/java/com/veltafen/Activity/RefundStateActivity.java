/*
 * Shows a fixed refund-status page. onCreate inflates the state layout, bindHeaderViews fills its
 * title and body from two string resources, and the header back button closes the screen through
 * CommonUtil.finishActivity.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.veltafen.Base.BaseActivity;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.meibangzaixian.R;

public class RefundStateActivity extends BaseActivity implements View.OnClickListener{

	private Button headerLeft;
	private TextView titleView;
	private TextView contentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_state);
		bindHeaderViews();
	}
	
	/**
	 * Both texts come from resources, so the page takes no launch data and start passes no extras.
	 */
	private void bindHeaderViews(){
		headerLeft = (Button) findViewById(R.id.header_left);
		titleView = (TextView) findViewById(R.id.header_title);
		headerLeft.setOnClickListener(this);
		titleView.setText(getResources().getString(R.string.refund_state1));
		contentView= (TextView) findViewById(R.id.userStateContent);
		contentView.setText(getResources().getString(R.string.refund_state2));
	}

	public static void start(Activity mActivity) {
		mActivity.startActivity(new Intent(mActivity, RefundStateActivity.class));
		// Opens with the push-right transition.
		AppUtils.overrideTransition(mActivity, AnimDisplayMode.PUSH_RIGHT);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left:
			CommonUtil.finishActivity(this);
			break;

		default:
			break;
		}
	}
}
