/*
 * Stand-in for the old WeChat SDK (not served here): a request from WeChat (none are sent here).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
}
