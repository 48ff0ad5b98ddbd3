/*
 * Click listener that dismisses the ThemeColorDialog it was given.
 */
package com.veltafen.dialog;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ThemeColorDialog dialog;

    DismissClickListener(ThemeColorDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
