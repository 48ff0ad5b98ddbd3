/*
 * Completion callback for a scale operation whose onCompete ignores the error code, so success and
 * failure look the same.
 */
package com.veltafen.activity;

import com.kitnew.ble.QNResultCallback;

class ScaleCompleteCallback implements QNResultCallback {
    final PersonDocActivity activity;

    ScaleCompleteCallback(PersonDocActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompete(int errorCode) {

    }
}
