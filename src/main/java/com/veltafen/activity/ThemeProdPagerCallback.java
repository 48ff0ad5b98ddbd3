/*
 * Loads the items for the theme pager screen. The pager adapter's items are replaced with the
 * items from the reply, one radio-button dot per page is added to the pager bar, and the first dot
 * is checked. A missing body, missing data or a failure leaves the screen unchanged.
 */
package com.veltafen.activity;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.veltafen.entity.ThemeItemEntity;
import com.veltafen.meibangzaixian.R;
import com.veltafen.network.ReceiveDataWrapper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ThemeProdPagerCallback implements Callback<ReceiveDataWrapper.ThemeItemsResponse> {

    final ThemeProdPagerActivity activity;

    ThemeProdPagerCallback(ThemeProdPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ReceiveDataWrapper.ThemeItemsResponse> call,
                           Response<ReceiveDataWrapper.ThemeItemsResponse> response) {
        if (response.body() != null) {
            if (response.body().data != null) {

                List<ThemeItemEntity> items = response.body().data.items;

                activity.pagerAdapter.clearItems();
                activity.pagerAdapter.addItems(items);
                activity.pagerAdapter.notifyDataSetChanged();

                // One LayoutParams object is shared by every dot, with 5 px margins on each side
                // and centered gravity.
                RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(5, 5, 5, 5);
                lp.gravity = Gravity.CENTER;

                // The dots follow getCount() after the new items are in, so there is one per page,
                // and each dot's tag is its index.
                for (int i = 0; i < activity.pagerAdapter.getCount(); i++) {
                    RadioButton pointRadioBtn = new RadioButton(activity);
                    pointRadioBtn.setButtonDrawable(R.drawable.point_white_selector);
                    pointRadioBtn.setTag(i);
                    pointRadioBtn.setGravity(Gravity.CENTER);
                    pointRadioBtn.setLayoutParams(lp);
                    activity.pagerBar.addView(pointRadioBtn);
                }
                // RadioGroup gives each added button an id, and check selects the first dot by
                // that id.
                activity.pagerBar.check(activity.pagerBar.getChildAt(0).getId());
            }
        }
    }

    @Override
    public void onFailure(Call<ReceiveDataWrapper.ThemeItemsResponse> call, Throwable t) {

    }
}
