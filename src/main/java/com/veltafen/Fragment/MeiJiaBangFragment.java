/*
 * Shows a paged grid of posts under a fixed header, with links to three other screens and a like
 * action on each post. onCreateView wires the grid's pull-to-refresh, last-item and item-click
 * listeners to helper classes that receive this fragment, then shows the loading dialog and
 * requests the first page. The post requests hand their results to PostRefreshCallback or
 * PostPageCallback, and those classes reach back into the package-visible fields and the final
 * helper methods.
 */
package com.veltafen.Fragment;

import com.veltafen.common.AppUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.veltafen.Activity.FashionShowActivity;
import com.veltafen.Activity.ForumActivity;
import com.veltafen.Activity.MeiLiZiXunActivity;
import com.veltafen.Activity.RegisterAndLoginActivity;
import com.veltafen.Adapter.PostGridAdapter;
import com.veltafen.CustomView.LoadingDialog;
import com.veltafen.Entity.PostEntity;
import com.veltafen.PullRefresh.PullToRefreshGridView;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.Constants;
import com.veltafen.Util.UserSession;
import com.veltafen.api.UserApi;
import com.veltafen.meibangzaixian.R;

/**
 * Answers clicks on the header and on the three text links through one shared onClick.
 */
public class MeiJiaBangFragment extends Fragment implements View.OnClickListener
{
    /**
     * Pull-to-refresh grid, set in onCreateView; the package-private fields are open to the
     * listener and callback classes that get this fragment.
     */
    PullToRefreshGridView gridView;
    PostGridAdapter adapter;
    private LoadingDialog loadingDialog;
    /**
     * Sent unchanged with every post request made here.
     */
    private int pageIndex = 1;
    /**
     * Starts at 0; reloadFirstPage resets it to 0, and loadNextPage sends offset + 1.
     */
    int offset = 0;
    /**
     * Number of posts asked for per request.
     */
    private int pageSize = 6;
    /**
     * One shared listener for each like button; each button's tag tells it which post was tapped.
     */
    private PraiseClickListener clickListener = new PraiseClickListener();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root = inflater.inflate(R.layout.fragment_meijiabang, container, false);
        Button header_left = (Button) root.findViewById(R.id.header_left);
        header_left.setOnClickListener(this);
        header_left.setVisibility(View.GONE);
        ((TextView) root.findViewById(R.id.header_title)).setText(getString(R.string.meijiabang));
        // Each grid listener gets this fragment so it can call back into reloadFirstPage,
        // loadNextPage or the dialog.
        gridView = (PullToRefreshGridView) root.findViewById(R.id.gdv_mbj);
        gridView.setOnRefreshListener(new PullRefreshListener(this));
        gridView.setOnLastItemVisibleListener(new LastItemVisibleListener(this));
        gridView.setOnItemClickListener(new GridItemClickListener(this));
        ((TextView) root.findViewById(R.id.txtvZiXun)).setOnClickListener(this);
        ((TextView) root.findViewById(R.id.txtvDaren)).setOnClickListener(this);
        ((TextView) root.findViewById(R.id.txtvForum)).setOnClickListener(this);
        // The dialog goes up before the first request so the user sees progress until a callback
        // answers.
        getLoadingDialog().show();
        reloadFirstPage();
        return root;
    }

    /**
     * Asks for the page after the current offset: with offset 6 the request carries 7.
     */
    final void loadNextPage()
    {
        UserApi api = new UserApi(getActivity());
        api.getPosts(UserSession.getUserId(getActivity()), pageIndex, offset + 1, pageSize, new PostPageCallback(this));
    }

    /**
     * Sets offset back to 0 before the request, so the refresh callback starts from the top
     * however far the user had scrolled.
     */
    final void reloadFirstPage()
    {
        offset = 0;
        UserApi api = new UserApi(getActivity());
        api.getPosts(UserSession.getUserId(getActivity()), pageIndex, offset, pageSize, new PostRefreshCallback(this));
    }

    private class PraiseClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // The tag must hold the row position as text; a tag whose text is no whole number
            // throws NumberFormatException.
            int position = Integer.valueOf(v.getTag().toString());
            // Liking needs a user, so a signed-out user is sent to the login screen and nothing is
            // sent.
            if (!UserSession.isLoggedIn(getActivity()))
            {
                RegisterAndLoginActivity.launch(getActivity());
            }
            else
            {
                praisePost(position, v);
            }
        }
    };

    /**
     * Looks up the post at that grid position in the adapter and sends a like; PraiseCallback
     * keeps the position and the view so it can update that one cell.
     */
    private void praisePost(int position, View v)
    {
        PostEntity entity = adapter.getPost(position);
        UserApi userApi = new UserApi(getActivity());
        userApi.addPraise(UserSession.getUserId(getActivity()), entity.getPostId(), Constants.PRAISE_TYPE,
                new PraiseCallback(this, position, v));
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.header_left)
        {
            CommonUtil.finishActivity(getActivity());
        }
        else if (v.getId() == R.id.txtvZiXun)
        {
            Intent it = new Intent(getActivity(), MeiLiZiXunActivity.class);
            // Marks the news screen as opened from this tab.
            it.putExtra(MeiLiZiXunActivity.EXTRA_FROM_TAB, true);
            startActivity(it);
            AppUtils.overrideTransition(getActivity(), AnimDisplayMode.PUSH_LEFT);
        }
        else if (v.getId() == R.id.txtvDaren)
        {
            startActivity(new Intent(getActivity(), FashionShowActivity.class));
            AppUtils.overrideTransition(getActivity(), AnimDisplayMode.PUSH_LEFT);
        }
        else if (v.getId() == R.id.txtvForum)
        {
            startActivity(new Intent(getActivity(), ForumActivity.class));
            AppUtils.overrideTransition(getActivity(), AnimDisplayMode.PUSH_LEFT);
        }
    }

    public static void launch(Activity activity)
    {
        // A fragment is no activity: its screen is MeiJiaBangActivity, the same grid and links.
        activity.startActivity(new Intent(activity, com.veltafen.Activity.MeiJiaBangActivity.class));
    }

    /**
     * Builds the dialog the first time it is asked for, so every caller shares one instance.
     */
    final LoadingDialog getLoadingDialog()
    {
        if (loadingDialog == null)
        {
            loadingDialog = new LoadingDialog(getActivity(), R.layout.mei_dlg_layout);
        }
        return loadingDialog;
    }
}
