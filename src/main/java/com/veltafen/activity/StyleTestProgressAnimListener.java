/*
 * Drives the style-test progress bar from an animator and slides the number label along the bar
 * with it.
 */
package com.veltafen.activity;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class StyleTestProgressAnimListener implements ValueAnimator.AnimatorUpdateListener {

    final StyleTestActivity activity;

    StyleTestProgressAnimListener(StyleTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int curPos = (int) animation.getAnimatedValue();
        activity.progressBar.setProgress(curPos);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.numberText.getLayoutParams();
        // Progress runs on a 0–1000 scale. For example, curPos 500 on a 1080 px screen with a 120
        // px label gives 500*960/1000 = 480 px. Multiplying before dividing keeps the integer
        // precision.
        params.leftMargin = curPos * (activity.screenSize[0] - activity.numberTextWidth) / 1000;
        activity.numberText.setLayoutParams(params);
    }
}
