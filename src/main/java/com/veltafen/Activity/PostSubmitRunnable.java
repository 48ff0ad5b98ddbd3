package com.veltafen.Activity;

/** The post upload, run off the UI thread. */
class PostSubmitRunnable implements Runnable {
	private final PostPublicActivity activity;

	PostSubmitRunnable(PostPublicActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The whole build and upload runs on whichever thread runs this.
		activity.buildAndSubmitPost();
	}
}
