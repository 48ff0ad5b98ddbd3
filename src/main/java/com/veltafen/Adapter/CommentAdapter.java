package com.veltafen.Adapter;

import android.app.Activity;

import com.veltafen.Entity.CommentEntity;

import java.util.ArrayList;

/**
 * Comments, one a row: who wrote it (and to whom it replies), its text and date.
 */
public class CommentAdapter extends RowAdapter<CommentEntity> {

	public CommentAdapter(Activity activity, ArrayList<CommentEntity> comments) {
		super(activity);
		setItems(comments);
	}

	@Override
	protected String logo(CommentEntity item) {
		return item.getUserImg();
	}

	@Override
	protected String title(CommentEntity item) {
		// A null reply name means the comment answers nobody and shows its author alone. Otherwise
		// it reads "author 回复 other".
		return item.getReplyUserName() == null ? item.getUserName()
				: item.getUserName() + " 回复 " + item.getReplyUserName();
	}

	@Override
	protected String info(CommentEntity item) {
		// Content and date share the detail line, four spaces apart.
		return item.getContent() + "    " + item.getDate();
	}
}
