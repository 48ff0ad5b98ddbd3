/*
 * Runnable that sends message code 1 to MyFragment's messageHandler each time it runs.
 */
package com.veltafen.fragment;

class MyDelayedRefreshTask implements Runnable {
    final MyFragment fragment;

    MyDelayedRefreshTask(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.messageHandler.sendMessage(fragment.messageHandler.obtainMessage(1));
    }
}
