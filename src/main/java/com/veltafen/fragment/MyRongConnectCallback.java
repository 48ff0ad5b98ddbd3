/*
 * Rong IM connect callback for MyFragment that only logs the outcome under the LoginActivity tag:
 * success with the user id, an error code, or an incorrect token. No state changes on any outcome.
 */
package com.veltafen.fragment;

import com.veltafen.common.Logger;

import io.rong.imlib.RongIMClient;

class MyRongConnectCallback extends RongIMClient.ConnectCallback {
    final MyFragment fragment;

    MyRongConnectCallback(MyFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 连接融云成功
     */
    @Override
    public void onSuccess(String userid) {
        logSuccess(userid);
    }

    /**
     * 连接融云失败
     *
     * @param errorCode 错误码
     */
    @Override
    public void onError(RongIMClient.ErrorCode errorCode) {
        Logger.debug("LoginActivity", "--onError" + errorCode);
    }

    /**
     * Token 错误
     */
    @Override
    public void onTokenIncorrect() {
        Logger.debug("LoginActivity", "--onTokenIncorrect");
    }

    /**
     * Called from onSuccess, it appends the user id to the log text as is.
     */
    public void logSuccess(String userid) {
        Logger.debug("LoginActivity", "--onSuccess---" + userid);
    }
}
