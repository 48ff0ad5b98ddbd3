/*
 * Reuses RandomLookActivity's screen for one category. It hides the title while still setting its
 * text, relabels the tenant and product buttons, and returns the LILIAO category and sub-category
 * constants as page type and industry mode. start opens it with the push-left transition.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.Constants;
import com.veltafen.Util.CommonUtil;
import com.veltafen.meibangzaixian.R;

public class LiLiaoActivity extends RandomLookActivity {


	@Override
	protected void bindHeaderViews() {
		super.bindHeaderViews();
		getTitleView().setVisibility(View.GONE);
		getTitleView().setText(getString(R.string.liliao_door));
		getTenantButton().setText(getString(R.string.liliao_master));
		getProdButton().setText(getString(R.string.liliao_project));
	}
	
	@Override
	public int getPageType() {
		return Constants.LILIAO_CATEGORY_ID;
	}


	@Override
	public int getIndustryMode() {
		return Constants.LILIAO_SUB_CATEGORY_ID;
	}

	public static void start(Activity activity) {
		activity.startActivity(new Intent(activity, LiLiaoActivity.class));
		AppUtils.overrideTransition(activity, AnimDisplayMode.PUSH_LEFT);
	}
}
