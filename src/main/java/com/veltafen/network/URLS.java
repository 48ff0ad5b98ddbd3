/*
 * Holds the backend base address, decrypted at class initialization, plus fixed flags and an app
 * label.
 */
package com.veltafen.network;

import com.veltafen.common.CryptoUtils;

public class URLS {
  public static String Base_URL = CryptoUtils.decrypt("87c6ecaa6b577355401d6f503a512c6c34da1c0ea1ab68bf98ae6401e60cdd38");
  /**
   * Copies Base_URL once; reassigning Base_URL later leaves it unchanged.
   */
  public static String IMG_Base_URL = Base_URL;
  public static final boolean isTest = false;
  public static final boolean DEBUG = false;

  public static final String APP_FOR = "mb";
}
