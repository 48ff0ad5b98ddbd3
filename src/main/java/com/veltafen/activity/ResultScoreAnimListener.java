/*
 * Writes each frame of a ValueAnimator as a whole number into the result activity's similarity
 * text, so the score counts up on screen.
 */
package com.veltafen.activity;

import android.animation.ValueAnimator;

class ResultScoreAnimListener implements ValueAnimator.AnimatorUpdateListener {

    final StyleTestResultActivity activity;

    ResultScoreAnimListener(StyleTestResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animator must produce Integer values for this cast to succeed.
        int value = (int) animation.getAnimatedValue();
        activity.similarityText.setText("" + value);
    }
}
