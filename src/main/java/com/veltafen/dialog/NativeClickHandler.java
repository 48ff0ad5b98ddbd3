/*
 * Click listener for the dialog's second button: forwards to the Builder's negativeListener with
 * the dialog and BUTTON2, looked up at click time, without dismissing.
 */
package com.veltafen.dialog;

import android.content.DialogInterface;
import android.view.View;

class NativeClickHandler implements View.OnClickListener {
    final InquiryDialog.Builder builder;
    final InquiryDialog dialog;

    NativeClickHandler(InquiryDialog.Builder builder, InquiryDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        builder.negativeListener.onClick(dialog, DialogInterface.BUTTON2);
    }
}
