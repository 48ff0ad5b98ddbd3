package com.veltafen.CustomView;

import android.content.Context;
import android.widget.Toast;

/** A toast with a message and a length in milliseconds (up to 2000 short, longer long). */
public class ToastView {
	private final Context context;
	private String message;
	private int duration;

	public ToastView(Context context) {
		this.context = context;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setDuration(int millis) {
		this.duration = millis;
	}

	public void show() {
		// Toast takes only SHORT or LONG: 2000 ms or less, the unset 0 included, gives SHORT; more
		// gives LONG.
		Toast.makeText(context, message, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}
}
