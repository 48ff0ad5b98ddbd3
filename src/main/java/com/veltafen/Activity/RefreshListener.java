package com.veltafen.Activity;

import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulls of a list that pages both ways: down reloads the first page, up loads the next (the post
 * detail's comments, the personal centre's shows).
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
	/**
	 * Exactly one of these is set, by whichever constructor was used. The post detail is checked
	 * first.
	 */
	private PostDetailActivity postDetail;
	private PersonerCenterActivity center;

	RefreshListener(PostDetailActivity activity) {
		this.postDetail = activity;
	}

	RefreshListener(PersonerCenterActivity activity) {
		this.center = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (postDetail != null) {
			postDetail.loadComments();
		} else {
			// This branch relies on center being set, which holds whenever postDetail is null.
			center.loadShows(center.userId);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		if (postDetail != null) {
			postDetail.loadMoreComments();
		} else {
			center.loadMoreShows(center.userId);
		}
	}
}
