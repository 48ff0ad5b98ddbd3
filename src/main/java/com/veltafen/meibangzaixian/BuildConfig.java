package com.veltafen.meibangzaixian;

/**
 * Constants describing this build; every flag here is fixed at compile time, so debug and logging
 * stay off.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.veltafen.meibangzaixian";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "anzhuoshichang";
  public static final int VERSION_CODE = 34;
  public static final String VERSION_NAME = "2.1";
  public static final boolean LOGGABLE = false;
}
