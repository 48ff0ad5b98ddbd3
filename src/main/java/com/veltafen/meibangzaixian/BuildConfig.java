package com.veltafen.meibangzaixian;

/**
 * Constants describing this build; every flag here is fixed at compile time, so debug and logging
 * stay off.
 */
public final class BuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "com.veltafen.meibangzaixian";
  public static final String buildType = "release";
  public static final String flavor = "anzhuoshichang";
  public static final int versionCode = 34;
  public static final String versionName = "2.1";
  public static final boolean loggable = false;
}
