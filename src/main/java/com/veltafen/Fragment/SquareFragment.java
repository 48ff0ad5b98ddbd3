/*
 * Shows a pull-to-refresh grid of posts and drives paging and liking through PostApi, with each
 * request handing its result to a callback object that holds this fragment. onCreateView wires the
 * grid and the filter, sort and publish icons to listener objects, and onActivityCreated then
 * shows a loading dialog and asks for the first page. loadMore requests currentPage + 1 but does
 * not change currentPage, so currentPage has to advance after a page arrives for the next call to
 * move on.
 */
package com.veltafen.Fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veltafen.R;
import com.veltafen.Adapter.PostAdapter;
import com.veltafen.api.PostApi;
import com.veltafen.constant.PostType;
import com.veltafen.CustomView.LoadingDialog;
import com.veltafen.Entity.PostEntity;
import com.veltafen.PullRefresh.PullToRefreshGridView;
import com.veltafen.Util.UserSession;

public class SquareFragment extends BaseFragment {

	PullToRefreshGridView postGrid;
	PostAdapter postAdapter;

	private LoadingDialog progressDialog;
	private int firstPage = 1;
	int currentPage = 0;
	private int pageSize = 6;
	
	SquareHandler handler=new SquareHandler(SquareFragment.this);
	  

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);
		// The dialog is shown before the first request starts; getProgressDialog creates it once,
		// so later calls get this same instance.
		getProgressDialog().show();
		loadFirstPage();
	}

	final void loadFirstPage(){
		// Resetting here lets a refresh start over: if currentPage had reached 2, the next
		// loadMore after a refresh asks for page 1 again.
		currentPage = 0;
		new PostApi(getActivity()).loadPosts(UserSession.getUserId(getActivity()),
				firstPage, currentPage, pageSize, new FirstPageCallback(SquareFragment.this));			
	}
	
	final void likePost(int position,View view){
		// Position must be a valid adapter index, since the post is read straight from
		// postAdapter.
		PostEntity post = postAdapter.getPost(position);
		new PostApi(getActivity()).postAction(UserSession.getUserId(getActivity()),
				post.getPostId(), PostType.LIKE, new LikeCallback(SquareFragment.this,position,view));
	}
	
	final void loadMore(){
		Log.i("adddata", "adddata");
		 new PostApi(getActivity()).loadPosts(UserSession.getUserId(getActivity()),
				firstPage,currentPage+1, pageSize, new LoadMoreCallback(SquareFragment.this));
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_square, container,
				false);

		postGrid = (PullToRefreshGridView) view
				.findViewById(R.id.post_return_grid);
		postGrid.setOnRefreshListener(new RefreshListener(SquareFragment.this));//实现下拉刷新
		postGrid.setOnLastItemVisibleListener(new LastItemVisibleListener(SquareFragment.this));

		//单条帖子点击
		postGrid.setOnItemClickListener(new ItemClickListener(SquareFragment.this));
			

		ImageView filterImageView = (ImageView) view
				.findViewById(R.id.filter_immage);
		// 筛选
		filterImageView.setOnClickListener(new FilterClickListener(SquareFragment.this));

		ImageView sortImageView = (ImageView) view
				.findViewById(R.id.sort_image);
		// 排序
		sortImageView.setOnClickListener(new SortClickListener(SquareFragment.this));

		ImageView editImageView = (ImageView) view
				.findViewById(R.id.edit_image);
		// 发表
		editImageView.setOnClickListener(new PublishClickListener(SquareFragment.this));
		return view;
	}
	
	final LoadingDialog getProgressDialog() {
		if (progressDialog == null) {
			// Built with getActivity(), so this first call has to happen while the fragment is
			// attached.
			progressDialog = new LoadingDialog(getActivity(), R.layout.loading_prgoress);
		}
		return progressDialog;
	}


}
