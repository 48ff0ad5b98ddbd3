/*
 * Shows web content in a WebView that it looks up in the hosting activity, hiding the activity's
 * title view. onActivityCreated configures the WebView and must run before loadUrl, which
 * otherwise hits a null field. onDestroyView stops loading and clears the cache, and two helpers
 * convert between dp and px using the display density.
 */
package com.veltafen.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.veltafen.meibangzaixian.R;

public class BrowserFragment extends BaseFragment {
	public WebView webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_banner_browser, container, false);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		WindowManager wm = getActivity().getWindowManager();
		wm.getDefaultDisplay().getWidth();
		wm.getDefaultDisplay().getHeight();

		// Both lookups go through the activity, not getView(), so the ids must be in the
		// activity's view hierarchy by this point.
		getActivity().findViewById(R.id.title).setVisibility(View.GONE);
		webView = (WebView) getActivity().findViewById(R.id.webV);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); // 图片自适应网页
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		// Uses cached content even when it has expired and goes to the network only when nothing
		// is cached.
		webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webView.getSettings().setBlockNetworkImage(false);
		webView.setWebViewClient(new BrowserWebViewClient(this));
	}

	public void loadUrl(String url) {
		webView.loadUrl(url);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (webView != null) {
			webView.stopLoading();
			// Passing true also removes the cache files on disk, not just the in-memory cache.
			webView.clearCache(true);
		}
	}

	/**
	 * dp转换成px
	 */
	public int dpToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to nearest for positive values: 10 dp at density
		// 1.5 gives 15.5, which truncates to 15.
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * px转换成dp，并减去6
	 */
	public int pxToDp(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Truncates without rounding: 30 px at density 1.5 gives 20 - 6 = 14; results under 6 dp
		// become zero or negative.
		return (int) (pxValue / scale - 6f);
	}

}
