package com.veltafen.Adapter;

import android.content.Context;

import com.veltafen.Entity.AppraisesEntity;
import com.veltafen.Util.StringUtil;

/**
 * Appraisals: the masked nick, the score and what was written, with the first photo if any.
 */
public class CommentAdapter4 extends RowAdapter<AppraisesEntity> {

	public CommentAdapter4(Context context) {
		super(context);
	}

	@Override
	protected String logo(AppraisesEntity item) {
		// An empty or missing first photo gives null, which hides the picture instead of loading
		// the bare image address.
		return StringUtil.isNotEmpty(item.getImg1()) ? item.getImg1() : null;
	}

	@Override
	protected String title(AppraisesEntity item) {
		// The score follows the nick, so a score of 5 ends the title with "  5分".
		return item.getToShowNickName() + "  " + item.getAppraiseScore() + "分";
	}

	@Override
	protected String info(AppraisesEntity item) {
		return item.getDescript();
	}
}
