/*
 * Forwards each WebView console message, with its source line and ID, to Logger under the
 * MyApplication tag.
 */
package com.veltafen.fragment;

import android.webkit.WebChromeClient;

import com.veltafen.common.Logger;

class WebChromeLogClient extends WebChromeClient {
  final BaseFragment fragment;

  WebChromeLogClient(BaseFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onConsoleMessage(String message, int lineNumber, String sourceID) {
    Logger.log("MyApplication", message + " -- From line "
        + lineNumber + " of "
        + sourceID);
  }
}
