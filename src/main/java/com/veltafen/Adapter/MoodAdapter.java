/*
 * Binds each mood into the item_mood row, its time as yyyy-MM-dd HH:mm beside its text; paging
 * comes from PagedListAdapter.
 */
package com.veltafen.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veltafen.Entity.MoodEntity;
import com.veltafen.Util.DateUtil;
import com.veltafen.meibangzaixian.R;

import java.util.List;

/**
 * The member's moods, newest first, page by page: time and text.
 */
public class MoodAdapter extends PagedListAdapter<MoodEntity> {

	public MoodAdapter(Context context, List<MoodEntity> moods) {
		super(context, moods, R.layout.item_mood);
	}

	/**
	 * Runs for new and recycled rows alike, so both fields are always overwritten.
	 */
	@Override
	protected void bind(View row, MoodEntity mood) {
		((TextView) row.findViewById(R.id.txtvMoodTime)).setText(DateUtil.format(mood.getTime(), "yyyy-MM-dd HH:mm"));
		((TextView) row.findViewById(R.id.txtvMoodContent)).setText(mood.getContent());
	}
}
