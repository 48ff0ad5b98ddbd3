/*
 * Logs the outcome of an image upload request. Any answer, including an error status, logs success
 * at info level; only a failed call logs its exception message as an error.
 */
package com.veltafen.activity;

import com.veltafen.common.Logger;
import com.veltafen.network.ReceiveDataWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ImageUploadResponseCallback implements Callback<ReceiveDataWrapper.UpImgResponse> {
    final BrowserActivity activity;

    ImageUploadResponseCallback(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ReceiveDataWrapper.UpImgResponse> call, Response<ReceiveDataWrapper.UpImgResponse> response) {
        Logger.info("Upload", "success");
    }

    @Override
    public void onFailure(Call<ReceiveDataWrapper.UpImgResponse> call, Throwable t) {
        Logger.error("Upload error:", t.getMessage());
    }
}
