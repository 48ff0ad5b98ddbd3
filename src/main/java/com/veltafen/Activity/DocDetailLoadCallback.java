package com.veltafen.Activity;

import android.text.Html;
import android.widget.TextView;
import com.veltafen.Entity.InfoEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;
import com.veltafen.meibangzaixian.R;

/**
 * The tutorial or news post: its header (text and web view) shows the HTML content, its images
 * loaded through the screen.
 */
class DocDetailLoadCallback extends Callback<InfoEntity> {
	private final DocDetailActivity activity;

	DocDetailLoadCallback(DocDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onExcuteSuccess(InfoEntity result) {
		((TextView) activity.findViewById(R.id.txtvdContent)).setText(Html.fromHtml(result.getContent(), activity, null));
		// The same HTML also goes to the web view. Relative links in it resolve against
		// ApiConfig.imageUrl().
		activity.webView.loadDataWithBaseURL(com.veltafen.api.ApiConfig.imageUrl(), result.getContent(), activity.mimeType,
				activity.encoding, null);
	}

	@Override
	protected void onExcuteFail(int status, String msg) {
		CommonUtil.showToast(activity, msg);
	}

	@Override
	protected void onAfterExcute() {
		// Closes the loading dialog once the load has finished.
		activity.getLoadingDialog().dismiss();
	}
}
