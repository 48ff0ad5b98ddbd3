package com.veltafen.Activity;

import android.widget.RadioButton;
import android.widget.RadioGroup;

/** A reason was picked: a preset reason is its text; "other" takes the typed text at submit. */
class ReasonCheckedListener implements RadioGroup.OnCheckedChangeListener {
	private final PayApplyRefundActivity activity;

	ReasonCheckedListener(PayApplyRefundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// A cleared group reports checkedId -1, which finds no button, so reason is reset to null
		// instead of failing.
		RadioButton button = (RadioButton) group.findViewById(checkedId);
		activity.reason = button == null ? null : button.getText().toString();
	}
}
