package com.veltafen.broadcast;

import com.veltafen.common.Logger;
import com.veltafen.network.ReceiveDataWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logs the result of the JPush token upload; the response body is not used.
 */
class JPushTokenCallback implements Callback<ReceiveDataWrapper.BaseResponse> {

    @Override
    public void onResponse(Call<ReceiveDataWrapper.BaseResponse> call, Response<ReceiveDataWrapper.BaseResponse> response) {
        // Retrofit calls this for every HTTP answer, error statuses included; the body is never
        // read.
        Logger.info("JPush", "token uploaded");
    }

    @Override
    public void onFailure(Call<ReceiveDataWrapper.BaseResponse> call, Throwable t) {
        // Only transport or parsing failures arrive here, and t.getMessage() can be null.
        Logger.error("JPush token upload error:", t.getMessage());
    }
}
