package com.veltafen.Fragment;

import com.veltafen.Entity.PostEntity;
import java.util.List;

/** The next page of topics: appended; the offset moves on when one came. */
class PostNextPageCallback extends PostFirstPageCallback {

    PostNextPageCallback(ForumFragment fragment) {
        super(fragment);
    }

    @Override
    protected void onExcuteSuccess(List<PostEntity> result) {
        // An empty page leaves pageOffset unchanged, so the next pull asks for the same page
        // again.
        if (!result.isEmpty()) {
            fragment.postAdapter.addPosts(result);
            fragment.pageOffset++;
        }
    }
}
