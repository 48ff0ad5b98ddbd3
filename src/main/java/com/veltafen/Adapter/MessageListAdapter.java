/*
 * Binds each message into the item_msg_list row, its time as yyyy-MM-dd HH:mm beside its content;
 * paging comes from PagedListAdapter.
 */
package com.veltafen.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.veltafen.Entity.MessageEntity;
import com.veltafen.Util.DateUtil;
import com.veltafen.meibangzaixian.R;

import java.util.List;

/**
 * The messages of one type, page by page: time and text.
 */
public class MessageListAdapter extends PagedListAdapter<MessageEntity> {

	public MessageListAdapter(Context context, List<MessageEntity> messages) {
		super(context, messages, R.layout.item_msg_list);
	}

	/**
	 * Runs for new and recycled rows alike, so both fields are always overwritten.
	 */
	@Override
	protected void bind(View row, MessageEntity message) {
		((TextView) row.findViewById(R.id.txtvMsgTime)).setText(DateUtil.format(message.getTime(), "yyyy-MM-dd HH:mm"));
		((TextView) row.findViewById(R.id.txtvMsgContent)).setText(message.getContent());
	}
}
