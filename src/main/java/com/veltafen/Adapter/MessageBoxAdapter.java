package com.veltafen.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltafen.meibangzaixian.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The message box's categories: each item holds "icon" (drawable id), "title" and "message" (the
 * member's count of that category).
 */
public class MessageBoxAdapter extends PagedListAdapter<HashMap<String, Object>> {
	/**
	 * The list is kept as given. A null list starts empty.
	 */
	public MessageBoxAdapter(Context context, ArrayList<HashMap<String, Object>> items) {
		super(context, items, R.layout.item_msg_box);
	}

	/**
	 * "icon" must be a boxed Integer drawable id or the cast throws. Title and message go through
	 * String.valueOf, so null shows as "null".
	 */
	@Override
	protected void bind(View row, HashMap<String, Object> item) {
		((ImageView) row.findViewById(R.id.imgvMsgIcon)).setImageResource((Integer) item.get("icon"));
		((TextView) row.findViewById(R.id.txtvMsgTitle)).setText(String.valueOf(item.get("title")));
		((TextView) row.findViewById(R.id.txtvMsgCount)).setText(String.valueOf(item.get("message")));
	}
}
