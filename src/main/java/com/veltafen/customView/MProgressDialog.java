package com.veltafen.customView;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Spinner dialog with a message; setContent returns the dialog so show() can follow it.
 */
public class MProgressDialog extends ProgressDialog {

    /**
     * theme is a dialog style resource id passed on to ProgressDialog.
     */
    public MProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    public MProgressDialog setContent(String content) {
        setMessage(content);
        return this;
    }
}
