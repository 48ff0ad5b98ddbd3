/*
 * Turns the theme-colors response into square, clickable views appended to the dialog's
 * FlowLayout. Each entry gets its own margin params and becomes either a CircleColorView or, for
 * the special entry, the scan_color image; each view carries the received color string as tag and
 * the dialog's colorClickListener.
 */
package com.veltafen.dialog;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.veltafen.common.AppUtils;
import com.veltafen.customView.CircleColorView;
import com.veltafen.entity.ThemeColorEntity;
import com.veltafen.meibangzaixian.R;
import com.veltafen.network.ReceiveDataWrapper;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ThemeColorsCallback implements Callback<ReceiveDataWrapper.ThemeColorsResponse> {
    final ThemeColorDialog dialog;
    final int itemSize;
    final Context context;

    ThemeColorsCallback(ThemeColorDialog dialog, int itemSize, Context context) {
        this.dialog = dialog;
        this.itemSize = itemSize;
        this.context = context;
    }

    @Override
    public void onResponse(Call<ReceiveDataWrapper.ThemeColorsResponse> call, Response<ReceiveDataWrapper.ThemeColorsResponse> response) {
        // colorLayout is not cleared first, so a second successful response appends another set of
        // views.
        if (response.body() != null && response.body().data != null) {
            List<ThemeColorEntity> datas = response.body().data.themeColors;
            for (int i = 0; i < datas.size(); i++) {
                ViewGroup.MarginLayoutParams mlp =
                        new ViewGroup.MarginLayoutParams(itemSize, itemSize);
                // All four margins share this one 6 dp value converted to pixels.
                mlp.leftMargin = AppUtils.dpToPx(context, 6.0F);
                mlp.rightMargin = mlp.leftMargin;
                mlp.topMargin = mlp.leftMargin;
                mlp.bottomMargin = mlp.leftMargin;
                // the "oooooo" entry is shown as the scan_color image instead of a color circle
                if (!datas.get(i).getColor().equalsIgnoreCase("oooooo")) {
                    CircleColorView color = null;
                    // Case-insensitive, with or without "#"; white entries use the constructor
                    // with the extra "#c8c8c8" and 12 arguments.
                    if (datas.get(i).getColor().equalsIgnoreCase("ffffff") || datas.get(i).getColor().equalsIgnoreCase("#ffffff")) {
                        // A missing "#" is prefixed: "ff0000" becomes "#ff0000", "#00ff00" stays
                        // as is.
                        color = new CircleColorView(context, null, (datas.get(i).getColor().contains("#") ? datas.get(i).getColor() : "#" + datas.get(i).getColor()), "#c8c8c8", 12);
                    } else {
                        color = new CircleColorView(context, null, (datas.get(i).getColor().contains("#") ? datas.get(i).getColor() : "#" + datas.get(i).getColor()));
                    }
                    color.setLayoutParams(mlp);
                    // The tag keeps the string as received, so the listener sees "ff0000", not
                    // "#ff0000".
                    color.setTag(datas.get(i).getColor());
                    color.setOnClickListener(dialog.colorClickListener);
                    dialog.colorLayout.addView(color);
                } else if (datas.get(i).getColor().equalsIgnoreCase("oooooo")) {
                    ImageView imgColor = new ImageView(context);
                    imgColor.setImageResource(R.drawable.scan_color);
                    imgColor.setLayoutParams(mlp);
                    imgColor.setTag(datas.get(i).getColor());
                    imgColor.setOnClickListener(dialog.colorClickListener);
                    dialog.colorLayout.addView(imgColor);
                }
            }
        }
    }

    @Override
    public void onFailure(Call<ReceiveDataWrapper.ThemeColorsResponse> call, Throwable t) {
    }
}
