/*
 * Sends each scroll change of MyFragment's scroll view to the activity as a POSITION_ACTION
 * broadcast that carries the vertical change.
 */
package com.veltafen.fragment;

import android.content.Intent;

import com.veltafen.activity.MainActivity;
import com.veltafen.customView.ObservableScrollView;

class MyScrollListener implements ObservableScrollView.ScrollViewListener {
    final MyFragment fragment;

    MyScrollListener(MyFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        Intent intent = new Intent(MainActivity.POSITION_ACTION);
        // The change is old minus new, so scrolling from 100 to 130 sends -30, and scrolling back
        // sends a positive value.
        intent.putExtra(MainActivity.OFFSET_Y_KEY, (oldy - y));
        fragment.getActivity().sendBroadcast(intent);
    }
}
