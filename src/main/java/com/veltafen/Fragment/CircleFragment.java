/*
 * Runs the circle tab: it sets the header, lists news articles in pages through UserApi, and opens
 * other screens from four shortcut views. onActivityCreated wires the list's refresh and item
 * listeners, shows the loading dialog and requests the first page. Results come back through
 * CircleFirstPageCallback and CircleNextPageCallback, which receive this fragment. pageIndex is
 * reset to 0 on each first-page load, and loadNextPage asks for pageIndex + 1 without changing
 * pageIndex itself.
 */
package com.veltafen.Fragment;

import com.veltafen.common.AppUtils;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.veltafen.Activity.ForumActivity;
import com.veltafen.Activity.MeiLiZiXunActivity;
import com.veltafen.Activity.TalentListActivity;
import com.veltafen.Activity.TutorialActivity;
import com.veltafen.Adapter.CirclePostAdapter;
import com.veltafen.customView.MProgressDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltafen.PullRefresh.PullToRefreshListView;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.Constants;
import com.veltafen.api.UserApi;
import com.veltafen.meibangzaixian.R;

public class CircleFragment extends BaseFragment implements View.OnClickListener {
	int screenWidth;
	PullToRefreshListView listView;
	CirclePostAdapter adapter;
	/**
	 * The first page is requested as index 0 and later pages as pageIndex + 1.
	 */
	int pageIndex = 0;
	/**
	 * Number of articles asked for in each request, first page and later pages alike.
	 */
	private int pageSize = 6;
	private MProgressDialog loadingDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.circle_fragment, container, false);// 关联布局
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		((Button) getView().findViewById(R.id.header_left)).setVisibility(View.GONE);
		((Button) getView().findViewById(R.id.header_right)).setVisibility(View.GONE);
		((TextView) getView().findViewById(R.id.header_title)).setText("圈子");

		listView = (PullToRefreshListView) getView().findViewById(R.id.lvActList);
		// Allows both pull-down and pull-up, and one refresh listener receives both gestures.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.getRefreshableView().setDividerHeight(0);
		listView.setOnRefreshListener(new CircleRefreshListener(this));
		listView.setOnItemClickListener(new CircleItemClickListener(this));

		// The shortcut views are looked up through the activity rather than getView(), so they
		// must be in the activity's hierarchy.
		getActivity().findViewById(R.id.txtvAct).setOnClickListener(this);
		getActivity().findViewById(R.id.txtvPost).setOnClickListener(this);
		getActivity().findViewById(R.id.txtvTale).setOnClickListener(this);
		getActivity().findViewById(R.id.txtvTuto).setOnClickListener(this);

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		this.screenWidth = dm.widthPixels;

		// The dialog is shown before the request starts, so the user sees it while the first page
		// loads.
		getLoadingDialog().show();
		loadFirstPage();
	}

	final void loadFirstPage() {
		pageIndex = 0;
		UserApi api = new UserApi(getActivity());
		// Passes 1 as the second argument here and 0 in loadNextPage; the two requests differ in
		// that value as well as in the page index.
		api.getArticleList(Constants.REQUEST_KEY, 1, MeiLiZiXunActivity.TYPE_ACTIVITY_NEWS, pageIndex, this.pageSize, new CircleFirstPageCallback(this));
	}

	final void loadNextPage() {
		UserApi api = new UserApi(getActivity());
		// Repeating this call before pageIndex changes requests the same page again.
		api.getArticleList(Constants.REQUEST_KEY, 0, MeiLiZiXunActivity.TYPE_ACTIVITY_NEWS, pageIndex + 1, this.pageSize, new CircleNextPageCallback(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txtvAct:
				MeiLiZiXunActivity.start(this.getActivity(), 0, MeiLiZiXunActivity.TYPE_ACTIVITY_NEWS);
				break;
			case R.id.txtvPost:
				ForumActivity.start(getActivity());
				break;
			case R.id.txtvTale:
				TalentListActivity.open(this.getActivity(), TalentListActivity.class);
				// Called right after the start so the push-left transition applies to that launch.
				AppUtils.overrideTransition(this.getActivity(), AnimDisplayMode.PUSH_LEFT);
				break;
			case R.id.txtvTuto:
				TutorialActivity.show(getActivity(), 0, MeiLiZiXunActivity.TYPE_TUTORIAL);
				break;
			default:
				break;
		}
	}

	/**
	 * Created on first use and then reused, so every show and dismiss acts on the same dialog.
	 */
	final MProgressDialog getLoadingDialog() {
		if (this.loadingDialog == null) {
			this.loadingDialog = new MProgressDialog(this.getActivity(), 0);
			this.loadingDialog.setMessage("加载中...");
		}
		return this.loadingDialog;
	}
}
