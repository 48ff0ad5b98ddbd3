package com.veltafen.CustomView;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** A row of points, one per page; the selected page's point is shown selected. */
public class PointIndicatorView extends LinearLayout {

	/**
	 * Points stay blank until setPointResource gives them a drawable; a count of 0 gives an empty
	 * row.
	 */
	public PointIndicatorView(Context context, int count) {
		super(context);
		setGravity(Gravity.CENTER);
		// 4 dp on each side, so neighbouring points sit 8 dp apart; at density 2.0 that is 8 px of
		// padding per side.
		int gap = (int) (4 * context.getResources().getDisplayMetrics().density);
		for (int i = 0; i < count; i++) {
			ImageView point = new ImageView(context);
			point.setPadding(gap, 0, gap, 0);
			addView(point);
		}
	}

	/** A state-list drawable: its selected state marks the current page. */
	public void setPointResource(int resId) {
		for (int i = 0; i < getChildCount(); i++)
			((ImageView) getChildAt(i)).setImageResource(resId);
	}

	public void setSelection(int position) {
		// A position outside 0..count-1, such as -1, leaves every point unselected.
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).setSelected(i == position);
	}
}
