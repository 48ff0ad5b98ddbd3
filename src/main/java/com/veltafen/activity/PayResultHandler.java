/*
 * Shows a payment's outcome as a short toast. Message 1 carries the raw result string: status 9000
 * reads as paid, 8000 as awaiting confirmation, and any other status as failed.
 */
package com.veltafen.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.veltafen.common.PayResult;

class PayResultHandler extends Handler {
    final BrowserActivity activity;

    PayResultHandler(BrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                PayResult payResult = new PayResult((String) msg.obj);
                payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // TextUtils.equals accepts null, so a missing status falls through to the failure
                // toast.
                if (TextUtils.equals(resultStatus, "9000")) {
                    Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }
}
