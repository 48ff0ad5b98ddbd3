package com.veltafen.Adapter;

import android.content.Context;

import com.veltafen.Entity.PostEntity;

import java.util.List;

/**
 * Forum posts, one a row: cover, title, and who wrote it with its views, comments and praises.
 */
public class PostAdapter extends RowAdapter<PostEntity> {

	public PostAdapter(Context context, List<PostEntity> posts) {
		super(context);
		setItems(posts);
	}

	/**
	 * Copies the posts into a new list and redraws.
	 */
	public void setPosts(List<PostEntity> posts) {
		setItems(posts);
	}

	public void addPosts(List<PostEntity> posts) {
		addItems(posts);
	}

	/** The post at index was praised on its detail screen: one praise more. */
	public void updatePost(int index) {
		// Indexes outside the rows are ignored, so a stale index after a refresh does nothing.
		if (index >= 0 && index < getCount()) {
			// Only the local count changes: 7 praises show 8.
			getItem(index).setPraiseCount(getItem(index).getPraiseCount() + 1);
			notifyDataSetChanged();
		}
	}

	@Override
	protected String logo(PostEntity item) {
		return item.getPageImg();
	}

	@Override
	protected String title(PostEntity item) {
		return item.getTitle();
	}

	@Override
	protected String info(PostEntity item) {
		// Fields are joined with " · " in this order: author, views, comments, praises.
		return item.getUserName() + " · 浏览 " + item.getViewCount() + " · 评论 " + item.getCommentCount() + " · 赞 "
				+ item.getPraiseCount();
	}
}
