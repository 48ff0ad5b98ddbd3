/*
 * Connects a WebView's chrome events to its BrowserActivity. Console messages go to the debug log,
 * and page progress drives the activity's progress bar. Requests from the page to pick a file are
 * stored in the activity's upload callback fields before its image picker opens. The one- and
 * three-argument openFileChooser overloads both pass through to the two-argument one, and
 * onShowFileChooser uses a separate field of its own.
 */
package com.veltafen.activity;

import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.veltafen.common.Logger;

class BrowserChromeClient extends WebChromeClient {

    final BrowserActivity activity;

    BrowserChromeClient(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsoleMessage(String message, int lineNumber, String sourceID) {
        Logger.debug("MyApplication", message + " -- From line " + lineNumber + " of " + sourceID);
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
        // At 100 or above the bar is hidden, and the value is still set on it afterwards.
        if (progress >= 100) {
            activity.webProg.setVisibility(View.GONE);
        }
        activity.webProg.setProgress(progress);
    }

    // Keeps only one pending upload callback and opens the activity's image picker
    public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
        if (activity.mUploadMessage == null) {
            activity.mUploadMessage = uploadMsg;
            activity.selectImage();
        }
    }


    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        openFileChooser(uploadMsg, "");
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        openFileChooser(uploadMsg, acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Unlike openFileChooser, this overwrites any callback already pending instead of keeping
        // the first.
        activity.mUploadCallbackAboveL = filePathCallback;
        activity.selectImage();
        // Returning true tells the WebView that the stored callback will be answered later.
        return true;
    }
}
