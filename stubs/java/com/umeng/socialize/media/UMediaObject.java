/*
 * Stand-in for Umeng share (old SDK, not served here): anything a share carries.
 */
package com.umeng.socialize.media;

public interface UMediaObject {
}
