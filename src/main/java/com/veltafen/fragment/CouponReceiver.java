/*
 * Handles two broadcasts for MainFragment. A position update writes the stored city name into the
 * header GPS text. A coupon broadcast parses JSON from the intent's DATA extra and shows an
 * InquiryDialog with the coupon name, remark and picture. The dialog's single confirm button uses
 * CouponDismissListener to close it.
 */
package com.veltafen.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.veltafen.activity.BrowserActivity;
import com.veltafen.application.MyApplication;
import com.veltafen.common.AppSettings;
import com.veltafen.dialog.InquiryDialog;
import com.veltafen.meibangzaixian.R;

import org.json.JSONException;
import org.json.JSONObject;

class CouponReceiver extends BroadcastReceiver {

    final MainFragment fragment;

    CouponReceiver(MainFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(MyApplication.POSITION_ACTION)) {
            ((TextView) (fragment.findView(R.id.txtvHeaderGps))).setText(AppSettings.getInstance().getCityName());
        } else if (intent.getAction().equals(BrowserActivity.ACTION_COUPON)) {
            // The extra must be a JSON object that carries coupon_name, remark and pic.
            String data = intent.getStringExtra(BrowserActivity.DATA);
            try {
                JSONObject jsonObject = new JSONObject(data);
                new InquiryDialog
                        .Builder(fragment.getActivity())
                        .setTitle(jsonObject.getString("coupon_name"))
                        .setMessage(jsonObject.getString("remark"))
                        .setImageUrl(jsonObject.getString("pic"))
                        .setPositiveButton("确定", new CouponDismissListener(this))
                        .create().show();
            } catch (JSONException e) {
                // A missing key or malformed text ends up here, so only a stack trace is printed
                // and no dialog appears.
                e.printStackTrace();
            }
        }
    }
}
