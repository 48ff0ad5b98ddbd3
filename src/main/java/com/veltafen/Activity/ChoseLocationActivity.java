/*
 * Searches the AMap point-of-interest service by keyword and lists the places that lie in the
 * stored city, so the user can pick one. searchLocations builds a new query and starts an
 * asynchronous search. The reply arrives in onPoiSearched, which checks the result code and the
 * query, keeps only items whose city code matches, rebuilds addressEntities and refreshes the
 * adapter. Text changes go to LocationTextWatcher and item taps go to LocationItemClickListener,
 * and both are given this activity. start() opens the screen for a result under the caller's
 * request code.
 */
package com.veltafen.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.veltafen.Adapter.AddressAdapter;
import com.veltafen.AutoNavi.AddressEntity;
import com.veltafen.Base.BaseActivity;
import com.veltafen.Util.CommonUtil;
import com.veltafen.Util.LocationPrefs;
import com.veltafen.meibangzaixian.R;

import java.util.ArrayList;
import java.util.List;

public class ChoseLocationActivity extends BaseActivity implements
        View.OnClickListener, PoiSearch.OnPoiSearchListener {
    private EditText searchEdit;
    private ListView listView;
    /**
     * The adapter holds this same list, so onPoiSearched changes it in place and then notifies the
     * adapter; if this field were replaced by a new list, the adapter would keep showing the old
     * one.
     */
    List<AddressEntity> addressEntities = new ArrayList<AddressEntity>();
    private AddressAdapter addressAdapter;
    /**
     * Holds the latest query; onPoiSearched compares each reply against it to drop the answers to
     * earlier keywords.
     */
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    private PoiResult poiResult;
    /**
     * Scratch field reused while the list is built; each entry added to the list is a new
     * instance.
     */
    private AddressEntity addressEntity;
    private String cityCode;
    int locationValue;
    public static int REQUEST_CODE_CHOSE_LOCATION = 119;
    // result code of a picked place
    public static final int RESULT_CODE = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choselocation);
        initViews();
        header_title.setText(getResources().getString(R.string.chose_addr));
        // Both values are read once in onCreate; cityCode is the filter applied to every reply.
        cityCode = new LocationPrefs(this).getCityCode();
        locationValue = new LocationPrefs(this).getCityId();
        listView = (ListView) findViewById(R.id.locationList);
        addressAdapter = new AddressAdapter(getApplicationContext(),
                addressEntities);
        listView.setAdapter(addressAdapter);
        listView.setOnItemClickListener(new LocationItemClickListener(this));
        searchEdit = (EditText) findViewById(R.id.check_edit);
        searchEdit.addTextChangedListener(new LocationTextWatcher(this));
    }

    protected void searchLocations(String keyword) {
        query = new PoiSearch.Query(keyword, "", CommonUtil.getCityName(this));// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        // Only the first page of up to 20 items is requested; this class asks for no later page.
        query.setPageSize(20);// 设置每页最多返回多少条poiitem
        query.setPageNum(0);// 设置查第一页
        // A new PoiSearch is made for each keyword, and this activity is registered as its
        // listener before the asynchronous call starts.
        poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.header_left:
            finish();
            break;
        default:
            break;
        }
    }

    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, ChoseLocationActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiDetail, int rCode) {
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        if (rCode == 0) {
            if (result != null && result.getQuery() != null) {
                // A reply for an older query is dropped without a message, so a slow answer for
                // "ca" cannot overwrite the list already shown for "cafe".
                if (result.getQuery().equals(query)) {
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();
                    List<SuggestionCity> suggestionCities = poiResult
                            .getSearchSuggestionCitys();
                    if (poiItems != null && poiItems.size() > 0) {
                        // The list is cleared only when the reply has items; if every item belongs
                        // to another city, the list ends up empty and no toast appears.
                        addressEntities.clear();
                        for (PoiItem item : poiItems) {
                            // The match ignores case; a null cityCode matches nothing, because
                            // equalsIgnoreCase returns false for a null argument.
                            if (item.getCityCode().equalsIgnoreCase(cityCode)) {
                                addressEntity = new AddressEntity();
                                // The address is province, city, district and snippet joined with
                                // no separator.
                                addressEntity
                                        .setAddress(item.getProvinceName()
                                                + item.getCityName()
                                                + item.getAdName()
                                                + item.getSnippet());
                                addressEntity.setTitle(item.getTitle());
                                addressEntity.setLatitude(item.getLatLonPoint()
                                        .getLatitude());
                                addressEntity.setLongitude(item
                                        .getLatLonPoint().getLongitude());
                                addressEntity.setCityCode(item.getCityCode());
                                addressEntity.setCity(item.getCityName());
                                addressEntities.add(addressEntity);
                            }
                        }
                        addressAdapter.notifyDataSetChanged();
                    } else if (suggestionCities != null
                            && suggestionCities.size() > 0) {
                    } else {
                        CommonUtil.showToast(ChoseLocationActivity.this,
                                R.string.no_result);
                    }
                }
            } else {
                // Shown when the result, or its query, is null.
                CommonUtil.showToast(ChoseLocationActivity.this, R.string.no_result);
            }
        } else if (rCode == 27) {
            // rCode 27 shows the network error text and 32 shows the key error text; any other
            // non-zero code shows nothing.
            CommonUtil.showToast(ChoseLocationActivity.this, R.string.error_network);
        } else if (rCode == 32) {
            CommonUtil.showToast(ChoseLocationActivity.this, R.string.error_key);
        }
    }
}
