package com.veltafen.Util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.veltafen.meibangzaixian.R;

/**
 * Sharing of the other-version screens: the static encode() makes a resource path safe for a
 * URL; an instance shares an invitation (with the referrer id) through the system share sheet.
 */
public class ShareUtil {

	public interface ShareSuccessListen {
		void success();
	}

	private final Activity activity;
	private final String referId;
	private ShareSuccessListen listen;

	/** The flag tells a share after an evaluation; the shared text is the same. */
	public ShareUtil(Activity activity, String referId, boolean afterEvaluate) {
		// afterEvaluate is not kept, so the flag changes nothing in show().
		this.activity = activity;
		this.referId = referId;
	}

	public void setListen(ShareSuccessListen listen) {
		this.listen = listen;
	}

	/** Opens the share sheet over the given view's screen and reports success once it is open. */
	public void show(View anchor) {
		Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
				.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.ov_share_text, referId));
		activity.startActivity(Intent.createChooser(send, activity.getString(R.string.ov_share_title)));
		// Success is reported as soon as the chooser starts; the chooser gives no result for a
		// finished share.
		if (listen != null) {
			listen.success();
		}
	}

	/** Escapes what a URL path can't hold (spaces, non-ASCII), keeping / ? & = : # and %. */
	public static String encode(String path) {
		// The second argument lists characters left as they are; keeping % stops sequences that
		// are already escaped from being escaped twice.
		return Uri.encode(path, "/?&=:#%.-_~");
	}
}
