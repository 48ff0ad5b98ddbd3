/*
 * One-shot layout callback that pins the color board to its parent's bottom-right corner. It
 * converts the board's right and bottom margins into matching left and top margins, then
 * unregisters itself.
 */
package com.veltafen.fragment;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

class MainMarginLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final MainFragment fragment;

    MainMarginLayoutListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        // The callback waits until the board is measured, and earlier passes leave it registered.
        if (fragment.colorBoard.getWidth() <= 0) {
            return;
        }
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) fragment.colorBoard.getLayoutParams();

        // The left margin is the width left over after the board and its right margin: a 720
        // parent, a 100 board and a 20 margin give 600. The top margin comes from the heights in
        // the same way.
        int leftMargin = ((ViewGroup) fragment.colorBoard.getParent()).getWidth() - fragment.colorBoard.getMeasuredWidth() - layoutParams.rightMargin;
        int topMargin = ((ViewGroup) fragment.colorBoard.getParent()).getHeight() - fragment.colorBoard.getMeasuredHeight() - layoutParams.bottomMargin;

        layoutParams.leftMargin = leftMargin;
        layoutParams.topMargin = topMargin;
        fragment.colorBoard.setLayoutParams(layoutParams);
        fragment.colorBoard.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
