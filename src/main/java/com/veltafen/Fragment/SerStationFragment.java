/*
 * Lists service stations by reusing ServiceWhoFragment and adding two sort columns, HuangJin and
 * distance, next to that class's industry popup. Every request goes through
 * UserApi.requestStations with the city id and coordinates read fresh from LocationPrefs, plus the
 * shared serviceType, filterType, sortType and sortFlag fields. requestData always starts at page
 * 0 and loadMoreData asks for the page after pageIndex. Tapping a row opens
 * SerStationDetailActivity with that station's fields.
 */
package com.veltafen.Fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.veltafen.Activity.SerStationDetailActivity;
import com.veltafen.Adapter.StationAdapter;
import com.veltafen.CustomView.CityPopupWindow;
import com.veltafen.Util.Constants;
import com.veltafen.Util.LocationPrefs;
import com.veltafen.api.UserApi;
import com.veltafen.meibangzaixian.R;

public class SerStationFragment extends ServiceWhoFragment {
    StationAdapter stationAdapter;
    CheckBox huangJinCheck;
    CheckBox distanceCheck;
    private boolean huangJinAsc = false;
    private boolean distanceAsc = true;

    @Override
    protected void initViews() {
        super.initViews();
        huangJinCheck = (CheckBox) getView().findViewById(R.id.chbHuangJin);
        distanceCheck = (CheckBox) getView().findViewById(R.id.chbStaDistan);
        getView().findViewById(R.id.rlIndustry).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.rlHuangJin).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.rlStaDistan).setVisibility(View.VISIBLE);
        getView().findViewById(R.id.rlHuangJin).setOnClickListener(this);
        getView().findViewById(R.id.rlStaDistan).setOnClickListener(this);

        // The starting sort is distance ascending, which matches distanceAsc being true; the first
        // tap on the distance column flips it to descending ("0").
        sortType = 0;
        sortFlag = "1";

    }

    @Override
    protected void initIndustryMenu() {
        // Loading the industries also requests the first page of stations, through the
        // loadIndustries override below.
        loadIndustries();
        getIndustryPopup().setOnItemSelectListener(new CategorySelectListener(this));
    }

    @Override
    protected void loadIndustries() {
        // After the parent loads the industries, the station list is fetched too, so the list and
        // the industry menu load together.
        super.loadIndustries();
        requestData();
    }

    @Override
    public int getCategory() {
        return Constants.CATEGORY_SER_STATION;
    }

    @Override
    public void onClick(View v) {
        // The parent handles its own view ids first; this switch adds only the two sort columns,
        // and any other id falls through with no effect.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rlHuangJin:
                // The direction flips before use, so the first tap on HuangJin sorts ascending
                // with type 1 and flag "1". Each tap unchecks the other two columns, including the
                // parent's industry checkbox.
                huangJinAsc = !huangJinAsc;
                if (huangJinAsc) {
                    huangJinCheck.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.drawable.sort_up_selector), null);

                } else {
                    huangJinCheck.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.drawable.sort_down_selector), null);
                }
                industryCheckBox.setChecked(false);
                huangJinCheck.setChecked(true);
                distanceCheck.setChecked(false);
                sortType = 1;
                sortFlag = huangJinAsc ? "1" : "0";
                pageIndex = 0;
                requestData();
                break;
            case R.id.rlStaDistan:
                distanceAsc = !distanceAsc;
                if (distanceAsc) {
                    distanceCheck.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.drawable.sort_up_selector), null);

                } else {
                    distanceCheck.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            getResources().getDrawable(R.drawable.sort_down_selector), null);
                }
                industryCheckBox.setChecked(false);
                huangJinCheck.setChecked(false);
                distanceCheck.setChecked(true);
                sortType = 0;
                sortFlag = distanceAsc ? "1" : "0";
                pageIndex = 0;
                requestData();
                break;
        }
    }

    @Override
    protected void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is passed straight to getStation, and each detail field is read
        // from that same station.
        LocationPrefs locationPrefs = new LocationPrefs(getActivity());
        SerStationDetailActivity.start(getActivity(),
                locationPrefs.getCityId(), stationAdapter
                        .getStation(position).getSiteId(),
                stationAdapter.getStation(position)
                        .getDistance(), stationAdapter
                        .getStation(position).getScore(),
                stationAdapter.getStation(position)
                        .getPosLng(), stationAdapter.getStation(
                        position).getPosLat(), stationAdapter
                        .getStation(position).getName(), stationAdapter
                        .getStation(position).getAddress());
    }

    @Override
    protected void requestData() {
        // Always resets to page 0, so a new sort or industry replaces the list instead of adding
        // to it.
        pageIndex = 0;
        LocationPrefs locationPrefs = new LocationPrefs(getActivity());

        new UserApi(getActivity()).requestStations(locationPrefs.getCityId(), pageIndex,
                serviceType, locationPrefs.getLongitude(), locationPrefs.getLatitude(),
                filterType, sortType, sortFlag, new StationFirstPageCallback(this));
    }

    @Override
    protected void loadMoreData() {
        LocationPrefs locationPrefs = new LocationPrefs(getActivity());
        // Asks for pageIndex + 1 without advancing pageIndex.
        new UserApi(getActivity()).requestStations(locationPrefs.getCityId(), pageIndex + 1,
                serviceType, locationPrefs.getLongitude(), locationPrefs.getLatitude(),
                filterType, sortType, sortFlag, new StationNextPageCallback(this));
    }

    @Override
    public CityPopupWindow getIndustryPopup() {
        // Created on first use, and initIndustryMenu attaches its selection listener.
        if (industryPopup == null) {
            industryPopup = new CityPopupWindow(getActivity(), 0, 2);
        }
        return industryPopup;
    }

}
