package com.veltafen.api;

import java.util.List;
import java.util.Map;

/** Answer of a call whose data is a list of objects. */
public interface OnGetAllProductsCallBack {
    /**
     * rootTypes is null when the answer has no data; each map is one object of data.
     */
    void onSuccess(List<Map<String, Object>> rootTypes);

    void onFail(String message);
}
