package com.veltafen.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.veltafen.Util.AnimDisplayMode;
import com.veltafen.Util.AppConstants;
import com.veltafen.Util.UiHelper;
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
		return AppConstants.LILIAO_CATEGORY_ID;
	}


	@Override
	public int getSubCategoryId() {
		return AppConstants.LILIAO_SUB_CATEGORY_ID;
	}

	public static void start2(Activity activity) {
		activity.startActivity(new Intent(activity, LiLiaoActivity.class));
		UiHelper.applyAnim(activity, AnimDisplayMode.PUSH_LEFT);
	}
}
