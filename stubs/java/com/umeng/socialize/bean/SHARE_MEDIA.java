/*
 * Stand-in for Umeng share (not served here): the platforms the share panel offers.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, QQ, QZONE, WEIXIN, WEIXIN_CIRCLE
}
