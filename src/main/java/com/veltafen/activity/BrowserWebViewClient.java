/*
 * Routes link clicks inside the activity's web view. Links starting with mailto, geo or tel go to
 * an outside app through a view intent. Every other URL is rewritten by AppUtils.appendAppFor,
 * reloaded in the same web view, and the progress view is shown.
 */
package com.veltafen.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.veltafen.common.AppUtils;

class BrowserWebViewClient extends WebViewClient {
    final BrowserActivity activity;

    BrowserWebViewClient(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // With no app for the scheme the link is dropped.
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        } else {
            activity.webView.loadUrl(AppUtils.appendAppFor(url));
            activity.webProg.setVisibility(View.VISIBLE);
        }
        // Returning true tells the web view the click was handled here, so it never loads the
        // clicked URL itself.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }
}
