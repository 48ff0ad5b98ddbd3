/*
 * Acts as the negative button of the city-change dialog: dismisses it and has the main activity
 * fall back to its default location.
 */
package com.veltafen.activity;

import android.content.DialogInterface;

class LocationCancelListener implements DialogInterface.OnClickListener{
    final LocationHandler handler;

    LocationCancelListener(LocationHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        handler.activity.initDefaultLocation();
    }
}
