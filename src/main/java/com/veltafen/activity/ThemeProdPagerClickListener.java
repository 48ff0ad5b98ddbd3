/*
 * Opens the in-app browser at URLS.Base_URL joined with the link of the pager item whose view was
 * clicked.
 */
package com.veltafen.activity;

import android.view.View;

import com.veltafen.entity.ThemeItemEntity;
import com.veltafen.network.URLS;

class ThemeProdPagerClickListener implements View.OnClickListener {

    final ThemeProdPagerActivity activity;

    ThemeProdPagerClickListener(ThemeProdPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Tags are read as 1-based, so a tag of 3 opens the item at list index 2.
        int tag = (int) view.getTag();
        BrowserActivity.entryActivity(activity, "", URLS.Base_URL +
                ((ThemeItemEntity) activity.pagerAdapter.getItems().get(tag - 1)).getLink());
    }
}
