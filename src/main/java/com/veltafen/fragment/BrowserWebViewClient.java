/*
 * Handles link navigation in a fragment's WebView. When the data flag is set and the URL differs
 * from the fragment's target URL (ignoring case), it opens a new BrowserActivity; otherwise it
 * loads the URL in the same view after AppUtils.appendAppFor.
 */
package com.veltafen.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltafen.activity.BrowserActivity;
import com.veltafen.common.AppSettings;
import com.veltafen.common.AppUtils;

class BrowserWebViewClient extends WebViewClient {
  final BaseFragment fragment;

  BrowserWebViewClient(BaseFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url) {
    if (AppSettings.getInstance().getDataFlag() && !url.equalsIgnoreCase(fragment.getTargetUrl())) {
      BrowserActivity.entryActivity(fragment.getActivity(), "", url);
    } else {
      fragment.webView.loadUrl(AppUtils.appendAppFor(url));
    }
    // Returning true stops the WebView from loading the URL on its own, because both branches have
    // already handled it.
    return true;
  }

  @Override
  public void onPageFinished(WebView view, String url) {
    super.onPageFinished(view, url);
    fragment.syncCookieToShare(url);
  }
}
