/*
 * Replaces the theme screen's product views with a freshly loaded first page of items, and ends
 * the scroll view's refresh state on every outcome, failure included.
 */
package com.veltafen.activity;

import com.veltafen.network.ReceiveDataWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ThemeOfColorItemsCallback implements Callback<ReceiveDataWrapper.ThemeItemsResponse> {

    final ThemeOfColorActivity activity;

    ThemeOfColorItemsCallback(ThemeOfColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ReceiveDataWrapper.ThemeItemsResponse> call,
                           Response<ReceiveDataWrapper.ThemeItemsResponse> response) {
        // A null body or null data leaves the items as they were; the refresh completes either way.
        if (response.body() != null) {
            if (response.body().data != null) {
                // Old views are removed before the new ones are added, so this replaces the list
                // instead of appending to it. Unlike the more-items callback, it leaves pageIndex
                // alone.
                activity.prodsLayout.removeAllViews();
                activity.addItemViews(response.body().data.items);
            }
        }
        activity.scrollView.onRefreshComplete();
    }

    @Override
    public void onFailure(Call<ReceiveDataWrapper.ThemeItemsResponse> call, Throwable t) {
        activity.scrollView.onRefreshComplete();
    }
}
