/*
 * Fills the theme product grid with a fresh first page. When data arrives, the adapter is cleared,
 * given the new items and told to redraw. The grid's refresh state ends whatever the outcome.
 */
package com.veltafen.activity;

import com.veltafen.entity.ThemeItemEntity;
import com.veltafen.network.ReceiveDataWrapper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ThemeProdListCallback implements Callback<ReceiveDataWrapper.ThemeItemsResponse> {

    final ThemeProdListActivity activity;

    ThemeProdListCallback(ThemeProdListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ReceiveDataWrapper.ThemeItemsResponse> call,
                           Response<ReceiveDataWrapper.ThemeItemsResponse> response) {
        // A null body or null data leaves the grid unchanged; the refresh completes either way.
        if (response.body() != null) {
            if (response.body().data != null) {

                List<ThemeItemEntity> items = response.body().data.items;

                // Clearing before adding makes a pull-down refresh replace the items instead of
                // appending to them. pageIndex is not touched here, unlike in the more-items
                // callback.
                activity.adapter.clearItems();
                activity.adapter.addItems(items);
                activity.adapter.notifyDataSetChanged();
            }
        }
        activity.gridView.onRefreshComplete();
    }

    @Override
    public void onFailure(Call<ReceiveDataWrapper.ThemeItemsResponse> call, Throwable t) {
        // The failure is not reported; the grid only stops its refresh indicator.
        activity.gridView.onRefreshComplete();
    }
}
