/*
 * Shows a paged grid of posts for the current user's token. Pulling down reloads the first page;
 * pulling up or scrolling to the last item appends the next one. pageIndex counts pages from 0 and
 * advances only when a next page arrives. The loading flag set by pulls keeps the last-item
 * listener from starting another load. Praise taps go through PraiseClickHandler: users who are
 * not logged in are sent to login, and otherwise the praise is posted and the shown count goes up.
 * Each resume also fetches the user's points and may offer to leave the screen, and a successful
 * apply hides the header's right button.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.veltafen.Adapter.PostGridAdapter;
import com.veltafen.Base.BaseActivity;
import com.veltafen.dialog.InquiryDialog;
import com.veltafen.CustomView.LoadingDialog;
import com.veltafen.Entity.BaseApiBean;
import com.veltafen.Entity.PostEntity;
import com.veltafen.Entity.UserInfoBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltafen.PullRefresh.PullToRefreshGridView;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.Constants;
import com.veltafen.common.Logger;
import com.veltafen.Util.UserSession;
import com.veltafen.api.RequestCallback;
import com.veltafen.api.UserApi;
import com.veltafen.meibangzaixian.R;

import java.util.List;

public class FashionShowActivity extends BaseActivity implements View.OnClickListener{	
	
	/**
	 * Passed unchanged as the first argument of getPostList in both loads.
	 */
	protected int firstPage = 1;
	/**
	 * Index of the last page shown, 0 for the first; loadNextPage asks for pageIndex+1.
	 */
	protected int pageIndex = 0;
	/**
	 * Each request asks for six posts.
	 */
	protected int pageSize = 6;
	private LoadingDialog loadingDialog;
	protected PullToRefreshGridView gridView;
	protected com.veltafen.Adapter.PostGridAdapter adapter;
	protected PraiseClickHandler itemPraiseListener = new PraiseClickHandler();
	boolean loading;
	boolean firstLoad;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fashion_show);
		((Button)findViewById(R.id.header_left)).setOnClickListener(this);
		TextView headerTitle = (TextView)findViewById(R.id.header_title);
		headerTitle.setText(getString(R.string.fashion_show));
		
		gridView = (PullToRefreshGridView)this.findViewById(R.id.gdvfs);
		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				loading = true;
				loadFirstPage();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<GridView> refreshView) {
				loading = true;
				loadNextPage();
			}
		});
		
		gridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				// adapter is null until the first page arrives, and loadNextPage appends to
				// it.
				if(!loading && adapter != null)
					loadNextPage();
			}
		});
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onPostItemClick(parent, view, position, id);	
			}
		});
		
		getLoadingDialog().show();
		loadFirstPage();
	}
	
	protected void onPostItemClick(AdapterView<?> parent, View view, int position, long id){
		Intent intent = new Intent(this, PostDetailActivity.class);
		// Passes the tapped post's id and praise count as extras, looked up by the grid position.
		intent.putExtra(PostEntity.POSTID, adapter.getPost(position).getPostId());
		intent.putExtra(PostEntity.PRAISECOUNT, adapter.getPost(position).getPraiseCount());
		startActivity(intent);	
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every return to this screen, so the points dialog can appear again after each
		// resume.
		loadUserPoints();
	}
	
	protected void loadFirstPage(){
		pageIndex = 0;
		// Requests page 0. On success, a non-null list replaces the adapter entirely and pageIndex
		// goes back to 0; a null list keeps the old grid.
		new UserApi(this).getPostList(UserSession.getUserToken(this), firstPage, pageIndex, pageSize, new RequestCallback() {
	
			@SuppressWarnings("unchecked")
			@Override
			public void requestCallBack(BaseApiBean result, String tag, boolean isSuccess) {
				if(isSuccess == false){
					getLoadingDialog().dismiss();
					CommonUtil.showToast(FashionShowActivity.this, getString(R.string.load_failed));
					gridView.onRefreshComplete();		
				}
				else{
					List<PostEntity> listData = (List<PostEntity>) result.getResult();
					if(listData != null){
						adapter = new PostGridAdapter(FashionShowActivity.this, listData, itemPraiseListener);
						gridView.setAdapter(adapter);
						pageIndex = 0;
					}
					loading = false;
					gridView.onRefreshComplete();
					getLoadingDialog().dismiss();
					firstLoad = true;
				}
			}
		});
	}
	
	protected void praisePost(final int position, final View view){
		// The post is read by position before the request, and the same position is updated when
		// the reply arrives.
		PostEntity entity = adapter.getPost(position);
		new UserApi(this).praisePost(UserSession.getUserToken(this), entity.getPostId(), Constants.PRAISE_TYPE, new RequestCallback() {
			
			@Override
			public void requestCallBack(BaseApiBean result, String tag, boolean isSuccess) {
				if(isSuccess == false){
					CommonUtil.showToast(FashionShowActivity.this, getString(R.string.praise_failed));									
				}
				else{
					
					((TextView)view.findViewById(R.id.txtvPraise)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.praise, 0, 0, 0);
					TextView praiseCount = (TextView)view.findViewById(R.id.txtvPraiseCount);
					// The new count is the shown text plus one, so "12" becomes "13". The same
					// value is stored on the post, so a redraw keeps it.
					praiseCount.setText(String.valueOf(Integer.parseInt(praiseCount.getText().toString()) + 1));
					
					adapter.getPost(position).setPraiseCount(Integer.parseInt(praiseCount.getText().toString()));
					adapter.notifyDataSetChanged();	
				}		
			}
		});
	}
	
	protected void loadNextPage(){
		// With no page shown yet (the first load failed), a pull up loads the first page.
		if(adapter == null){
			loadFirstPage();
			return;
		}
		// Appends page pageIndex+1. pageIndex advances only when a non-null list arrives, so after
		// a failed reply or a null list the same page is requested again.
		new UserApi(this).getPostList(UserSession.getUserToken(this), firstPage, pageIndex+1, pageSize, new RequestCallback() {
			
			@SuppressWarnings("unchecked")
			@Override
			public void requestCallBack(BaseApiBean result, String tag, boolean isSuccess) {
				if(isSuccess == false){
					loading = false;
					gridView.onRefreshComplete();		
				}
				else{
					List<PostEntity> listData = (List<PostEntity>) result.getResult();
					if(listData != null){
						adapter.addPosts(listData);
						adapter.notifyDataSetChanged();
						++pageIndex;
					}
					loading = false;
					gridView.onRefreshComplete();
				}			
			}
		});	
	}
	
	protected interface PraiseListener{
		public void praisePost(int pos, View view);
	}
	
	/**
	 * Handed to each grid item through the adapter; login is checked on every tap.
	 */
	public class PraiseClickHandler implements PraiseListener{
		@Override
		public void praisePost(final int pos, final View view) 
		{
			Logger.debug(String.valueOf(pos));
			if(!UserSession.isLoggedIn(FashionShowActivity.this))
				RegisterAndLoginActivity.start(FashionShowActivity.this);
			else
				FashionShowActivity.this.praisePost(pos, view);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result of 102 (FashionApplyActivity.applyResultCode) means an application was
		// submitted.
		if(resultCode == FashionApplyActivity.applyResultCode)
			findViewById(R.id.header_right).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.header_left)
			CommonUtil.finishActivity(this);
		else if(view.getId() == R.id.header_right ){
			// Logged-in users go to the apply form. Others get a dialog whose positive button
			// opens login and whose negative button only closes it.
			if(UserSession.isLoggedIn(FashionShowActivity.this))
				FashionApplyActivity.start(this);
			else
				new InquiryDialog.Builder(this).setMessage(getString(R.string.fashion_hint1)).setPositiveButton(R.string.logon, 
						 new DialogInterface.OnClickListener() {
					 
					 @Override
					 public void onClick(DialogInterface dialog, int which) {
						 RegisterAndLoginActivity.start(FashionShowActivity.this);
					 }
				 }).setNegativeButton(R.string.pass_by, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();					
					}
				}).create().show();
		}
	}
	
	private void loadUserPoints(){
		new UserApi(this).getUserInfo(UserSession.getUserToken(this), new RequestCallback() {
			
			@Override
			public void requestCallBack(BaseApiBean result, String tag, boolean isSuccess) {
				if(isSuccess){
					UserInfoBean bean = (UserInfoBean) result.getResult();
					// A value of -1 is skipped, and any value of 50000 or more shows a dialog. Its
					// positive button only closes it. Its negative button saves sharing to friends
					// as off, then finishes the screen with a push-right transition.
					if(bean.getMymbpoints() != -1)
						if(bean.getMymbpoints()>=50000){
							new InquiryDialog.Builder(FashionShowActivity.this).setMessage(getString(R.string.fashion_hint2)).setPositiveButton(R.string.remains, 
									 new DialogInterface.OnClickListener() {
								 
								 @Override
								 public void onClick(DialogInterface dialog, int which) {
									 dialog.dismiss();
									 }
				 }).setNegativeButton(R.string.abandonce, new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						UserSession.saveCanShareToFriend(FashionShowActivity.this, false);
						dialog.dismiss();	
						finish();
						AppUtils.overrideTransition(FashionShowActivity.this, AnimDisplayMode.PUSH_RIGHT);
					}
				}).create().show();
						}
				}	
			}
		});
	}
	
	/**
	 * Created on first use and reused by later loads.
	 */
	protected LoadingDialog getLoadingDialog()
	{
		if(loadingDialog == null)
			loadingDialog = new LoadingDialog(this, R.layout.mei_dlg_layout);
		return loadingDialog;
	}
	
	
}
