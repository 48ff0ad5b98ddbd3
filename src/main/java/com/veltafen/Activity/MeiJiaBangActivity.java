/*
 * Shows a pull-to-refresh grid of posts fetched page by page from UserApi.getPosts. onCreate shows
 * the loading dialog and calls loadFirstPage, which builds the adapter. Pulling down reloads page
 * 0, and reaching the last item appends the next page through loadNextPage. Tapping a post opens
 * its detail screen. Clicks on views that carry a position tag go to LoginGuardClickListener,
 * which sends a logged-out user to login and otherwise likes the post and shows the new count.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.veltafen.Adapter.PostGridAdapter;
import com.veltafen.Base.BaseActivity;
import com.veltafen.CustomView.LoadingDialog;
import com.veltafen.Entity.PostEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltafen.PullRefresh.PullToRefreshGridView;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.Constants;
import com.veltafen.Util.UserSession;
import com.veltafen.api.UserApi;
import com.veltafen.meibangzaixian.R;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 美甲帮
 * 
 */
public class MeiJiaBangActivity extends BaseActivity implements
		View.OnClickListener {

	// 数据源
	PullToRefreshGridView gridView;
	PostGridAdapter adapter;
	private LoadingDialog loadingDialog;

	/**
	 * Stays 0 in this class and is sent with every getPosts request next to the page number.
	 */
	private int startIndex = 0;

	// 分页
	int currentPage = 0;
	/**
	 * Posts per request. It is also the threshold after a next page: scroll loading comes back on
	 * only when the grid holds at least this many posts. currentPage counts pages loaded since the
	 * last first-page load.
	 */
	private int pageSize = 6;

	// event listener
	private LoginGuardClickListener loginGuardListener = new LoginGuardClickListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meijiabang);

		Button btnBack = (Button) this.findViewById(R.id.header_left);
		btnBack.setOnClickListener(this);
		TextView tvHeader = (TextView) this.findViewById(R.id.header_title);
		tvHeader.setText(getString(R.string.meijiabang));

		gridView = (PullToRefreshGridView) this.findViewById(R.id.gdv_mbj);
		gridView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
			@Override
			public void onRefresh(
					PullToRefreshBase<GridView> refreshView) {
				// onRefreshComplete runs right after the request starts, so the pull indicator
				// closes at once and the new adapter arrives later in the callback.
				loadFirstPage();
				gridView.onRefreshComplete();
			}

		});

		gridView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Scroll loading is switched off while a load is running, so reaching the last
				// item again does not start a second request. loadNextPage switches it back on
				// only when at least pageSize items are shown.
				gridView.setScrollLoadEnabled(false);
				gridView.getLoadingLayoutProxy(false, true).setRefreshingLabel(
						"加载中");
				loadNextPage();
				gridView.onRefreshComplete();
			}
		});

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The detail screen gets the post id, its praise count and the grid
						// position.
						PostEntity entity = adapter.getPost(position);
						PostDetailActivity.startPostDetail(MeiJiaBangActivity.this,
								entity.getPostId(), entity.getPraiseCount(), position);
					}

				});

		// Dismissed by whichever loadFirstPage callback runs.
		getLoadingDialog().show();
		loadFirstPage();
	}

	/**
	 * Loads the next page, currentPage + 1, and appends it. The adapter must already exist, which
	 * means loadFirstPage must have succeeded first.
	 */
	final void loadNextPage() {
		UserApi api = new UserApi(this);
		api.getPosts(UserSession.getUserId(this), startIndex, currentPage + 1, pageSize,
				new AjaxCallBack<JSONObject>() {
					public void onSuccess(JSONObject t) {

						// currentPage advances on any successful HTTP reply, even one whose status
						// is not 1 or whose JSON fails to parse. Example: after pages 0 and 1,
						// currentPage is 1, so the next call asks for page 2.
						currentPage++;
						try {
							if (t.getInt("status") == 1) {
								List<PostEntity> posts = PostEntity
										.getListFromJson(t.getJSONObject(
												"data").getJSONArray(
												"threads"));

								adapter.appendItems(posts);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						getLoadingDialog().dismiss();
						// Example: with pageSize 6 and only 4 posts shown, scroll loading stays
						// off, and nothing more loads until a pull-down reload turns it back on.
						// It also stays off after a failure.
						if (adapter.getCount() >= pageSize) {
							gridView.setScrollLoadEnabled(true);
						}
					}

					public void onFailure(Throwable t, String strMsg) {
						getLoadingDialog().dismiss();
					}
				});
	}

	/**
	 * Resets to page 0. On status 1 it replaces the adapter with a new one that holds the fetched
	 * posts. Scroll loading is turned on after any successful reply; on failure the old adapter
	 * stays.
	 */
	final void loadFirstPage() {
		currentPage = 0;
		UserApi api = new UserApi(this);
		api.getPosts(UserSession.getUserId(this), startIndex, currentPage,
				pageSize, new AjaxCallBack<JSONObject>() {
					@Override
					public void onSuccess(JSONObject t) {
						try {
							if (t.getInt("status") == 1) {
								List<PostEntity> posts = PostEntity
										.getListFromJson(t.getJSONObject(
												"data")
												.getJSONArray("threads"));

								adapter = new PostGridAdapter(
										MeiJiaBangActivity.this,
										posts, loginGuardListener);
								gridView.setAdapter(adapter);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							getLoadingDialog().dismiss();
						}
						getLoadingDialog().dismiss();
						gridView.setScrollLoadEnabled(true);
					}

					@Override
					public void onLoading(long count, long current) {
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						getLoadingDialog().dismiss();
					}
				});
	}

	public void onMeiLiZiXunClicked(View view) {
		Intent intent = new Intent(this,
				MeiLiZiXunActivity.class);
		intent.putExtra(MeiLiZiXunActivity.EXTRA_FROM_MEIJIABANG, true);
		startActivity(intent);
		AppUtils.overrideTransition(this,AnimDisplayMode.PUSH_LEFT);
	}

	public void onDaRenXiuClicked(View view) {
		startActivity(new Intent(this, FashionShowActivity.class));
		AppUtils.overrideTransition(this, AnimDisplayMode.PUSH_LEFT);
	}

	public void onForumClicked(View view) {
		startActivity(new Intent(this, ForumActivity.class));
		AppUtils.overrideTransition(this,AnimDisplayMode.PUSH_LEFT);
	}

	/**
	 * Sends the like action for the post at position. On status 1 it writes the returned like_num
	 * into the clicked view, which must be a TextView. Failures and parse errors leave the view
	 * unchanged.
	 */
	private void likePost(final int position, final View view) {
		PostEntity entity = adapter.getPost(position);
		UserApi api = new UserApi(this);
		api.doPostAction(UserSession.getUserId(this),
				entity.getPostId(), Constants.ACTION_LIKE,
				new AjaxCallBack<JSONObject>() {
					public void onSuccess(JSONObject t) {
						try {
							if (t.getInt("status") == 1) {
								((TextView) view).setText(String.valueOf(t
										.getJSONObject("data").getJSONObject(
												"thread").getInt("like_num")));
							}
						} catch (JSONException e) {
						}
					}
				});
	}

	private class LoginGuardClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			// The clicked view must carry a tag whose text is an integer grid position. The
			// adapter gets this listener in loadFirstPage.
			int position = Integer.valueOf(view.getTag().toString());
			if (!UserSession.isLoggedIn(MeiJiaBangActivity.this)) {
				RegisterAndLoginActivity.start(MeiJiaBangActivity.this);
			} else {
				likePost(position, view);
			}
		}

	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.header_left) {
			CommonUtil.finishActivity(this);
		}
	}

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, MeiJiaBangActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * Creates one dialog on first use and reuses it, so show and dismiss from different callbacks
	 * act on the same instance.
	 */
	final LoadingDialog getLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, R.layout.mei_dlg_layout);
		}
		return loadingDialog;
	}

}
