/*
 * Shows a pull-to-refresh list of products under a header row of sort columns, dropdown filters
 * and a row of category images, and reloads the list whenever one of those controls changes. A
 * host calls setMode, then setProductInfo and setFilterArgs, before the activity is created;
 * onActivityCreated then reads the intent, builds the views, fills the three dropdown popups and
 * requests the category row. Each control writes into shared query fields (sortType, sortOrder,
 * categoryFilter, cateValue, filterArg1..8) and calls loadFirstPage, which sends all of them to
 * ProductApi. loadNextPage sends the same fields for the following page, and the callback classes
 * hold this fragment to deliver results.
 */
package com.veltafen.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.veltafen.Activity.RandomLookActivity;
import com.veltafen.Adapter.ProductAdapter;
import com.veltafen.CustomView.CityPopupWindow;
import com.veltafen.CustomView.FilterPopup;
import com.veltafen.customView.MProgressDialog;
import com.veltafen.Entity.IndustryEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltafen.PullRefresh.PullToRefreshListView;
import com.veltafen.Util.Constants;
import com.veltafen.Util.LocationPrefs;
import com.veltafen.api.FilterChangeListener;
import com.veltafen.api.ProductApi;
import com.veltafen.api.UserApi;
import com.veltafen.meibangzaixian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductionShowFragment extends BaseFragment implements View.OnClickListener {
    String title;
    /**
     * Stored by setProductInfo along with sortLevel, dealLevel, title and the coordinates; none of
     * these is read again in this class.
     */
    int sortLevel;
    int dealLevel;
    /**
     * Set first by setProductInfo, then replaced in onActivityCreated by the intent's boolean
     * extra, so the extra has the final say.
     */
    private boolean fromIntent;
    HorizontalScrollView headerScroll;
    HorizontalScrollView footerScroll;
    ImageView noDataImage;
    /**
     * Read only in initViews, so it has an effect only if setProductInfo runs before
     * onActivityCreated; if both this and showFilters are true, showFilters wins because its check
     * runs second.
     */
    boolean hideFilters;
    private boolean showFilters;
    /**
     * Page currently shown; loadFirstPage sets it to 0 and loadNextPage asks for pageIndex + 1
     * without changing it.
     */
    int pageIndex;
    /**
     * Width of the display in pixels, taken in onActivityCreated; selectCategory and
     * unselectCategory size the category images from it.
     */
    int screenWidth;

    PullToRefreshListView listView;
    ProductAdapter adapter;

    private RelativeLayout timeLayout;
    private RelativeLayout priceLayout;
    private RelativeLayout overNumLayout;
    private RelativeLayout dealNumLayout;
    private RelativeLayout prodCateLayout;
    private RelativeLayout priceRoomLayout;

    private CheckBox timeCheck;
    private CheckBox priceCheck;
    private CheckBox overNumCheck;
    CheckBox dealNumCheck;
    CheckBox prodCateCheck;
    CheckBox priceRoomCheck;

    /**
     * Each column's direction flips before it is used, so the first tap on time gives ascending
     * ("1") and the first tap on price or over-num gives descending ("0").
     */
    private boolean timeAsc = false;
    private boolean priceAsc = true;
    private boolean overNumAsc = true;
    /**
     * Starting query sorts with type 2, the same type the over-num column sends, in order "0".
     */
    int sortType = 2;
    String sortOrder = "0";

    int selectedIndustry = -1;
    String categoryFilter = "-1";
    /**
     * Each filterArg stays -1 until setFilterArgs or a filter listener changes it; the value goes
     * to requestProducts unchanged.
     */
    int filterArg1 = -1;
    int filterArg2 = -1;
    int filterArg3 = -1;
    private int filterArg4 = -1;
    private int filterArg5 = -1;
    private int filterArg6 = -1;
    private int filterArg7 = -1;
    private int filterArg8 = -1;

    /**
     * Stays -1 until setMode; initViews, loadCategories, setProductInfo and setFilterArgs all
     * branch on it, so it must be set before they run.
     */
    private int mode = -1;
    private int subMode = -1;

    String cityName;
    String regionName;
    String categoryName;
    private double longitude;
    private double latitude;

    private MProgressDialog loadingDialog;

    boolean firstPage;
    private FilterPopup filterPopup;
    private ImageView saiImage;
    /**
     * Entries are looked up by the clicked image's view id in CategoryClickListener, so each id
     * must equal that entry's index in this list.
     */
    List<IndustryEntity> industries;
    private boolean hasSavedFilter;

    int extraFilterA = -1;
    int extraFilterB = -1;
    // 分页设置
    int pageSize = ProductApi.PAGE_SIZE;
    int productType = -1;
    int categoryId = -1;
    int cateValue = -1;
    private CityPopupWindow dealNumPopup;
    /**
     * Row i is the value attached to label i of R.array.deal_num_tags in initFilters, so this
     * table needs at least as many rows as that array has labels.
     */
    int[][] dealNumRanges = new int[][] { { 2, 0 }, { 2, 1 }, { 1, 0 }, { 1, 1 } };

    private CityPopupWindow prodCatePopup;
    private CityPopupWindow priceRoomPopup;
    /**
     * Passed to the deal-number popup through setIcons, in the same order as its items.
     */
    int[] sortIcons = new int[] { R.drawable.sort_down_selector, R.drawable.sort_up_selector,
            R.drawable.sort_down_selector, R.drawable.sort_up_selector };

    /**
     * Entry i is paired with label i of R.array.prod_cate_tags; entry 4 ("4") matches the label
     * and categoryFilter that onActivityCreated sets when the intent flag is on.
     */
    String[] cateTagValues = new String[] { "0,1,4,5", "0", "1", "2,3", "4" };
    /**
     * Row i goes with label i of R.array.price_room_tags; as with dealNumRanges, the labels must
     * not outnumber the rows.
     */
    int[][] priceRoomRanges = new int[][] { { -1, -1 }, { 0, 99 }, { 100, 199 }, { 200, 299 }, { 300, -1 } };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_random_production, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // initViews has to run before the intent block below, because that block writes to
        // checkboxes that initViews looks up.
        super.onActivityCreated(savedInstanceState);
        Intent intent = getActivity().getIntent();
        fromIntent = intent.getBooleanExtra(RandomLookActivity.isFromMj, false);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        initViews();
        // This replaces the category label and filter that initViews set for non-sortable modes:
        // tags[4] is shown instead of tags[0], and categoryFilter becomes "4".
        if (fromIntent) {
            String[] tags = getActivity().getResources().getStringArray(R.array.prod_cate_tags);
            dealNumCheck.setChecked(false);
            prodCateCheck.setChecked(true);
            priceRoomCheck.setChecked(false);
            prodCateCheck.setText(tags[4]);

            categoryFilter = "4";
        }
        // The loading dialog is shown before the category request starts; getLoadingDialog returns
        // null while the fragment is detached, and showLoading then does nothing.
        showLoading();
        initFilters();
        loadCategories();
    }

    private void initViews() {
        // Inflated without a parent and added as a list header, so the header scrolls with the
        // products; the header's views are looked up in headerView, not in getView().
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.prod_show_listview_header, null);
        listView = (PullToRefreshListView) getView().findViewById(R.id.multiColumnPullToRefreshListView1);
        listView.getRefreshableView().addHeaderView(headerView);
        // BOTH turns on pull-down and pull-up refreshing; ProductRefreshListener gets both
        // gestures.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.getRefreshableView().setDividerHeight(20);
        listView.setOnRefreshListener(new ProductRefreshListener(this));

        headerScroll = (HorizontalScrollView) headerView.findViewById(R.id.blockPanHsv);
        footerScroll = (HorizontalScrollView) getView().findViewById(R.id.blockPanHsv1);

        if (hideFilters) {
            headerScroll.setVisibility(View.GONE);
            footerScroll.setVisibility(View.GONE);
        }

        if (showFilters) {
            headerScroll.setVisibility(View.VISIBLE);
            footerScroll.setVisibility(View.VISIBLE);
        }

        categoryLayout = (LinearLayout) headerView.findViewById(R.id.llProdCate);
        timeLayout = (RelativeLayout) headerView.findViewById(R.id.time_layout);
        priceLayout = (RelativeLayout) headerView.findViewById(R.id.price_layout);
        overNumLayout = (RelativeLayout) headerView.findViewById(R.id.over_num_layout);
        dealNumLayout = (RelativeLayout) headerView.findViewById(R.id.deal_num_layout);
        prodCateLayout = (RelativeLayout) headerView.findViewById(R.id.prod_cate_layout);
        priceRoomLayout = (RelativeLayout) headerView.findViewById(R.id.price_room_layout);

        timeCheck = (CheckBox) headerView.findViewById(R.id.time_tv);
        priceCheck = (CheckBox) headerView.findViewById(R.id.price_tv);
        overNumCheck = (CheckBox) headerView.findViewById(R.id.over_num_tv);
        saiImage = (ImageView) getView().findViewById(R.id.imgv_sai);
        dealNumCheck = (CheckBox) headerView.findViewById(R.id.deal_num_tv);
        prodCateCheck = (CheckBox) headerView.findViewById(R.id.prod_cate_tv);
        priceRoomCheck = (CheckBox) headerView.findViewById(R.id.price_room_tv);

        timeLayout.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        overNumLayout.setOnClickListener(this);
        saiImage.setOnClickListener(this);
        dealNumLayout.setOnClickListener(this);
        prodCateLayout.setOnClickListener(this);
        priceRoomLayout.setOnClickListener(this);

        noDataImage = (ImageView) getView().findViewById(R.id.imgvNoData);

        // Sortable mode shows the three sort columns. Every other mode shows the deal-number and
        // price-range columns and pre-checks the category column with the first prod_cate_tags
        // label.
        if (getMode() == Constants.MODE_SORTABLE) {
            timeLayout.setVisibility(View.VISIBLE);
            priceLayout.setVisibility(View.VISIBLE);
            overNumLayout.setVisibility(View.VISIBLE);
        } else {
            dealNumLayout.setVisibility(View.VISIBLE);
            priceRoomLayout.setVisibility(View.VISIBLE);

            String[] tags = getActivity().getResources().getStringArray(R.array.prod_cate_tags);
            dealNumCheck.setChecked(false);
            prodCateCheck.setChecked(true);
            priceRoomCheck.setChecked(false);
            prodCateCheck.setText(tags[0]);
        }
    }

    /**
     * Runs once from onActivityCreated; clearing first keeps a repeat call from adding a second
     * set of images to the row the callback fills.
     */
    protected void loadCategories() {
        // The header's own llProdCate (categoryLayout): the header is not in the activity's
        // hierarchy before the list has an adapter.
        categoryLayout.removeAllViews();

        // Category-filter mode asks for the categories and every other mode for the industries.
        new UserApi(getActivity()).requestIndustries(getMode(),
                (getMode() == Constants.MODE_CATEGORY_FILTER) ? RandomLookActivity.cates : RandomLookActivity.industrys,
                new ProductCategoryCallback(this, categoryLayout));
    }

    /**
     * Expects each child of categoryLayout to be a RelativeLayout whose first child is the
     * category image. The tapped image is enlarged and every other image is shrunk. The entry at
     * index v.getId() is then written to categoryFilter as a string in category-filter mode, or to
     * cateValue otherwise, and the first page is requested again.
     */
    class CategoryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            for (int i = 0; i < categoryLayout.getChildCount(); i++) {
                if (((RelativeLayout) categoryLayout.getChildAt(i)).getChildAt(0).getId() == v.getId()) {
                    selectCategory((RelativeLayout) categoryLayout.getChildAt(i), (ImageView) ((RelativeLayout) categoryLayout.getChildAt(i)).getChildAt(0));
                } else {
                    unselectCategory((RelativeLayout) categoryLayout.getChildAt(i), (ImageView) ((RelativeLayout) categoryLayout.getChildAt(i)).getChildAt(0));
                }
            }
            if (getMode() == Constants.MODE_CATEGORY_FILTER) {
                categoryFilter = industries.get(v.getId()).getIdx() + "";
            } else {
                cateValue = industries.get(v.getId()).getIdx();
            }
            pageIndex = 0;
            loadFirstPage();
        }
    }

    /**
     * Swaps in a new, smaller ImageView instead of resizing the old one. The id is copied so the
     * id-to-index lookup still works, and a new CategoryClickListener is attached because the old
     * view's listener leaves with it. For example, screenWidth 1080 gives (1080 - 360) / 4 = 180
     * px on each side.
     */
    private void unselectCategory(RelativeLayout layout, ImageView imageView) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((screenWidth - 90 * 4) / 4,
                (screenWidth - 90 * 4) / 4);

        ImageView replacement = new ImageView(getActivity());
        replacement.setId(imageView.getId());
        replacement.setLayoutParams(params);
        replacement.setOnClickListener(new CategoryClickListener());
        replacement.setBackgroundDrawable(imageView.getBackground());
        layout.removeView(imageView);
        layout.addView(replacement);
    }

    /**
     * Same swap as unselectCategory but larger: with screenWidth 1080 the side is (1080 - 240) / 4
     * = 210 px.
     */
    private void selectCategory(RelativeLayout layout, ImageView imageView) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((screenWidth - 60 * 4) / 4,
                (screenWidth - 60 * 4) / 4);

        ImageView replacement = new ImageView(getActivity());
        replacement.setId(imageView.getId());
        replacement.setLayoutParams(params);
        replacement.setOnClickListener(new CategoryClickListener());
        replacement.setBackgroundDrawable(imageView.getBackground());
        layout.removeView(imageView);
        layout.addView(replacement);
    }

    private void initFilters() {// 初始化成交次数和档次选择器
        String[] tags = getActivity().getResources().getStringArray(R.array.deal_num_tags);
        List<java.util.Map<String, Object>> choices = new ArrayList<java.util.Map<String, Object>>();
        // Each item is a one-entry map from a label to its row in dealNumRanges; the loop length
        // comes from the resource array, not from the table.
        for (int i = 0; i < tags.length; i++) {
            java.util.Map<String, Object> cItem = new HashMap<String, Object>();
            cItem.put(tags[i], dealNumRanges[i]);
            choices.add(cItem);
        }
        // getDealNumPopup creates the popup on first use, so these three calls all set up the same
        // instance.
        getDealNumPopup().setItems(choices);
        getDealNumPopup().setIcons(sortIcons);
        getDealNumPopup().setOnItemSelectListener(new DealNumSelectListener(this));

        List<java.util.Map<String, Object>> priceRoomChoices = new ArrayList<java.util.Map<String, Object>>();
        tags = getActivity().getResources().getStringArray(R.array.price_room_tags);
        for (int i = 0; i < tags.length; i++) {
            java.util.Map<String, Object> cItem = new HashMap<String, Object>();
            cItem.put(tags[i], priceRoomRanges[i]);
            priceRoomChoices.add(cItem);
        }
        getPriceRoomPopup().setItems(priceRoomChoices);
        getPriceRoomPopup().setOnItemSelectListener(new PriceRoomSelectListener(this));

        // The category popup: the prod_cate_tags labels (ProdCateSelectListener gives each its categoryFilter).
        List<java.util.Map<String, Object>> prodCateChoices = new ArrayList<java.util.Map<String, Object>>();
        tags = getActivity().getResources().getStringArray(R.array.prod_cate_tags);
        for (int i = 0; i < tags.length; i++) {
            // singletonMap gives an immutable one-entry item, unlike the HashMaps built for the
            // other two popups.
            prodCateChoices.add(java.util.Collections.<String, Object>singletonMap(tags[i], cateTagValues[i]));
        }
        getProdCatePopup().setItems(prodCateChoices);
        getProdCatePopup().setOnItemSelectListener(new ProdCateSelectListener(this));
    }

    /**
     * Starts again from page 0, so callers that set pageIndex to 0 first get the same result. The
     * city id is read from LocationPrefs on every call, so a newly saved city applies to the next
     * request. The arguments go to requestProducts in the order shown.
     */
    final void loadFirstPage() {
        pageIndex = 0;
        firstPage = false;
        new ProductApi(getActivity()).requestProducts(new LocationPrefs(getActivity()).getCityId(), categoryFilter, filterArg1, filterArg2,
                filterArg3, filterArg4, filterArg5, filterArg6, filterArg7, filterArg8, mode, subMode, extraFilterA,
                extraFilterB, pageIndex, pageSize, sortType, sortOrder, productType, cateValue, new ProductFirstPageCallback(this));
    }

    /**
     * Same query as loadFirstPage for page pageIndex + 1; pageIndex is not advanced here.
     */
    final void loadNextPage() {
        new ProductApi(getActivity()).requestProducts(new LocationPrefs(getActivity()).getCityId(), categoryFilter, filterArg1, filterArg2,
                filterArg3, filterArg4, filterArg5, filterArg6, filterArg7, filterArg8, mode, subMode, extraFilterA,
                extraFilterB, pageIndex + 1, pageSize, sortType, sortOrder, productType, cateValue,
                new ProductNextPageCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Each sort column checks itself, clears the other two, and flips its own direction;
        // ascending gets the up icon and "1", descending gets the down icon and "0". The sort type
        // is 0 for time, 1 for price and 2 for over-num, and the list restarts at page 0.
        case R.id.time_layout:
            timeCheck.setChecked(true);
            priceCheck.setChecked(false);
            overNumCheck.setChecked(false);
            timeAsc = !timeAsc;
            if (timeAsc) {
                timeCheck.setCompoundDrawablesWithIntrinsicBounds(null,
                        null,
                        getResources().getDrawable(R.drawable.sort_up_selector),
                        null);
            } else {
                timeCheck.setCompoundDrawablesWithIntrinsicBounds(null,
                        null,
                        getResources().getDrawable(R.drawable.sort_down_selector),
                        null);
            }
            sortOrder = timeAsc ? "1" : "0";
            sortType = 0;
            pageIndex = 0;
            loadFirstPage();
            break;
        case R.id.price_layout:
            timeCheck.setChecked(false);
            priceCheck.setChecked(true);
            overNumCheck.setChecked(false);
            priceAsc = !priceAsc;
            if (priceAsc) {
                priceCheck.setCompoundDrawablesWithIntrinsicBounds(null,
                        null,
                        getResources().getDrawable(R.drawable.sort_up_selector),
                        null);
            } else {
                priceCheck.setCompoundDrawablesWithIntrinsicBounds(null,
                        null,
                        getResources().getDrawable(R.drawable.sort_down_selector),
                        null);
            }
            sortType = 1;
            sortOrder = priceAsc ? "1" : "0";
            pageIndex = 0;
            loadFirstPage();
            break;
        case R.id.over_num_layout:
            timeCheck.setChecked(false);
            priceCheck.setChecked(false);
            overNumCheck.setChecked(true);
            overNumAsc = !overNumAsc;
            if (overNumAsc) {
                overNumCheck.setCompoundDrawablesWithIntrinsicBounds(null,
                        null,
                        getResources().getDrawable(R.drawable.sort_up_selector),
                        null);
            } else {
                overNumCheck.setCompoundDrawablesWithIntrinsicBounds(null,
                        null,
                        getResources().getDrawable(R.drawable.sort_down_selector),
                        null);
            }
            sortType = 2;
            sortOrder = overNumAsc ? "1" : "0";
            pageIndex = 0;
            loadFirstPage();
            break;
        // The filter popup is built on first tap, so saved selections from setFilterArgs are
        // applied at that point.
        case R.id.imgv_sai:
            getFilterPopup().showFilter();
            break;
        case R.id.deal_num_layout:
            // All three dropdowns open beneath the headContent view of this fragment's layout.
            getDealNumPopup().showAsDropDown(getView().findViewById(R.id.headContent));
            break;
        case R.id.prod_cate_layout:
            getProdCatePopup().showAsDropDown(getView().findViewById(R.id.headContent));
            break;
        case R.id.price_room_layout:
            getPriceRoomPopup().showAsDropDown(getView().findViewById(R.id.headContent));
            break;
        default:
            break;
        }
    }

    /**
     * Call setMode first: categoryId goes into categoryFilter as text in category-filter mode and
     * into cateValue in every other mode. For example, categoryId 7 gives categoryFilter "7" in
     * that mode, or cateValue 7 otherwise.
     */
    public void setProductInfo(int productType, String title, double lng, double lat,
                               String cityName, String regionName, String categoryName, boolean hideFilters,
                               boolean fromIntent, int sortLevel, int dealLevel,
                               int categoryId, boolean showFilters) {
        this.productType = productType;
        this.title = title;
        this.longitude = lng;
        this.latitude = lat;
        this.cityName = cityName;
        this.regionName = regionName;
        this.categoryName = categoryName;
        this.hideFilters = hideFilters;
        this.showFilters = showFilters;
        this.fromIntent = fromIntent;
        this.sortLevel = sortLevel;
        this.dealLevel = dealLevel;
        this.categoryId = categoryId;
        if (getMode() == Constants.MODE_CATEGORY_FILTER) {
            categoryFilter = categoryId + "";
        } else {
            cateValue = categoryId;
        }
    }

    /**
     * filterArg1 to filterArg3 are sent with the next product request. The industry and
     * hasSavedFilter reach the filter popup only if they are set before its first creation in
     * getFilterPopup.
     */
    public void setFilterArgs(int industryId, int nature, int style, int arg,
                              boolean hasSavedFilter) {
        selectedIndustry = industryId;
        filterArg1 = nature;
        filterArg2 = style;
        filterArg3 = arg;
        this.hasSavedFilter = hasSavedFilter;
        if (getMode() == Constants.MODE_CATEGORY_FILTER || getMode() == Constants.MODE_CATEGORY_EXTRA) {
            String[] tags = cateTagValues;
            for (int i = 0; i < tags.length; i++) {

            }
        }
    }

    /**
     * Built once and anchored to saiImage. The saved selection is pushed into it only at creation
     * time, and only when hasSavedFilter is true.
     */
    private FilterPopup getFilterPopup() {
        if (filterPopup == null) {
            filterPopup = new FilterPopup(getActivity(), saiImage, new FilterPopupListener(this), filterListener);
            if (hasSavedFilter) {
                filterPopup.setSelection(selectedIndustry, filterArg1, filterArg2, filterArg3);
            }
        }
        return filterPopup;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getSubMode() {
        return subMode;
    }

    public void setSubMode(int subMode) {
        this.subMode = subMode;
    }

    /**
     * Created on first use and reused afterwards; initFilters fills it before any tap can open it.
     */
    public CityPopupWindow getDealNumPopup() {
        if (dealNumPopup == null) {
            dealNumPopup = new CityPopupWindow(getActivity(), 0, 2);
        }
        return dealNumPopup;
    }

    public CityPopupWindow getProdCatePopup() {
        if (prodCatePopup == null) {
            prodCatePopup = new CityPopupWindow(getActivity(), 1, 1);
        }
        return prodCatePopup;
    }

    public CityPopupWindow getPriceRoomPopup() {
        if (priceRoomPopup == null) {
            priceRoomPopup = new CityPopupWindow(getActivity(), 2, 0);
        }
        return priceRoomPopup;
    }

    /**
     * Field initializers run when the fragment is constructed, so this handler already exists when
     * getFilterPopup first passes it on.
     */
    private FilterChangeListener filterListener = new FilterChangeHandler(this);
    /**
     * Assigned in initViews from the list header, then read by loadCategories and
     * CategoryClickListener.
     */
    LinearLayout categoryLayout;

    /**
     * Shows the dialog only while an activity is attached and not finishing; any exception from
     * show is caught and ignored, so a failed show never stops the request that follows.
     */
    final void showLoading() {
        try {
            if (getLoadingDialog() != null && getActivity() != null && !getActivity().isFinishing()) {
                getLoadingDialog().show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Mirror of showLoading for dismissing, with the same guards and the same ignored exceptions.
     */
    final void hideLoading() {
        try {
            if (getLoadingDialog() != null && getActivity() != null && !getActivity().isFinishing()) {
                getLoadingDialog().dismiss();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns null while the fragment has no activity; otherwise it creates one cancelable dialog
     * and reuses it.
     */
    protected MProgressDialog getLoadingDialog() {
        if (loadingDialog == null && getActivity() != null) {
            loadingDialog = new MProgressDialog(getActivity(), 0);
            loadingDialog.setCancelable(true);
            loadingDialog.setMessage("正在加载...");
        }
        return loadingDialog;
    }
}
