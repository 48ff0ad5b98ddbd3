/*
 * Stand-in for Umeng share (old SDK, not served here): the share content for WeChat friends.
 */
package com.umeng.socialize.weixin.media;

import com.umeng.socialize.media.BaseShareContent;

public class WeiXinShareContent extends BaseShareContent {
}
