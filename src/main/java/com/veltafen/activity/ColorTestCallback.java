/*
 * Handles the color test request's answer. When a body is present, its season is saved to
 * AppSettings, the progress dialog is dismissed, and the activity opens the result with the stored
 * season and the returned image.
 */
package com.veltafen.activity;

import com.veltafen.common.AppSettings;
import com.veltafen.network.ReceiveDataWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ColorTestCallback implements Callback<ReceiveDataWrapper.ColorTestResponse> {
    final ColorTestActivity activity;

    ColorTestCallback(ColorTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ReceiveDataWrapper.ColorTestResponse> call, Response<ReceiveDataWrapper.ColorTestResponse> response) {
        // An error answer has no body; as on failure, only the dialog is dismissed.
        if (response.body() == null) {
            activity.getProgressDialog().dismiss();
            return;
        }
        // store color test result
        ReceiveDataWrapper.ColorTestResponse.ColorTestResult result = response.body().data;
        AppSettings cache = AppSettings.getInstance();
        // The season goes through its string form and parseInt, so a value whose text is not an
        // integer throws NumberFormatException here, before the dialog is dismissed.
        cache.setSeason(Integer.parseInt(String.valueOf(result.season)));

        // show color result
        activity.getProgressDialog().dismiss();
        // The season is read back from the store right after saving it.
        activity.openResult(cache.getSeason(), result.img);
    }

    @Override
    public void onFailure(Call<ReceiveDataWrapper.ColorTestResponse> call, Throwable t) {
        activity.getProgressDialog().dismiss();
    }
}
