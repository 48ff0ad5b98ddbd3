/*
 * Retrofit callback for a further page of the theme list, reached through ThemeLoadTask. A
 * response with data bumps themePage and appends the themes to themeAdapter, while a failure is
 * only logged.
 */
package com.veltafen.fragment;

import com.veltafen.common.Logger;
import com.veltafen.entity.ThemeEntity;
import com.veltafen.network.ReceiveDataWrapper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MainThemesMoreCallback implements Callback<ReceiveDataWrapper.ThemesResponse> {
    final MainFragment.ThemeLoadTask holder;

    MainThemesMoreCallback(MainFragment.ThemeLoadTask holder) {

        this.holder = holder;
    }


    @Override
    public void onResponse(Call<ReceiveDataWrapper.ThemesResponse> call, Response<ReceiveDataWrapper.ThemesResponse> response) {
        if (response.body() != null && response.body().data != null) {
            // themePage grows by one for each reply that has both a body and data, and error
            // bodies leave it unchanged.
            holder.fragment.themePage++;
            List<ThemeEntity> themeList = response.body().data.themes;

            holder.fragment.themeAdapter.addThemes(themeList);
            holder.fragment.themeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Call<ReceiveDataWrapper.ThemesResponse> call, Throwable t) {
        // Nothing is appended on failure, so the list keeps its current rows.
        Logger.debug("onFailure", String.valueOf(t));
    }
}
