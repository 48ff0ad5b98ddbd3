package com.veltafen.CustomView;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Pick one of two choices (for TYPE_SEX: male = positive, female = negative), then confirm or
 * cancel. The picked choice button shows selected; setSelected takes 1 for the positive one,
 * 2 for the negative one. Built in code: the layout passed is not inflated.
 */
public class ChoiceDialog extends MessageDialog {

	public static final int TYPE_SEX = 1;

	private final LinearLayout choiceRow;
	private Button positive, negative;
	private View.OnClickListener confirmListener, cancelListener;

	/**
	 * Other types leave the prompt empty. The choice row goes in at index 1, between the prompt
	 * and the button row.
	 */
	public ChoiceDialog(Context context, int type, int layoutRes) {
		super(context);
		setContentText(type == TYPE_SEX ? "性别" : "");
		choiceRow = new LinearLayout(context);
		content.addView(choiceRow, 1);
	}

	public ChoiceDialog setOnConfirmListener(View.OnClickListener listener) {
		confirmListener = listener;
		return this;
	}

	public ChoiceDialog setOnCancelListener(View.OnClickListener listener) {
		cancelListener = listener;
		return this;
	}

	public ChoiceDialog setPositiveButton(String text, final View.OnClickListener listener) {
		// Calling this again adds a second button, and only the last one is kept for setSelected.
		positive = addButton(choiceRow, text, "男", new Pick(listener, 1));
		return this;
	}

	public ChoiceDialog setNegativeButton(String text, final View.OnClickListener listener) {
		negative = addButton(choiceRow, text, "女", new Pick(listener, 2));
		return this;
	}

	public void setSelected(int which) {
		if (positive != null)
			positive.setSelected(which == 1);
		if (negative != null)
			negative.setSelected(which == 2);
	}

	@Override
	public void show() {
		// Cancel and confirm are added only on the first show, so they are not duplicated.
		// Listeners set after that first show are never attached.
		if (buttonRow.getChildCount() == 0) {
			addButton(buttonRow, null, "取消", cancelListener);
			addButton(buttonRow, null, "确定", confirmListener);
		}
		super.show();
	}

	private class Pick implements View.OnClickListener {
		private final View.OnClickListener listener;
		private final int which;

		Pick(View.OnClickListener listener, int which) {
			this.listener = listener;
			this.which = which;
		}

		@Override
		public void onClick(View v) {
			// The selection updates before the listener runs, so the listener sees it. A null
			// listener throws here.
			setSelected(which);
			listener.onClick(v);
		}
	}
}
