package com.veltafen.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.veltafen.activity.BrowserActivity;
import com.veltafen.common.AppUtils;
import com.veltafen.customView.ObservableWebView;
import com.veltafen.meibangzaixian.R;

/**
 * Base tab: the shared header, typed view lookups from the fragment's view, and the web page of
 * the web tabs (DiscoverFragment, BenefitFragment).
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

    protected Button header_left;
    protected TextView header_title;
    protected Button header_right;

    WebView webView;
    /**
     * The receiver that reloads a web tab's page after login, logout or refresh; null for the
     * other tabs.
     */
    BroadcastReceiver syncReceiver;

    /**
     * Finds the header of getView(); call it from onActivityCreated.
     */
    protected void preInit() {
        header_left = findView(R.id.header_left);
        header_title = findView(R.id.header_title);
        header_right = findView(R.id.header_right);
        header_left.setOnClickListener(this);
        header_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left:
                onHeaderLeftClicked();
                break;
            case R.id.header_right:
                onHeaderRightClicked();
                break;
        }
    }

    protected void onHeaderLeftClicked() {
    }

    protected void onHeaderRightClicked() {
    }

    /**
     * The support library in use predates Fragment.getContext().
     */
    public Context getContext() {
        return getActivity();
    }

    public <T extends View> T findView(int id) {
        return (T) getView().findViewById(id);
    }

    public <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    /**
     * The page of a web tab; null for the other tabs.
     */
    String getTargetUrl() {
        return null;
    }

    /**
     * Sets up the web page (R.id.webView) of a web tab and loads getTargetUrl() with the stored
     * cookies; the receiver reloads it after login, logout or refresh until the tab is destroyed.
     */
    void initWebView(BroadcastReceiver syncReceiver) {
        ObservableWebView observableWebView = findView(R.id.webView);
        observableWebView.getSettings().setJavaScriptEnabled(true);
        observableWebView.setWebChromeClient(new WebChromeLogClient(this));
        observableWebView.setWebViewClient(new BrowserWebViewClient(this));
        observableWebView.setOnScrollChangedCallback(new WebScrollListener(this));
        webView = observableWebView;
        syncCookieToUrl(getActivity(), getTargetUrl());
        webView.loadUrl(AppUtils.appendAppFor(getTargetUrl()));

        this.syncReceiver = syncReceiver;
        IntentFilter filter = new IntentFilter(BrowserActivity.ACTION_LOGIN);
        filter.addAction(BrowserActivity.ACTION_LOGOUT);
        filter.addAction(BrowserActivity.ACTION_REFRESH);
        getActivity().registerReceiver(syncReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (syncReceiver != null) {
            getActivity().unregisterReceiver(syncReceiver);
        }
    }

    void syncCookieToShare(String url) {
        BrowserActivity.syncCookieToShare(url);
    }

    void syncCookieToUrl(Context context, String url) {
        BrowserActivity.syncCookieToUrl(context, url);
    }
}
