package com.veltafen.api;

import android.os.Message;

/**
 * Answer of a call as a Message: what is HttpUtil.MESSAGE_RESPONSE with obj the envelope's JSON
 * text, or HttpUtil.MESSAGE_NO_INTERNET_CONNECTION with obj the error.
 */
public abstract class GetFansResponse {
    /**
     * Called on the main looper for every answer, including network failures.
     */
    protected abstract void onSuccess(Message message);
}
