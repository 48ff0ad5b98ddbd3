/*
 * Receives upload outcomes for the browser page. Message 1 carries the uploaded image's URL and
 * path in its data bundle, and the page's avatar preview src and head_img value are set through
 * JavaScript. Message 0 only logs a failure.
 */
package com.veltafen.activity;

import android.os.Handler;
import android.os.Message;

import com.veltafen.common.Logger;
import com.veltafen.common.StringUtils;

import org.json.JSONObject;

class ImageHeaderHandler extends Handler {
    final BrowserActivity activity;

    ImageHeaderHandler(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        switch (msg.what) {
            case 1:
                String imgUrl = msg.getData().getString("imgUrl");
                String imgPath = msg.getData().getString("imgPath");

                // Both fields must be filled, so the empty strings sent after a failed or unparsed
                // upload leave the page unchanged.
                if (StringUtils.isNotBlank(imgUrl) && StringUtils.isNotBlank(imgPath)) {
                    // the url is quoted as a JavaScript string literal
                    activity.webView.loadUrl("javascript:$(\"#headimg_show\").attr(\"src\"," + JSONObject.quote(imgUrl) + ")");
                    activity.webView.loadUrl("javascript:$(\"#head_img\").val(" + JSONObject.quote(imgUrl) + ")");
                }
                break;
            case 0:
                Logger.debug("BrowserActivity", "upLoadFail");
                break;
        }
    }
}
