package com.veltafen.fragment;

import android.view.View;

import com.veltafen.activity.ThemeOfColorActivity;

/**
 * Closes the color dialog and opens the color theme screen for the clicked view's tag.
 */
class ThemeClickListener implements View.OnClickListener {
    final MainFragment fragment;

    ThemeClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.getColorDialog().dismiss();
        // A missing tag becomes the text "null".
        ThemeOfColorActivity.start(fragment.getActivity(), String.valueOf(v.getTag()));
    }
}
