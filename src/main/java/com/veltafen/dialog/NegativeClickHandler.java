/*
 * Click listener for the dialog's close button; it calls the same negativeListener with the same
 * BUTTON2 argument as NativeClickHandler.
 */
package com.veltafen.dialog;

import android.content.DialogInterface;
import android.view.View;

class NegativeClickHandler implements View.OnClickListener {
    final InquiryDialog.Builder builder;
    final InquiryDialog dialog;

    NegativeClickHandler(InquiryDialog.Builder builder, InquiryDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        builder.negativeListener.onClick(dialog, DialogInterface.BUTTON2);
    }
}
