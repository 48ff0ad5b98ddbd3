/*
 * Pull-to-refresh handler for the order list. Pulling down calls MainFragment.loadList and pulling
 * up calls loadMore, each with the ptrlOrder id so the fragment knows which list to act on.
 */
package com.veltafen.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltafen.meibangzaixian.R;

class MainOrderRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final MainFragment fragment;

    MainOrderRefreshListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadList(R.id.ptrlOrder);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.loadMore(R.id.ptrlOrder);
    }
}
