/*
 * Opens BrowserActivity with an empty title at URLS.Base_URL followed by the clicked view's tag,
 * joined as text, so a null tag appends the word null.
 */
package com.veltafen.activity;

import android.view.View;

import com.veltafen.network.URLS;

class ThemeOfColorUrlClickListener implements View.OnClickListener {

    final ThemeOfColorActivity activity;

    ThemeOfColorUrlClickListener(ThemeOfColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        BrowserActivity.entryActivity(activity, "", URLS.Base_URL + view.getTag());
    }
}
