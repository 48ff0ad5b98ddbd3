/*
 * Opens a MessageDialog holding the full text of the tapped mood, with a confirm button that does
 * nothing but close it.
 */
package com.veltafen.Activity;

import android.view.View;
import android.widget.AdapterView;

import com.veltafen.CustomView.MessageDialog;
import com.veltafen.Entity.MoodEntity;

/**
 * A tapped mood is shown whole in a dialog.
 */
class MoodItemClickListener implements AdapterView.OnItemClickListener {
	private final MyMoodActivity activity;

	MoodItemClickListener(MyMoodActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		final MessageDialog dialog = new MessageDialog(activity);
		// The mood is read through parent.getItemAtPosition, not a stored list, so position is
		// resolved against the adapter the list actually holds.
		dialog.setContentText(((MoodEntity) parent.getItemAtPosition(position)).getContent());
		dialog.setConfirmButton(null, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
}
