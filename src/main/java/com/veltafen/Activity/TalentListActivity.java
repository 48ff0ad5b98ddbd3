/*
 * Shows a paged list of talents on top of the fashion show screen, and uses UserApi both for the
 * list and for praises. Tapping a post opens the poster's personal center. Praising first asks for
 * confirmation in a dialog, and sendLike sends a praise from the session user to the post's
 * author. loadFirstPage resets the page index to zero; loadNextPage asks for the page after
 * pageIndex without changing it here.
 */
package com.veltafen.Activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.veltafen.dialog.InquiryDialog;
import com.veltafen.Entity.PostEntity;
import com.veltafen.Util.UserSession;
import com.veltafen.api.UserApi;

public class TalentListActivity extends FashionShowActivity {

	@Override
	protected void onPostItemClick(final AdapterView<?> parent,
			final View v, final int position, final long l) {
		PersonerCenterActivity.start(this,
				adapter.getPost(position).getUserId());
	}

	@Override
	protected void praisePost(final int position,
			final View headerImage) {
		// Nothing is sent from this method. The position and the header view are handed to the
		// confirm listener, and the dialog states that one praise is allowed per day.
		new InquiryDialog.Builder(this).setTitle("小美温馨提示")
				.setMessage("确定要把今天的赞给TA吗?一天只有一个赞哦。")
				.setPositiveButton("确定", new PraiseConfirmListener(this, position, headerImage))
				.setNegativeButton("取消", new PraiseCancelListener(this)).create().show();
	}

	final void sendLike(int position, View headerImage) {
		// The adapter position picks the post whose author receives the praise.
		PostEntity post = adapter.getPost(position);
		UserApi userApi = new UserApi(this);
		userApi.praiseUser(UserSession.getUserId(this), post.getUserId(),
				new PraiseResultCallback(this, position, headerImage));
	}

	@Override
	protected void loadFirstPage() {
		pageIndex = 0;
		UserApi userApi = new UserApi(this);
		userApi.loadTalentList(pageIndex, pageSize, new TalentRefreshCallback(this));
	}

	@Override
	protected void loadNextPage() {
		// With no page shown yet (the first load failed), a pull up loads the first page.
		if (adapter == null) {
			loadFirstPage();
			return;
		}
		UserApi userApi = new UserApi(this);
		userApi.loadTalentList(pageIndex + 1, pageSize, new TalentLoadMoreCallback(this));
	}
	
	/**
	 * 启动指定页面
	 * 
	 * @param activity
	 * @param target
	 */
	public static void launch(Activity activity, Class target) {
		Intent intent = new Intent(activity, target);
		activity.startActivity(intent);
	}

}
