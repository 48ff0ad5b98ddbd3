/*
 * Stand-in for Umeng share (old SDK, not served here; the callers name its classes by their
 * shortened names, kept here): the share content for QQ Zone.
 */
package com.umeng.socialize.media;

public class QZoneShareContent extends BaseShareContent {
}
