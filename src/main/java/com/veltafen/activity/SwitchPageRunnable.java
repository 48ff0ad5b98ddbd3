/*
 * Posted work that sends message 1 to the navigation activity's handler, which moves its pager to
 * the page at index 1.
 */
package com.veltafen.activity;

class SwitchPageRunnable implements Runnable {
    final NavigationActivity activity;

    SwitchPageRunnable(NavigationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(1);
    }
}
