/*
 * Sets a pager page's heart icon from the follow-status request: data with count 1 shows love_on,
 * any other count shows love_off. With no body, no data or a failed call, the icon keeps what it
 * showed before.
 */
package com.veltafen.activity;

import android.widget.ImageView;

import com.veltafen.entity.FollowEntity;
import com.veltafen.meibangzaixian.R;
import com.veltafen.network.ReceiveDataWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FollowIconCallback implements Callback<ReceiveDataWrapper.FollowResponse> {
    final ThemeProdPagerActivity.ProdPagerAdapter owner;
    final ImageView imageView;

    FollowIconCallback(ThemeProdPagerActivity.ProdPagerAdapter owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public void onResponse(Call<ReceiveDataWrapper.FollowResponse> call, Response<ReceiveDataWrapper.FollowResponse> response) {
        // Data is read only when a body exists, so an error answer leaves follow null.
        FollowEntity follow = response.body() != null ? response.body().data : null;

        if (response.body() != null && follow != null) {
            imageView.setImageResource(follow.getCount() == 1 ? R.drawable.love_on : R.drawable.love_off);
        }
    }

    @Override
    public void onFailure(Call<ReceiveDataWrapper.FollowResponse> call, Throwable t) {

    }
}
