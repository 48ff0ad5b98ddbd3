/*
 * After a follow request answers, tells the activity's pager adapter that its data changed. This
 * runs for any answer, including an error without a body; a failed call changes nothing.
 */
package com.veltafen.activity;

import com.veltafen.network.ReceiveDataWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class FollowNotifyCallback implements Callback<ReceiveDataWrapper.FollowResponse> {
    final ThemeProdPagerActivity.FollowClickListener owner;

    FollowNotifyCallback(ThemeProdPagerActivity.FollowClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Call<ReceiveDataWrapper.FollowResponse> call, Response<ReceiveDataWrapper.FollowResponse> response) {
        owner.activity.pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Call<ReceiveDataWrapper.FollowResponse> call, Throwable t) {

    }
}
