/*
 * Callback pair: success hands over a result object, fail a text message.
 */
package com.veltafen.network;

public interface ICallback{
    void success(Object instance);
    void fail(String info);
}
