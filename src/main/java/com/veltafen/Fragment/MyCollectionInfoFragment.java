/*
 * Shows the user's collected entries of one collection type in a pull-to-refresh list whose pull
 * gesture is turned off. onCreateView only inflates the layout. onActivityCreated binds the views
 * and then asks ProductApi for the collections, using the session token and the type from
 * getCollectionType; the reply goes to CollectionInfoCallback, which gets this fragment.
 * Subclasses override getCollectionType to reuse the whole screen for another type. A detail
 * screen started from a row can report back with result code 1, and onActivityResult then drops
 * that row from the adapter.
 */
package com.veltafen.Fragment;

import com.veltafen.Util.UserSession;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltafen.Activity.PersonalAndStoreActivity;
import com.veltafen.Adapter.CollectionInfoAdapter;
import com.veltafen.Entity.CollectionInfoEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltafen.PullRefresh.PullToRefreshListView;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.Constants;
import com.veltafen.api.ProductApi;
import com.veltafen.meibangzaixian.R;

/**
 * 我的收藏界面
 * 
 */
public class MyCollectionInfoFragment extends BaseFragment implements
		View.OnClickListener {
	private View rootView;
	/**
	 * Cached in onActivityCreated before loadData runs, because loadData reads the user token
	 * through it.
	 */
	FragmentActivity activity;
	TextView emptyView;
	PullToRefreshListView listView;
	CollectionInfoAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passes false for attachToRoot because the fragment manager attaches the returned view to
		// the container itself.
		return inflater.inflate(R.layout.fragment_my_collection_info,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.activity = getActivity();
		// Views are bound before the request starts. getView() returns the view from onCreateView
		// only after onCreateView has finished, which is the case by onActivityCreated.
		initViews();
		loadData();
	}

	private void loadData() {
		ProductApi api = new ProductApi(getActivity());
		String token = UserSession.getUserToken(activity);
		// The base class returns TYPE_DOOR and MyCollectionStoreFragment returns TYPE_STORE, so
		// the same request serves both screens.
		int collectionType = getCollectionType();
		api.fetchCollections(token, collectionType, new CollectionInfoCallback(
				this));
	}

	/**
	 * Hook for subclasses to choose which collection list is fetched.
	 */
	protected int getCollectionType() {
		return Constants.TYPE_DOOR;
	}

	private void initViews() {
		rootView = getView();
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.PullToRefreshListView);
		listView.setOnItemClickListener(new CollectionItemClickListener(this));
		// DISABLED switches off the pull gestures, so the list shows only what the single load in
		// onActivityCreated returns.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		emptyView = (TextView) rootView.findViewById(R.id.txtvNoData);
	}

	public class CollectionItemListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

		}

		/**
		 * Opens the partner's personal/store page, passing the partner id, the row position and
		 * the nickname under the key "nikeName". The position comes back in the result so the
		 * matching row can be removed.
		 */
		public void openDetail(View v, CollectionInfoEntity partner, int position) {
			Intent intent = new Intent(getActivity(),
					PersonalAndStoreActivity.class);
			intent.putExtra("partnerId", partner.getPartnerId());
			intent.putExtra("position", position);
			intent.putExtra("nikeName", partner.getNickName());
			// The fragment's own startActivityForResult is used, so the result is delivered to
			// this fragment's onActivityResult with request code 0.
			startActivityForResult(intent, 0);
		}
	}

	@Override
	public void onActivityResult(int requestCode,
			int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i("collection resultCode",resultCode+"");
		// Only result code 1 is handled; any other code, such as a cancelled return, leaves the
		// list unchanged.
		if(resultCode==1){
			// Both extras fall back to -1 when the returning screen did not set them.
			int result = data.getIntExtra(PersonalAndStoreActivity.RESULT_KEY, -1);
			int position=data.getIntExtra("position", -1);
			//取消关注成功
			if(result==0){
					// A result value of 0 means the unfollow succeeded, so the row at the position
					// sent out by openDetail is removed.
					adapter.removeItem(position);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The switch has only a default branch, so clicks routed here do nothing.
		switch (v.getId()) {

		default:
			break;
		}
	}
}
