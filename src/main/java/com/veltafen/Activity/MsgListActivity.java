/*
 * Shows the signed-in user's messages of one type, page by page, in a pull-to-refresh list. The
 * title and type come from the extras MsgBoxActivity sets, and every getMessages call parses the
 * type string as an integer. loadFirstPage builds the adapter. A pull from the top reloads page 0
 * into that adapter, and a pull from the bottom goes through loadMore. The handler and loadTask do
 * nothing but dismiss the loading dialog.
 */
package com.veltafen.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.veltafen.Adapter.MessageListAdapter;
import com.veltafen.Base.BaseActivity;
import com.veltafen.CustomView.LoadingDialog;
import com.veltafen.Entity.MessageEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltafen.PullRefresh.PullToRefreshListView;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.UserSession;
import com.veltafen.api.UserApi;
import com.veltafen.meibangzaixian.R;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * 消息列表
 * 
 */
public class MsgListActivity extends BaseActivity implements
		View.OnClickListener {

	MessageListAdapter adapter;
	PullToRefreshListView listView;
	/**
	 * Page most recently requested. loadFirstPage and a pull from the top reset it to 0, and a
	 * pull from the bottom raises it.
	 */
	int pageIndex = 0;
	/**
	 * Items per request. After a pull-down reload, scroll loading is switched on only if at least
	 * this many messages are shown.
	 */
	private int pageSize = 6;

	private LoadingDialog loadingDialog;
	/**
	 * Numeric message type kept as a string from EXTRA_TYPE. Integer.valueOf parses it again for
	 * each request, so a value that is not numeric throws there.
	 */
	private String msgType;
	private String userId;

	/**
	 * Closes the dialog on the main thread when loadTask posts to it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			getLoadingDialog().dismiss();
		};
	};

	Runnable loadTask = new Runnable() {
		@Override
		public void run() {
			handler.sendEmptyMessage(0);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_list);
		((Button) findViewById(R.id.header_left)).setOnClickListener(this);

		Intent intent = getIntent();
		((TextView) findViewById(R.id.header_title)).setText(intent
				.getStringExtra(MsgBoxActivity.EXTRA_TITLE));
		msgType = intent.getStringExtra(MsgBoxActivity.EXTRA_TYPE);

		listView = (PullToRefreshListView) findViewById(R.id.lvMsgList);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling down reloads page 0 into the current adapter. Pulling up increases
				// pageIndex and appends that page. Without an adapter (the first load failed)
				// either pull loads the first page again.
				if (adapter == null) {
					loadFirstPage();
				} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					pageIndex = 0;
					UserApi api = new UserApi(MsgListActivity.this);
					api.getMessages(userId, Integer.valueOf(msgType)
							.intValue(), pageIndex, pageSize,
							new AjaxCallBack<JSONObject>() {
								@Override
								public void onSuccess(JSONObject t) {
									try {
										if (t.getInt("status") == 1) {

											List<MessageEntity> messages = MessageEntity
													.getListFromJson(t
															.getJSONObject(
																	"data")
															.getJSONArray(
																	"messages"));

											adapter.setItems(messages);
											adapter.notifyDataSetChanged();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
									getLoadingDialog().dismiss();
									// The pull indicator is completed only when the reply arrives,
									// so it stays visible while the request runs.
									listView.onRefreshComplete();
									// Example: with pageSize 6, a reload that returns 5 messages
									// does not switch scroll loading on here; it keeps whatever
									// setting it had.
									if (adapter.getCount() >= pageSize) {
										listView.setScrollLoadEnabled(true);
									}
								}

								@Override
								public void onFailure(Throwable t, String strMsg) {
									getLoadingDialog().dismiss();
									listView.onRefreshComplete();
								}
							});
				} else {
					// pageIndex is raised before loadMore reads it, and a failed request does not
					// lower it. Example: right after the first load pageIndex is 0, so the first
					// pull-up asks for page 1.
					pageIndex++;
					loadMore();
				}

			}
		});

		// Must be set before loadFirstPage, which sends it with the first request.
		userId = UserSession.getUserId(this);
		getLoadingDialog().show();
		loadFirstPage();
	}

	/**
	 * Asks for page 0 and, on status 1, replaces the adapter. Both callbacks close the dialog and
	 * the pull indicator, and scroll loading is switched on after any successful reply.
	 */
	final void loadFirstPage() {
		pageIndex = 0;
		UserApi api = new UserApi(MsgListActivity.this);
		api.getMessages(userId,
						Integer.valueOf(msgType).intValue(), pageIndex,
						pageSize, new AjaxCallBack<JSONObject>() {
							@Override
							public void onSuccess(JSONObject t) {
								try {
									if (t.getInt("status") == 1) {

										List<MessageEntity> messages = MessageEntity
												.getListFromJson(t.getJSONObject("data")
														.getJSONArray(
																"messages"));

										adapter = new MessageListAdapter(
												MsgListActivity.this, messages);
										listView.setAdapter(adapter);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								getLoadingDialog().dismiss();
								listView.onRefreshComplete();
								listView.setScrollLoadEnabled(true);
							}

							@Override
							public void onFailure(Throwable t, String strMsg) {
								getLoadingDialog().dismiss();
								listView.onRefreshComplete();
							}
						});
	}

	/**
	 * Requests the current pageIndex and appends it. The caller must increase pageIndex first, and
	 * the adapter from loadFirstPage must exist.
	 */
	final void loadMore() {

		UserApi api = new UserApi(MsgListActivity.this);
		api.getMessages(userId,
						Integer.valueOf(msgType).intValue(), pageIndex,
						pageSize, new AjaxCallBack<JSONObject>() {
							@Override
							public void onSuccess(JSONObject t) {
								try {
									if (t.getInt("status") == 1) {

										List<MessageEntity> messages = MessageEntity
												.getListFromJson(t.getJSONObject("data")
														.getJSONArray(
																"messages"));

										adapter.appendItems(messages);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
								getLoadingDialog().dismiss();
								listView.onRefreshComplete();
							}

							@Override
							public void onLoading(long count, long current) {
							}

							@Override
							public void onFailure(Throwable t, String strMsg) {
								getLoadingDialog().dismiss();
								listView.onRefreshComplete();
							}
						});
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.header_left) {
			CommonUtil.finishActivity(this);
		}
	}

	/**
	 * Creates one dialog on first use and reuses it, so every callback dismisses the same
	 * instance.
	 */
	final LoadingDialog getLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, R.layout.mei_dlg_layout);
		}
		return loadingDialog;
	}
}
