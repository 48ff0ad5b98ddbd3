/*
 * Button handler for the coupon dialog that only dismisses the dialog; the CouponReceiver passed
 * in is kept as a back-reference.
 */
package com.veltafen.fragment;

import android.content.DialogInterface;

class CouponDismissListener implements DialogInterface.OnClickListener {
    final CouponReceiver receiver;

    CouponDismissListener(CouponReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
