/*
 * Handles the answer to the city-list request started by MyApplication.fetchCityList. When body
 * and data are present, it replaces every stored city with cityInfos and saves a next-update time:
 * now plus the parsed updateInterval resource in DateUtils.UNIT_DAY units. It then prints each
 * state-1 city. A failed call or an empty body changes nothing.
 */
package com.veltafen.application;

import android.database.Cursor;

import com.veltafen.common.AppSettings;
import com.veltafen.common.DateUtils;
import com.veltafen.entity.CityEntity;
import com.veltafen.meibangzaixian.R;
import com.veltafen.network.ReceiveDataWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CityListCallback implements Callback<ReceiveDataWrapper.CityListResponse> {
    final MyApplication app;

    CityListCallback(MyApplication app) {
        this.app = app;
    }

    @Override
    public void onResponse(Call<ReceiveDataWrapper.CityListResponse> call,
            Response<ReceiveDataWrapper.CityListResponse> response) {
        if (response != null && response.body() != null && response.body().data != null) {
            // The table is cleared before inserting, so cities missing from the new list are
            // dropped.
            app.getDbHelper().deleteAll();
            app.getDbHelper().insertAll(response.body().data.cityInfos);
            // parseInt throws if updateInterval is not a whole number, after the table has already
            // been replaced.
            String updateTime = DateUtils.formatDate("",
                    DateUtils.addToNow(DateUtils.UNIT_DAY, Integer.parseInt(app.getApplicationContext().getString(R.string.updateInterval))));
            AppSettings.getInstance().setUpdateTime(updateTime);

            // Each printed row reads like "12;name:X;code:Y;state:1", with no line break between
            // rows.
            Cursor cursor = app.getDbHelper().findByState(1);
            while (cursor.moveToNext()) {
                String output = "";
                output += cursor.getInt(cursor.getColumnIndex(CityEntity.ID));
                output += ";";
                output += "name:" + cursor.getString(cursor.getColumnIndex(CityEntity.NAME));
                output += ";";
                output += "code:" + cursor.getString(cursor.getColumnIndex(CityEntity.CODE));
                output += ";";
                output += "state:" + cursor.getInt(cursor.getColumnIndex(CityEntity.STATE));
                System.out.print(output);
            }
            cursor.close();
        }
    }

    @Override
    public void onFailure(Call<ReceiveDataWrapper.CityListResponse> call, Throwable t) {
    }
}
