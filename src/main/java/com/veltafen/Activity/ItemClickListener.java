package com.veltafen.Activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import com.veltafen.Entity.CommentEntity;
import com.veltafen.Entity.PostEntity;
import com.veltafen.Entity.ProductionInfoEntity;

/**
 * A tapped row below the list's headers: on the post detail a comment, answered (or, for one's
 * own, offered for deletion) as its reply button does; on the personal centre a show, opened.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {
	private PostDetailActivity postDetail;
	private PersonerCenterActivity center;

	ItemClickListener(PostDetailActivity activity) {
		this.postDetail = activity;
	}

	ItemClickListener(PersonerCenterActivity activity) {
		this.center = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position counts header rows; index is the row in the adapter's own data.
		int index = position - ((ListView) parent).getHeaderViewsCount();
		// Header and footer taps fall outside the data and are dropped. E.g. 1 header, 5 comments,
		// 1 footer: count is 7, position 0 gives -1 and position 6 gives 5, both ignored.
		if (index < 0 || index >= parent.getAdapter().getCount() - ((ListView) parent).getHeaderViewsCount()
				- ((ListView) parent).getFooterViewsCount()) {
			return;
		}
		// Only one of the two fields is set, by whichever constructor made this listener.
		if (postDetail != null) {
			CommentEntity comment = postDetail.commentAdapter.getItem(index);
			// Runs the reply button's own listener, so tapping a row and tapping its button act
			// the same.
			postDetail.new ReplyClickListener(comment.getUserId(), comment.getCommentId(), comment.getCommentId(),
					comment.getUserName(), String.valueOf(index)).onClick(view);
		} else {
			ProductionInfoEntity show = center.showAdapter.getItem(index);
			android.content.Intent intent = new android.content.Intent(center, PostDetailActivity.class);
			intent.putExtra(PostEntity.POSTID, show.getItemId());
			center.startActivity(intent);
		}
	}
}
