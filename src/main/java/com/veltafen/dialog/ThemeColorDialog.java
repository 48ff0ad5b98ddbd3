/*
 * Dialog showing server-provided theme colors in a FlowLayout, closed by its close image. loadData
 * computes a swatch size and passes it to ThemeColorsCallback, which builds the swatches using
 * this dialog's layout and click listener.
 */
package com.veltafen.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.veltafen.common.AppUtils;
import com.veltafen.customView.FlowLayout;
import com.veltafen.meibangzaixian.R;
import com.veltafen.network.ReceiveDataWrapper;
import com.veltafen.network.RestClient;
import com.veltafen.network.URLS;

import retrofit2.Call;

public class ThemeColorDialog extends BaseDialog {
    FlowLayout colorLayout;
    /**
     * Read when each swatch is built, so set it before the response arrives; a later call does not
     * reach existing swatches.
     */
    View.OnClickListener colorClickListener;

    public ThemeColorDialog(Context context) {
        super(context,R.style.translucent_dialog);
    }

    public ThemeColorDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void initViews(Context context) {
        super.initViews(context);
        colorLayout=(FlowLayout)findView(R.id.flThemeColor);
        findView(R.id.imgvClose).setOnClickListener(new DismissClickListener(this));
    }

    @Override
    public void loadData(Context context) {
        super.loadData(context);
        // The context must be an Activity. Example: width 1080 px gives 1080·0.8=864, /5=172.8,
        // ·0.6=103.68, truncated to 103 px.
        final int itemsize= (int) ((AppUtils.getScreenSize((Activity) context)[0]*0.8)/5*0.6);
        Call<ReceiveDataWrapper.ThemeColorsResponse>call=RestClient.api().getThemeColors(URLS.APP_FOR);
        call.enqueue(new ThemeColorsCallback(this, itemsize, context));
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_theme_color;
    }
    public void setColorClickListener(View.OnClickListener listener){
        colorClickListener=listener;
    }
}
