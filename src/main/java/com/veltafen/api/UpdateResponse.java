package com.veltafen.api;

/** Answer of a call that saves something (a mood): onSuccess once it is saved, onFail with the envelope's msg. */
public abstract class UpdateResponse extends ApiCallBack {
}
