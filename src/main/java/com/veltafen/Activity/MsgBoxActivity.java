package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import android.app.Activity;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.veltafen.Adapter.MessageBoxAdapter;
import com.veltafen.Base.BaseActivity;
import com.veltafen.CustomView.LoadingDialog;
import com.veltafen.PullRefresh.PullToRefreshListView;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.UserSession;
import com.veltafen.meibangzaixian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的消息盒子
 * 
 * 
 */
public class MsgBoxActivity extends BaseActivity implements
		View.OnClickListener {

	public static String EXTRA_TITLE = "title";
	public static String EXTRA_TYPE = "type";

	private PullToRefreshListView listView;

	String[] titles;
	TypedArray icons;
	String[] messages;
	int[] types;

	private ArrayList<HashMap<String, Object>> items;
	private LoadingDialog loadingDialog;
	MessageBoxAdapter adapter;

	/**
	 * Runs on the main thread once loadTask has filled items, then refreshes the list and closes
	 * the dialog that getLoadingDialog returned.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			adapter.setItems(items);
			adapter.notifyDataSetChanged();
			getLoadingDialog().dismiss();
		};
	};

	/**
	 * Runs on a worker thread and fills items, which the adapter gets only in handler, on the main
	 * thread. It reads messages[i] for every title, so messages needs at least as many entries as
	 * titles.
	 */
	Runnable loadTask = new Runnable() {
		@Override
		public void run() {
			if (titles != null && titles.length > 0) {
				for (int i = 0; i < titles.length; i++) {
					HashMap<String, Object> item = new HashMap<String, Object>();
					item.put("title", titles[i]);
					item.put("message", messages[i]);
					item.put("icon", icons.getResourceId(i, -1));
					item.put("type", types[i]);
					items.add(item);
				}
			}
			handler.sendEmptyMessage(0);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_msg_box);
		((Button) findViewById(R.id.header_left)).setOnClickListener(this);
		((TextView) findViewById(R.id.header_title))
				.setText(getString(R.string.msg_box));

		titles = getResources().getStringArray(R.array.msg_box_title);
		icons = getResources().obtainTypedArray(R.array.msg_box_icon);
		types = getResources().getIntArray(R.array.type);
		messages = UserSession.getUser(this).getMsgs();

		listView = (PullToRefreshListView) findViewById(R.id.lvMsg);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Map<String, Object> item = (Map<String, Object>) parent
						.getItemAtPosition(position);
				Intent intent = new Intent(MsgBoxActivity.this,
						MsgListActivity.class);
				intent.putExtra(EXTRA_TITLE, item.get("title").toString());
				intent.putExtra(EXTRA_TYPE, item.get("type").toString());
				startActivity(intent);
				AppUtils.overrideTransition(MsgBoxActivity.this,AnimDisplayMode.PUSH_LEFT);
			}

		});

		items = new ArrayList<HashMap<String, Object>>();
		adapter = new MessageBoxAdapter(this, new ArrayList<HashMap<String, Object>>());
		listView.setAdapter(adapter);
		getLoadingDialog().show();

		// The load starts after the adapter is attached, so the handler only has to hand it the rows.
		new Thread(loadTask).start();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.header_left) {
			CommonUtil.finishActivity(this);
		}
	}

	/**
	 * Returns the one loading dialog for this screen, creating it on first use.
	 */
	final LoadingDialog getLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this, R.layout.mei_dlg_layout);
		}
		return loadingDialog;
	}

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, MsgBoxActivity.class);
		activity.startActivity(intent);
		AppUtils.overrideTransition(activity, AnimDisplayMode.PUSH_LEFT);
	}
}
