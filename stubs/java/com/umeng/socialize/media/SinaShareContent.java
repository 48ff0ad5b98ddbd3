/*
 * Stand-in for Umeng share (old SDK, not served here): the share content for Sina Weibo.
 */
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
}
