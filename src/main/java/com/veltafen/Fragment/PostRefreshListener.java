package com.veltafen.Fragment;

import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Pull down reloads the first page of topics, pull up loads the next. */
class PostRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    private final ForumFragment fragment;

    PostRefreshListener(ForumFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Pull down starts over from the first page, whatever was loaded before.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadFirstPage();
    }

    /**
     * The paging state lives in ForumFragment. This listener only forwards the pull direction.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadNextPage();
    }
}
