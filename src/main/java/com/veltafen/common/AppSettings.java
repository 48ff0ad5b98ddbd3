/*
 * Persists app settings in two private SharedPreferences files: "config" holds city, position,
 * update time, season and joined values, and "info" holds cookies, login fields and member JSON.
 * Callers go through getInstance, which opens both files once, and every accessor is synchronized
 * on that single instance. Most setters write with commit and so block until the write lands,
 * while setSeason and saveLoginInfo queue theirs with apply. Getters fall back to a default when a
 * key was never written. The data flag alone reopens the "info" file on each call and stores under
 * a key name produced by CryptoUtils.encrypt.
 */
package com.veltafen.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.veltafen.application.MyApplication;
import com.veltafen.entity.LoginEntity;

import java.util.HashSet;

/**
 * 设置的封装
 * 
 */
public class AppSettings {

  // 存配置
  public static final String PREF_COOKIES = "pref_cookies";
  public static final String CITY_ID = "city_id";
  public static final String CITY_NAME = "city_name";
  public static final String CITY_CODE = "city_code";

  public static final String UPDATE_TIME = "update_time";

  /**
   * Only getCityId, getPosLat and getPosLng read these defaults; getCityName and getCityCode
   * return null, not these constants, when nothing is saved.
   */
  public static final String DEFAULT_CITY_NAME = "厦门市";
  public static final int DEFAULT_CITY_ID = 1;
  public static final String DEFAULT_AREA_CODE = "0592";
  public static final String DEFAULT_LNG = "118.18489";
  public static final String DEFAULT_LAT = "24.489307";

  public static final String SEASON_KEY = "season";

  private static volatile AppSettings instance = null;
  /**
   * Both stay null until getInstance first runs, so the accessors below depend on it having been
   * called.
   */
  private static SharedPreferences configPrefs;
  private static SharedPreferences infoPrefs;
  /**
   * Never used as a key as written: getDataFlag and setDataFlag both pass it through
   * CryptoUtils.encrypt, so both must apply the same transform to find the same entry.
   */
  private static final String DATA_FLAG_KEY = "data4";

  /**
   * File names on disk; values saved under one name are not seen under another.
   */
  private static String CONFIG_PREFS_NAME = "config";
  private static String INFO_PREFS_NAME = "info";

  /**
   * Lazily creates the single instance with double-checked locking on a volatile field; both
   * preference files are opened inside the lock before the instance is set, so callers never
   * see them null.
   */
  public static AppSettings getInstance() {
    if (instance == null) {
      synchronized (AppSettings.class) {
        if (instance == null) {
          configPrefs = MyApplication.getInstance().getSharedPreferences(CONFIG_PREFS_NAME,
                  Context.MODE_PRIVATE);
          infoPrefs = MyApplication.getInstance().getSharedPreferences(INFO_PREFS_NAME,
                  Context.MODE_PRIVATE);
          instance = new AppSettings();
        }
      }
    }
    return instance;
  }

  public synchronized void setCityId(int cityId) {
    configPrefs.edit().putInt(CITY_ID, cityId).commit();
  }

  public synchronized int getCityId() {
    // Returns DEFAULT_CITY_ID, which is 1, until setCityId has stored a value.
    return configPrefs.getInt(CITY_ID, DEFAULT_CITY_ID);
  }

  public synchronized void setCityName(String cityName) {
    configPrefs.edit().putString(CITY_NAME, cityName).commit();
  }

  public synchronized String getCityName() {
    return configPrefs.getString(CITY_NAME, null);
  }

  public synchronized void setCityCode(String cityCode) {
    configPrefs.edit().putString(CITY_CODE, cityCode).commit();
  }

  public synchronized String getCityCode() {
    return configPrefs.getString(CITY_CODE, null);
  }

  public synchronized void setPosLat(String lat) {
    configPrefs.edit().putString("posLat", lat).commit();
  }

  /**
   * Position is stored as a string and parsed on every read, with DEFAULT_LAT used when none is
   * saved; a stored string that is not a number makes Double.valueOf throw NumberFormatException.
   * getPosLng works the same way.
   */
  public synchronized double getPosLat() {
    String lat = configPrefs.getString("posLat", null);
    if (lat == null) lat = DEFAULT_LAT;
    return Double.valueOf(lat);
  }

  public synchronized void setPosLng(String lng) {
    configPrefs.edit().putString("posLng", lng).commit();
  }

  public synchronized double getPosLng() {
    String lng = configPrefs.getString("posLng", null);
    if (lng == null) lng = DEFAULT_LNG;
    return Double.valueOf(lng);
  }

  public synchronized void setUpdateTime(String updateTime) {
    configPrefs.edit().putString(UPDATE_TIME, updateTime).commit();
  }

  public synchronized String getUpdateTime() {
    return configPrefs.getString(UPDATE_TIME, null);
  }

  public synchronized void putJoinedValues(String key, String value1, String value2, String value3,
          int value4, int value5) {
    // Example: ("a", "b", "c", 3, 4) is stored as "a,b,c,3,4". getSplitValues splits on every
    // comma, so a comma inside value1 to value3 would give more than five parts and shift the
    // later fields.
    String joinedValue = value1 + "," + value2 + "," + value3 + "," + value4 + "," + value5;
    configPrefs.edit().putString(key, joinedValue).commit();
  }

  public synchronized String[] getSplitValues(String key) {
    // A missing key reads as "", and "".split(",") gives a one-element array holding "", not an
    // empty array.
    String joinedValue = configPrefs.getString(key, "");
    return joinedValue.split(",");
  }

  public synchronized void setSeason(int season) {
    // apply returns at once and writes in the background, unlike the commit calls used by the
    // other setters.
    configPrefs.edit().putInt(SEASON_KEY, season).apply();
  }

  public synchronized int getSeason() {
    // -1 means no season has been stored.
    return configPrefs.getInt(SEASON_KEY, -1);
  }

  public synchronized void setShareCookies(HashSet<String> cookies) {
    Logger.debug("putShareCookie");
    infoPrefs.edit().putStringSet(PREF_COOKIES, cookies).commit();
  }

  public synchronized HashSet<String> getShareCookies() {
    // When no cookies are stored, a new empty set is returned, so callers get an empty set rather
    // than null.
    return (HashSet<String>) infoPrefs.getStringSet(PREF_COOKIES,
            new HashSet<String>());
  }

  public synchronized void clearShareCookies() {
    Logger.debug("clearShareCookie");

    // Removing the key makes the next getShareCookies return an empty set.
    infoPrefs.edit().remove(PREF_COOKIES).commit();
  }

  /**
   * Only non-blank fields are written, so a blank or "null" value keeps the previously saved one
   * rather than clearing it. Weight is saved but not read back by getLoginInfo.
   */
  public synchronized void saveLoginInfo(LoginEntity entity) {
    // Each field goes through its own editor and apply; isNotBlank also rejects "undefined" and
    // "(null)", so those values leave the saved field unchanged as well.
    if (StringUtils.isNotBlank(entity.getHead_img())) {
      infoPrefs.edit().putString(LoginEntity.HEAD_IMG, entity.getHead_img()).apply();
    }

    if (StringUtils.isNotBlank(entity.getPhone())) {
      infoPrefs.edit().putString(LoginEntity.PHONE, entity.getPhone()).apply();
    }

    if (StringUtils.isNotBlank(entity.getReal_name())) {
      infoPrefs.edit().putString(LoginEntity.REAL_NAME, entity.getReal_name()).apply();
    }

    if (StringUtils.isNotBlank(entity.getUid())) {
      infoPrefs.edit().putString(LoginEntity.UID, entity.getUid()).apply();
    }

    if (StringUtils.isNotBlank(entity.getUser_name())) {
      infoPrefs.edit().putString(LoginEntity.USER_NAME, entity.getUser_name()).apply();
    }

    if (StringUtils.isNotBlank(entity.getSex())) {
      infoPrefs.edit().putString(LoginEntity.SEX, entity.getSex()).apply();
    }

    if (StringUtils.isNotBlank(entity.getBirthday())) {
      infoPrefs.edit().putString(LoginEntity.BIRTHDAY, entity.getBirthday()).apply();
    }

    if (StringUtils.isNotBlank(entity.getHeight())) {
      infoPrefs.edit().putString(LoginEntity.HEIGHT, entity.getHeight()).apply();
    }

    if (StringUtils.isNotBlank(entity.getWeight())) {
      infoPrefs.edit().putString(LoginEntity.WEIGHT, entity.getWeight()).apply();
    }

    infoPrefs.edit().commit();
  }

  public synchronized LoginEntity getLoginInfo() {
    LoginEntity entity = new LoginEntity();
    // A field that was never saved comes back as "" rather than null.
    entity.setHead_img(infoPrefs.getString(LoginEntity.HEAD_IMG, ""));
    entity.setPhone(infoPrefs.getString(LoginEntity.PHONE, ""));
    entity.setReal_name(infoPrefs.getString(LoginEntity.REAL_NAME, ""));
    entity.setUid(infoPrefs.getString(LoginEntity.UID, ""));
    entity.setUser_name(infoPrefs.getString(LoginEntity.USER_NAME, ""));
    entity.setBirthday(infoPrefs.getString(LoginEntity.BIRTHDAY, ""));
    entity.setHeight(infoPrefs.getString(LoginEntity.HEIGHT, ""));
    entity.setSex(infoPrefs.getString(LoginEntity.SEX, ""));
    return entity;
  }

  public synchronized boolean getDataFlag() {
    boolean flag = false;
    try {
      // Reads the "info" file through a fresh lookup under the encrypted key; if encryption or
      // reading throws, the trace is printed and false is returned.
      SharedPreferences prefs = MyApplication.getInstance().getSharedPreferences(INFO_PREFS_NAME,
              Context.MODE_APPEND);
      flag = prefs.getBoolean(CryptoUtils.encrypt(DATA_FLAG_KEY), false);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return flag;
  }

  public synchronized void setDataFlag(boolean flag) {
    SharedPreferences prefs = MyApplication.getInstance().getSharedPreferences(INFO_PREFS_NAME,
            Context.MODE_APPEND);
    SharedPreferences.Editor e = prefs.edit();
    // If CryptoUtils.encrypt throws, nothing is written and the previous flag stays.
    try {
      e.putBoolean(CryptoUtils.encrypt(DATA_FLAG_KEY), flag);
      e.commit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }

  }

  /**
   * The signed-in member as the other-version screens read it (their UserEntity JSON); the fields
   * the program shares (uid, phone, name, head image) live in the login info above.
   */
  public synchronized void setMemberJson(String json) {
    infoPrefs.edit().putString("ov_member", json).commit();
  }

  public synchronized String getMemberJson() {
    // Returns "{}" when nothing has been saved, so a JSON parser gets an empty object instead of
    // null.
    return infoPrefs.getString("ov_member", "{}");
  }
}
