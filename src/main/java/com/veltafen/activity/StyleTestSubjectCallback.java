/*
 * Loads the style-test questions. The pages in the reply, each a list of options for one question,
 * are stored on the activity, and every option is stamped with its row and column index. Only the
 * first page goes into the adapter. A missing body or a failure shows a toast asking the user to
 * reload.
 */
package com.veltafen.activity;

import com.veltafen.common.AppUtils;
import com.veltafen.entity.StyleEntity;
import com.veltafen.network.ReceiveDataWrapper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class StyleTestSubjectCallback implements Callback<ReceiveDataWrapper.StyleTestSubjectResponse> {

    final StyleTestActivity activity;

    StyleTestSubjectCallback(StyleTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<ReceiveDataWrapper.StyleTestSubjectResponse> call, Response<ReceiveDataWrapper.StyleTestSubjectResponse> response) {
        // An error answer has no body; it is told as a failure is.
        if (response.body() == null) {
            onFailure(call, null);
            return;
        }
        activity.pages = response.body().data.questions;
        // questionCount holds the last page index, so 10 pages give 9.
        activity.questionCount = activity.pages.size() - 1;

        for (int i = 0; i < activity.pages.size(); i++) {
            for (int j = 0; j < activity.pages.get(i).size(); j++) {
                StyleEntity styleEntity = activity.pages.get(i).get(j);
                // Row and column are what the item click listener later uses as the answer key and
                // the answer value.
                styleEntity.setRow(i);
                styleEntity.setCol(j);
            }
        }
        activity.adapter.addItems(activity.pages.get(0));
        activity.adapter.notifyDataSetChanged();

        // scrollOffset moves forward by the number of options just added from page 0.
        activity.scrollOffset += activity.pages.get(0).size();
    }

    @Override
    public void onFailure(Call<ReceiveDataWrapper.StyleTestSubjectResponse> call, Throwable t) {
        AppUtils.showActivityToast(activity, "加载数据失败，请重新加载。");
    }
}
