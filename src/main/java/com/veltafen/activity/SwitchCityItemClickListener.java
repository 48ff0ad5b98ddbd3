package com.veltafen.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.veltafen.application.MyApplication;
import com.veltafen.entity.SortModel;

/**
 * Saves the tapped city and tells listeners that the city changed.
 */
class SwitchCityItemClickListener implements AdapterView.OnItemClickListener {

    final SwitchCityActivity activity;

    SwitchCityItemClickListener(SwitchCityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Positions are shifted by one, so position 0 is taken by a list header, which holds no
        // city. A name missing from cityCodes gives a null code.
        if (position == 0) {
            return;
        }
        activity.getLocationHelper().setCityCode(activity.cityCodes.get(activity.sortedCities.get(position - 1).getName()));
        activity.getLocationHelper().setCityName(activity.sortedCities.get(position - 1).getName());
        activity.gpsText.setText(activity.sortedCities.get(position - 1).getName());
        Intent intent = new Intent(MyApplication.ACTION_CITY_CHANGED);
        activity.sendBroadcast(intent);
    }
}
