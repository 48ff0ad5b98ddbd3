/*
 * Turns the info list screen it extends into a tutorial list. Item taps go to a tutorial click
 * listener. Both page loads call loadTutorials with the inherited currentPage, home and infoType
 * values plus a page index and page size. launch passes home and infoType as intent extras under
 * those literal keys and uses a push-left transition.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.veltafen.Adapter.CirclePostAdapter;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.UserApi;

public class TutorialActivity extends MeiLiZiXunActivity {

	CirclePostAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView.setOnItemClickListener(new TutorialItemClickListener(this));
	}

	@Override
	protected void loadFirstPage() {
		// A refresh always starts again from page zero.
		pageIndex = 0;
		UserApi u = new UserApi(this);
		u.loadTutorials(currentPage, home, infoType, pageIndex, pageSize, new TutorialRefreshCallback(this));
	}

	@Override
	protected void loadNextPage() {
		UserApi u = new UserApi(this);
		// Asks for the page after pageIndex; the index is not changed here.
		u.loadTutorials(currentPage, home, infoType, pageIndex + 1, pageSize, new TutorialLoadMoreCallback(this));
	}

	/**
	 * 启动教程页面
	 * 
	 * @param activity
	 * @param home
	 * @param infoType
	 */
	public static void launch(Activity activity, int home, int infoType) {
		Intent intent = new Intent(activity, TutorialActivity.class);
		intent.putExtra("home", home);
		intent.putExtra("infoType", infoType);
		activity.startActivity(intent);
		AppUtils.overrideTransition(activity,
				AnimDisplayMode.PUSH_LEFT);
	}
}
