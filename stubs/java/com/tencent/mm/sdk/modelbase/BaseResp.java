/*
 * Stand-in for the old WeChat SDK (not served here): WeChat's answer, with its type and error
 * code (0 = success).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;

    public abstract int getType();
}
