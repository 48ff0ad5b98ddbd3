/*
 * Click listener for the positive button: calls the Builder's positiveListener with the dialog and
 * BUTTON1, looking it up on each click.
 */
package com.veltafen.dialog;

import android.content.DialogInterface;
import android.view.View;

class PositiveClickHandler implements View.OnClickListener {
    final InquiryDialog.Builder builder;
    final InquiryDialog dialog;

    PositiveClickHandler(InquiryDialog.Builder builder, InquiryDialog dialog) {
        this.builder = builder;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        builder.positiveListener.onClick(dialog, DialogInterface.BUTTON1);
    }
}
