/*
 * Appends the next page of theme products to the grid after a pull-up load, and advances the page
 * counter only when data arrived.
 */
package com.veltafen.activity;

import com.veltafen.entity.ThemeItemEntity;
import com.veltafen.network.ReceiveDataWrapper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ThemeProdListMoreCallback implements Callback<ReceiveDataWrapper.ThemeItemsResponse> {

    final ThemeProdListActivity activity;

    ThemeProdListMoreCallback(ThemeProdListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ReceiveDataWrapper.ThemeItemsResponse> call,
                           Response<ReceiveDataWrapper.ThemeItemsResponse> response) {
        if (response.body() != null) {
            if (response.body().data != null) {

                List<ThemeItemEntity> items = response.body().data.items;

                // Items are added without clearing, so earlier pages stay in the grid.
                activity.adapter.addItems(items);
                activity.adapter.notifyDataSetChanged();

                // After a failure or an empty body the counter stays as it was, because this line
                // is reached only inside the data check.
                activity.pageIndex++;
            }
        }
        // Completed whatever the answer, so an error or empty answer does not leave it spinning.
        activity.gridView.onRefreshComplete();
    }

    @Override
    public void onFailure(Call<ReceiveDataWrapper.ThemeItemsResponse> call, Throwable t) {
        activity.gridView.onRefreshComplete();
    }
}
