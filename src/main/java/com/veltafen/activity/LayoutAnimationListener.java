/*
 * Waits until the main activity's tab bar has a height, then builds two 500 ms translationY
 * animators on it: one from 0 to the bar's height, and one from the height back to 0.
 */
package com.veltafen.activity;

import android.animation.ObjectAnimator;
import android.view.ViewTreeObserver;

class LayoutAnimationListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MainActivity activity;

    LayoutAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        int height = activity.tabBar.getHeight();

        if (height > 0) {
            activity.showAnimator = ObjectAnimator.ofFloat(activity.tabBar, "translationY", 0, activity.tabBar.getHeight());
            activity.showAnimator.setDuration(500);
            activity.hideAnimator = ObjectAnimator.ofFloat(activity.tabBar, "translationY", activity.tabBar.getHeight(), 0);
            activity.hideAnimator.setDuration(500);

            // Removal happens only once a non-zero height is seen, so layouts where the bar still
            // measures 0 keep the listener waiting.
            activity.tabBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
