package com.veltafen.meibangzaixian;

/**
 * Holds the custom permission name that guards JPush message broadcasts for this package.
 */
public final class JPushPermissions {
  public static final class JPushMessagePermission {
    public static final String jpushMessage = "com.veltafen.meibangzaixian.permission.JPUSH_MESSAGE";
  }
}
