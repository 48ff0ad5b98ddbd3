/*
 * Lists forum posts in a pull-to-refresh list that pages from both ends: pulling down reloads page
 * 0 and pulling up appends page pageIndex+1. The adapter is created on the first successful load,
 * and later reloads swap its contents in place. Tapping a post opens its detail screen for a
 * result, and a praised result updates that one row. The header's right button opens the publish
 * screen (or login), and a publish result reloads the list.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.veltafen.Base.BaseActivity;
import com.veltafen.CustomView.LoadingDialog;
import com.veltafen.Entity.BaseApiBean;
import com.veltafen.Entity.PostEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltafen.PullRefresh.PullToRefreshListView;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.UserSession;
import com.veltafen.api.RequestCallback;
import com.veltafen.api.UserApi;
import com.veltafen.meibangzaixian.R;

import java.util.List;

public class ForumActivity extends BaseActivity{
	
	com.veltafen.Adapter.PostAdapter postAdapter;
	PullToRefreshListView listView;
	private LoadingDialog loadingDialog;
	
	int screenWidth;
	int halfScreenWidth;
	/**
	 * Sent unchanged as the first argument of getForumPostList.
	 */
	private int pageNumber = 1;
	/**
	 * Holds the last page loaded, counting from 0; each first-page load resets it.
	 */
	int pageIndex = 0;
	private int pageSize = 6;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forum);
		initViews();
		header_right.setVisibility(View.VISIBLE);
		header_right.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_post_pub, 0);
		header_title.setText(getString(R.string.lady_forum));
		
		listView = (PullToRefreshListView)this.findViewById(R.id.lvPost);
		// BOTH enables pull-down and pull-up, which drive the two listeners below.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				loadFirstPage();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				loadNextPage();
			}
	
		});
		
		findViewById(R.id.imgvScrollUp).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v)
			{
				// Scrolls the inner ListView back to the top.
				listView.getRefreshableView().smoothScrollToPosition(0);
			}
		});
		
		DisplayMetrics dm = new DisplayMetrics();
  		getWindowManager().getDefaultDisplay().getMetrics(dm);
  		screenWidth = dm.widthPixels;
  		halfScreenWidth = screenWidth/2;
  		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
  		{

  			@Override
  			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
  			{
  				
  				Intent intent = new Intent(ForumActivity.this, PostDetailActivity.class);
  				// List positions include the pull-to-refresh header row, so the adapter index is
  				// position-1; position 1 is the first post.
  				PostEntity post = postAdapter.getItem(position-1);
  				intent.putExtra(PostEntity.POSTID, post.getPostId());
  				intent.putExtra(PostEntity.PRAISECOUNT, post.getPraiseCount());
  				intent.putExtra(PostDetailActivity.INDEX_EXTRA, position-1); // -1 because of the header position
  				// PostDetailActivity.RESULT_PRAISED serves as the request code and is matched as the
  				// result code in onActivityResult.
  				startActivityForResult(intent, PostDetailActivity.RESULT_PRAISED);
  			}
  		});
		getLoadingDialog().show();
		
		loadFirstPage();	
	}
	
	 public void onHeaderClicked(View view)
	 {
		 MeiJiaBangActivity.start(this);
	 }
	 
	 public void onMemberClicked(View view)
	 {
	 }
	
	 final void loadFirstPage()
	{
		pageIndex = 0;
		new UserApi(this).getForumPostList(pageNumber, pageIndex, pageSize, new RequestCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void requestCallBack(BaseApiBean result, String tag, boolean isSuccess) 
			{
				if (isSuccess)
				{
					if (result.isSucceed())
					{
						List<PostEntity> postList = (List<PostEntity>) result.getResult();
						// Only the first success builds the adapter. Later successes replace its
						// posts and keep the same adapter.
						if(postAdapter == null)
						{
							postAdapter = new com.veltafen.Adapter.PostAdapter(ForumActivity.this, postList);
							listView.setAdapter(postAdapter);
							pageIndex = 0;
						}
						else
						{
							postAdapter.setPosts(postList);
							postAdapter.notifyDataSetChanged();
						}
					}
				}
				else {
					// When the request fails, shows the error text carried by result.
					CommonUtil.showToast(ForumActivity.this, result.getErrorInfo());
				}
			// The refresh indicator and the loading dialog stop on every response.
			getLoadingDialog().dismiss();
			listView.onRefreshComplete();		
			}
		});	
	}
	
	final void loadNextPage()
	{
		// With no page shown yet (the first load failed), a pull up loads the first page.
		if (postAdapter == null) {
			loadFirstPage();
			return;
		}
		new UserApi(this).getForumPostList(pageNumber, pageIndex + 1, pageSize, new RequestCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public void requestCallBack(BaseApiBean result, String tag, boolean isSuccess) 
			{
				if (isSuccess)
				{
					if (result.isSucceed())
					{
						List<PostEntity> postList = (List<PostEntity>) result.getResult();
						// postAdapter exists: loadNextPage asks for a next page only after a first one.
						postAdapter.addPosts(postList);
						postAdapter.notifyDataSetChanged();
						// pageIndex advances only after a page has been appended, so a failed
						// request retries the same page.
						++pageIndex;
					}
				}
				else {
					CommonUtil.showToast(ForumActivity.this, result.getErrorInfo());	
				}
				listView.onRefreshComplete();	
			}
		});
	}

	@Override
	protected void onHeaderRightClick() 
	{
		super.onHeaderRightClick();
		if(!UserSession.isLoggedIn(this))
		{
			RegisterAndLoginActivity.start(this);
		}
		else
		{
			// Uses request code 0; the result is matched by its result code in onActivityResult.
			startActivityForResult(new Intent(this, PostPublicActivity.class), 0);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == PostPublicActivity.REQUEST_CODE_TYPE_OTHER)
			loadFirstPage();
		else if (resultCode == PostDetailActivity.RESULT_PRAISED)
		{
			// The detail screen returns the row index it was given, and updatePost refreshes that
			// row.
			int index = data.getIntExtra(PostDetailActivity.INDEX_EXTRA, -1);
			postAdapter.updatePost(index);
		}
	}

	@Override
	protected void onHeaderLeftClick() 
	{
		CommonUtil.finishActivity(this);
	}
	
	final LoadingDialog getLoadingDialog()
	{
		if(loadingDialog == null)
			loadingDialog = new LoadingDialog(this, R.layout.mei_dlg_layout);
		return loadingDialog;
	}
	
	public static void start(Activity context)
	{
		context.startActivity(new Intent(context, ForumActivity.class));
		// Opens with a push-left transition.
		AppUtils.overrideTransition(context, AnimDisplayMode.PUSH_LEFT);
	}

}
