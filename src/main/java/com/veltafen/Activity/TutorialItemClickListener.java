/*
 * Turns a list position into an adapter index by subtracting the header count, then opens
 * DocDetailActivity with the activity's infoType and the tutorial's id, image, title and
 * description.
 */
package com.veltafen.Activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import com.veltafen.Entity.InfoEntity;

/** A tapped tutorial (below the list's header) opens as a tutorial post. */
class TutorialItemClickListener implements AdapterView.OnItemClickListener {
	private final TutorialActivity activity;

	TutorialItemClickListener(TutorialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		int index = position - ((ListView) parent).getHeaderViewsCount();
		// Taps outside the items are ignored; with one header, position 0 gives index -1 and does
		// nothing.
		if (index < 0 || index >= activity.adapter.getCount()) {
			return;
		}
		InfoEntity tutorial = activity.adapter.getInfo(index);
		DocDetailActivity.start(activity, activity.infoType, tutorial.getId(), tutorial.getImg(), tutorial.getTitle(),
				tutorial.getDescript());
	}
}
