/*
 * Declares the backend's Retrofit endpoints, each returning a Call typed with a ReceiveDataWrapper
 * response class. Every method also sends an app label as appfor: a query parameter on the GETs
 * and on the multipart upload, and a form field on the form-encoded POSTs. Paths start with a
 * slash, so Retrofit resolves them against the host root of its base URL, dropping any path the
 * base URL carries.
 */
package com.veltafen.network;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface ApiService {
  /**
   * The boxed Integer and String parameters may be null; Retrofit leaves out a query parameter
   * whose value is null, so callers can skip a filter or paging.
   */
  @GET("/Api/Theme/getThemes")
 Call<ReceiveDataWrapper.ThemesResponse> getThemes(@Query("color") String color,
                                                     @Query("theme_type") String themeType,
                                                     @Query("contain") Integer contain,
                                                     @Query("pageNum") Integer pageNum,
                                                     @Query("pageSize") Integer pageSize,
                                                     @Query("appfor") String appLabel);

  @GET("/Api/Theme/getThemeColors")
 Call<ReceiveDataWrapper.ThemeColorsResponse> getThemeColors(@Query("appfor") String appLabel);

  @GET("/Api/Conf/getCityInfo")
 Call<ReceiveDataWrapper.CityListResponse> getCityInfo(@Query("state") int state,
                                                        @Query("appfor") String appLabel);
  /**
   * themeId is a primitive int and is always sent; color and the paging values can be null to be
   * omitted.
   */
  @GET("/Api/Theme/getThemeItems")
 Call<ReceiveDataWrapper.ThemeItemsResponse> getThemeItems(@Query("theme_id") int themeId,
                                                              @Query("color")String color,
                                                              @Query("pageNum") Integer pageNum,
                                                              @Query("pageSize") Integer pageSize,
                                                              @Query("appfor") String appLabel);

  /**
   * Unlike getThemes, paging here uses int, so pageNum and pageSize are always in the query.
   */
  @GET("/Api/Member/clientList")
 Call<ReceiveDataWrapper.ServiceResponse> clientList(@Query("pageNum") int pageNum,
                                                     @Query("pageSize") int pageSize,
                                                     @Query("appfor") String appLabel);
  @GET("/Api/Member/getMemberInfo")
 Call<ReceiveDataWrapper.MemberInfoResponse> getMemberInfo(@Query("appfor") String appLabel);

  //更新颜色测试
  @FormUrlEncoded
  @POST("/Api/Test/saveColorTest")
 Call<ReceiveDataWrapper.ColorTestResponse> saveColorTest(@FieldMap Map<String, Integer> answerMap,
                                                            @Field("appfor") String appLabel);

  //获取风格测试问题
  @GET("/Api/Test/getStyleQuestion")
 Call<ReceiveDataWrapper.StyleTestSubjectResponse> getStyleQuestion(@Query("appfor") String appLabel);

  //保存风格测试答案 获取答案
  @FormUrlEncoded
  @POST("/Api/Test/saveStyleAnswer")
 Call<ReceiveDataWrapper.StyleTestAnswerResponse> saveStyleAnswer(@FieldMap Map<String, Integer> answerMap,
                                                                    @Field("appfor") String appLabel);
  @GET("/Api/Version/getVersion")
 Call<ReceiveDataWrapper.UpgradeResponse> getVersion(@Query("appfor") String appLabel);
  @Multipart
  @POST("/Api/Member/upImg")
  Call<ReceiveDataWrapper.UpImgResponse> upLoadImg(
      @Part("description") RequestBody description,
      @Part MultipartBody.Part file,
      @Query("appfor") String appLabel);

  @GET("/Api/Theme/followServiceItem")
  Call<ReceiveDataWrapper.FollowResponse> followServiceItem(@Query("itemId")int itemId,
                                                       @Query("flag")int flag,
                                                       @Query("appfor") String appLabel);
  /**
   * token and appfor are form-encoded fields; the reply is read only into the shared BaseResponse
   * fields.
   */
  @FormUrlEncoded
  @POST("/Api/Member/uploadJpushToken")
  Call<ReceiveDataWrapper.BaseResponse> uploadJpushToken(@Field("token") String token,
                                                         @Field("appfor") String appLabel);
}
