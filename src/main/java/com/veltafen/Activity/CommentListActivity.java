/*
 * Shows a partner's appraisals in a pull-to-refresh list, topped by a summary header with a rating
 * bar, a score and a count. loadComments restarts at page 0 and loadMoreComments requests the next
 * page, and each has its own callback. A pull calls CommentRefreshListener and reaching the last
 * item calls CommentLastItemListener, and both are given this activity. pageIndex is the paging
 * state the two loaders share.
 */
package com.veltafen.Activity;

import com.veltafen.common.AppUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.veltafen.Adapter.CommentAdapter4;
import com.veltafen.Base.BaseActivity;
import com.veltafen.Entity.AppraisesEntity;
import com.veltafen.Entity.AppraisesEntityWrapper;
import com.veltafen.PullRefresh.PullToRefreshListView;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.Util.CommonUtil;
import com.veltafen.api.ProductApi;
import com.veltafen.meibangzaixian.R;

import java.util.ArrayList;

public class CommentListActivity extends BaseActivity implements
        View.OnClickListener {
    private String partnerId;
    /** 头部左边的Button */
    private Button headerLeftButton;
    /** 头部的标题栏 */
    private TextView headerTitleText;

    private TextView headerRightText;
    PullToRefreshListView pullToRefreshList;
    CommentAdapter4 commentAdapter;

    private ListView listView;
    private int pageIndex;
    /**
     * Taken from ProductApi, so every request asks for the same page size.
     */
    int pageSize = ProductApi.PAGE_SIZE;
    boolean hasMore;
    RatingBar starRatingBar;
    TextView scoreText;
    TextView numText;
    AppraisesEntityWrapper appraisesWrapper;
    ArrayList<AppraisesEntity> appraises;
    View headerView;
    /**
     * Reference to this activity, set at the start of onCreate.
     */
    CommentListActivity thisActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        thisActivity = this;
        partnerId = getIntent().getStringExtra("partnerId");
        bindHeaderViews();
        loadComments();
    }

    final void loadComments() {
        // Reset before the request, so a reload always asks for page 0 and later load-more calls
        // continue from page 1.
        pageIndex = 0;
        ProductApi api = new ProductApi(this);
        api.getAppraises(partnerId, pageIndex, pageSize, new CommentLoadCallback(this));
    }

    final void loadMoreComments() {
        // Incremented before the request: after the first load, the first load-more asks for page
        // 1 and the next for page 2.
        pageIndex++;
        ProductApi api = new ProductApi(this);
        api.getAppraises(partnerId, pageIndex, pageSize, new CommentLoadMoreCallback(this));
    }

    protected void bindHeaderViews() {
        headerLeftButton = (Button) findViewById(R.id.header_left);
        headerTitleText = (TextView) findViewById(R.id.header_title);

        headerLeftButton.setOnClickListener(this);

        headerTitleText.setText(getResources().getString(R.string.pingjia));
        // Inflated with no parent; the list view gives it layout params when it is added as a
        // header.
        headerView = getLayoutInflater().inflate(R.layout.header_comment_list,
                null);
        starRatingBar = (RatingBar) headerView.findViewById(R.id.star_num_rbar);
        // Turned off so the rating bar accepts no click.
        starRatingBar.setClickable(false);
        scoreText = (TextView) headerView.findViewById(R.id.score_tv);
        numText = (TextView) headerView.findViewById(R.id.num_tv);
        // INVISIBLE keeps the header's space in the list while hiding its contents.
        headerView.setVisibility(View.INVISIBLE);
        pullToRefreshList = (PullToRefreshListView) findViewById(R.id.comment_plv);
        listView = pullToRefreshList.getRefreshableView();
        // The header takes position 0 of the list view, ahead of every adapter row.
        listView.addHeaderView(headerView);
        pullToRefreshList.setOnRefreshListener(new CommentRefreshListener(this));
        pullToRefreshList
                .setOnLastItemVisibleListener(new CommentLastItemListener(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.header_left:
            CommonUtil.finishActivity(this);
            break;

        default:
            break;
        }
    }

    public static void start(Activity activity, String partnerId) {
        Intent intent = new Intent(activity, CommentListActivity.class);
        intent.putExtra("partnerId", partnerId);
        activity.startActivity(intent);
        // Opened with no result expected, followed by a push-left transition.
        AppUtils.overrideTransition(activity, AnimDisplayMode.PUSH_LEFT);
    }
}
