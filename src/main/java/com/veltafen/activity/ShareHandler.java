/*
 * Opens the share panel for the browser page. The message object's text is parsed as JSON holding
 * url, title, desc and logo. A share action for five platforms then opens with that title, text,
 * logo image and target link, reporting to the activity's share listener.
 */
package com.veltafen.activity;

import android.os.Handler;
import android.os.Message;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.json.JSONException;
import org.json.JSONObject;

class ShareHandler extends Handler {
    final BrowserActivity activity;

    ShareHandler(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        String result = String.valueOf(msg.obj);
        try {
            JSONObject json = new JSONObject(result);
            // getString throws if any of the four keys is missing, which skips the share and only
            // prints the stack trace.
            String url = json.getString("url");
            String title = json.getString("title");
            String desc = json.getString("desc");
            String headimg = json.getString("logo");
            UMImage image = new UMImage(activity, headimg);
            new ShareAction(activity).setDisplayList(SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE,
                    SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withTitle(title)
                    .withText(desc)
                    .withMedia(image)
                    .withTargetUrl(url)
                    .setCallback(activity.umShareListener).open();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
