/*
 * Rebroadcasts each web-view scroll step to the host activity, negating dy and using the same
 * action and extra key MainFragment uses for list scrolls.
 */
package com.veltafen.fragment;

import android.content.Intent;

import com.veltafen.activity.MainActivity;
import com.veltafen.customView.ObservableWebView;

class WebScrollListener implements ObservableWebView.OnScrollChangedCallback {
  final BaseFragment fragment;

  WebScrollListener(BaseFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onScroll(int dx, int dy) {
    Intent intent = new Intent(MainActivity.POSITION_ACTION);
    intent.putExtra(MainActivity.OFFSET_Y_KEY, -dy);
    fragment.getActivity().sendBroadcast(intent);
  }
}
