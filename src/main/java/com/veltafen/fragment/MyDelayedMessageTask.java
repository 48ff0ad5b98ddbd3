/*
 * Runnable posted by MyLoginReceiver that sends message code 1 to the fragment's messageHandler
 * when it runs.
 */
package com.veltafen.fragment;

class MyDelayedMessageTask implements Runnable {
    final MyLoginReceiver receiver;

    MyDelayedMessageTask(MyLoginReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.fragment.messageHandler.sendMessage(receiver.fragment.messageHandler.obtainMessage(1));
    }
}
