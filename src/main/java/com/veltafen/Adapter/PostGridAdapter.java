/*
 * Holds its own copy of the posts and draws each into post_grid_item with cover, title, author and
 * praise count. The constructor used decides the praise tap. With a PraiseClickHandler, the tap on
 * the praise view goes to the handler with the position and cell. Otherwise the count view carries
 * its position as tag and goes to the shared listener. addPosts adds silently, while appendItems
 * adds and redraws.
 */
package com.veltafen.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltafen.Activity.FashionShowActivity;
import com.veltafen.Entity.PostEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.ApiConfig;
import com.veltafen.meibangzaixian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Posts in a grid: cover, title, author and praise count. A tap on the praise goes to the show's
 * praise handler (with the position and the cell) or to a click listener (the count view, tagged
 * with its position).
 */
public class PostGridAdapter extends BaseAdapter {
	private final Context context;
	private final List<PostEntity> posts = new ArrayList<PostEntity>();
	/**
	 * Each constructor assigns only one of these two; the other stays null.
	 */
	private FashionShowActivity.PraiseClickHandler praiseHandler;
	private View.OnClickListener praiseListener;

	public PostGridAdapter(Context context, List<PostEntity> posts, FashionShowActivity.PraiseClickHandler praiseHandler) {
		this.context = context;
		this.posts.addAll(posts);
		this.praiseHandler = praiseHandler;
	}

	public PostGridAdapter(Context context, List<PostEntity> posts, View.OnClickListener praiseListener) {
		this.context = context;
		this.posts.addAll(posts);
		this.praiseListener = praiseListener;
	}

	public PostEntity getPost(int position) {
		return posts.get(position);
	}

	/**
	 * Does not notify; use appendItems when the grid should redraw.
	 */
	public void addPosts(List<PostEntity> more) {
		posts.addAll(more);
	}

	public void appendItems(List<PostEntity> more) {
		addPosts(more);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return posts.size();
	}

	@Override
	public Object getItem(int position) {
		return posts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View cell = convertView != null ? convertView
				: LayoutInflater.from(context).inflate(R.layout.post_grid_item, parent, false);
		PostEntity post = posts.get(position);
		CommonUtil.getImageLoader().displayImage(ApiConfig.imageUrl() + post.getPageImg(),
				(ImageView) cell.findViewById(R.id.imgvPostCover), CommonUtil.getDisplayOptions(0));
		((TextView) cell.findViewById(R.id.txtvPostTitle)).setText(post.getTitle());
		((TextView) cell.findViewById(R.id.txtvPostUser)).setText(post.getUserName());
		TextView count = (TextView) cell.findViewById(R.id.txtvPraiseCount);
		count.setText(String.valueOf(post.getPraiseCount()));
		// A null handler means the listener constructor ran, so the tag branch is used.
		if (praiseHandler != null) {
			cell.findViewById(R.id.txtvPraise).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The final cell lets the handler reach the views of the cell that was tapped.
					praiseHandler.praisePost(position, cell);
				}
			});
		} else {
			// Retagged on every bind, so a recycled count view reports its current position to the
			// shared listener.
			count.setTag(position);
			count.setOnClickListener(praiseListener);
		}
		return cell;
	}
}
