/*
 * Shows the comments for one person or store in a pull-to-refresh list, with a header holding a
 * rating bar, a score and a count. The header is added to the list but starts invisible. Pulling
 * down goes to CommentRefreshListener and reaching the last item goes to CommentLastItemListener;
 * both receive this fragment. loadFirstPage resets the page index to 0 and loadNextPage moves it
 * forward, and both send their replies to separate callbacks. setFilter stores filter values and
 * then calls onFilterChanged, which is empty in this class.
 */
package com.veltafen.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.veltafen.Adapter.CommentAdapter4;
import com.veltafen.Entity.AppraisesEntity;
import com.veltafen.Entity.AppraisesEntityWrapper;
import com.veltafen.PullRefresh.PullToRefreshListView;
import com.veltafen.api.ProductApi;
import com.veltafen.meibangzaixian.R;

import java.util.ArrayList;

/** 个人、门店评论界面*/
public class PersonalStoreCommentFragment extends BaseFragment {
	private View rootView;
	PullToRefreshListView listView;
	private ListView commentListView;
	AppraisesEntityWrapper appraisesWrapper;
	ArrayList<AppraisesEntity> appraises;
	CommentAdapter4 adapter;
	Activity activity;
	View headerView;
	RatingBar starRatingBar;
	TextView scoreTextView;
	/**
	 * Not read or written in this class.
	 */
	boolean hasMore;
	private int pageIndex;
	TextView numTextView;
	private boolean enabled;
	private int level;
	private String keyword;
	private String sortField;
	private String filterValue;
	/**
	 * Passed as the first argument to every fetchComments call. It is not assigned in this class.
	 */
	private String targetId ;
	/**
	 * Starts at ProductApi.PAGE_SIZE and is passed as the third argument to every fetchComments
	 * call.
	 */
	int commentType=ProductApi.PAGE_SIZE;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.fragment_comment_list, container, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}
	private void initViews() {
		rootView = getView();
		activity = getActivity();
		headerView = activity.getLayoutInflater().inflate(
				R.layout.header_comment_list, null);
		starRatingBar = (RatingBar) headerView.findViewById(R.id.star_num_rbar);
		starRatingBar.setClickable(false);
		scoreTextView = (TextView) headerView.findViewById(R.id.score_tv);
		numTextView = (TextView) headerView.findViewById(R.id.num_tv);
		// INVISIBLE hides the header's contents but keeps its space in the list.
		headerView.setVisibility(View.INVISIBLE);
		listView = (PullToRefreshListView) rootView.findViewById(R.id.comment_plv);
		commentListView = listView.getRefreshableView();
		// On older Android versions a header must be added before setAdapter is called. No adapter
		// is set in this method.
		commentListView.addHeaderView(headerView);
		listView.setOnRefreshListener(new CommentRefreshListener(this));
		listView.setOnLastItemVisibleListener(new CommentLastItemListener(this));
	}
	/** 加载第一页评论 */
	final void loadFirstPage() {
		// Resets to page 0 so that a refresh starts over from the first page.
		pageIndex = 0;
		ProductApi api = new ProductApi(getActivity());
		api.fetchComments(targetId, pageIndex, commentType,
				new CommentFirstPageCallback(this));
	}
	/** 加载下一页评论 */
	final void loadNextPage() {
		ProductApi api = new ProductApi(getActivity());
		// The index is incremented before the call: after the first page (0), successive calls
		// request 1, then 2. The index moves forward before any reply arrives.
		api.fetchComments(targetId, ++pageIndex, commentType,
				new CommentNextPageCallback(this));
	}

	public void onFilterChanged(){
		
	}
	/**
	 * Stores all five values first, then calls the onFilterChanged hook.
	 */
	public void setFilter(boolean enabled, int level, String keyword,
			String sortField, String filterValue) {
		this.enabled = enabled;
		this.level = level;
		this.keyword = keyword;
		this.sortField = sortField;
		this.filterValue = filterValue;
		onFilterChanged();
	}
}
