package com.veltafen.activity;

/**
 * Reads the width of the number label once it has been laid out.
 */
class StyleTestWidthRunnable implements Runnable {

    final StyleTestActivity activity;

    StyleTestWidthRunnable(StyleTestActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        // This is stored as numberTextWidth and later subtracted from the bar width when the label
        // is placed.
        activity.numberTextWidth = activity.numberText.getWidth();
    }
}
