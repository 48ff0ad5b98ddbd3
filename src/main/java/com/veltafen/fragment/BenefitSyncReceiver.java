/*
 * Reacts to login, logout and refresh broadcasts for a BenefitFragment. It first syncs cookies for
 * the fragment's target URL, then reloads that URL in the fragment's web view after passing it
 * through AppUtils.appendAppFor. The fragment supplies the URL, the cookie sync and the web view,
 * so the receiver only dispatches.
 */
package com.veltafen.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.veltafen.activity.BrowserActivity;
import com.veltafen.common.AppUtils;

class BenefitSyncReceiver extends BroadcastReceiver {
    final BenefitFragment fragment;

    BenefitSyncReceiver(BenefitFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // This runs before the action check, so any delivered action gets the cookie sync, even
        // one that leads to no reload.
        fragment.syncCookieToUrl(context, fragment.getTargetUrl());
        // All three branches run the same load, and any other action gets only the cookie sync.
        if (intent.getAction().equals(BrowserActivity.ACTION_LOGIN)) {
            fragment.webView.loadUrl(AppUtils.appendAppFor(fragment.getTargetUrl()));
        } else if (intent.getAction().equals(BrowserActivity.ACTION_LOGOUT)) {
            fragment.webView.loadUrl(AppUtils.appendAppFor(fragment.getTargetUrl()));
        } else if (intent.getAction().equals(BrowserActivity.ACTION_REFRESH)) {
            fragment.webView.loadUrl(AppUtils.appendAppFor(fragment.getTargetUrl()));
        }
    }
}
