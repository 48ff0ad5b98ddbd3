package com.veltafen.Activity;

import android.content.Intent;
import android.view.View;
import com.veltafen.Entity.PostEntity;
import com.veltafen.Util.UserSession;
import com.veltafen.api.Callback;
import com.veltafen.meibangzaixian.R;

/**
 * The post: kept as the screen's post and author, bound to the header, its praise count wired to
 * praising; its author also gets the delete entry. A post that is gone closes the screen.
 */
class PostDetailCallback extends Callback<PostEntity> {
	private final PostDetailActivity activity;

	PostDetailCallback(PostDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(PostEntity result) {
		// The post and its author id are kept on the activity before binding, so later handlers on
		// the screen see this result.
		activity.post = result;
		activity.authorId = result.getUserId();
		activity.bindPost(result);
		android.widget.TextView praise = (android.widget.TextView) activity.headerView.findViewById(R.id.txtvPraise);
		praise.setText(String.valueOf(result.getPraiseCount()));
		praise.setOnClickListener(activity.new PraiseClickListener(result.getPostId()));
		View delete = activity.headerView.findViewById(R.id.txtvDelete);
		// Only the post's author sees the delete entry. For anyone else it is GONE and takes no
		// layout space.
		boolean own = result.getUserId().equals(UserSession.getUserId(activity));
		delete.setVisibility(own ? View.VISIBLE : View.GONE);
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.showDeletePostDialog();
			}
		});
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		// The loading dialog is dismissed first, so it does not stay up over a closing screen.
		activity.getLoadingDialog().dismiss();
		com.veltafen.Util.CommonUtil.showToast(activity, msg);
		// The caller always gets a result when a load fails, REQUEST_CODE_TYPE_OTHER with an empty
		// intent, before the screen closes.
		activity.setResult(PostPublicActivity.REQUEST_CODE_TYPE_OTHER, new Intent());
		activity.finish();
	}
}
