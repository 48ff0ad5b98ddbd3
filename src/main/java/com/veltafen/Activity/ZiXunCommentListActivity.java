/*
 * Reuses the comment list and comment box of PostDetailActivity for an info article without
 * loading a post body. onCreate swaps the parent's header view for an empty View and reads the
 * share texts, the image and the post id from the intent that start() fills. Comments are
 * encrypted with CommentEncryptor and posted as COMMENT_TYPE_INFO against postId2, and the share
 * dialog is built lazily from the intent's texts.
 */
package com.veltafen.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.veltafen.CustomView.ShareDialog;
import com.veltafen.Entity.PostEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.Constants;
import com.veltafen.Util.ShareUtil;
import com.veltafen.Util.StringUtil;
import com.veltafen.Util.UserSession;
import com.veltafen.api.ApiConfig;
import com.veltafen.api.UserApi;
import com.veltafen.crypto.CommentEncryptor;
import com.veltafen.meibangzaixian.R;

public class ZiXunCommentListActivity extends PostDetailActivity {

	public static String EXTRA_IMG_URL = "imgUrl";
	public static String EXTRA_TITLE = "title";
	public static String EXTRA_CONTENT = "content";

	private String imgUrl;

	private String shareTitle;
	private String shareContent;

	private String postId2 = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		header_title.setText("评论列表");
		header_right.setVisibility(View.GONE);
		// The parent's header is removed and a bare View added, so the list has an empty header in
		// its place.
		commentListView.getRefreshableView().removeHeaderView(headerView);
		commentListView.getRefreshableView().addHeaderView(new View(this));

		imgUrl = getIntent().getStringExtra(EXTRA_IMG_URL);
		shareTitle = getIntent().getStringExtra(EXTRA_TITLE);
		shareContent = getIntent().getStringExtra(EXTRA_CONTENT);

		// postId2, not the inherited postId, is the id that onCommentSubmit sends.
		postId2 = getIntent().getStringExtra(PostEntity.POSTID);
	}

	/**
	 * Loads no post body; only the loading dialog of the parent, meant for it, is closed.
	 */
	@Override
	protected void loadPostDetail(String postId) {
		getLoadingDialog().dismiss();
	}

	@Override
	protected ShareDialog getShareDialog() {
		// Built once and then reused; its link is shareUrl + the encoded share_post string +
		// postId.
		if (shareDialog == null) {
			shareDialog = new ShareDialog(
					this,
					shareTitle,
					shareContent,
					imgUrl,
					ApiConfig.shareUrl()
							+ ShareUtil.encode(getString(R.string.share_post))
							+ postId);
		}
		return shareDialog;
	}

	@Override
	protected int getCommentType() {
		return Constants.COMMENT_TYPE_INFO;
	}

	@Override
	public void onCommentSubmit(View v) {
		if (!UserSession.isLoggedIn(this)) {// 请先登陆
			RegisterAndLoginActivity.start(this);
		} else {
			String content = commentEdit.getText().toString();
			// Empty and one-character comments get a toast and are not sent; length counts UTF-16
			// chars.
			if (StringUtil.isEmpty(content)) {// 评论为空
				CommonUtil.showToast(this, "评论内容不能为空!");
			} else if (content.length() < 2) {
				CommonUtil.showToast(this, "请至少输入两个字符!");
			} else {
				// Only the encrypted text goes to submitComment; the reply is handled by
				// CommentSubmitCallback.
				String ciphertext = CommentEncryptor.getInstance(this).encrypt(content);

				UserApi api = new UserApi(this);
				api.submitComment(UserSession.getUserToken(this), postId2,
						partnerId, replyParentId, ciphertext,
						Constants.COMMENT_TYPE_INFO, new CommentSubmitCallback(this));
			}
		}
	}

	public static void start(Activity activity, String postId, String imgUrl,
			String title, String content) {
		Intent intent = new Intent(activity, ZiXunCommentListActivity.class);
		intent.putExtra(PostEntity.POSTID, postId);
		intent.putExtra(EXTRA_IMG_URL, imgUrl);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_CONTENT, content);
		activity.startActivity(intent);
	}

}
