/*
 * Once the indicator line has a width, builds the three sliding animations MainFragment uses for
 * it. The first moves the line from its start to the first position and begins at once. The other
 * two move it between the first and second positions. Each lasts 200 ms and keeps its end
 * position.
 */
package com.veltafen.fragment;

import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;

class MainIndicatorLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final MainFragment fragment;

    MainIndicatorLayoutListener(MainFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // The line's width is stored in lineWidth; 0 means not yet laid out.
        fragment.lineWidth = fragment.lineView.getWidth();
        if (fragment.lineWidth > 0) {

            // This centres the line in the first quarter of screenSize[0]: with 1080 and a 120
            // wide line, 1080/4 - 60 = 210.
            int first = fragment.screenSize[0] / 4 - fragment.lineWidth / 2;

            // The second position lies half of screenSize[0] further on: 540 + 210 = 750, the
            // centre of the third quarter.
            int second = fragment.screenSize[0] / 2 + first;

            fragment.initialAnim = new TranslateAnimation(0, first, 0, 0);
            fragment.initialAnim.setFillAfter(true);

            fragment.initialAnim.setDuration(200);
            fragment.initialAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            fragment.lineView.startAnimation(fragment.initialAnim);

            // orderAnim runs from first to second and themeAnim from second to first. Because both
            // use absolute offsets and fill after, each one starts where the other ends.
            fragment.orderAnim = new TranslateAnimation(first, second, 0, 0);
            fragment.orderAnim.setFillAfter(true);

            fragment.orderAnim.setDuration(200);
            fragment.orderAnim.setInterpolator(new AccelerateDecelerateInterpolator());

            fragment.themeAnim = new TranslateAnimation(second, first, 0, 0);
            fragment.themeAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            fragment.themeAnim.setFillAfter(true);

            fragment.themeAnim.setDuration(200);

            // The listener is removed only after a non-zero width, so earlier passes keep it
            // registered and try again.
            fragment.lineView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
