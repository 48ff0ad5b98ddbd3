/*
 * Retrofit callback for a further page of themes in the order list. When the response carries
 * data, it advances the fragment's orderPage counter and appends the themes to the order adapter.
 */
package com.veltafen.fragment;

import com.veltafen.entity.ThemeEntity;
import com.veltafen.network.ReceiveDataWrapper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MainThemesLoadMoreCallback implements Callback<ReceiveDataWrapper.ThemesResponse> {
    final MainFragment.OrderLoadTask holder;

    MainThemesLoadMoreCallback(MainFragment.OrderLoadTask holder) {

        this.holder = holder;
    }

    @Override
    public void onResponse(Call<ReceiveDataWrapper.ThemesResponse> call, Response<ReceiveDataWrapper.ThemesResponse> response) {
        if (response.body() != null && response.body().data != null) {
            // The counter moves only on a body with data, so after an error response or a failure
            // it keeps its old value.
            holder.fragment.orderPage++;
            List<ThemeEntity> themes = response.body().data.themes;
            holder.fragment.orderAdapter.addThemes(themes);
            holder.fragment.orderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Failures are ignored, so nothing is appended and nothing is counted.
     */
    @Override
    public void onFailure(Call<ReceiveDataWrapper.ThemesResponse> call, Throwable t) {
    }
}
