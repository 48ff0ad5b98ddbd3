/*
 * Shows content related to one colour passed in the intent: a themes request and a paged product
 * request, with products laid out two per row inside a pull-to-refresh scroll view. onCreate
 * strips '#' from the colour, reads the screen size, hands refresh events to
 * ThemeOfColorRefreshListener and calls loadFirstPage. loadFirstPage resets pageIndex to 0 and
 * enqueues both requests; loadNextPage asks for pageIndex + 1 without changing pageIndex itself.
 * Each request's callback receives this activity. addItemViews only appends rows to prodsLayout
 * and never removes earlier ones.
 */
package com.veltafen.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.veltafen.common.AppUtils;
import com.veltafen.entity.ThemeItemEntity;
import com.veltafen.meibangzaixian.R;
import com.veltafen.network.RestClient;
import com.veltafen.network.URLS;

import java.util.List;

/**
 * 相关推荐窗口
 */
public class ThemeOfColorActivity extends BaseActivity {

    /**
     * Extra key written by start and read in onCreate.
     */
    public static String colorExtraKey = "color";

    LinearLayout themesLayout;

    LinearLayout prodsLayout;

    /**
     * In mode BOTH, both pull-down and pull-up gestures reach the refresh listener.
     */
    PullToRefreshScrollView scrollView;

    /**
     * Screen{width,height}
     */
    int[] screenSize;

    /**
     * 颜色值
     */
    private String color;

    /**
     * 当前页
     */
    int pageIndex;

    /**
     * 每页数量
     */
    private int pageSize = 6;

    /**
     * The colour extra must be present: getStringExtra returns null for a missing key, and replace
     * would then throw NullPointerException. For example, "#FF8800" is stored as "FF8800".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_theme_of_color);

        this.preInit();
        this.header_title.setText("相关推荐");

        //颜色值，去掉#
        this.color = this.getIntent().getStringExtra(colorExtraKey).replace("#", "");

        this.screenSize = AppUtils.getScreenSize(this);

        this.themesLayout = (LinearLayout) this.findView(R.id.llThemes);
        this.prodsLayout = (LinearLayout) this.findView(R.id.llProds);

        this.scrollView = (PullToRefreshScrollView) this.findView(R.id.ptrsResult);

        // Allows both pull directions on the scroll view.
        this.scrollView.setMode(PullToRefreshBase.Mode.BOTH);
        this.scrollView.setOnRefreshListener(new ThemeOfColorRefreshListener(this));

        this.loadFirstPage();
    }

    /**
     * 加载第一页
     */
    final void loadFirstPage() {
        // Page numbering starts at 0 here.
        this.pageIndex = 0;

        // Requests themes for the colour using fixed arguments; ThemeOfColorSubjectCallback
        // handles the reply.
        RestClient.api().getThemes(this.color, "10", 1, 0, 3, URLS.APP_FOR).enqueue(new ThemeOfColorSubjectCallback(this));
        // Requests the first product page, passing -1 as the first argument and the colour as the
        // filter.
        RestClient.api().getThemeItems(-1, this.color, pageIndex, this.pageSize, URLS.APP_FOR).enqueue(new ThemeOfColorItemsCallback(this));
    }

    /**
     * 加载下一页
     */
    final void loadNextPage() {
        // Requests the page after pageIndex; pageIndex itself stays unchanged here.
        RestClient.api().getThemeItems(-1, this.color, this.pageIndex + 1, this.pageSize, URLS.APP_FOR).enqueue(new ThemeOfColorMoreItemsCallback(this));
    }

    /**
     * 加载产品图片
     *
     * @param items 产品实例
     */
    final void addItemViews(List<ThemeItemEntity> items) {
        // An empty list adds nothing. Each row layout has two cells, children 0 and 1, and j walks
        // the list two at a time. Five items give c = 2 full rows covering indices 0–3, and index
        // 4 goes through the odd branch below.
        if (items.size() == 0) return;
        View dragItemView;

        int j = 0;

        for (int i = 0, c = items.size() / 2; i < c; i++) {
            ViewGroup dragView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.item_theme_of_color, null);

            //LLParent
            dragItemView = dragView.getChildAt(0);

            ThemeItemEntity item0 = items.get(j);
            ++j;

            ImageView imgvHead = (ImageView) this.findView(dragItemView, R.id.imgvHead);
            TextView txtvTitle = (TextView) this.findView(dragItemView, R.id.txtvTitle);
            TextView txtvPrice = (TextView) this.findView(dragItemView, R.id.txtvPrice);
            TextView txtvDealNum = (TextView) this.findView(dragItemView, R.id.txtvDealNum);

            com.bumptech.glide.Glide.with(this)
                    .load(Uri.parse(AppUtils.toAbsoluteImageUrl(item0.getMain_img())))
                    .placeholder(AppUtils.randomCandyDrawable())
                    .into(imgvHead);

            txtvTitle.setText(item0.getService_item_name());
            // The price is prefixed with the yen sign.
            txtvPrice.setText("\u00a5" + item0.getPrice());
            txtvDealNum.setText(item0.getOrdercnt() + "人做过");

            // The item link is stored as the tag for itemClickListener to read.
            dragItemView.setTag(item0.getLink());
            dragItemView.setOnClickListener(this.itemClickListener);

            // Right cell of the same row, filled from the next item.
            dragItemView = dragView.getChildAt(1);

            ThemeItemEntity item1 = items.get(j);
            ++j;

            imgvHead = (ImageView) this.findView(dragItemView, R.id.imgvHead);
            txtvTitle = (TextView) this.findView(dragItemView, R.id.txtvTitle);
            txtvPrice = (TextView) this.findView(dragItemView, R.id.txtvPrice);
            txtvDealNum = (TextView) this.findView(dragItemView, R.id.txtvDealNum);

            com.bumptech.glide.Glide.with(this)
                    .load(Uri.parse(AppUtils.toAbsoluteImageUrl(item1.getMain_img())))
                    .placeholder(AppUtils.randomCandyDrawable())
                    .into(imgvHead);

            txtvTitle.setText(item1.getService_item_name());
            txtvPrice.setText("\u00a5" + item1.getPrice());
            txtvDealNum.setText(item1.getOrdercnt() + "人做过");

            dragItemView.setTag(item1.getLink());
            dragItemView.setOnClickListener(this.itemClickListener);

            this.prodsLayout.addView(dragView);
        }

        // With an odd count, the last item gets a row of its own in the left cell.
        if (items.size() % 2 != 0) {
            ViewGroup dragView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.item_theme_of_color, null);

            dragItemView = dragView.getChildAt(0);

            ThemeItemEntity item0 = items.get(items.size() - 1);

            ImageView imgvHead = (ImageView) this.findView(dragItemView, R.id.imgvHead);
            TextView txtvTitle = (TextView) this.findView(dragItemView, R.id.txtvTitle);
            TextView txtvPrice = (TextView) this.findView(dragItemView, R.id.txtvPrice);
            TextView txtvDealNum = (TextView) this.findView(dragItemView, R.id.txtvDealNum);

            com.bumptech.glide.Glide.with(this)
                    .load(Uri.parse(AppUtils.toAbsoluteImageUrl(item0.getMain_img())))
                    .into(imgvHead);

            txtvTitle.setText(item0.getService_item_name());
            txtvPrice.setText("\u00a5" + item0.getPrice());
            txtvDealNum.setText(item0.getOrdercnt() + "人做过");

            dragItemView.setTag(item0.getLink());
            dragItemView.setOnClickListener(this.itemClickListener);

            dragItemView = dragView.getChildAt(1);
            // INVISIBLE rather than GONE, so the empty right cell still takes its space in the
            // row.
            dragItemView.setVisibility(View.INVISIBLE);

            this.prodsLayout.addView(dragView);
        }
    }

    View.OnClickListener themeClickListener = new ThemeOfColorClickListener(this);

    /**
     * Field initialisers run before onCreate, so this listener already exists when addItemViews
     * first runs.
     */
    View.OnClickListener itemClickListener = new ThemeOfColorUrlClickListener(this);

    /**
     * Starts the screen with the colour as its only extra.
     */
    public static void start(Context context, String color) {
        Intent intent = new Intent(context, ThemeOfColorActivity.class);
        intent.putExtra(colorExtraKey, color);
        context.startActivity(intent);
    }

}
