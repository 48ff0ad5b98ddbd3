package com.veltafen.api;

/** Answer of an upload: the answer's text, or the error. */
public interface UploadListener {
    /**
     * result is the raw answer text, which callers read into ResponseResult themselves.
     */
    void onSucess(String result);

    void onFailure(String error);
}
