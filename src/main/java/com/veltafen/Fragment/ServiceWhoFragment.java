/*
 * Shows a pull-to-refresh list of services fetched through ProductApi, with a header holding sort
 * toggles, an industry icon strip and drop-down popups for industry and free day.
 * onActivityCreated measures the screen width, shows the loading dialog, builds the views for the
 * current category and starts loading industries into the activity's llCate container. Sort and
 * industry taps change sortType, sortFlag or industryId and call requestData, which restarts at
 * page 0, while loadMoreData asks for the next page with the same filters. applyFilter,
 * setCategory and setRegion only store values; the category and filter-bar flags are read in
 * initViews, so they must be set before the activity is created.
 */
package com.veltafen.Fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.veltafen.Activity.RandomLookActivity;
import com.veltafen.application.MyApplication;
import com.veltafen.CustomView.CityPopupWindow;
import com.veltafen.customView.MProgressDialog;
import com.veltafen.Entity.IndustryEntity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltafen.PullRefresh.PullToRefreshListView;
import com.veltafen.Util.Constants;
import com.veltafen.Util.DateUtil;
import com.veltafen.Util.LocationPrefs;
import com.veltafen.api.ProductApi;
import com.veltafen.api.UserApi;
import com.veltafen.meibangzaixian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ServiceWhoFragment extends BaseFragment implements View.OnClickListener {

    protected PullToRefreshListView listView;

    protected CheckBox industryCheckBox;

    String provinceName;
    String districtName;
    String streetName;
    boolean hideFilterBar;
    private boolean showFilterBar;

    protected int filterType = 0;

    int screenWidth;

    private int region;
    int cityId;
    String cityName;
    int minPrice;
    int maxPrice;
    /**
     * Both start at -1; industryId is sent with every list request, so -1 goes to the server until
     * an industry icon is tapped.
     */
    protected int selectedIndex = -1;
    protected int industryId = -1;

    private double latitude;
    private double longitude;
    private int searchRadius;
    private String keyword;

    private MProgressDialog loadingDialog;
    private LinearLayout headHolderTop;
    private LinearLayout headHolderBottom;
    private LinearLayout headContent;
    HorizontalScrollView blockScrollView;

    CheckBox allCheckBox, scoreCheckBox, priceCheckBox, styleCheckBox, dealNumCheckBox, distanceCheckBox;

    /**
     * Each column keeps its own direction, and a click flips it before the request, so the first
     * score click sorts ascending ("1") while the first click on any other column sorts descending
     * ("0").
     */
    private boolean scoreAscending = false, priceAscending = true, styleAscending = true, dealNumAscending = true, distanceAscending = true;

    protected CityPopupWindow industryPopup;
    private CityPopupWindow dayPopup;

    int category;
    List<IndustryEntity> industries;
    int pageSize;
    protected int pageIndex;
    protected int serviceType = ProductApi.DEFAULT_SERVICE_TYPE;
    protected int sortType;
    /**
     * "1" means ascending and "0" descending; together with sortType 0 it is the order used before
     * any sort column is tapped.
     */
    protected String sortFlag = "0";
    boolean hasMoreData;
    int viewMode;
    com.veltafen.Adapter.ServiceListAdapter listAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service_who, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // screenWidth must be known before any industry icon is resized, because
        // shrinkCategoryItem and enlargeCategoryItem derive icon sizes from it.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;

        showLoading();
        initViews();
        loadIndustries();
    }

    protected void initViews() {
        // The filter header is inflated on its own and later added as a list header so it scrolls
        // with the rows; headHolderBottom is looked up in the activity layout instead.
        View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.service_who_listview_header, null);
        headHolderTop = (LinearLayout) headerView.findViewById(R.id.headHolder0);
        headHolderBottom = (LinearLayout) getActivity().findViewById(R.id.headHolder1);
        headContent = (LinearLayout) headerView.findViewById(R.id.headContent);

        blockScrollView = (HorizontalScrollView) headerView.findViewById(R.id.blockPanHsv);
        ViewTreeObserver observer = blockScrollView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new HeaderLayoutListener(this));


        // hideFilterBar is applied before showFilterBar, so if applyFilter set both, the bar ends
        // up visible.
        if (hideFilterBar) {
            blockScrollView.setVisibility(View.GONE);
        }
        if (showFilterBar) {
            blockScrollView.setVisibility(View.VISIBLE);
        }

        listView = (PullToRefreshListView) getView().findViewById(R.id.service_who_lv);


        listView.setOnItemClickListener(new ItemClickListener(this));

        // BOTH enables the pull gesture at the top and at the bottom of the list.
        listView.setMode(PullToRefreshBase.Mode.BOTH);

        listView.setOnRefreshListener(new RefreshListener(this));

        ListView actualListView = listView.getRefreshableView();
        actualListView.addHeaderView(headerView);
        listView.setOnScrollListener(new ScrollListener(this));

        industryCheckBox = (CheckBox) getView().findViewById(R.id.chbIndustry);
        allCheckBox = (CheckBox) getView().findViewById(R.id.chbAll);
        scoreCheckBox = (CheckBox) getView().findViewById(R.id.score_tv);
        priceCheckBox = (CheckBox) getView().findViewById(R.id.price_tv);
        styleCheckBox = (CheckBox) getView().findViewById(R.id.style_tv);
        dealNumCheckBox = (CheckBox) getView().findViewById(R.id.dealnum_tv);
        distanceCheckBox = (CheckBox) getView().findViewById(R.id.distance_tv);

        // Plain and store categories sort by deal count or distance only, with the score box
        // pre-checked and the industry selector hidden; the scheduled category adds style sorting
        // and the free-day menu; any other category keeps the layout's default visibility.
        if (getCategory() == Constants.CATEGORY_PLAIN || getCategory() == Constants.CATEGORY_STORE) {
            scoreCheckBox.setChecked(true);
            getView().findViewById(R.id.score_layout).setVisibility(View.GONE);
            getView().findViewById(R.id.price_layout).setVisibility(View.GONE);
            getView().findViewById(R.id.style_layout).setVisibility(View.GONE);
            getView().findViewById(R.id.rlIndustry).setVisibility(View.GONE);
            getView().findViewById(R.id.dealnum_layout).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.distance_layout).setVisibility(View.VISIBLE);
        } else if (getCategory() == Constants.CATEGORY_SCHEDULED) {
            getView().findViewById(R.id.score_layout).setVisibility(View.GONE);
            getView().findViewById(R.id.price_layout).setVisibility(View.GONE);
            getView().findViewById(R.id.style_layout).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.dealnum_layout).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.day_layout).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.distance_layout).setVisibility(View.VISIBLE);
            initDayMenu();
        }

        // Listeners are attached regardless of category; layouts set to GONE above simply never
        // receive taps.
        getView().findViewById(R.id.rlIndustry).setOnClickListener(this);
        getView().findViewById(R.id.day_layout).setOnClickListener(this);

        getView().findViewById(R.id.score_layout).setOnClickListener(this);
        getView().findViewById(R.id.price_layout).setOnClickListener(this);
        getView().findViewById(R.id.style_layout).setOnClickListener(this);
        getView().findViewById(R.id.dealnum_layout).setOnClickListener(this);
        getView().findViewById(R.id.distance_layout).setOnClickListener(this);
    }

    private void initDayMenu() {
        // Each fixed option becomes a one-entry map from its label to its index, 0 to 3.
        List<Map<String, Object>> dayList = new ArrayList();

        for (int i = 0; i < (dayOptions.length); i++) {
            Map<String, Object> map = new HashMap<String, Object>();

            map.put(dayOptions[i], i);
            dayList.add(map);
        }

        List<String> dateList = DateUtil.getDayLabels();

        // extra entry for the fourth upcoming day
        Map<String, Object> map = new HashMap<String, Object>();

        // DateUtil.getDayLabels must return at least four labels, since index 3 supplies the label
        // of this fifth entry, whose value 4 continues after the fixed options' 0 to 3.
        map.put(dateList.get(3) + "空闲", 4);
        dayList.add(map);

        getDayPopup().setItems(dayList);
        getDayPopup().setOnItemSelectListener(new DayMenuListener(this));
    }

    protected void initIndustryMenu() {
        getIndustryPopup().setOnItemSelectListener(new IndustryMenuListener(this));
    }

    protected void loadIndustries() {
        // The container is emptied before the request so a repeated load does not stack a second
        // set of icons; the container is handed to CategoryLoadListener.
        LinearLayout categoryContainerLayout = (LinearLayout) getActivity().findViewById(R.id.llCate);
        categoryContainerLayout.removeAllViews();
        UserApi api = new UserApi(getActivity());
        api.getIndustries(getCategory(), RandomLookActivity.industrys, new CategoryLoadListener(this, categoryContainerLayout));
    }

    @Override
    public void onClick(View v) {
        // Each sort column writes its own sortType code: score 0, price 1, style 2, distance 3,
        // deal count 4; only the tapped column's box stays checked.
        switch (v.getId()) {
            case R.id.score_layout:
                scoreAscending = !scoreAscending;
                if (scoreAscending) {
                    scoreCheckBox.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.sort_up_selector), null);
                } else {
                    scoreCheckBox.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.sort_down_selector), null);
                }

                //set other selection
                allCheckBox.setChecked(false);
                scoreCheckBox.setChecked(true);
                priceCheckBox.setChecked(false);
                styleCheckBox.setChecked(false);
                dealNumCheckBox.setChecked(false);
                distanceCheckBox.setChecked(false);

                // Example: scoreAscending starts false, so the first tap makes it true, shows the
                // up arrow and sends sortFlag "1".
                sortFlag = scoreAscending ? "1" : "0";
                sortType = 0;
                pageIndex = 0;
                requestData();

                break;
            case R.id.price_layout:
                priceAscending = !priceAscending;
                if (priceAscending) {
                    priceCheckBox.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.sort_up_selector), null);
                } else {
                    priceCheckBox.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.sort_down_selector), null);
                }

                //set other selection
                allCheckBox.setChecked(false);
                scoreCheckBox.setChecked(false);
                priceCheckBox.setChecked(true);
                styleCheckBox.setChecked(false);
                dealNumCheckBox.setChecked(false);
                distanceCheckBox.setChecked(false);

                sortType = 1;
                // priceAscending starts true, so the first tap flips it to false, shows the down
                // arrow and sends "0".
                sortFlag = priceAscending ? "1" : "0";
                pageIndex = 0;
                requestData();

                break;
            case R.id.style_layout:
                styleAscending = !styleAscending;
                if (styleAscending) {
                    styleCheckBox.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.sort_up_selector), null);
                } else {
                    styleCheckBox.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.sort_down_selector), null);
                }

                //set other selection
                allCheckBox.setChecked(false);
                scoreCheckBox.setChecked(false);
                priceCheckBox.setChecked(false);
                styleCheckBox.setChecked(true);
                dealNumCheckBox.setChecked(false);
                distanceCheckBox.setChecked(false);

                sortType = 2;
                sortFlag = styleAscending ? "1" : "0";
                pageIndex = 0;
                requestData();

                break;
            case R.id.distance_layout:
                distanceAscending = !distanceAscending;
                if (distanceAscending) {
                    distanceCheckBox.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.sort_up_selector), null);
                } else {
                    distanceCheckBox.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.sort_down_selector), null);
                }

                //set other selection
                allCheckBox.setChecked(false);
                scoreCheckBox.setChecked(false);
                priceCheckBox.setChecked(false);
                styleCheckBox.setChecked(false);
                dealNumCheckBox.setChecked(false);
                distanceCheckBox.setChecked(true);

                sortType = 3;
                sortFlag = distanceAscending ? "1" : "0";
                pageIndex = 0;
                requestData();

                break;
            case R.id.day_layout:
                int[] location = new int[2];

                getView().findViewById(R.id.day_layout).getLocationOnScreen(location);

                // The popup's items and select listener are filled in by initDayMenu, which runs
                // only for the scheduled category.
                getDayPopup().showAsDropDown(getView().findViewById(R.id.day_layout));
                break;
            case R.id.dealnum_layout:
                dealNumAscending = !dealNumAscending;
                if (dealNumAscending) {
                    dealNumCheckBox.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.sort_up_selector), null);
                } else {
                    dealNumCheckBox.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.sort_down_selector), null);
                }

                //set other selection
                allCheckBox.setChecked(false);
                scoreCheckBox.setChecked(false);
                priceCheckBox.setChecked(false);
                styleCheckBox.setChecked(false);
                dealNumCheckBox.setChecked(true);
                distanceCheckBox.setChecked(false);

                sortType = 4;
                sortFlag = dealNumAscending ? "1" : "0";
                pageIndex = 0;
                requestData();

                break;
            case R.id.rlIndustry:
                // The popup is created on first use by getIndustryPopup; initIndustryMenu attaches
                // its selection listener.
                getIndustryPopup().showAsDropDown(getView().findViewById(R.id.rlIndustry));
                break;
        }
    }

    /**
     * Empty here, so tapping a row does nothing unless a subclass overrides this.
     */
    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    protected void requestData() {
        // Always restarts from page 0 and clears hasMoreData, so every filter or sort change
        // reloads from the first page; the location comes from LocationPrefs built on the
        // application instance.
        hasMoreData = false;
        pageIndex = 0;
        ProductApi api = new ProductApi(getActivity());
        api.getServiceList("", new LocationPrefs(MyApplication.getInstance()).getLocation(), category, pageSize, region, districtId, streetId, pageIndex, serviceType, sortType,
                sortFlag, latitude, longitude, searchRadius, cityId, keyword, filterType, industryId,
                new DataLoadListener(this));
    }

    protected void loadMoreData() {
        ProductApi api = new ProductApi(getActivity());
        // Pre-increment means the first call after requestData asks for page 1, the next for page
        // 2, and so on, with all other parameters unchanged.
        api.getServiceList("", new LocationPrefs(getActivity()).getLocation(), category, pageSize, region, districtId, streetId, ++pageIndex, serviceType, sortType,
                sortFlag, latitude, longitude, searchRadius, cityId, keyword, filterType, industryId,
                new MoreDataListener(this));
    }

    /**
     * Stores the location, price range, industry selection and filter-bar flags without requesting
     * data; the industryId argument is written to selectedIndex.
     */
    public void applyFilter(int cityId, String cityName, double latitude,
                            double longitude, String provinceName, String districtName,
                            String streetName, boolean hideFilterBar, int minPrice,
                            int maxPrice, int industryId, boolean showFilterBar) {
        this.cityId = cityId;
        this.cityName = cityName;
        this.latitude = latitude;
        this.longitude = longitude;
        this.provinceName = provinceName;
        this.streetName = streetName;
        this.districtName = districtName;
        this.hideFilterBar = hideFilterBar;
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
        this.selectedIndex = industryId;
        this.showFilterBar = showFilterBar;
    }

    /**
     * Replaces the keyword and reloads from page 0 with the current sort and filters.
     */
    public void search(String keyword) {
        this.keyword = keyword;
        requestData();
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getRegion() {
        return region;
    }

    public void setRegion(int region) {
        this.region = region;
    }

    /**
     * Enlarges the tapped icon, shrinks every other one, then reloads with the chosen industry.
     * Each llCate child must be a RelativeLayout whose first child is the icon.
     */
    class IndustryItemClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            LinearLayout llCate = (LinearLayout) getActivity().findViewById(R.id.llCate);
            for (int i = 0; i < llCate.getChildCount(); i++) {
                if ((((RelativeLayout) llCate.getChildAt(i)).getChildAt(0).getId()) == (view.getId())) {
                    enlargeCategoryItem((RelativeLayout) llCate.getChildAt(i), (ImageView) ((RelativeLayout) llCate.getChildAt(i)).getChildAt(0));
                } else {
                    shrinkCategoryItem((RelativeLayout) llCate.getChildAt(i), (ImageView) ((RelativeLayout) llCate.getChildAt(i)).getChildAt(0));
                }
            }

            // The icon's view id is used as an index into industries, so icon ids must equal list
            // positions.
            industryId = industries.get(view.getId()).getIdx();

            requestData();
        }
    }

    private void shrinkCategoryItem(RelativeLayout viewGroup, ImageView iv) {
        // Icons are square and a quarter of what is left after 360 px; for a 1080 px screen that
        // is (1080 - 360) / 4 = 180 px.
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams((screenWidth - 360) / 4, (screenWidth - 360) / 4);
        ImageView imageView = new ImageView(getActivity());
        imageView.setId(iv.getId());
        imageView.setLayoutParams(llp);
        imageView.setOnClickListener(new IndustryItemClickListener());
        imageView.setBackgroundDrawable(iv.getBackground());

        // The old icon is replaced rather than resized; the new one keeps its id, background and a
        // fresh click listener, so later taps still map to the same industry.
        viewGroup.removeView(iv);
        viewGroup.addView(imageView);
    }

    private void enlargeCategoryItem(RelativeLayout viewGroup, ImageView iv) {
        // Selected size leaves 240 px instead of 360, so on a 1080 px screen the icon grows to
        // (1080 - 240) / 4 = 210 px.
        RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams((screenWidth - 240) / 4, (screenWidth - 240) / 4);
        ImageView imageView = new ImageView(getActivity());
        imageView.setId(iv.getId());
        imageView.setLayoutParams(llp);
        imageView.setOnClickListener(new IndustryItemClickListener());
        imageView.setBackgroundDrawable(iv.getBackground());

        viewGroup.removeView(iv);
        viewGroup.addView(imageView);
    }

    /**
     * Each label's position, 0 to 3, becomes the value of its entry in the day menu.
     */
    private String[] dayOptions = {"显示所有", "今天空闲", "明天空闲", "后天空闲"};

    private int districtId;
    private int streetId;

    /**
     * Created lazily on first access, so the popup is shared by initIndustryMenu and the industry
     * tap.
     */
    public CityPopupWindow getIndustryPopup() {
        if (industryPopup == null) {
            industryPopup = new CityPopupWindow(getActivity(), 2, 0);
        }
        return industryPopup;
    }

    public CityPopupWindow getDayPopup() {
        if (dayPopup == null) {
            dayPopup = new CityPopupWindow(getActivity(), 0, 4);
        }
        return dayPopup;
    }

    public void showLoading() {
        // Skips the dialog when the fragment is detached or its activity is finishing.
        if (getLoadingDialog() != null && getActivity() != null && !getActivity().isFinishing()) {
            getLoadingDialog().show();
        }
    }

    public void hideLoading() {
        if (getLoadingDialog() != null && getActivity() != null && !getActivity().isFinishing()) {
            getLoadingDialog().dismiss();
        }
    }

    /**
     * Built once and reused; it is cancelable, so the user can dismiss it before loading ends.
     */
    protected MProgressDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new MProgressDialog(getActivity(), 0);
            loadingDialog.setCancelable(true);
            loadingDialog.setMessage("正在加载...");
        }
        return loadingDialog;
    }
}
