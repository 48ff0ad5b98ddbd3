/*
 * Reuses the random-look list screen for stores. It changes only the header texts and reports the
 * store page type and the store industry mode to the base class. There are two launchers: one
 * plain, and one that passes the product-display flag and a default industry under
 * RandomLookActivity's extra keys. Both use a push-left transition.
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

public class StoreListActivity extends RandomLookActivity {

	@Override
	protected void bindHeaderViews() {
		super.bindHeaderViews();
		// The title is hidden, yet it still receives the find-store text.
		getTitleView().setVisibility(View.GONE);
		getTitleView().setText(getString(R.string.find_store));
		getTenantButton().setText(getString(R.string.store_master));
		getProdButton().setText(getString(R.string.store_project));
	}
	
	@Override
	public int getPageType(){
		return Constants.STORE_TYPE;
	}
	
	@Override
	public int getIndustryMode() {
		return Constants.INDUSTRY_MODE_STORE;
	}
	
	/**
	 * 启动店铺列表页面
	 * 
	 * @param activity
	 */
	public static void launch(Activity activity) {
		Intent intent = new Intent(activity, StoreListActivity.class);
		activity.startActivity(intent);
		// The transition is applied right after startActivity so that it affects this launch.
		AppUtils.overrideTransition(activity,
				AnimDisplayMode.PUSH_LEFT);
	}
	
	/**
	 * 携带参数启动店铺列表页面
	 */
	public static void launchWithFlag(final Activity activity,final boolean isDisProd, final int defIndus){
		Intent intent = new Intent(activity, StoreListActivity.class);
		intent.putExtra(RandomLookActivity.isDisProd, isDisProd);
		intent.putExtra(RandomLookActivity.defIndus, defIndus);
		activity.startActivity(intent);
		AppUtils.overrideTransition(activity,AnimDisplayMode.PUSH_LEFT);

	}

}
