package com.veltafen.api;

/** Answer of a call as ApiResponse: onResponse always, then onSuccess or onFailure. */
public interface IGMCallback {
    void onSuccess(ApiResponse response);

    void onFailure(ApiResponse response);

    /**
     * Called before onSuccess or onFailure, with the same ApiResponse object.
     */
    void onResponse(ApiResponse response);
}
