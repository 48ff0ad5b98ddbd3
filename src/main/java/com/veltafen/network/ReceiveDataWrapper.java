/*
 * Groups the response classes used as body types of ApiService calls. Every class besides
 * BaseResponse extends it, so each reply carries info, now and state next to a data field whose
 * type fits the endpoint. Several nest that data type as an inner class holding a list or a few
 * fields.
 */
package com.veltafen.network;

import com.veltafen.entity.CityEntity;
import com.veltafen.entity.FollowEntity;
import com.veltafen.entity.MemberInfoEntity;
import com.veltafen.entity.ServiceEntity;
import com.veltafen.entity.StyleEntity;
import com.veltafen.entity.ThemeColorEntity;
import com.veltafen.entity.ThemeEntity;
import com.veltafen.entity.ThemeItemEntity;

import java.io.Serializable;
import java.util.List;

public class ReceiveDataWrapper {
  public static class BaseResponse {
    /**
     * Known values of the state field below: 0 and 99.
     */
    public static int STATE_SUCCESS = 0;
    public static int STATE_NO_LOGIN = 99;

    public String info;
    public int now;
    public int state;
  }

  public static class FollowResponse extends BaseResponse{
    public FollowEntity data;
  }

  public static class CityListResponse extends BaseResponse {
    public CityData data;

    /**
     * CityData and the similar nested data classes are non-static inner classes, so each instance
     * belongs to an enclosing response object.
     */
    public class CityData {
      public List<CityEntity> cityInfos;
    }
  }

  public static class ThemeColorsResponse extends BaseResponse {
    public ThemeColorsData data;

    public class ThemeColorsData {
      public List<ThemeColorEntity> themeColors;
    }
  }

  public static class ThemesResponse extends BaseResponse {
    /**
     * count sits at the top level of the reply beside data, not inside ThemesData.
     */
    public int  count;

    public ThemesData data;

    public class ThemesData {
      public List<ThemeEntity> themes;
    }
  }

  public static class ThemeItemsResponse extends BaseResponse {
    public ThemesItemData data;

    public class ThemesItemData {
      public List<ThemeItemEntity> items;
    }
  }

  public static class MemberInfoResponse extends BaseResponse{
    public MemberInfoEntity data;
  }

  public static class ColorTestResponse extends BaseResponse{
    public ColorTestResult data;
    public class ColorTestResult{
      public int season;
      public String img;
    }
  }

  public static class StyleTestSubjectResponse extends BaseResponse{
    public StyleTestSubject data;
    public class StyleTestSubject{
      public List<List<StyleEntity>> questions;
    }
  }

  public static class StyleTestAnswerResponse extends BaseResponse{
    public StyleTestResult data;
    public class StyleTestResult implements Serializable, Cloneable{
      private static final long serialVersionUID = 1L;
      public String title;
      public String img;
      public String name;
      public String descript;
      public String tags;
      public int similarity;
      /**跳转地址*/
      public String link;
    }
  }
  public static class UpgradeResponse extends BaseResponse{
    public UpgradeInfo data;
    public class UpgradeInfo implements Serializable, Cloneable{
      private static final long serialVersionUID = 1L;
      /**
       * Version fields are Strings, so comparing android_verCode with an int such as
       * BuildConfig.VERSION_CODE needs parsing first.
       */
      public String android_verCode;
      public String android_verName;
      public String android_update_info;
    }
  }

  /**
   * 客服列表
   */
  public static class ServiceResponse extends BaseResponse {
    public ServiceResult data;

    public class ServiceResult {
      public List<ServiceEntity> kefu;
    }
  }

  public static class UpImgResponse extends BaseResponse{
    public UpImgResult data;
    /**
     * 1 when the file was stored; ImageUploadCallback reads this, not state.
     */
    public int status;
    public class UpImgResult{
      public String http_img;
      public String http_path;
    }
  }
}
