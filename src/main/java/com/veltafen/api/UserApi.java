/*
 * Each call method hands BaseApi.post a fixed path, its callback and alternating wire-name/value
 * pairs. The callback's type chooses the post overload, which is why several paths have two or
 * three methods that differ only in callback. received is called with the path and the answer
 * envelope; it saves the signed-in member and adds a copy of the address list under older field
 * names. typed wraps a RequestCallback so the caller gets its result as a Gson-built object
 * instead of raw JSON.
 */
package com.veltafen.api;

import android.content.Context;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/** The user calls of the other-version screens: each posts its parameters, by name, to /ov/user/<method> (see BaseApi). */
public class UserApi extends BaseApi {
    public UserApi(Context context) {
        super(context);
    }

    /** A done login, register or loadUserInfo carries the member (Entity.UserEntity JSON): it is kept as the signed-in member. */
    @Override
    protected void received(String path, JSONObject envelope) {
        // BaseApi's own handling runs first, so the work below only adds to it.
        super.received(path, envelope);
        // All three must hold: status is STATUS_OK, data is a JSON object (optJSONObject gives
        // null when it is missing or an array), and the path is one of the three named. A login
        // answer with status STATUS_OK and an object as data is saved. The same answer with any
        // other status, or from any other path, is not.
        if (envelope.optInt("status") == STATUS_OK && envelope.optJSONObject("data") != null
                && (path.equals("/ov/user/login") || path.equals("/ov/user/register") || path.equals("/ov/user/loadUserInfo"))) {
            // The data is re-serialised to text, so UserPrefs receives a JSON string rather than
            // the live object.
            com.veltafen.Util.UserPrefs.getInstance().onLogin(envelope.optJSONObject("data").toString());
        }
        // the address list's GetFansResponse callers read it under "address", with the older field names
        if (path.equals("/ov/user/getAddressList") && envelope.optJSONArray("data") != null) {
            // A new array is built so that data keeps the current names for callers that read it.
            org.json.JSONArray older = new org.json.JSONArray();
            for (int i = 0; i < envelope.optJSONArray("data").length(); i++) {
                JSONObject a = envelope.optJSONArray("data").optJSONObject(i);
                try {
                    // Each element is copied through its text first, so the puts never alter the
                    // object inside data. For
                    // {"cityId":5,"isDefault":true,"latitude":30.5,"longitude":120.1} the copy
                    // also gains cityid 5, isdefault 1, poslat 30.5 and poslng 120.1, and, since
                    // siteId is absent, siteid -1. Every address needs a numeric latitude and
                    // longitude: optDouble gives NaN for a missing one, and put rejects NaN with a
                    // JSONException.
                    older.put(new JSONObject(a.toString()).put("cityid", a.optInt("cityId")).put("siteid", a.optInt("siteId", -1))
                            .put("poslat", a.optDouble("latitude")).put("poslng", a.optDouble("longitude"))
                            .put("isdefault", a.optBoolean("isDefault") ? 1 : 0));
                } catch (org.json.JSONException e) {
                    // received declares no checked exception, so a JSONException leaves as an
                    // IllegalStateException and the address key is never added.
                    throw new IllegalStateException(e);
                }
            }
            try {
                // The key is added to the envelope object passed in, beside data, so any code that
                // reads this same object afterwards finds both.
                envelope.put("address", older);
            } catch (org.json.JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * This Callback form sends userId, while the GetFansResponse form below sends token. Both use
     * the same path, so both answers get the address copy.
     */
    public void getAddressList(String userId, Callback<?> callback) {
        post("/ov/user/getAddressList", callback, "userId", userId);
    }

    public void deleteAddress(String userId, Object id, Callback<?> callback) {
        post("/ov/user/deleteAddress", callback, "userId", userId, "id", id);
    }

    /**
     * This form sends longitude and latitude under those names. The GetFansResponse addAddress
     * sends lng and lat together with token instead, so the two forms are not interchangeable on
     * the wire.
     */
    public void addAddress(String userId, Object cityId, String title, String address, String memo, double longitude, double latitude, Callback<?> callback) {
        post("/ov/user/addAddress", callback, "userId", userId, "cityId", cityId, "title", title, "address", address, "memo", memo, "longitude", longitude, "latitude", latitude);
    }

    public void exchangeCoupon(String userId, String code, Callback<?> callback) {
        post("/ov/user/exchangeCoupon", callback, "userId", userId, "code", code);
    }

    public void getCategoryList(Object categoryType, Callback<?> callback) {
        post("/ov/user/getCategoryList", callback, "categoryType", categoryType);
    }

    public void requestSmsCode(String phone, int type, Callback<?> callback) {
        post("/ov/user/requestSmsCode", callback, "phone", phone, "type", type);
    }

    /**
     * phone is paired with smsCode, and no sign-in token is sent.
     */
    public void changePassword(String phone, String password, String smsCode, Callback<?> callback) {
        post("/ov/user/changePassword", callback, "phone", phone, "password", password, "smsCode", smsCode);
    }

    public void getSites(Object cityId, int pageNo, int pageSize, double lng, double lat, int filterType, int sortType, String sortFlag, Callback<?> callback) {
        post("/ov/user/getSites", callback, "cityId", cityId, "pageNo", pageNo, "pageSize", pageSize, "lng", lng, "lat", lat, "filterType", filterType, "sortType", sortType, "sortFlag", sortFlag);
    }

    public void getPartners(String userId, int pageIndex, int pageSize, Callback<?> callback) {
        post("/ov/user/getPartners", callback, "userId", userId, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    public void searchPartners(String userId, String content, Callback<?> callback) {
        post("/ov/user/searchPartners", callback, "userId", userId, "content", content);
    }

    /**
     * user is sent as a single value; how an object becomes form text is left to BaseApi.post.
     */
    public void updateUserInfo(Object user, Callback<?> callback) {
        post("/ov/user/updateUserInfo", callback, "user", user);
    }

    /**
     * getPostDetail has two overloads on the same path with different fields: docPostId here, and
     * userId with postId below.
     */
    public void getPostDetail(String docPostId, Callback<?> callback) {
        post("/ov/user/getPostDetail", callback, "docPostId", docPostId);
    }

    public void submitComment(String token, Object docPostId, Object replyUserId, Object replyCommentId, String content, Object typeDoc, Callback<?> callback) {
        post("/ov/user/submitComment", callback, "token", token, "docPostId", docPostId, "replyUserId", replyUserId, "replyCommentId", replyCommentId, "content", content, "typeDoc", typeDoc);
    }

    public void getPostList(String token, int firstPage, int pageIndex, int pageSize, RequestCallback callback) {
        // typed wraps the callback with POST_LIST, so on success the caller's result is a
        // List<PostEntity>.
        post("/ov/user/getPostList", typed(callback, POST_LIST), "token", token, "firstPage", firstPage, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    public void praisePost(String token, Object postId, Object praiseType, RequestCallback callback) {
        // This callback is not wrapped, so praisePost's result reaches the caller unconverted.
        post("/ov/user/praisePost", callback, "token", token, "postId", postId, "praiseType", praiseType);
    }

    public void getUserInfo(String token, RequestCallback callback) {
        // The token form reads data as UserInfoBean. The getUserInfo form below uses Callback and
        // sends userId instead.
        post("/ov/user/getUserInfo", typed(callback, com.veltafen.Entity.UserInfoBean.class), "token", token);
    }

    public void getForumPostList(int pageNumber, int pageIndex, int pageSize, RequestCallback callback) {
        post("/ov/user/getForumPostList", typed(callback, POST_LIST), "pageNumber", pageNumber, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    /**
     * The AjaxCallBack<JSONObject> forms select yet another post overload. getPosts also has a
     * Callback form below that sends offset instead of startIndex and currentPage.
     */
    public void getPosts(String userId, int startIndex, int currentPage, int pageSize, AjaxCallBack<JSONObject> callback) {
        post("/ov/user/getPosts", callback, "userId", userId, "startIndex", startIndex, "currentPage", currentPage, "pageSize", pageSize);
    }

    public void doPostAction(String userId, Object postId, Object actionLike, AjaxCallBack<JSONObject> callback) {
        post("/ov/user/doPostAction", callback, "userId", userId, "postId", postId, "actionLike", actionLike);
    }

    public void getInfos(int currentPage, int home, int infoType, int pageIndex, int pageSize, AjaxCallBack<JSONObject> callback) {
        post("/ov/user/getInfos", callback, "currentPage", currentPage, "home", home, "infoType", infoType, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    public void getMessages(String userId, int msgType, int pageIndex, int pageSize, AjaxCallBack<JSONObject> callback) {
        post("/ov/user/getMessages", callback, "userId", userId, "msgType", msgType, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    public void getMoodList(String userId, int currentPage, int pageSize, Callback<?> callback) {
        post("/ov/user/getMoodList", callback, "userId", userId, "currentPage", currentPage, "pageSize", pageSize);
    }

    public void getPostDetail(String userId, String postId, Callback<?> callback) {
        post("/ov/user/getPostDetail", callback, "userId", userId, "postId", postId);
    }

    public void getComments(String postId, Object commentType, int currentPage, int pageSize, Callback<?> callback) {
        post("/ov/user/getComments", callback, "postId", postId, "commentType", commentType, "currentPage", currentPage, "pageSize", pageSize);
    }

    public void praise(String userId, String targetId, Object praiseType, Callback<?> callback) {
        post("/ov/user/praise", callback, "userId", userId, "targetId", targetId, "praiseType", praiseType);
    }

    public void deleteComment(String comId, Object commentType, Callback<?> callback) {
        post("/ov/user/deleteComment", callback, "comId", comId, "commentType", commentType);
    }

    public void queryUserInfo(String userId, Callback<?> callback) {
        post("/ov/user/queryUserInfo", callback, "userId", userId);
    }

    /**
     * The three sendSmsCode forms differ by callback type, and the Callback form takes type as an
     * Object. An int type passed with a Callback reaches that form by boxing.
     */
    public void sendSmsCode(String phone, int type, ApiCallBack callback) {
        post("/ov/user/sendSmsCode", callback, "phone", phone, "type", type);
    }

    /**
     * Both login forms use the same path, so received saves the member whichever callback type is
     * passed; the same holds for the two register forms.
     */
    public void login(String phone, String password, ApiCallBack callback) {
        post("/ov/user/login", callback, "phone", phone, "password", password);
    }

    public void register(String phone, String password, String smsCode, ApiCallBack callback) {
        post("/ov/user/register", callback, "phone", phone, "password", password, "smsCode", smsCode);
    }

    public void sendSmsCode(String phone, int type, OnSendRequestCallBack callback) {
        post("/ov/user/sendSmsCode", callback, "phone", phone, "type", type);
    }

    public void login(String phone, String password, OnSendRequestCallBack callback) {
        post("/ov/user/login", callback, "phone", phone, "password", password);
    }

    /**
     * No fields are sent, but a successful answer is still saved as the signed-in member by
     * received.
     */
    public void loadUserInfo(Callback<?> callback) {
        post("/ov/user/loadUserInfo", callback);
    }

    public void register(String phone, String password, String smsCode, OnSendRequestCallBack callback) {
        post("/ov/user/register", callback, "phone", phone, "password", password, "smsCode", smsCode);
    }

    /**
     * The OnGetAllProductsCallBack receives the data as a list of maps.
     */
    public void loadProductTypes(OnGetAllProductsCallBack callback) {
        post("/ov/user/loadProductTypes", callback);
    }

    public void getServiceSite(Object siteId, Callback<?> callback) {
        post("/ov/user/getServiceSite", callback, "siteId", siteId);
    }

    /**
     * birthday is an Object, so its format is whatever the caller passes.
     */
    public void signArtist(String userId, String address, String name, String nativePlace, String phone, Object birthday, String wechat, int type, String bak, Callback<?> callback) {
        post("/ov/user/signArtist", callback, "userId", userId, "address", address, "name", name, "nativePlace", nativePlace, "phone", phone, "birthday", birthday, "wechat", wechat, "type", type, "bak", bak);
    }

    public void getStaffList(String partnerId, Callback<?> callback) {
        post("/ov/user/getStaffList", callback, "partnerId", partnerId);
    }

    public void praiseUser(String userId, Object targetUserId, Callback<?> callback) {
        post("/ov/user/praiseUser", callback, "userId", userId, "targetUserId", targetUserId);
    }

    public void loadTalentList(Object pageIndex, Object pageSize, Callback<?> callback) {
        post("/ov/user/loadTalentList", callback, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    public void loadIndustries(Object listType, Object cates, Callback<?> callback) {
        post("/ov/user/loadIndustries", callback, "listType", listType, "cates", cates);
    }

    public void loadTutorials(Object currentPage, int home, int infoType, Object pageIndex, Object pageSize, Callback<?> callback) {
        post("/ov/user/loadTutorials", callback, "currentPage", currentPage, "home", home, "infoType", infoType, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    public void bindPhone(String phone, String code, Callback<?> callback) {
        post("/ov/user/bindPhone", callback, "phone", phone, "code", code);
    }

    public void sendSmsCode(String phone, Object type, Callback<?> callback) {
        post("/ov/user/sendSmsCode", callback, "phone", phone, "type", type);
    }

    /**
     * savedCode and savedPhone are sent with userId and token; nothing here checks that they match
     * an earlier sendSmsCode.
     */
    public void changePhone(String userId, String token, String savedCode, String savedPhone, Callback<?> callback) {
        post("/ov/user/changePhone", callback, "userId", userId, "token", token, "savedCode", savedCode, "savedPhone", savedPhone);
    }

    /**
     * UpdateResponse extends ApiCallBack, so an UpdateResponse can be passed here.
     */
    public void addMood(Object bean, ApiCallBack callback) {
        post("/ov/user/addMood", callback, "bean", bean);
    }

    public void getAddressList(String token, GetFansResponse callback) {
        post("/ov/user/getAddressList", callback, "token", token);
    }

    public void addAddress(String token, Object cityId, Object address, String title, String memo, double lng, double lat, GetFansResponse callback) {
        post("/ov/user/addAddress", callback, "token", token, "cityId", cityId, "address", address, "title", title, "memo", memo, "lng", lng, "lat", lat);
    }

    public void getStaffPreorderTime(String token, Object partnerId, int staffWorkId, Callback<?> callback) {
        post("/ov/user/getStaffPreorderTime", callback, "token", token, "partnerId", partnerId, "staffWorkId", staffWorkId);
    }

    public void getInformation(String infoId, Callback<?> callback) {
        post("/ov/user/getInformation", callback, "infoId", infoId);
    }

    public void getArticleList(Object requestKey, int home, Object infoType, int pageIndex, Object pageSize, Callback<?> callback) {
        post("/ov/user/getArticleList", callback, "requestKey", requestKey, "home", home, "infoType", infoType, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    public void loadEvents(int pageIndex, int pageSize, Callback<?> callback) {
        post("/ov/user/loadEvents", callback, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    public void loadInformation(int pageIndex, int home, Object infoType, int pageOffset, int pageSize, Callback<?> callback) {
        post("/ov/user/loadInformation", callback, "pageIndex", pageIndex, "home", home, "infoType", infoType, "pageOffset", pageOffset, "pageSize", pageSize);
    }

    public void loadTalents(int pageOffset, int pageSize, Callback<?> callback) {
        post("/ov/user/loadTalents", callback, "pageOffset", pageOffset, "pageSize", pageSize);
    }

    public void loadPosts(int pageIndex, int pageOffset, int pageSize, Callback<?> callback) {
        post("/ov/user/loadPosts", callback, "pageIndex", pageIndex, "pageOffset", pageOffset, "pageSize", pageSize);
    }

    public void getPosts(String userId, int pageIndex, int offset, int pageSize, Callback<?> callback) {
        post("/ov/user/getPosts", callback, "userId", userId, "pageIndex", pageIndex, "offset", offset, "pageSize", pageSize);
    }

    public void addPraise(String userId, Object postId, Object praiseType, Callback<?> callback) {
        post("/ov/user/addPraise", callback, "userId", userId, "postId", postId, "praiseType", praiseType);
    }

    public void getUserInfo(String userId, Callback<?> callback) {
        post("/ov/user/getUserInfo", callback, "userId", userId);
    }

    public void requestIndustries(Object mode, Object industries, Callback<?> callback) {
        post("/ov/user/requestIndustries", callback, "mode", mode, "industries", industries);
    }

    /**
     * Every parameter is an Object, so numbers, text or null go to post as given.
     */
    public void requestStations(Object cityId, Object pageIndex, Object serviceType, Object longitude, Object latitude, Object filterType, Object sortType, Object sortFlag, Callback<?> callback) {
        post("/ov/user/requestStations", callback, "cityId", cityId, "pageIndex", pageIndex, "serviceType", serviceType, "longitude", longitude, "latitude", latitude, "filterType", filterType, "sortType", sortType, "sortFlag", sortFlag);
    }

    public void submitFeedback(String userId, String key, String content, Object hasContact, String contactPhone, Callback<?> callback) {
        post("/ov/user/submitFeedback", callback, "userId", userId, "key", key, "content", content, "hasContact", hasContact, "contactPhone", contactPhone);
    }

    /** Sellers near the point (NearbyBeautyActivity's map). */
    public void getNearbySellers(double lng, double lat, Callback<?> callback) {
        post("/ov/user/getNearbySellers", callback, "lng", lng, "lat", lat);
    }

    public void deletePost(String postId, Callback<?> callback) {
        post("/ov/user/deletePost", callback, "postId", postId);
    }

    /**
     * Built once through an anonymous TypeToken subclass, which keeps the List<PostEntity> element
     * type at runtime. A plain List.class would give Gson no element type.
     */
    private static final java.lang.reflect.Type POST_LIST = new com.google.gson.reflect.TypeToken<java.util.List<com.veltafen.Entity.PostEntity>>() {
    }.getType();

    /** The RequestCallback's result read as the type the caller casts it to (data of a done call). */
    private static RequestCallback typed(final RequestCallback callback, final java.lang.reflect.Type type) {
        return new RequestCallback() {
            @Override
            public void requestCallBack(com.veltafen.Entity.BaseApiBean result, String tag, boolean isSuccess) {
                // Callback.parse turns null or JSONObject.NULL into null; otherwise Gson reads the
                // data's text as the given type. A failed call keeps its raw data. For example,
                // data [{...}] with POST_LIST becomes a one-element List<PostEntity>. Data that
                // Gson cannot fit to the type throws out of this wrapper.
                Object data = isSuccess ? Callback.parse(result.getResult(), type) : result.getResult();
                // A new BaseApiBean carries the original succeed flag and errorInfo with the
                // converted data; tag and isSuccess pass through unchanged.
                callback.requestCallBack(new com.veltafen.Entity.BaseApiBean(result.isSucceed(), result.getErrorInfo(), data), tag, isSuccess);
            }
        };
    }

    public void loadUserShows(String userId, int currentShowPage, int showPageSize, Callback<?> callback) {
        post("/ov/user/loadUserShows", callback, "userId", userId, "currentShowPage", currentShowPage, "showPageSize", showPageSize);
    }

    public void getIndustries(Object category, Object industrys, Callback<?> callback) {
        post("/ov/user/getIndustries", callback, "category", category, "industrys", industrys);
    }

    /** Ends the session of the signed-in member on the server. */
    public void logout(Callback<?> callback) {
        // No fields are sent, and received has no case for this path, so the member kept in
        // UserPrefs is not cleared here.
        post("/ov/user/logout", callback);
    }

    /** Today's sign-in of the member: answers the days signed in a row and the sign-in time (seconds). */
    public void sign(String userId, Callback<?> callback) {
        // Only userId is sent, and received has no case for this path, so nothing from the answer
        // is kept here.
        post("/ov/user/sign", callback, "userId", userId);
    }
}
