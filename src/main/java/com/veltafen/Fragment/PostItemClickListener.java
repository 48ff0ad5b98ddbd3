/*
 * Opens a tapped forum topic's detail page, passing its id, praise count and list index.
 */
package com.veltafen.Fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import com.veltafen.Activity.PostDetailActivity;
import com.veltafen.Entity.PostEntity;

/** A tapped topic (below the list's header) opens its detail, which answers with its index. */
class PostItemClickListener implements AdapterView.OnItemClickListener {
    private final ForumFragment fragment;

    PostItemClickListener(ForumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list's position counts header rows; with one header, position 1 becomes index 0.
        int index = position - ((ListView) parent).getHeaderViewsCount();
        // Taps on header rows, or past the adapter's last topic, give an index outside the adapter
        // and are ignored.
        if (index >= 0 && index < fragment.postAdapter.getCount()) {
            PostEntity post = fragment.postAdapter.getItem(index);
            PostDetailActivity.startPostDetail(fragment, post.getPostId(), post.getPraiseCount(), index);
        }
    }
}
