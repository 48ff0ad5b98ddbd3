package com.veltafen.Activity;

/**
 * Ends the pull of the mood list once a page arrived (through the screen's handler).
 */
class MoodTask implements Runnable {
	private final MyMoodActivity activity;

	MoodTask(MyMoodActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Message 0; MoodHandler ends the pull on any message it gets.
		activity.handler.sendEmptyMessage(0);
	}
}
