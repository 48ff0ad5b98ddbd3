/*
 * Shows a list of comments in a pull-to-refresh list whose pull gesture starts switched off. The
 * layout is built in onCreateView, and onActivityCreated finds the views and starts the load, with
 * the results going to CommentLoadCallback. Subclasses can pick another kind of comment by
 * overriding getCommentType.
 */
package com.veltafen.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltafen.Adapter.CommentAdapter3;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltafen.PullRefresh.PullToRefreshListView;
import com.veltafen.Util.UserSession;
import com.veltafen.Util.Constants;
import com.veltafen.api.ProductApi;
import com.veltafen.meibangzaixian.R;

public class MeiJiaShiFragment extends BaseFragment
{
    PullToRefreshListView commentListView;
    TextView noDataView;
    CommentAdapter3 commentAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_con_meijiashi, container, false);
    }

    /**
     * Views are looked up here, not in onCreateView, because getView() returns the inflated root
     * only after onCreateView has returned.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        commentListView = (PullToRefreshListView) getView().findViewById(R.id.comment_plv);
        // Pulling is off, but the refresh listener is still attached, so code that turns a mode on
        // later gets refresh handling.
        commentListView.setMode(PullToRefreshBase.Mode.DISABLED);
        commentListView.setOnRefreshListener(new CommentRefreshListener(this));

        noDataView = (TextView) getView().findViewById(R.id.txtvNoData);
        loadComments();
    }

    /**
     * Requests the comments for the current user and the type from getCommentType;
     * CommentLoadCallback gets this fragment to fill the list.
     */
    private void loadComments()
    {
        ProductApi api = new ProductApi(getActivity());
        api.getComments(UserSession.getUserId(getActivity()), getCommentType(), new CommentLoadCallback(this));
    }

    /**
     * Hook for subclasses; here it returns the default comment type.
     */
    protected int getCommentType()
    {
        return Constants.COMMENT_TYPE;
    }
}
