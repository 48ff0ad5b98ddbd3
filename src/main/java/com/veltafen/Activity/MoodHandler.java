/*
 * Every message, whatever its what, marks the mood list's pull-to-refresh complete on the looper
 * of the creating thread.
 */
package com.veltafen.Activity;

import android.os.Handler;
import android.os.Message;

/**
 * Ends the mood list's pull.
 */
class MoodHandler extends Handler {
	private final MyMoodActivity activity;

	MoodHandler(MyMoodActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.listView.onRefreshComplete();
	}
}
