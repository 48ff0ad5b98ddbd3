/*
 * Lets the user pick a city from a pinyin-sorted list of city rows read from the local database. A
 * letter side bar jumps through the list, and a header row shows the saved city name. onCreate
 * fills cityNames and cityCodes through loadCities, then initViews turns the names into SortModel
 * entries grouped by first letter, sorts them and binds them to CityAdapter. The header's refresh
 * button starts a one-shot AMap location request. Each non-null result is passed to the handler as
 * a message with what set to 1. onDestroy releases the location client if a refresh ever created
 * one.
 */
package com.veltafen.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.veltafen.adapter.CityAdapter;
import com.veltafen.citydb.CityDao;
import com.veltafen.common.AnimDisplayMode;
import com.veltafen.common.AppSettings;
import com.veltafen.common.AppUtils;
import com.veltafen.common.Logger;
import com.veltafen.entity.CityEntity;
import com.veltafen.entity.SortModel;
import com.veltafen.meibangzaixian.R;
import com.veltafen.pinyin.PinyinComparator;
import com.veltafen.pinyin.PinyinHelper;
import com.veltafen.pinyin.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 城市选择
 */
public class SwitchCityActivity extends BaseActivity implements AMapLocationListener {

    /**
     * 默认状态
     */
    public static final int STATE_DEFAULT = 0x00;
    /**
     * 正在定位
     */
    public static final int STATE_ACTIVE = 0x01;
    /**
     * 定位完毕
     */
    public static final int STATE_DONE = 0x02;

    /**
     * Holds the header view added in initViews, so positions reported to its item click listener
     * count that header as position 0.
     */
    ListView cityList;

    /**
     * 右侧字母列
     */
    private SideBar sideBar;

    /**
     * 字母对照弹框
     */
    private TextView letterDialog;

    CityAdapter cityAdapter;

    /**
     * City names in cursor order, filled by loadCities; duplicate names are kept.
     */
    private ArrayList<String> cityNames;

    /**
     * Maps each city name to its code; if two rows share a name, HashMap.put lets the later row's
     * code replace the earlier one.
     */
    HashMap<String, String> cityCodes;

    /**
     * 拼音转换帮助类
     */
    private PinyinHelper pinyinHelper;

    /**
     * Built from cityNames and sorted with pinyinComparator in initViews; filterCities also reads
     * it as its source list.
     */
    List<SortModel> sortedCities;

    /**
     * 数据库访问
     */
    private CityDao cityDao;

    /**
     * 根据拼音排序
     */
    private PinyinComparator pinyinComparator;

    /**
     * 列表头部定位
     */
    private View headerView;

    /**
     * Starts with the saved city name and shows an in-progress message while a location request
     * runs.
     */
    TextView gpsText;

    private Button gpsRefreshButton;

    /**
     * 后退按钮
     */
    private Button headerLeftButton;

    /**
     * 右侧按钮
     */
    private Button headerRightButton;

    /**
     * Set to this in onCreate and used by onClick for navigation and transitions.
     */
    SwitchCityActivity activity;

    /**
     * Stays null until getLocationHelper first caches the AppSettings instance.
     */
    private AppSettings locationHelper;

    /**
     * Null until the first refresh click, which creates a new client; onDestroy destroys it and
     * sets it back to null.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * 处理定位结果
     */
    Handler handler = new SwitchCityLocationHandler(this);

    /**
     * loadCities must run before initViews, because initViews builds the sorted list from
     * cityNames.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.log("onSwitchCity", "onCreate");
        setContentView(R.layout.activity_switch_city);
        activity = this;

        this.loadCities();

        this.initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back goes to the previous screen and then applies the push-left transition.
            case R.id.header_left:
                activity.onBackPressed();
                AppUtils.overrideTransition(activity, AnimDisplayMode.PUSH_LEFT);
                break;
            case R.id.gps_refresh_bt:
                // The header text changes before the request starts; the result later comes
                // through onLocationChanged.
                gpsText.setText("定位中...");

                // Built on the application context, and created fresh on every click of the
                // refresh button.
                locationClient = new AMapLocationClient(getApplicationContext());
                locationOption = new AMapLocationClientOption();
                // 设置定位模式为高精度模式
                locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

                locationClient.setLocationListener(this);

                // Asks for address fields in the location result.
                locationOption.setNeedAddress(true);

                // 设置是否优先返回GPS定位结果
                locationOption.setGpsFirst(false);

                // 设置是否只定位一次
                locationOption.setOnceLocation(true);

                // The options are attached to the client before startLocation is called.
                locationClient.setLocationOption(locationOption);

                locationClient.startLocation();
                break;
            default:
                break;
        }
    }

    /**
     * Takes rows from findByState(1) and, for each row, appends the name and maps it to its code.
     * Column indexes are looked up again on every row. An empty cursor leaves both collections
     * empty, and the cursor is closed once it is read.
     */
    private void loadCities() {
        this.cityNames = new ArrayList<String>();
        this.cityCodes = new HashMap<String, String>();

        CityDao dao = this.getCityDao();

        Cursor cur = dao.findByState(1);
        while (cur.moveToNext()) {
            this.cityNames.add(cur.getString(cur.getColumnIndex(CityEntity.NAME)));

            this.cityCodes.put(cur.getString(cur.getColumnIndex(CityEntity.NAME)),
                    cur.getString(cur.getColumnIndex(CityEntity.CODE)));
        }
        cur.close();
    }

    /**
     * Wires the header buttons, side bar, list header, item clicks and adapter, then shows the
     * saved city name in the GPS header.
     */
    private void initViews() {
        headerLeftButton = (Button) findViewById(R.id.header_left);
        headerRightButton = (Button) findViewById(R.id.header_right);
        headerLeftButton.setOnClickListener(this);

        pinyinHelper = PinyinHelper.getInstance();
        pinyinComparator = new PinyinComparator();

        sideBar = (SideBar) findViewById(R.id.switch_city_sidebar);
        letterDialog = (TextView) findViewById(R.id.dialog);
        // The side bar shows the touched letter in this dialog text view.
        sideBar.setTextView(letterDialog);

        sideBar.setOnTouchingLetterChangedListener(new SwitchCityLetterListener(this));

        cityList = (ListView) findViewById(R.id.switch_city_list);

        // Inflated with no parent; the ListView becomes its parent through addHeaderView.
        headerView = this.getLayoutInflater().inflate(R.layout.header_switch_city, null);
        gpsText = (TextView) headerView.findViewById(R.id.gps_dingwei_tv);
        gpsRefreshButton = (Button) headerView.findViewById(R.id.gps_refresh_bt);

        gpsRefreshButton.setOnClickListener(this);

        // Added before setAdapter, which ListView required before API 19.
        cityList.addHeaderView(headerView);

        cityList.setOnItemClickListener(new SwitchCityItemClickListener(this));

        //值重建
        sortedCities = this.buildSortModels(cityNames);

        // Sorts in place, so the list passed to CityAdapter is already in pinyin order.
        Collections.sort(sortedCities, pinyinComparator);

        cityAdapter = new CityAdapter(this, sortedCities);

        cityList.setAdapter(cityAdapter);

        gpsText.setText(AppSettings.getInstance().getCityName());
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Null results are dropped; each non-null location goes to the handler as msg.obj with
        // what set to 1.
        if (amapLocation != null) {

            Message msg = handler.obtainMessage();
            msg.obj = amapLocation;
            msg.what = 1;

            handler.sendMessage(msg);
        }
    }

    /**
     * 为ListView填充数据
     */
    private List<SortModel> buildSortModels(ArrayList<String> names) {
        List<SortModel> sortModels = new ArrayList<SortModel>();

        for (int i = 0; i < names.size(); i++) {
            SortModel sortModel = new SortModel();

            sortModel.setName(names.get(i));

            //汉字转换成拼音
            String pinyin = pinyinHelper.getPinyin(names.get(i));
            // Takes the first pinyin character in upper case; for example, pinyin starting with
            // "b" gives "B". getPinyin must return a non-empty string, since substring(0, 1) on an
            // empty one throws StringIndexOutOfBoundsException.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                sortModel.setSortLetters(sortString.toUpperCase());
            } else {
                // Any first character outside A–Z, such as a digit, puts the city in the "#"
                // group.
                sortModel.setSortLetters("#");
            }

            sortModels.add(sortModel);
        }

        return sortModels;

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     *
     * @param filterStr 过滤条件
     */
    private void filterCities(String filterStr) {
        // With an empty filter, the result is the sortedCities list itself, so the sort below
        // reorders that shared list in place. Otherwise a city matches if its name contains the
        // filter text or its pinyin starts with it; for example, "bei" matches by pinyin prefix.
        List<SortModel> filterModels = new ArrayList<SortModel>();

        if (TextUtils.isEmpty(filterStr)) {
            filterModels = this.sortedCities;

        } else {
            filterModels.clear();

            //过滤列表
            for (SortModel sortModel : this.sortedCities) {
                String title = sortModel.getName();

                if (title.indexOf(filterStr.toString()) != -1 || pinyinHelper.getPinyin(title).startsWith(filterStr.toString())) {
                    filterModels.add(sortModel);
                }
            }
        }

        //根据a-z进行排序
        Collections.sort(filterModels, pinyinComparator);

        // Hands the matching subset to the adapter to display.
        cityAdapter.setCities(filterModels);
    }

    public static void start(Activity context) {

        final Intent intent = new Intent(context, SwitchCityActivity.class);

        // Launches with FLAG_ACTIVITY_NEW_TASK and then applies the push-right transition on the
        // calling activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        context.startActivity(intent);
        AppUtils.overrideTransition(context, AnimDisplayMode.PUSH_RIGHT);
    }

    /**
     * Fetches AppSettings.getInstance() on the first call and returns the cached reference after
     * that.
     */
    final AppSettings getLocationHelper() {
        if (this.locationHelper == null) {
            this.locationHelper = AppSettings.getInstance();
        }
        return this.locationHelper;
    }

    /**
     * Creates the CityDao on first use and reuses it on later calls.
     */
    private CityDao getCityDao() {
        if (cityDao == null) {
            cityDao = new CityDao(this);
        }

        return this.cityDao;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.log("onSwitchCity", "onDestroy");
        // The client exists only after at least one refresh click, hence the null check.
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }
}
