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
	protected void initViews() {
		super.initViews();
		// The door tab stays hidden, but its text is still set so the inherited tab is consistent.
		getDoorTab().setVisibility(View.GONE);
		getDoorTab().setText(getString(R.string.liliao_door));
		getMasterTab().setText(getString(R.string.liliao_master));
		getProjectTab().setText(getString(R.string.liliao_project));
	}
	
	@Override
	public int getCategoryId() {
		return Constants.LILIAO_CATEGORY_ID;
	}


	@Override
	public int getSubCategoryId() {
		return Constants.LILIAO_SUB_CATEGORY_ID;
	}

	public static void start2(Activity activity) {
		activity.startActivity(new Intent(activity, LiLiaoActivity.class));
		AppUtils.overrideTransition(activity, AnimDisplayMode.PUSH_LEFT);
	}
}
