/*
 * Retrofit callback for the first page of themes in the order list. When the response has a body
 * with data, it replaces the order adapter's contents with the received themes. It reaches the
 * adapter through the OrderLoadTask's fragment.
 */
package com.veltafen.fragment;

import com.veltafen.entity.ThemeEntity;
import com.veltafen.network.ReceiveDataWrapper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MainThemesFirstCallback implements Callback<ReceiveDataWrapper.ThemesResponse> {

    final MainFragment.OrderLoadTask holder;

    MainThemesFirstCallback(MainFragment.OrderLoadTask holder) {

        this.holder = holder;
    }


    @Override
    public void onResponse(Call<ReceiveDataWrapper.ThemesResponse> call, Response<ReceiveDataWrapper.ThemesResponse> response) {
        if (response.body() != null && response.body().data != null) {
            List<ThemeEntity> themes = response.body().data.themes;
            // Clearing and notifying before the add empties the list even when no themes come
            // back. Unlike the load-more path, orderPage is left unchanged here.
            holder.fragment.orderAdapter.clearThemes();
            holder.fragment.orderAdapter.notifyDataSetChanged();
            holder.fragment.orderAdapter.addThemes(themes);
            holder.fragment.orderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * On a failed request, the current list stays as it is.
     */
    @Override
    public void onFailure(Call<ReceiveDataWrapper.ThemesResponse> call, Throwable t) {
    }
}
