/*
 * Reuses the RandomLookActivity list screen in service-station mode and supplies its own layout,
 * page type and industry mode. The header keeps only a fixed title, and only the first of the two
 * fragments is shown.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.Constants;
import com.veltafen.meibangzaixian.R;

public class SerStationListActivity extends RandomLookActivity {

	/**
	 * Opens the list and applies the push-left transition right after starting it.
	 */
	public static void launch(Activity context) {
		Intent intent = new Intent(context, SerStationListActivity.class);
		context.startActivity(intent);
		AppUtils.overrideTransition(context, AnimDisplayMode.PUSH_LEFT);
	}
	
	

	@Override
	public int getPageType() {
		return Constants.SER_STATION_MODE;
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_ser_station_list;
	}

	@Override
	protected void bindHeaderViews() {
		super.bindHeaderViews();
		getProjectGroup().setVisibility(View.GONE);
		getHeaderRightButton().setVisibility(View.GONE);
		getTitleView().setVisibility(View.VISIBLE);
		getTitleView().setText("服务网点");
	}

	@Override
	protected void initTabs() {
		// Both fragments are hidden first so that, whatever state they were added in, only
		// fragments[0] is visible after the single commit.
		fragmentTransaction = fragmentManager.beginTransaction().hide(
				fragments[0]).hide(fragments[1]);
		fragmentTransaction.show(fragments[0]).commit();
	}

	@Override
	public int getIndustryMode() {
		return Constants.SER_STATION_INDUSTRY;
	}
}
