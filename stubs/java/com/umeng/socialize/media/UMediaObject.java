/*
 * Stand-in for Umeng share (old SDK, not served here; the callers name its classes by their
 * shortened names, kept here): anything a share carries.
 */
package com.umeng.socialize.media;

public interface UMediaObject {
}
