/*
 * Builds the theme list from a themes reply. For each theme it inflates a row, shows the theme's
 * add time as its title and loads the theme image through Glide into a ThemeImageTarget. That
 * target sizes the image to the screen width. Each row is tagged with its entity and given the
 * activity's shared click listener, which opens that theme. The refresh state ends on every
 * outcome.
 */
package com.veltafen.activity;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltafen.common.AppUtils;
import com.veltafen.entity.ThemeEntity;
import com.veltafen.meibangzaixian.R;
import com.veltafen.network.ReceiveDataWrapper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ThemeOfColorSubjectCallback implements Callback<ReceiveDataWrapper.ThemesResponse> {

    final ThemeOfColorActivity activity;

    ThemeOfColorSubjectCallback(ThemeOfColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ReceiveDataWrapper.ThemesResponse> call,
                           Response<ReceiveDataWrapper.ThemesResponse> response) {
        // A null body or null data leaves the list as it was; the refresh completes either way.
        if (response.body() != null) {
            if (response.body().data != null) {

                // Clearing first makes a repeated load replace the rows instead of duplicating
                // them.
                activity.themesLayout.removeAllViews();

                final List<ThemeEntity> themeEntityList = response.body().data.themes;
                for (int i = 0; i < themeEntityList.size(); i++) {
                    View view = LayoutInflater.from(activity).inflate(R.layout.item_theme_list_main, null);
                    TextView txtvTitle = (TextView) view.findViewById(R.id.txtvTitle);
                    final ImageView imgvHead = (ImageView) view.findViewById(R.id.imgvHead);

                    txtvTitle.setText(themeEntityList.get(i).getAdd_time());

                    // The target holds this callback so it can reach the activity's screen width.
                    ThemeImageTarget target = new ThemeImageTarget(this, imgvHead);

                    // The image URL is made absolute first, and a random placeholder shows until
                    // the bitmap arrives.
                    com.bumptech.glide.Glide.with(activity)
                            .load(Uri.parse(AppUtils.toAbsoluteImageUrl(themeEntityList.get(i).getImg())))
                            .asBitmap()
                            .placeholder(AppUtils.randomCandyDrawable())
                            .centerCrop().into(target);

                    activity.themesLayout.addView(view);
                    // The tag and the listener let ThemeOfColorClickListener read the entity back
                    // from the clicked row.
                    view.setTag(themeEntityList.get(i));
                    view.setOnClickListener(activity.themeClickListener);
                }
            }
        }
        activity.scrollView.onRefreshComplete();
    }

    @Override
    public void onFailure(Call<ReceiveDataWrapper.ThemesResponse> call, Throwable t) {
        activity.scrollView.onRefreshComplete();
    }
}
