/*
 * Shows the favourites screen as three fragments declared in the layout, with one visible at a
 * time. bindViews finds the fragments, hides all three and shows the first in one transaction. It
 * then hands tab changes on the personal_store_rg group to CollectionTabListener. The fragment
 * fields are package-private, so that listener, being in the same package, can reach them.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veltafen.Base.BaseActivity;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.meibangzaixian.R;

/**
 * 我的收藏
 */
public class MyCollectionActivity extends BaseActivity implements
		OnClickListener {

	private MyCollectionActivity activity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is set before setContentView so the window pans instead of resizing when the soft
		// keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.activity_my_collection);
		activity=this;
		bindViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_left:
			CommonUtil.finishActivity(activity);
			break;
		default:
			break;
		}
	}

	private View headerLeft;
	private TextView headerTitle;

	private void bindViews() {
		headerLeft = findViewById(R.id.header_left);
		headerTitle = (TextView) findViewById(R.id.header_title);
		headerTitle.setText(R.string.my_collection);

		headerLeft.setOnClickListener(this);
		// 获取依赖的三个Fragment
		fragments = new Fragment[3];
		fragmentManager = getSupportFragmentManager();
		fragments[0] = fragmentManager
				.findFragmentById(R.id.fragement_random_service);
		fragments[1] = fragmentManager.findFragmentById(R.id.fragement_store);
		fragments[2] = fragmentManager
				.findFragmentById(R.id.fragement_random_production);
		// Hiding all three and then showing one within the same committed transaction leaves
		// exactly one fragment visible.
		fragmentTransaction = fragmentManager.beginTransaction()
				.hide(fragments[0]).hide(fragments[1]).hide(fragments[2]);
		// 默认显示第一个
		fragmentTransaction.show(fragments[0]).commit();
		// Tabs are wired only after the fragment array is filled, so a tab change arriving through
		// the listener finds every slot assigned.
		initTabs();
	}

	private void initTabs() {
		storeRadioGroup = (RadioGroup) findViewById(R.id.personal_store_rg);
		storeRadioGroup.setOnCheckedChangeListener(new CollectionTabListener(
				this));
	}

	Fragment[] fragments;
	FragmentManager fragmentManager;
	FragmentTransaction fragmentTransaction;
	private RadioGroup storeRadioGroup;

	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, MyCollectionActivity.class); 
		activity.startActivity(intent);
		AppUtils.overrideTransition(activity, AnimDisplayMode.PUSH_LEFT);
	}
}
