/*
 * Retrofit callback that rebuilds the theme list after a refresh. When the response has a body
 * with data, the theme adapter is emptied and then refilled with the received themes, and failures
 * are logged. It reaches the adapter through ThemeLoadTask's fragment and leaves themePage alone.
 */
package com.veltafen.fragment;

import com.veltafen.common.Logger;
import com.veltafen.entity.ThemeEntity;
import com.veltafen.network.ReceiveDataWrapper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class MainThemesRefreshCallback implements Callback<ReceiveDataWrapper.ThemesResponse> {
    final MainFragment.ThemeLoadTask holder;

    MainThemesRefreshCallback(MainFragment.ThemeLoadTask holder) {

        this.holder = holder;
    }


    @Override
    public void onResponse(Call<ReceiveDataWrapper.ThemesResponse> call, Response<ReceiveDataWrapper.ThemesResponse> response) {
        if (response.body() != null && response.body().data != null) {
            List<ThemeEntity> themeList = response.body().data.themes;

            // The adapter is notified once after clearing and again after adding, so the view
            // follows each change to its data.
            holder.fragment.themeAdapter.clearThemes();
            holder.fragment.themeAdapter.notifyDataSetChanged();
            holder.fragment.themeAdapter.addThemes(themeList);
            holder.fragment.themeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(Call<ReceiveDataWrapper.ThemesResponse> call, Throwable t) {
        // On failure, the old rows stay on screen.
        Logger.debug("onFailure", String.valueOf(t));
    }
}
