/*
 * Builds a full-width row of equal-width buttons, one for each entry of PLATFORMS kept by the
 * optional filter, each tagged with its SHARE_MEDIA. A tap reads the tag, calls share() with the
 * stored title, text, image address and link, then closes the panel. share() builds a ShareAction
 * for that single platform and opens it, sending results to the listener passed in or to a new
 * ResultToasts. share() is static, so code in this package can share without building the panel.
 */
package com.veltafen.CustomView;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * The share panel: one button per platform; a tap opens the Umeng share of the title, text,
 * image and link on that platform. The result goes to the listener given, or is toasted.
 */
public class ShareDialog extends PopupWindow implements View.OnClickListener {

	/**
	 * PLATFORMS and NAMES are parallel: NAMES[i] labels PLATFORMS[i], so both must keep the same
	 * length and order.
	 */
	static final SHARE_MEDIA[] PLATFORMS = { SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
			SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA };
	static final String[] NAMES = { "微信", "朋友圈", "QQ", "QQ空间", "微博" };

	private final Activity activity;
	private final UMShareListener listener;
	private final String title, text, imageUrl, url;

	public ShareDialog(Activity activity, String title, String text, String imageUrl, String url) {
		// Null listener and null platforms: every platform gets a button and results are toasted.
		this(activity, null, null, title, text, imageUrl, url);
	}

	/** platforms: the buttons to show, null for all. */
	public ShareDialog(Activity activity, UMShareListener listener, SHARE_MEDIA[] platforms, String title, String text,
			String imageUrl, String url) {
		super(activity);
		this.activity = activity;
		this.listener = listener;
		this.title = title;
		this.text = text;
		this.imageUrl = imageUrl;
		this.url = url;
		LinearLayout row = new LinearLayout(activity);
		row.setBackgroundColor(Color.WHITE);
		for (int i = 0; i < PLATFORMS.length; i++) {
			// Buttons keep PLATFORMS order whatever the filter's order; a filtered platform absent
			// from PLATFORMS gets no button, and an empty array gives an empty row.
			if (platforms != null && !java.util.Arrays.asList(platforms).contains(PLATFORMS[i]))
				continue;
			Button button = new Button(activity);
			button.setText(NAMES[i]);
			// The tag carries the platform to onClick, so one listener serves every button.
			button.setTag(PLATFORMS[i]);
			button.setOnClickListener(this);
			row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		}
		setContentView(row);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(0));
	}

	@Override
	public void onClick(View v) {
		// A new ResultToasts is made on each tap when no listener was given.
		share(activity, (SHARE_MEDIA) v.getTag(), title, text, imageUrl, url, listener != null ? listener : new ResultToasts(activity));
		dismiss();
	}

	/** Opens the Umeng share of the title, text, image (may be null) and link on the platform. */
	static void share(Activity activity, SHARE_MEDIA platform, String title, String text, String imageUrl, String url,
			UMShareListener listener) {
		// The display list holds only the tapped platform.
		ShareAction action = new ShareAction(activity).setDisplayList(platform).withTitle(title).withText(text)
				.withTargetUrl(url).setCallback(listener);
		// With a null image address no media is attached, and the share goes out with title, text
		// and link alone.
		if (imageUrl != null)
			action.withMedia(new UMImage(activity, imageUrl));
		action.open();
	}

	/** Toasts the share result. */
	public static class ResultToasts implements UMShareListener {
		private final Activity activity;

		public ResultToasts(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(activity, "分享成功", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(activity, "分享失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(activity, "分享取消", Toast.LENGTH_SHORT).show();
		}
	}
}
