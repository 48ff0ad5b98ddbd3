package com.veltafen.api;

import com.veltafen.Model.Beautician;

import java.util.List;

/** Answer of a call whose data is a list of beauticians. */
public interface OnGetBeauticianCallBack {
    /**
     * Gets null, not an empty list, when the answer has no data.
     */
    void onSuccess(List<Beautician> beauticians);

    void onFail(String message);
}
