/*
 * Lists information items of one type, news or tutorials, chosen by the infoType extra, in a list
 * that can be pulled from either end. onCreate loads the first page, which builds infoAdapter. A
 * pull from the top reloads page 0 into that adapter, and a pull from the bottom appends the next
 * page. Every request passes currentPage, home, infoType, pageIndex and pageSize to
 * UserApi.getInfos. The post-circle button either goes back to the post screen or opens it,
 * depending on whether this screen was opened from there.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.veltafen.Adapter.InfoListAdapter;
import com.veltafen.Base.BaseActivity;
import com.veltafen.CustomView.LoadingDialog;
import com.veltafen.Entity.InfoEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltafen.PullRefresh.PullToRefreshListView;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.UserApi;
import com.veltafen.meibangzaixian.R;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 美丽资讯
 * 
 */
public class MeiLiZiXunActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Values of the infoType extra. Only TYPE_ACTIVITY_NEWS is tested; any other value gets the
	 * tutorial header.
	 */
	public static int TYPE_ACTIVITY_NEWS = 0;
	public static int TYPE_TUTORIAL = 1;
	/**
	 * Boolean extra that MeiJiaBangActivity sets when it opens this screen.
	 */
	public static String EXTRA_FROM_MEIJIABANG = "isFromMeiJiaBang";

	private boolean fromMeiJiaBang = false;// 判断是否从美甲帮跳转过来的，如果是，点击按钮，不跳转到美甲帮

	// 数据源
	protected PullToRefreshListView listView;
	InfoListAdapter infoAdapter;
	// 分页
	protected int currentPage = 1;
	/**
	 * home and infoType come from the extras set by start. currentPage stays 1 on every request;
	 * pageIndex is the value that moves.
	 */
	protected int home = 0;
	protected int infoType = 0;
	/**
	 * Index of the last page shown. It is 0 after loadFirstPage or a pull from the top, and one
	 * higher after each pull from the bottom.
	 */
	protected int pageIndex = 0;
	protected int pageSize = 6;
	/**
	 * Pixel width of the display, measured in onCreate before the first load and passed to
	 * InfoListAdapter.
	 */
	protected int screenWidth;
	private LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meilii_zixun);
		Button btnBack = (Button) this.findViewById(R.id.header_left);
		btnBack.setOnClickListener(this);

		Intent intent = this.getIntent();
		fromMeiJiaBang = intent.getBooleanExtra(EXTRA_FROM_MEIJIABANG, false);
		home = intent.getIntExtra("home", 0);
		infoType = intent.getIntExtra("infoType", 0);
		TextView tvHeader = (TextView) this.findViewById(R.id.header_title);
		tvHeader.setText(infoType == TYPE_ACTIVITY_NEWS ? "活动资讯" : "美丽教程");

		listView = (PullToRefreshListView) this.findViewById(R.id.lvZiXun);
		// BOTH lets onRefresh fire for pulls from either end, and getCurrentMode tells the two
		// apart.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling down reloads page 0 into the existing adapter. Pulling up asks for the
				// next page. With no page shown yet (the first load failed), either pull loads the
				// first page.
				if (infoAdapter == null) {
					loadFirstPage();
				} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					pageIndex = 0;

					UserApi api = new UserApi(MeiLiZiXunActivity.this);
					api.getInfos(currentPage, home, infoType, pageIndex, pageSize,
							new AjaxCallBack<JSONObject>() {
								@Override
								public void onSuccess(JSONObject t) {
									try {
										if (t.getInt("status") == 1) {

											List<InfoEntity> infoes = InfoEntity
													.getListFromJson(t
															.getJSONObject(
																	"data")
															.getJSONArray(
																	"infos"));

											// infoAdapter is only created by loadFirstPage;
											// onRefresh comes here only once it exists.
											infoAdapter.setItems(infoes);
											Log.i("info", infoes.size() + "");
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									getLoadingDialog().dismiss();
									if (infoAdapter.getCount() >= pageSize) {
										listView.setScrollLoadEnabled(true);
									}
								}

								@Override
								public void onFailure(Throwable t, String strMsg) {
									getLoadingDialog().dismiss();
								}
							});
				} else {
					// loadNextPage asks for pageIndex + 1; pageIndex then moves to that page.
					loadNextPage();
					// pageIndex grows as soon as the request starts, even if the request later
					// fails. Example: at pageIndex 0, a pull-up asks for page 1 and sets pageIndex
					// to 1, and the next pull-up asks for page 2.
					pageIndex++;
				}

				// Completes the pull at once, and the data arrives later in the callbacks.
				listView.onRefreshComplete();
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only a row view whose id is infoLiked opens the detail. Items sit one below the
				// click position: position 1 maps to item 0.
				if (view.getId() == R.id.infoLiked) {
					InfoListAdapter adapter = (InfoListAdapter) listView
							.getAdapter();
					InfoEntity item = adapter.getInfo(position - 1);
					ZiXunDetailActivity.start(MeiLiZiXunActivity.this, item,
							home, infoType);
				}
			}
		});

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;

		// Closed by the success or failure callback of loadFirstPage.
		getLoadingDialog().show();
		loadFirstPage();
	}

	/**
	 * Asks for page 0. On status 1 it creates a new adapter; scroll loading is turned on after any
	 * successful reply.
	 */
	protected void loadFirstPage() {
		pageIndex = 0;

		UserApi api = new UserApi(this);
		api.getInfos(currentPage, home, infoType, pageIndex,
				pageSize, new AjaxCallBack<JSONObject>() {
					@Override
					public void onSuccess(JSONObject t) {
						try {
							if (t.getInt("status") == 1) {

								List<InfoEntity> infoes = InfoEntity
										.getListFromJson(t.getJSONObject("data")
												.getJSONArray("infos"));
								infoAdapter = new InfoListAdapter(
										MeiLiZiXunActivity.this, infoes,
										screenWidth);
								listView.setAdapter(infoAdapter);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						getLoadingDialog().dismiss();

						listView.setScrollLoadEnabled(true);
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

	/**
	 * Asks for pageIndex + 1 and appends it to infoAdapter, so infoAdapter must already exist. The
	 * caller moves pageIndex afterwards. This request does not touch the loading dialog or scroll
	 * loading.
	 */
	protected void loadNextPage() {
		UserApi api = new UserApi(this);
		api.getInfos(currentPage, home, infoType, pageIndex + 1,
				pageSize, new AjaxCallBack<JSONObject>() {
					@Override
					public void onSuccess(JSONObject t) {
						try {
							if (t.getInt("status") == 1) {

								List<InfoEntity> infoes = InfoEntity
										.getListFromJson(t.getJSONObject("data")
												.getJSONArray("infos"));

								infoAdapter.appendItems(infoes);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	/**
	 * When fromMeiJiaBang is true, the post screen is below this one, so finishing goes back to it
	 * instead of opening a second copy.
	 */
	public void onPostCircleClicked(View view) {
		if (fromMeiJiaBang) {
			finish();
		} else {
			startActivity(new Intent(this, MeiJiaBangActivity.class));
		}
	}

	public void onScrollUpClicked(View view) {
		Log.i("scrollTo", "scrollTo");
		// Scrolls the inner ListView that getRefreshableView returns back to its first row.
		listView.getRefreshableView().smoothScrollToPosition(0);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.header_left) {
			CommonUtil.finishActivity(this);
		}
	}

	public LoadingDialog getLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, R.layout.mei_dlg_layout);
		}
		return loadingDialog;
	}

	/**
	 * modifyHome goes into the home extra, and the screen slides in with PUSH_LEFT.
	 */
	public static void start(Activity activity, int modifyHome, int infoType) {
		Intent intent = new Intent(activity, MeiLiZiXunActivity.class);
		intent.putExtra("home", modifyHome);
		intent.putExtra("infoType", infoType);
		activity.startActivity(intent);
		AppUtils.overrideTransition(activity,AnimDisplayMode.PUSH_LEFT);
	}
}
