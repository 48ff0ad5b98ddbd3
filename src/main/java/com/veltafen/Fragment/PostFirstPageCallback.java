/*
 * Shows the first page of forum topics, or toasts the server's message on a failure. Afterwards
 * the loading dialog closes and the pull-to-refresh ends. PostNextPageCallback reuses this class
 * and replaces only the success step.
 */
package com.veltafen.Fragment;

import com.veltafen.Adapter.PostAdapter;
import com.veltafen.Entity.PostEntity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.Callback;
import java.util.List;

/** The first page of topics: a new list the first time, the list's content after. */
class PostFirstPageCallback extends Callback<List<PostEntity>> {
    /**
     * Protected so PostNextPageCallback can append to the same fragment's adapter.
     */
    protected final ForumFragment fragment;

    PostFirstPageCallback(ForumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onExcuteSuccess(List<PostEntity> result) {
        // The first answer builds and attaches the adapter; later ones replace its topics, keeping
        // the same adapter on the list.
        if (fragment.postAdapter == null) {
            fragment.postAdapter = new PostAdapter(fragment.getActivity(), result);
            fragment.postList.setAdapter(fragment.postAdapter);
        } else {
            fragment.postAdapter.setPosts(result);
        }
    }

    @Override
    protected void onExcuteFail(int status, String msg) {
        CommonUtil.showToast(fragment.getActivity(), msg);
    }

    @Override
    protected void onAfterExcute() {
        // Runs for next-page loads too, since PostNextPageCallback keeps this method.
        fragment.getLoadingDialog().dismiss();
        fragment.postList.onRefreshComplete();
    }
}
