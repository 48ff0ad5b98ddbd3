/*
 * Shows two pull-to-refresh lists of ThemeEntity items as the two pages of a ViewPager, with a
 * radio group and an animated underline acting as tabs. onCreateView builds both lists and their
 * headers and wires the listeners. onActivityCreated attaches one ThemeAdapter per list, starts
 * the first load of each and registers refreshReceiver, which onDestroy unregisters. Loads go
 * through ThemeLoadTask and OrderLoadTask, which queue paged requests whose callbacks receive the
 * results. Tab clicks and page swipes keep each other in step through selectedTab. Every list
 * scroll step moves the top bar and is broadcast to the host activity.
 */
package com.veltafen.fragment;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltafen.activity.BrowserActivity;
import com.veltafen.activity.MainActivity;
import com.veltafen.activity.SwitchCityActivity;
import com.veltafen.activity.ThemeProdPagerActivity;
import com.veltafen.adapter.RecyclingPagerAdapter;
import com.veltafen.application.MyApplication;
import com.veltafen.common.AppSettings;
import com.veltafen.common.AppUtils;
import com.veltafen.common.Logger;
import com.veltafen.customView.ColorBoard;
import com.veltafen.dialog.ThemeColorDialog;
import com.veltafen.entity.ThemeEntity;
import com.veltafen.meibangzaixian.R;
import com.veltafen.network.RestClient;
import com.veltafen.network.URLS;

import java.util.ArrayList;
import java.util.List;

public class MainFragment extends BaseFragment implements ViewPager.OnPageChangeListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * These are the arguments to the load tasks: INIT_MODE restarts a list at page 0, and
     * LOAD_MORE_MODE requests the page after the current one.
     */
    public static int INIT_MODE = 0;
    public static int LOAD_MORE_MODE = 1;
    /**
     * onPageSelected also sets this before it clicks the matching radio button, so
     * onCheckedChanged sees no change and does not switch the page a second time.
     */
    private int selectedTab; //id of the currently checked radio button
    View lineView;
    private ViewPager viewPager;
    private PullToRefreshListView themeList, orderList;
    LinearLayout themeHeader, orderHeader;
    private RadioButton themeRadio, orderRadio;
    Animation themeAnim, orderAnim, initialAnim;
    ThemeAdapter themeAdapter, orderAdapter;
    /**
     * Holds the last getScrollOffset value for each list; onScroll subtracts it from the new
     * offset to get the step dy, so each list tracks its own position.
     */
    private int themeScrollY, orderScrollY;
    private int pageSize = 8;
    /**
     * Current page index of each list; an init load resets it to 0, and a load-more request asks
     * for the index after it.
     */
    int themePage, orderPage;
    ColorBoard colorBoard;
    private ThemeColorDialog colorDialog;
    int[] screenSize;
    private ViewGroup topBar;
    private ObjectAnimator scrollAnimator; //停止滚动后自动收起或展开头部
    /**
     * headerHeight bounds the top bar's translationY, which ranges from -headerHeight (fully
     * hidden) to 0 (fully shown).
     */
    int headerHeight, lineWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_main, null);
        TextView gpsTv = findView(view, R.id.txtvHeaderGps);
        gpsTv.setText(AppSettings.getInstance().getCityName());
        viewPager = findView(view, R.id.vpList);
        viewPager.setOnPageChangeListener(this);

        // Both lists come from the same layout; loadList, loadMore, onItemClick and onScroll tell
        // them apart by the id set on the inner ListView.
        themeList = (PullToRefreshListView) LayoutInflater.from(getActivity()).inflate(R.layout.pulltorefresh_list, null);
        themeList.getRefreshableView().setId(R.id.ptrlTheme);
        themeList.getRefreshableView().setDividerHeight(0);
        themeList.setMode(PullToRefreshBase.Mode.BOTH);
        themeList.setOnRefreshListener(new MainThemeRefreshListener(this));
        themeList.setOnItemClickListener(this);
        themeList.setOnScrollListener(this);
        themeHeader = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.pulltorefresh_list_header, null);
        themeList.getRefreshableView().addHeaderView(themeHeader, null, false);

        orderList = (PullToRefreshListView) LayoutInflater.from(getActivity()).inflate(R.layout.pulltorefresh_list, null);
        orderList.getRefreshableView().setId(R.id.ptrlOrder);
        orderList.getRefreshableView().setDividerHeight(0);
        orderList.setMode(PullToRefreshBase.Mode.BOTH);
        orderList.setOnRefreshListener(new MainOrderRefreshListener(this));
        orderList.setOnItemClickListener(this);
        orderList.setOnScrollListener(this);
        orderHeader = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.pulltorefresh_list_header, null);
        orderList.getRefreshableView().addHeaderView(orderHeader, null, false);

        // The page order fixes the indexes used elsewhere: page 0 is the theme list and page 1 is
        // the order list, matching setCurrentItem and onPageSelected.
        PagerViewAdapter adapter = new PagerViewAdapter();
        adapter.clearViews();
        adapter.addView(themeList);
        adapter.addView(orderList);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        RadioGroup radioGroup = findView(view, R.id.radioGrpCate);
        radioGroup.setOnCheckedChangeListener(this);
        // Global-layout callbacks fire after the views have been measured, so the listeners
        // registered here and below run once sizes are known.
        radioGroup.getViewTreeObserver().addOnGlobalLayoutListener(new MainHeightLayoutListener(this, radioGroup));
        themeRadio = findView(view, R.id.radioBtnTheme);
        orderRadio = findView(view, R.id.radioBtnOrder);
        screenSize = AppUtils.getScreenSize(getActivity());

        screenSize = AppUtils.getScreenSize(getActivity());
        colorBoard = findView(view, R.id.colorBoard);
        colorBoard.getViewTreeObserver().addOnGlobalLayoutListener(new MainMarginLayoutListener(this));
        // A click on the color board goes to onClick, which shows the color dialog.
        colorBoard.setOnClickListener(this);
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_anim);
        colorBoard.startAnimation(anim);
        lineView = findView(view, R.id.imgLine);
        lineView.getViewTreeObserver().addOnGlobalLayoutListener(new MainIndicatorLayoutListener(this));

        topBar = findView(view, R.id.rlTop);
        findView(view, R.id.txtvHeaderGps).setOnClickListener(this);
        findView(view, R.id.imgvHeadSearch).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapters are created here, after onCreateView has built the lists, and each starts
        // with an empty theme list.
        themeAdapter = new ThemeAdapter();
        themeList.setAdapter(themeAdapter);
        themeAdapter.notifyDataSetChanged();

        orderAdapter = new ThemeAdapter();
        orderList.setAdapter(orderAdapter);
        orderAdapter.notifyDataSetChanged();

        //默认加载两个列表的数据
        loadList(R.id.ptrlTheme);
        loadList(R.id.ptrlOrder);

        // The receiver is registered on the activity for both the data-changed and coupon actions;
        // onDestroy removes it from the same activity.
        IntentFilter filter = new IntentFilter(MyApplication.ACTION_DATA_CHANGED);
        filter.addAction(BrowserActivity.ACTION_COUPON);
        getActivity().registerReceiver(refreshReceiver, filter);
    }

    /**
     * Starts a first-page load for the list with the given ListView id; any other id does nothing.
     */
    void loadList(int viewId) {
        switch (viewId) {
            case R.id.ptrlTheme:
                new ThemeLoadTask().execute(INIT_MODE);
                break;
            case R.id.ptrlOrder:
                new OrderLoadTask().execute(INIT_MODE);
                break;
        }
    }

    /**
     * Uses the same dispatch as loadList but asks for the next page.
     */
    final void loadMore(int viewId) {
        switch (viewId) {
            case R.id.ptrlTheme:
                new ThemeLoadTask().execute(LOAD_MORE_MODE);
                break;
            case R.id.ptrlOrder:
                new OrderLoadTask().execute(LOAD_MORE_MODE);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.txtvHeaderGps:
                SwitchCityActivity.start(getActivity());
                break;
            case R.id.imgvHeadSearch:
                // The search page is URLS.Base_URL followed by the path held in the search string
                // resource, opened in BrowserActivity.
                String url = URLS.Base_URL + getResources().getString(R.string.search);
                BrowserActivity.entryActivity(getActivity(), "", url);
                break;
            case R.id.colorBoard:
                // The dialog is built on first use and then reused.
                getColorDialog().show();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
        switch (adapter.getId()) {
            case R.id.ptrlTheme:
                // pos counts the two header rows, so pos 2 is the first theme; neither header row
                // is selectable, so a tap on it does not get here.
                ThemeEntity theme = themeAdapter.getThemeAt(pos - 2);
                ThemeProdPagerActivity.start(getActivity(), theme.getTitle(), theme.getId(), theme.getContent(),
                        theme.getImg(), theme.getLink());
                break;
            case R.id.ptrlOrder:
                // The same two-row header offset applies to the order list.
                ThemeEntity order = orderAdapter.getThemeAt(pos - 2);
                ThemeProdPagerActivity.start(getActivity(), order.getTitle(), order.getId(), order.getContent(),
                        order.getImg(), order.getLink());
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // A repeat of the current tab is ignored; this also absorbs the check caused by
        // performClick in onPageSelected.
        if (selectedTab != checkedId) {
            selectedTab = checkedId;
            switch (checkedId) {
                case R.id.radioBtnTheme:
                    //animation
                    if (lineView != null && themeAnim != null) {
                        lineView.startAnimation(themeAnim);
                        viewPager.setCurrentItem(0);
                    }

                    break;
                case R.id.radioBtnOrder:
                    if (lineView != null && orderAnim != null) {
                        lineView.startAnimation(orderAnim);
                        viewPager.setCurrentItem(1);
                    }
                    break;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Logger.log("onPageScrolled", "" + position);
    }

    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                // A swipe lands here; selectedTab is updated before performClick so that
                // onCheckedChanged finds no change and does not call setCurrentItem again.
                selectedTab = R.id.radioBtnTheme;
                lineView.startAnimation(themeAnim);
                themeRadio.performClick();
                break;
            case 1:
                selectedTab = R.id.radioBtnOrder;
                lineView.startAnimation(orderAnim);
                orderRadio.performClick();
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Logger.log("PageScrollState", "" + state);
    }

    /**
     * Builds the dialog only once, setting the click listener before initViews and loadData run;
     * later calls return the same instance.
     */
    final ThemeColorDialog getColorDialog() {
        if (colorDialog == null) {
            colorDialog = new ThemeColorDialog(getActivity());
            colorDialog.setColorClickListener(clickListener);
            colorDialog.initViews(getActivity());
            colorDialog.loadData(getActivity());
        }
        return colorDialog;
    }

    /**
     * Given to the color dialog as its color click listener.
     */
    View.OnClickListener clickListener = new ThemeClickListener(this);

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        Logger.log("ScrollStateChanged", "" + scrollState);
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Cleared so that only an animator created for this stop is started.
            scrollAnimator = null;
            // Snaps a partly hidden bar to the nearer end. With headerHeight 100, a translation of
            // -30 lies in [-50, 0) and animates back to 0, while -70 lies in (-100, -50) and
            // animates to -100. Exactly 0 or -100 matches neither branch, so the bar stays. The
            // half mark uses integer division, so a headerHeight of 101 gives -50.
            if (topBar.getTranslationY() < 0 && topBar.getTranslationY() >= -headerHeight / 2) {
                scrollAnimator = ObjectAnimator.ofFloat(topBar, "translationY", topBar.getTranslationY(), 0);
            } else if (topBar.getTranslationY() < -headerHeight / 2 && topBar.getTranslationY() > -headerHeight) {
                scrollAnimator = ObjectAnimator.ofFloat(topBar, "translationY", topBar.getTranslationY(), -headerHeight);
            }
            if (scrollAnimator != null) {
                scrollAnimator.start();
            }
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
        // Turns the change in a list's offset into a step dy, broadcasts it and applies it to the
        // top bar.
        int dy = 0;
        switch (absListView.getId()) {
            case R.id.ptrlTheme:
                // Each list is compared only with its own last offset, so switching pages does not
                // produce a jump from the other list's position.
                dy = getScrollOffset(absListView) - themeScrollY;
                themeScrollY = getScrollOffset(absListView);
                break;
            case R.id.ptrlOrder:
                dy = getScrollOffset(absListView) - orderScrollY;
                orderScrollY = getScrollOffset(absListView);
                break;
        }

        // A zero step sends nothing, and that includes every call while the first row stays
        // visible, since the offset is then 0.
        if (dy != 0) {
            // MainActivity receives each nonzero step under POSITION_ACTION, with the step stored
            // under OFFSET_Y_KEY.
            Intent intent = new Intent(MainActivity.POSITION_ACTION);
            intent.putExtra(MainActivity.OFFSET_Y_KEY, dy);
            getActivity().sendBroadcast(intent);
            //设置translation
            float offset = 0;
            // Clamps the bar to [-headerHeight, 0]. With headerHeight 100 and a translation of
            // -80, dy -30 gives -110 and is clamped to -100, dy 50 gives -30 and is kept, and dy
            // 120 gives 40 and is clamped to 0.
            if ((topBar.getTranslationY() + dy < -headerHeight)) //头部滚完了
                offset = -headerHeight;
            else if ((topBar.getTranslationY() + dy) > 0) //完全显示了
                offset = 0;
            else
                offset = topBar.getTranslationY() + dy;
            topBar.setTranslationY(offset);
        }
    }

    /**
     * 得到列表的滚动偏移量
     */
    public int getScrollOffset(AbsListView listView) {
        View firstView; //第一个view
        int scrollY = 0;
        // Returns 0 when the list has no children or position 0 is the first visible item.
        // Otherwise it estimates the offset by assuming every row above has the height of the
        // first visible child, so the value grows more negative as the list scrolls down. Example:
        // first visible position 3, child height 200 and top -50 give -(3-1)*200 + (-50) = -450.
        if (listView.getChildAt(0) != null && listView.getFirstVisiblePosition() != 0) {
            int lastViewHeight = -(listView.getFirstVisiblePosition() - 1) * listView.getChildAt(0).getHeight();
            firstView = listView.getChildAt(0);
            scrollY = lastViewHeight + firstView.getTop();
        }
        return scrollY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onActivityCreated.
        getActivity().unregisterReceiver(refreshReceiver);
    }

    /**
     * Held in a field so that the same instance is registered and unregistered.
     */
    BroadcastReceiver refreshReceiver = new CouponReceiver(this);


    /**
     * viewPager adapter
     */
    class PagerViewAdapter extends RecyclingPagerAdapter {
        /**
         * Holds the pages in display order; getView returns the stored view and ignores
         * convertView, so each page keeps its own list instance.
         */
        private List<View> views = new ArrayList<>();

        public PagerViewAdapter() {
        }

        @Override
        public View getView(int position, View convertView, ViewGroup container) {
            return views.get(position);
        }

        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        public void addView(View view) {
            if (views != null) {
                views.add(view);
            }
        }

        public void clearViews() {
            if (views != null) {
                views.clear();
            }
        }
    }


    /**
     * Both lists use this adapter, each through its own instance with its own themes list.
     */
    class ThemeAdapter extends BaseAdapter {
        final MainFragment fragment = MainFragment.this;
        List<ThemeEntity> themes;

        public ThemeAdapter() {
            themes = new ArrayList<>();
        }

        @Override
        public Object getItem(int position) {
            return getThemeAt(position);
        }

        @Override
        public int getCount() {
            return themes.size();
        }

        public ThemeEntity getThemeAt(int pos) {
            return themes.get(pos);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so rows are looked up by position, as onItemClick does.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            // Row views are inflated and cached in a holder only when no recycled row is passed
            // in; a recycled row reuses the holder stored in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_theme_list_main, null);
                holder = new ViewHolder();
                holder.thumb = findView(convertView, R.id.imgvHead);
                holder.title = findView(convertView, R.id.txtvTitle);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.title.setText(themes.get(position).getAdd_time());
            // A random candy drawable is shown at once, and another random one serves as the
            // placeholder during the load. The bitmap is center-cropped and delivered to a new
            // MainImageLoadTarget built with this row's holder.
            holder.thumb.setImageResource(AppUtils.randomCandyDrawable());
            MainImageLoadTarget simpleTarget = new MainImageLoadTarget(this, holder);
            // The item's image path is turned into an absolute URL before it is loaded.
            String url = AppUtils.toAbsoluteImageUrl(themes.get(position).getImg());
            com.bumptech.glide.Glide.with(getActivity()).load(Uri.parse(url)).asBitmap()
                    .placeholder(AppUtils.randomCandyDrawable()).centerCrop().into(simpleTarget);


            return convertView;
        }

        /**
         * Appends after the existing items; clearThemes is the way to start over.
         */
        public void addThemes(List<ThemeEntity> themes) {
            this.themes.addAll(themes);
        }

        public void clearThemes() {
            this.themes.clear();
        }
    }

    class ViewHolder {
        ImageView thumb;
        TextView title;
    }


    /**
     * 获取主题列表数据
     */
    class ThemeLoadTask extends AsyncTask<Integer, Void, String[]> {
        final MainFragment fragment = MainFragment.this;

        private ThemeLoadTask() {
        }

        @Override
        protected String[] doInBackground(Integer... params) {
            return fetchThemes(params);
        }

        @Override
        protected void onPostExecute(String[] s) {
            finishRefresh(s);
        }

        protected String[] fetchThemes(Integer... params) {
            // INIT_MODE resets themePage to 0 and requests page 0, while LOAD_MORE_MODE requests
            // themePage + 1 and leaves themePage unchanged here. Any other mode queues nothing.
            if (params[0] == INIT_MODE) {
                themePage = 0;
                Logger.log("getThemes", "init data");
                RestClient.api()
                        .getThemes(null, "10", 0, themePage, pageSize, URLS.APP_FOR)
                        .enqueue(new MainThemesRefreshCallback(this));
            } else if (params[0] == LOAD_MORE_MODE) {
                RestClient.api()
                        .getThemes(null, "10", 0, themePage + 1, pageSize, URLS.APP_FOR)
                        .enqueue(new MainThemesMoreCallback(this));
            }
            return new String[0];
        }

        /**
         * Ends the theme list's pull-to-refresh indicator; it runs on the main thread, called from
         * onPostExecute.
         */
        protected void finishRefresh(String[] s) {
            themeList.onRefreshComplete();
            super.onPostExecute(s);
        }
    }


    /**
     * 获取主题列表数据
     */
    class OrderLoadTask extends AsyncTask<Integer, Void, String[]> {
        final MainFragment fragment = MainFragment.this;

        private OrderLoadTask() {
        }

        @Override
        protected String[] doInBackground(Integer... params) {
            return fetchThemes(params);
        }

        @Override
        protected void onPostExecute(String[] strings) {
            finishRefresh(strings);
        }


        /**
         * Mirrors ThemeLoadTask for the order list, using orderPage, a different string argument
         * and its own pair of callbacks.
         */
        protected String[] fetchThemes(Integer... params) {
            if (params[0] == INIT_MODE) {
                orderPage = 0;
                RestClient.api().getThemes(null, "90", 0, orderPage, pageSize, URLS.APP_FOR)
                        .enqueue(new MainThemesFirstCallback(this));
            } else if (params[0] == LOAD_MORE_MODE) {
                RestClient.api().getThemes(null, "90", 0, orderPage + 1, pageSize, URLS.APP_FOR)
                        .enqueue(new MainThemesLoadMoreCallback(this));
            }
            return new String[0];
        }

        protected void finishRefresh(String[] strings) {
            // Ends the order list's pull-to-refresh indicator.
            orderList.onRefreshComplete();
            super.onPostExecute(strings);
        }
    }


}
