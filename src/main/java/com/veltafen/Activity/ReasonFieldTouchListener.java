package com.veltafen.Activity;

import android.view.MotionEvent;
import android.view.View;

import com.veltafen.meibangzaixian.R;

/** Touching the reason field picks "other reason"; the field still takes the touch. */
class ReasonFieldTouchListener implements View.OnTouchListener {
	private final PayApplyRefundActivity activity;

	ReasonFieldTouchListener(PayApplyRefundActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the press acts, so one gesture checks the button once.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.reasonGroup.check(R.id.yy6_rb);
		}
		// Returning false lets the field still take focus and the keyboard.
		return false;
	}
}
