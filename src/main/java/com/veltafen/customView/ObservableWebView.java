/*
 * Turns each scroll of the web view into a delta, new offset minus old, and passes it to the
 * single registered callback, if any. Setting a callback replaces the previous one, and setting
 * null stops the reports.
 */
package com.veltafen.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that passes the change of each scroll (new minus old position) to its callback.
 */
public class ObservableWebView extends WebView {
    private OnScrollChangedCallback onScrollChangedCallback;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
        this.onScrollChangedCallback = onScrollChangedCallback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedCallback != null) {
            // Example: scrolling from t = 100 to t = 160 reports dy = 60, and scrolling back up
            // gives a negative dy.
            onScrollChangedCallback.onScroll(l - oldl, t - oldt);
        }
    }

    public interface OnScrollChangedCallback {
        void onScroll(int dx, int dy);
    }
}
