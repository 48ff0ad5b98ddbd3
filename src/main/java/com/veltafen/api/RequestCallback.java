package com.veltafen.api;

import com.veltafen.Entity.BaseApiBean;

/** Answer of one api call, on the main looper: the envelope as BaseApiBean, the call's path as tag. */
public interface RequestCallback {
    /**
     * One callback can serve several calls and tell their answers apart by tag.
     */
    void requestCallBack(BaseApiBean result, String tag, boolean isSuccess);
}
