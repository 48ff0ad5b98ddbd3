package com.veltafen.api;

/** Answer of a call whose callers need only to know that it was done; onFail gets the envelope's msg. */
public abstract class ApiCallBack {
    protected abstract void onSuccess();

    /**
     * Also called with the network error text when no envelope came back; does nothing by default.
     */
    protected void onFail(String msg) {
    }
}
