/*
 * Stand-in for Umeng share (old SDK, not served here): the share content for QQ Zone.
 */
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
