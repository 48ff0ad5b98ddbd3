/*
 * Gives the clip view pager a click callback that does nothing, so item clicks reported through
 * that interface have no effect.
 */
package com.veltafen.activity;

import android.view.View;

import com.veltafen.customView.ClipViewPager;

class ThemeProdPagerItemClickListener implements ClipViewPager.ICallBack {

    final ThemeProdPagerActivity activity;

    ThemeProdPagerItemClickListener(ThemeProdPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClicked(View view, int current) {
    }
}
