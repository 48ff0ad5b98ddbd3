/*
 * Shows the user's orders, split into a door-service fragment and a store fragment, both declared
 * in the layout. The launching screen passes an order type as the "type" extra. onCreate uses it
 * to pick which fragment is shown first and which radio button is checked. After that, each radio
 * change rebuilds the fragment visibility in onCheckedChanged.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.veltafen.Base.BaseActivity;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.Constants;
import com.veltafen.meibangzaixian.R;

/**
 * 我的订单
 */
public class MyOrderActivity extends BaseActivity implements
		OnCheckedChangeListener {

	private RadioGroup radioGroup;

	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	private Fragment[] fragments;
	
	private int orderType = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_order);
		initHeader();
		header_title.setText(R.string.my_order);
		Intent intent = getIntent();
		// Without the extra the type is -1, which falls through to the door-service tab below.
		orderType = intent.getIntExtra("type", -1);//订单类型
		
		radioGroup = (RadioGroup) findViewById(R.id.rdiGp);
		radioGroup.setOnCheckedChangeListener(this);

		// 获取依赖的两个Fragment
		fragments = new Fragment[2];
		fragmentManager = getSupportFragmentManager();
		fragments[0] = fragmentManager
				.findFragmentById(R.id.fragement_door_server);
		fragments[1] = fragmentManager
				.findFragmentById(R.id.fragement_store_server);
		fragmentTransaction = fragmentManager.beginTransaction()
				.hide(fragments[0]).hide(fragments[1]);
		// 默认显示上门服务
		fragmentTransaction.show(orderType == Constants.ORDER_TYPE_STORE ? fragments[1] : fragments[0]).commit();
		((RadioButton) radioGroup.findViewById(orderType == Constants.ORDER_TYPE_STORE ? R.id.production_rb : R.id.rdoBtnToDoor)).setChecked(true);
	}

	public static void launch(Activity activity,int type) {
		Intent intent = new Intent(activity, MyOrderActivity.class);
		intent.putExtra("type", type);
		activity.startActivity(intent);
		AppUtils.overrideTransition(activity, AnimDisplayMode.PUSH_LEFT);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Every change starts with both fragments hidden. For an id that matches no case, the
		// transaction is never committed, so the visible fragment stays as it was.
		fragmentTransaction = fragmentManager.beginTransaction()
				.hide(fragments[0]).hide(fragments[1]);
		switch (checkedId) {
		case R.id.rdoBtnToDoor:
			fragmentTransaction.show(fragments[0]).commit();
			break;
		case R.id.production_rb:
			fragmentTransaction.show(fragments[1]).commit();
			break;
		default:
			break;
		}
	}

}
