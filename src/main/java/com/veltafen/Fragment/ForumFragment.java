/*
 * Shows the topic forum: a pull-to-refresh post list that loads from both ends, and a header
 * button that opens publishing. A loading dialog is shown on first entry. Posts come from
 * UserApi.loadPosts, whose callback objects hold this fragment. onActivityResult either reloads
 * from the first page or asks the adapter to update one post, depending on the result code.
 */
package com.veltafen.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.veltafen.Activity.PostDetailActivity;
import com.veltafen.Activity.PostPublicActivity;
import com.veltafen.Adapter.PostAdapter;
import com.veltafen.customView.MProgressDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltafen.PullRefresh.PullToRefreshListView;
import com.veltafen.api.UserApi;
import com.veltafen.meibangzaixian.R;

public class ForumFragment extends BaseFragment {
    private Button leftButton;
    private Button publishButton;
    private TextView titleView;


    PullToRefreshListView postList;
    PostAdapter postAdapter;
    int screenWidth;
    int halfScreenWidth;
    /**
     * Passed unchanged to every loadPosts call; pageOffset is the value that selects the page.
     */
    private int pageIndex = 1;
    /**
     * loadFirstPage resets it to 0, and loadNextPage reads it without changing it.
     */
    int pageOffset = 0;
    private int pageSize = 6;
    private MProgressDialog loadingDialog;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_forum, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        leftButton = (Button)getView ().findViewById (R.id.header_left);
        leftButton.setVisibility(View.GONE);
        publishButton = (Button)getView ().findViewById (R.id.header_right);
        titleView = (TextView) getView ().findViewById (R.id.header_title);
        publishButton.setVisibility(View.VISIBLE);
        publishButton.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_post_pub, 0);
        // Publishing is started through a separate listener object that holds this fragment.
        publishButton.setOnClickListener(new PublishClickListener(this));

        titleView.setText ("话题");

        postList = (PullToRefreshListView) getView().findViewById(R.id.lvPost);
        postList.setMode(PullToRefreshBase.Mode.BOTH);
        postList.setOnRefreshListener(new PostRefreshListener(this));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics (dm);
        screenWidth = dm.widthPixels;
        halfScreenWidth = screenWidth / 2;
        postList.setOnItemClickListener(new PostItemClickListener(this));

        // The dialog is shown before the first request, so it covers the initial load.
        getLoadingDialog ().show();
        loadFirstPage();
    }

    public void onScrollUpClicked(View btn) {
        Log.i ("scrollTo","scrollTo");
        // getRefreshableView() returns the wrapped ListView, which scrolls with animation back to
        // its first row.
        postList.getRefreshableView().smoothScrollToPosition(0);
    }

    final void loadFirstPage() {
        pageOffset = 0;
        UserApi api = new UserApi(getActivity());
        api.loadPosts(pageIndex, pageOffset, pageSize, new PostFirstPageCallback(this));
    }

    final void loadNextPage() {
        UserApi api = new UserApi(getActivity());
        // Asks for pageOffset + 1 without storing it, so with pageOffset at 0 every call requests
        // offset 1.
        api.loadPosts(pageIndex, pageOffset + 1, pageSize, new PostNextPageCallback(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result equal to PostPublicActivity.REQUEST_CODE_TYPE_OTHER reloads from offset 0,
        // while RESULT_PRAISED updates a single row instead.
        if (resultCode == PostPublicActivity.REQUEST_CODE_TYPE_OTHER) {
            loadFirstPage();
        }else if(resultCode == PostDetailActivity.RESULT_PRAISED){
            // If the extra is missing, -1 is passed to updatePost. data is dereferenced without a
            // null check.
            int index = data.getIntExtra (PostDetailActivity.INDEX_EXTRA, -1);
            postAdapter.updatePost (index);
        }
    }

    /**
     * Lazily created with its message set once; later calls return the same instance.
     */
    final MProgressDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new MProgressDialog(getActivity(), 0);
            loadingDialog.setMessage("加载中...");
        }

        return loadingDialog;
    }
}
