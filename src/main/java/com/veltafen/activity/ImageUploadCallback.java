/*
 * Handles an image upload reply. The JSON is parsed, and when status is 1 its data's http_img and
 * http_path are sent in message 1 to the activity's image header handler, which updates the page.
 * The progress dialog is dismissed on both success and failure.
 */
package com.veltafen.activity;

import android.os.Message;

import com.veltafen.common.Logger;
import com.veltafen.network.ICallback;

import org.json.JSONException;
import org.json.JSONObject;

class ImageUploadCallback implements ICallback {
    final BrowserActivity activity;

    ImageUploadCallback(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(Object resultDatas) {
        Logger.debug("uploadImg", String.valueOf(resultDatas));
        // Both start empty, so a reply with another status, or one that fails to parse, still
        // sends message 1, which the handler ignores as blank.
        String imgUrl = "", imgPath = "";

        try {
            // 获取到上传图片的路径
            JSONObject retValue = new JSONObject(resultDatas.toString());

            // 判断是否上传成功
            boolean isUploadSuccess = retValue.getInt("status") == 1;
            if (isUploadSuccess) {
                imgUrl = retValue.getJSONObject("data").getString("http_img");
                imgPath = retValue.getJSONObject("data").getString("http_path");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Message msg = activity.imgHeaderHandler.obtainMessage(1);
        msg.getData().putString("imgUrl", imgUrl);
        msg.getData().putString("imgPath", imgPath);
        activity.imgHeaderHandler.sendMessage(msg);
        activity.getMProgressDialog().dismiss();
    }

    @Override
    public void fail(String msg) {
        activity.imgHeaderHandler.sendMessage(activity.shareHandler.obtainMessage(0));
        activity.getMProgressDialog().dismiss();
    }
}
