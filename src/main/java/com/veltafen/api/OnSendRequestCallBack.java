package com.veltafen.api;

/** Answer of a call: onSuccess gets the envelope's data as JSON text (its msg when there is no data). */
public interface OnSendRequestCallBack {
    void onSuccess(String message);

    /**
     * Gets msg on a refusal, or the network error text when no envelope came back.
     */
    void onFail(String message);
}
