/*
 * Shows the user's collected products in a grid whose pull-to-refresh is disabled. Once the
 * activity exists, onActivityCreated binds the grid and the empty-text view, then runs a single
 * load. That load sends the session token to ProductApi.fetchCollectedProducts and hands the reply
 * to CollectionProCallback, along with this fragment and the screen metrics. Item taps go to
 * GridItemClickListener.
 */
package com.veltafen.Fragment;

import com.veltafen.Util.UserSession;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltafen.Adapter.CollectionProAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltafen.PullRefresh.PullToRefreshGridView;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.ProductApi;
import com.veltafen.meibangzaixian.R;

/**
 * 我的收藏--商品界面
 * 
 */
public class MyCollectionProFragment extends BaseFragment implements
		View.OnClickListener {
	private View rootView;
	FragmentActivity activity;
	PullToRefreshGridView gridView;
	/**
	 * The adapter is not created in this class.
	 */
	CollectionProAdapter adapter;
	TextView emptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_collection_pro, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		activity = getActivity();
		initViews();
		loadProducts();
	}

	private void loadProducts() {
		// Fills the DisplayMetrics with the default display's size and density. The filled object
		// is passed to the callback together with the fragment.
		DisplayMetrics metric = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
		ProductApi api = new ProductApi(getActivity());
		// Reads the token through the activity cached in onActivityCreated, which is set before
		// this method runs.
		String token = UserSession.getUserToken(activity);
		api.fetchCollectedProducts(token, new CollectionProCallback(this,
				metric));
	}

	private void initViews() {
		rootView = getView();
		// Looked up so it can be shown when the grid has nothing to display.
		emptyView=(TextView) rootView.findViewById(R.id.txtvNoData);
		gridView = (PullToRefreshGridView) rootView
				.findViewById(R.id.PullToRefreshGridView);
		gridView.setOnItemClickListener(new GridItemClickListener(this));
		// DISABLED turns off pull gestures, so no refresh can be triggered from the grid.
		gridView.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	@Override
	public void onClick(View v) {
		// Only a default branch exists, so no click has an effect.
		switch (v.getId()) {

		default:
			break;
		}
	}
}
