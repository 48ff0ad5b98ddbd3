/*
 * One-shot layout callback that waits until the radio group has a real height. It then records the
 * header height on MainFragment and sets both the theme and the order header views to the group's
 * height.
 */
package com.veltafen.fragment;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RadioGroup;

import com.veltafen.meibangzaixian.R;

class MainHeightLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MainFragment fragment;
    final RadioGroup group;

    MainHeightLayoutListener(MainFragment fragment, RadioGroup group) {
        this.fragment = fragment;
        this.group = group;
    }

    @Override
    public void onGlobalLayout() {
        // Passes that come before the group is measured are skipped, and the listener stays
        // registered so it retries on the next layout.
        if (group == null || group.getHeight() <= 0) {
            return;
        }
        fragment.headerHeight = fragment.findView(R.id.llHeader).getHeight();
        ViewGroup.LayoutParams layoutParams = fragment.themeHeader.getLayoutParams();
        layoutParams.height = group.getHeight();
        fragment.themeHeader.setLayoutParams(layoutParams);

        layoutParams = fragment.orderHeader.getLayoutParams();
        layoutParams.height = group.getHeight();
        fragment.orderHeader.setLayoutParams(layoutParams);

        // It unregisters after the first successful pass, because each setLayoutParams call
        // requests another layout that would otherwise run this again.
        group.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
