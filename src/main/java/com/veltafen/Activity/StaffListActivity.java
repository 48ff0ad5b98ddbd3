/*
 * Shows the staff of one partner store. start passes the partner id and store name and waits for a
 * result with request code 1. onCreate sets up a list with pull-to-refresh disabled and an empty
 * adapter, reads the extras, shows the loading dialog and asks UserApi for the staff.
 * StaffListHandler receives the reply, and StaffItemClickListener handles taps on rows.
 */
package com.veltafen.Activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;

import com.veltafen.Adapter.StaffAdapter;
import com.veltafen.Base.BaseActivity;
import com.veltafen.customView.MProgressDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltafen.PullRefresh.PullToRefreshListView;
import com.veltafen.api.UserApi;
import com.veltafen.meibangzaixian.R;

import java.util.ArrayList;

public class StaffListActivity extends BaseActivity {
	private MProgressDialog loadingDialog;
	StaffAdapter adapter;
	PullToRefreshListView listView;
	private String partnerId;
	public static int staffRequestCode = 121;
	private String storeName;

	public static void start(Activity context, Class<?> cls, String partnerId,
			String storeName) {
		Intent intent = new Intent(context, cls);
		intent.putExtra("partnerId", partnerId);
		intent.putExtra("storeName", storeName);
		context.startActivityForResult(intent, 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_staff_list);
		initViews();
		header_title.setText("员工列表");
		// 绑定控件
		listView = (PullToRefreshListView) findViewById(R.id.ptrlStaffList);
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		// Leaves 16 px gaps between rows, which the grey divider drawable below paints.
		listView.getRefreshableView().setDividerHeight(16);
		// 用颜色填充空白区域
		listView.getRefreshableView().setDivider(
				new ColorDrawable(getResources().getColor(R.color.grey_f5)));
		// 初始化适配器
		adapter = new StaffAdapter(this, new ArrayList<>());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new StaffItemClickListener(this));
		Intent intent = getIntent();// 获取接收的值
		// Extras are read after the adapter is attached but before loadStaff, which needs
		// partnerId.
		partnerId = intent.getStringExtra("partnerId");
		storeName = intent.getStringExtra("storeName");
		((TextView) findViewById(R.id.txtvStoreName)).setText(storeName);
		getLoadingDialog().show();
		loadStaff();
	}

	private void loadStaff() {
		UserApi api = new UserApi(this);
		api.getStaffList(partnerId, new StaffListHandler(this));
	}

	/**
	 * Built once with its loading message, so every caller gets the same dialog.
	 */
	final MProgressDialog getLoadingDialog() {
		if (loadingDialog == null) {
			loadingDialog = new MProgressDialog(this, 0);
			loadingDialog.setMessage("正在加载...");
		}
		return loadingDialog;
	}
}
