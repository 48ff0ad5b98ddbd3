/*
 * Shows one info article and lets the user comment on it, share it or open its comment list.
 * onCreate shows a loading dialog and requests the article by the id from the intent, with the
 * result going to InfoCallback; the share dialog, comment submission and comment-list link all
 * read the info field, so they need it set first. As an Html.ImageGetter the activity returns a
 * placeholder drawable for each image, fetches the real bitmap on an AsyncTask, then resets
 * contentView's text so it redraws. Share platforms are registered on the Umeng service at
 * creation, and comments are encrypted before UserApi.submitComment.
 */
package com.veltafen.Activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.veltafen.Base.BaseActivity;
import com.veltafen.CustomView.LoadingDialog;
import com.veltafen.CustomView.ShareDialog;
import com.veltafen.Entity.InfoEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.Constants;
import com.veltafen.Util.ShareUtil;
import com.veltafen.Util.StringUtil;
import com.veltafen.Util.UserSession;
import com.veltafen.api.ApiConfig;
import com.veltafen.api.UserApi;
import com.veltafen.crypto.CommentEncryptor;
import com.veltafen.meibangzaixian.R;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class ZiXunDetailActivity extends BaseActivity implements Html.ImageGetter,
		View.OnClickListener {

	/** 资讯ID */
	private String infoId = "";
	/** 分享 */
	protected ShareDialog infoShareDialog;
	/** 资讯主题 */
	TextView titleView;
	/** 资讯内容 */
	TextView contentView;
	/** 资讯来源 */
	TextView fromView;
	/** 资讯实体对象 */
	InfoEntity info;
	/** 阅读人数 */
	TextView readNumView;
	/** 加载条 */
	private LoadingDialog loadingDialog;
	/** 评论输入框 */
	private TextView commentInput;

	private String pendingUrl;

	/**
	 * Umeng share controller obtained by descriptor; the handlers from initSharePlatforms and the
	 * content from shareToPlatforms are set on it.
	 */
	private final UMSocialService umengShare = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_zixun_detail);
		initHeader();

		header_title.setText(getString(R.string.zixun_detail));
		header_right.setVisibility(View.VISIBLE);
		header_right
				.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.btn_share, 0);

		infoId = getIntent().getStringExtra(InfoEntity.INFORMATIONID);
		titleView = (TextView) findViewById(R.id.txtvTitle);
		contentView = (TextView) findViewById(R.id.txtvdContent);
		fromView = (TextView) findViewById(R.id.txtvFromHint);
		readNumView = (TextView) findViewById(R.id.txtvReadNum);

		commentInput = (TextView) findViewById(R.id.edtMsg);

		getLoadingDialog().show();

		UserApi api = new UserApi(this);
		// info stays null until this result is handled, and onCommentSubmit, onCommentListClicked
		// and getInfoShareDialog dereference it.
		api.getInformation(infoId, new InfoCallback(this));
		initSharePlatforms();
	}

	private void initSharePlatforms() {
		// Registers the Sina, QQ, QZone, WeChat and WeChat-moments handlers; the last WeChat
		// handler is marked for moments by setToCircle.
		umengShare.getConfig().setSsoHandler(new com.umeng.socialize.sso.SinaSsoHandler()); // 设置SSO处理器

		com.umeng.socialize.sso.UMQQSsoHandler qqSsoHandler = new com.umeng.socialize.sso.UMQQSsoHandler(this, "YOUR_QQ_APP_ID",
				"YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();

		com.umeng.socialize.sso.QZoneSsoHandler LocQqSsoHandler = new com.umeng.socialize.sso.QZoneSsoHandler(this,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		LocQqSsoHandler.addToSocialSDK();

		com.umeng.socialize.weixin.controller.UMWXHandler wxHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(this, "YOUR_WX_APP_ID",
				"YOUR_WX_APP_SECRET");
		wxHandler.addToSocialSDK();

		com.umeng.socialize.weixin.controller.UMWXHandler wxCircleHandler = new com.umeng.socialize.weixin.controller.UMWXHandler(this,
				"YOUR_WX_APP_ID", "YOUR_WX_APP_SECRET");
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}

	protected void shareToPlatforms(String imgUrl, String title,
			String contentText) {
		UMImage localImage = new UMImage(this, R.drawable.ic_launcher);
		UMImage urlImage = new UMImage(this, ApiConfig.imageUrl()
				+ imgUrl);

		// The link is shareUrl + the encoded share_zixun string + infoId; WeChat friends, moments
		// and QZone get it with the title and image, while Sina gets only the text.
		final String targetUrl = ApiConfig.shareUrl()
				+ ShareUtil.encode(getString(R.string.share_zixun)) + infoId;

		com.umeng.socialize.sso.QZoneSsoHandler qqSsoHandler = new com.umeng.socialize.sso.QZoneSsoHandler(this,
				"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
		qqSsoHandler.addToSocialSDK();

		// 配置需要分享的内容
		umengShare.setShareContent(contentText);

		// 微信 - 朋友
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(contentText);
		weixinContent.setTitle(title);
		weixinContent.setTargetUrl(targetUrl);
		weixinContent.setShareMedia(urlImage);
		umengShare.setShareMedia(weixinContent);

		// 微信 - 朋友圈
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(contentText);
		circleMedia.setTitle(title);
		circleMedia.setShareMedia(urlImage);
		circleMedia.setTargetUrl(targetUrl);
		umengShare.setShareMedia(circleMedia);

		// QQ空间
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(contentText);
		qzone.setTitle(title);
		qzone.setTargetUrl(targetUrl);
		qzone.setShareMedia(urlImage);
		umengShare.setShareMedia(qzone);

		// 新浪微博
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent(contentText);
		umengShare.setShareMedia(sinaContent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		umengShare.getConfig().cleanListeners();
	}

	@Override
	protected void onHeaderRightClick() {
		super.onHeaderRightClick();
		// Opens at the bottom of the whole window after the base handling; building the dialog
		// needs info already loaded.
		getInfoShareDialog().showAtLocation(getWindow().getDecorView(),
				Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 评论提交事件
	 */
	public void onCommentSubmit(View v) {
		if (!UserSession.isLoggedIn(this)) {// 请先登陆
			RegisterAndLoginActivity.start(this);
		} else {
			String content = commentInput.getText().toString();
			// Same rules as the comment list screen: empty or one-character text is refused with a
			// toast.
			if (StringUtil.isEmpty(content)) {// 评论为空
				CommonUtil.showToast(this, "评论内容不能为空!");
			} else if (content.length() < 2) {
				CommonUtil.showToast(this, "请至少输入两个字符!");
			} else {
				String ciphertext = CommentEncryptor.getInstance(this).encrypt(content);
				UserApi api = new UserApi(this);
				// Posted against info.getId() with empty partner and parent ids.
				api.submitComment(UserSession.getUserToken(this),
						info.getId(), "", "", ciphertext,
						Constants.COMMENT_TYPE_INFO, new InfoCommentCallback(this));
			}
		}
	}

	/**
	 * 跳转到评论列表界面
	 */
	public void onCommentListClicked(View v) {
		// Passes the article's id, image, title and content so the list screen can share the
		// article without loading it.
		ZiXunCommentListActivity.start(this, infoId, info.getImg(),
				info.getTitle(), info.getContent());
	}

	/**
	 * Created on first use and reused after that.
	 */
	final LoadingDialog getLoadingDialog() {
		if (loadingDialog == null)
			loadingDialog = new LoadingDialog(this, R.layout.mei_dlg_layout);
		return loadingDialog;
	}

	@Override
	public Drawable getDrawable(String source) {
		// Level 0 is the launcher icon at its intrinsic size, shown until the download finishes;
		// Html lays out an image with the bounds set here.
		LevelListDrawable drawable = new LevelListDrawable();
		Drawable empty = getResources().getDrawable(R.drawable.ic_launcher);
		drawable.addLevel(0, 0, empty);
		drawable.setBounds(0, 0, empty.getIntrinsicWidth(),
				empty.getIntrinsicHeight());

		// 异步加载图片
		new ImageLoadTask().execute(source, drawable);
		// The same drawable object is returned now and updated later by ImageLoadTask, which
		// expects its params as [url, drawable].
		return drawable;
	}

	/**
	 * 获取资讯分享对话框
	 */
	protected ShareDialog getInfoShareDialog() {
		if (infoShareDialog == null) {
			infoShareDialog = new ShareDialog(
					this,
					info.getTitle(),
					info.getDescript(),
					info.getImg(),
					ApiConfig.shareUrl()
							+ ShareUtil.encode(getString(R.string.share_zixun))
							+ infoId);
		}
		return infoShareDialog;
	}

	class ImageLoadTask extends AsyncTask<Object, Void, Bitmap> {

		private LevelListDrawable levelDrawable;

		@Override
		protected Bitmap doInBackground(Object... params) {
			return decodeImage(params);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			showBitmap(result);
		}

		protected Bitmap decodeImage(Object... params) {
			String url = (String) params[0];
			// The drawable is kept so that onPostExecute, on the main thread, can update it.
			levelDrawable = (LevelListDrawable) params[1];
			Bitmap bitmap = null;
			try {
				URL iconUrl = new URL(url);
				// source must be an absolute URL; on a bad URL, an I/O error or an undecodable
				// stream the bitmap stays null.
				bitmap = BitmapFactory.decodeStream(iconUrl.openStream());
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		protected void showBitmap(Bitmap bmp) {
			// With no bitmap the placeholder level stays in place.
			if (bmp != null) {
				Drawable d = new BitmapDrawable(bmp);
				levelDrawable.addLevel(1, 1, d);
				// Bounds grow to the bitmap's pixel size and level 1 is selected.
				levelDrawable.setBounds(0, 0, bmp.getWidth(), bmp.getHeight());
				levelDrawable.setLevel(1);
				CharSequence t = contentView.getText();
				// Setting the same text again makes the TextView lay out and draw with the new
				// bounds.
				contentView.setText(t);
			}
		}
	}


	/** Opens the article (its id from the list entry); home and infoType are the list's. */
	public static void start(android.app.Activity activity, InfoEntity info, int home, int infoType) {
		android.content.Intent intent = new android.content.Intent(activity, ZiXunDetailActivity.class);
		intent.putExtra(InfoEntity.INFORMATIONID, info.getId());
		intent.putExtra("home", home);
		intent.putExtra("infoType", infoType);
		activity.startActivity(intent);
	}
}
