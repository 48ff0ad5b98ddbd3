/*
 * Handles the server's reply to the submitted style-test answers. When a body arrives, it opens
 * the result screen with the returned result, closes the progress dialog and finishes the test
 * activity. A network failure only logs the error and closes the dialog, which leaves the user on
 * the test.
 */
package com.veltafen.activity;

import com.veltafen.common.Logger;
import com.veltafen.network.ReceiveDataWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class StyleTestAnswerCallback implements Callback<ReceiveDataWrapper.StyleTestAnswerResponse> {

    final StyleTestActivity activity;

    StyleTestAnswerCallback(StyleTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ReceiveDataWrapper.StyleTestAnswerResponse> call, Response<ReceiveDataWrapper.StyleTestAnswerResponse> response) {
        // An error answer has no body; as on failure, only the dialog closes.
        if (response.body() == null) {
            activity.getMProgressDialog().dismiss();
            return;
        }
        ReceiveDataWrapper.StyleTestAnswerResponse.StyleTestResult result = response.body().data;
        StyleTestResultActivity.start(activity, result);
        activity.getMProgressDialog().dismiss();
        // Finishing after the result screen starts takes the test screen off the back stack, so
        // Back does not return to the answered test.
        activity.finish();
    }

    @Override
    public void onFailure(Call<ReceiveDataWrapper.StyleTestAnswerResponse> call, Throwable t) {
        // Only the message is logged, and no toast tells the user.
        Logger.error(t.getMessage());
        activity.getMProgressDialog().dismiss();
    }
}
