/*
 * Posted work that sends message 0 to the navigation activity's handler, which finishes that
 * activity with a fade.
 */
package com.veltafen.activity;

class FinishNavigationRunnable implements Runnable {
    final NavigationActivity activity;

    FinishNavigationRunnable(NavigationActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        activity.handler.sendEmptyMessage(0);
    }
}
