/*
 * Lists the user's moods in a pull-to-refresh list, with zero-based paging of six items per page.
 * loadFirstPage resets the page to 0 and asks UserApi for it with a refresh callback. loadNextPage
 * asks for the page after currentPage with a load-more callback. Both callbacks and all the list
 * listeners receive this activity. The header's right button opens WriteMoodActivity for a result.
 */
package com.veltafen.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.veltafen.Adapter.MoodAdapter;
import com.veltafen.Base.BaseActivity;
import com.veltafen.PullRefresh.PullToRefreshListView;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.UserSession;
import com.veltafen.api.UserApi;
import com.veltafen.meibangzaixian.R;

/**
 * 我的心情
 *
 */
public class MyMoodActivity extends BaseActivity implements OnClickListener {
	PullToRefreshListView listView;
	MoodAdapter adapter;
	private String userId;
	private int pageIndex = 1;
	/**
	 * Zero-based index of the loaded page. loadNextPage only reads it and requests currentPage +
	 * 1.
	 */
	int currentPage = 0;
	private int pageSize = 6;
	Handler handler = new MoodHandler(this);

	/**
	 * 刷新task
	 */
	Runnable task = new MoodTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_mood);
		((Button) findViewById(R.id.header_left)).setOnClickListener(this);
		Button rightBtn = (Button) findViewById(R.id.header_right);
		rightBtn.setOnClickListener(this);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setText(getString(R.string.write_mood));
		((TextView) findViewById(R.id.header_title))
				.setText(getString(R.string.my_mood));
		listView = (PullToRefreshListView) findViewById(R.id.llvMood);
		listView.setOnRefreshListener(new MoodRefreshListener(this));
		listView.setOnLastItemVisibleListener(new MoodLastItemListener(this));
		listView.setOnItemClickListener(new MoodItemClickListener(this));
		// userId is read before the first request because both load methods pass it to UserApi.
		userId = UserSession.getUserId(this);
		loadFirstPage();
	}

	final void loadFirstPage() {
		currentPage = 0;
		new UserApi(this).getMoodList(userId, currentPage, pageSize,
				new MoodRefreshCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list reloads regardless of requestCode and resultCode, so returning from any
		// activity started for a result refreshes it from page 0.
		loadFirstPage();
	}

	final void loadNextPage() {
		new UserApi(this).getMoodList(userId, currentPage + 1, pageSize,
				new MoodLoadMoreCallback(this));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.header_left) {
			CommonUtil.finishActivity(this);
		} else if (v.getId() == R.id.header_right) {
			Intent intent = new Intent(this, WriteMoodActivity.class);
			startActivityForResult(intent, WriteMoodActivity.requestCode);
		}
	}
}
