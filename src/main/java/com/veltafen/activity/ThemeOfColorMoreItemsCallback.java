/*
 * Appends the next page of items to the theme screen when a pull-up load returns, and advances the
 * page counter only when data arrived.
 */
package com.veltafen.activity;

import com.veltafen.network.ReceiveDataWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ThemeOfColorMoreItemsCallback implements Callback<ReceiveDataWrapper.ThemeItemsResponse> {

    final ThemeOfColorActivity activity;

    ThemeOfColorMoreItemsCallback(ThemeOfColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ReceiveDataWrapper.ThemeItemsResponse> call,
                           Response<ReceiveDataWrapper.ThemeItemsResponse> response) {
        if (response.body() != null) {
            if (response.body().data != null) {
                // No views are removed here, so earlier pages stay on screen.
                activity.addItemViews(response.body().data.items);

                // After a failure or an empty body, pageIndex stays as it was.
                activity.pageIndex++;
            }
        }
        // Completed whatever the answer, so an error or empty answer does not leave it spinning.
        activity.scrollView.onRefreshComplete();
    }

    @Override
    public void onFailure(Call<ReceiveDataWrapper.ThemeItemsResponse> call, Throwable t) {
        activity.scrollView.onRefreshComplete();
    }
}
