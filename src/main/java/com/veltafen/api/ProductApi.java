/*
 * Each method hands BaseApi.post a fixed path, the callback and its arguments as alternating
 * wire-name and value pairs, with no checks, defaults or conversion here. Object-typed parameters
 * let callers pass numbers or text as they hold them. The callback's type picks which post
 * overload runs, so loadBeauticians goes through the OnGetBeauticianCallBack form while the rest
 * use Callback.
 */
package com.veltafen.api;

import android.content.Context;

/** The product calls of the other-version screens: each posts its parameters, by name, to /ov/product/<method> (see BaseApi). */
public class ProductApi extends BaseApi {
    /**
     * These static final ints are inlined into callers at compile time, so changing a value means
     * rebuilding the callers too.
     */
    public static final int PAGE_SIZE = 10;
    public static final int DEFAULT_SORT_FIELD = 0;
    public static final int DEFAULT_SERVICE_TYPE = 0;

    public ProductApi(Context context) {
        super(context);
    }

    /**
     * The quoted names are what the server sees. Renaming a Java parameter changes nothing on the
     * wire, but editing a quoted name does.
     */
    public void searchProducts(String partnerId, String search, Callback<?> callback) {
        post("/ov/product/searchProducts", callback, "partnerId", partnerId, "search", search);
    }

    /**
     * pageIndex and pageSize are sent as given; no paging start or limit is enforced here.
     */
    public void getAppraises(String partnerId, int pageIndex, int pageSize, Callback<?> callback) {
        post("/ov/product/getAppraises", callback, "partnerId", partnerId, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    public void getPartnerInfo(String partnerId, String userId, Callback<?> callback) {
        post("/ov/product/getPartnerInfo", callback, "partnerId", partnerId, "userId", userId);
    }

    /**
     * The twenty values are paired by position, so two same-typed arguments swapped at a call site
     * still compile and go out under each other's names.
     */
    public void getProductList(String partnerId, String userId, int categoryId, int minPrice, Object maxPrice, Object serviceType, Object level, Object startDay, Object endDay, Object startHour, Object endHour, Object sortType, Object minScore, Object maxScore, Object filterFlag, int pageIndex, int perPage, int pageNumber, boolean hasMore, Callback<?> callback) {
        post("/ov/product/getProductList", callback, "partnerId", partnerId, "userId", userId, "categoryId", categoryId, "minPrice", minPrice, "maxPrice", maxPrice, "serviceType", serviceType, "level", level, "startDay", startDay, "endDay", endDay, "startHour", startHour, "endHour", endHour, "sortType", sortType, "minScore", minScore, "maxScore", maxScore, "filterFlag", filterFlag, "pageIndex", pageIndex, "perPage", perPage, "pageNumber", pageNumber, "hasMore", hasMore);
    }

    /**
     * follow and collect send identical fields and differ only in path; the meaning of type is
     * left to the server.
     */
    public void follow(String partnerId, String userId, int type, Callback<?> callback) {
        post("/ov/product/follow", callback, "partnerId", partnerId, "userId", userId, "type", type);
    }

    public void collect(String partnerId, String userId, int type, Callback<?> callback) {
        post("/ov/product/collect", callback, "partnerId", partnerId, "userId", userId, "type", type);
    }

    /**
     * The filterParam pairs run 8 to 13 and then 1 to 7, following the argument order rather than
     * numeric order, so keep the two in step when editing.
     */
    public void loadProducts(String memberId, String token, int filterParam8, int filterParam9, int filterParam10, int filterParam11, int filterParam12, int filterParam13, int filterParam1, int filterParam2, int filterParam3, int filterParam4, int filterParam5, int filterParam6, int filterParam7, int productPage, int productPageSize, int sortType, boolean hasMore, Callback<?> callback) {
        post("/ov/product/loadProducts", callback, "memberId", memberId, "token", token, "filterParam8", filterParam8, "filterParam9", filterParam9, "filterParam10", filterParam10, "filterParam11", filterParam11, "filterParam12", filterParam12, "filterParam13", filterParam13, "filterParam1", filterParam1, "filterParam2", filterParam2, "filterParam3", filterParam3, "filterParam4", filterParam4, "filterParam5", filterParam5, "filterParam6", filterParam6, "filterParam7", filterParam7, "productPage", productPage, "productPageSize", productPageSize, "sortType", sortType, "hasMore", hasMore);
    }

    public void loadPartnerProducts(String partnerId, String token, int type, Callback<?> callback) {
        post("/ov/product/loadPartnerProducts", callback, "partnerId", partnerId, "token", token, "type", type);
    }

    /**
     * itemId is an Object, so a numeric or text id is sent as the caller holds it.
     */
    public void addCollection(Object itemId, String userId, int type, Callback<?> callback) {
        post("/ov/product/addCollection", callback, "itemId", itemId, "userId", userId, "type", type);
    }

    /**
     * This takes partnerId, while fetchComments below sends targetId with a page index; they are
     * separate server methods.
     */
    public void getComments(Object partnerId, Object commentType, Callback<?> callback) {
        post("/ov/product/getComments", callback, "partnerId", partnerId, "commentType", commentType);
    }

    public void fetchCollections(String token, int collectionType, Callback<?> callback) {
        post("/ov/product/fetchCollections", callback, "token", token, "collectionType", collectionType);
    }

    /**
     * Only the token is sent, unlike fetchCollections, which also sends collectionType.
     */
    public void fetchCollectedProducts(String token, Callback<?> callback) {
        post("/ov/product/fetchCollectedProducts", callback, "token", token);
    }

    public void fetchComments(String targetId, int pageIndex, int commentType, Callback<?> callback) {
        post("/ov/product/fetchComments", callback, "targetId", targetId, "pageIndex", pageIndex, "commentType", commentType);
    }

    /**
     * pageNo and pageIndex are both sent; this method does not relate them, so the caller must set
     * each one.
     */
    public void fetchProducts(String keyword, String token, int categoryId, int brandId, int minPrice, int maxPrice, int colorId, int sizeId, int styleId, int sortKind, int areaId, int tagId, int ageId, int genderId, int levelId, int pageNo, int pageSize, int pageIndex, boolean hasMore, Callback<?> callback) {
        post("/ov/product/fetchProducts", callback, "keyword", keyword, "token", token, "categoryId", categoryId, "brandId", brandId, "minPrice", minPrice, "maxPrice", maxPrice, "colorId", colorId, "sizeId", sizeId, "styleId", styleId, "sortKind", sortKind, "areaId", areaId, "tagId", tagId, "ageId", ageId, "genderId", genderId, "levelId", levelId, "pageNo", pageNo, "pageSize", pageSize, "pageIndex", pageIndex, "hasMore", hasMore);
    }

    /**
     * sortOrder is sent as text beside the int sortType; here they are independent fields.
     */
    public void requestProducts(Object cityId, String categoryFilter, int filterArg1, int filterArg2, int filterArg3, int filterArg4, int filterArg5, int filterArg6, int filterArg7, int filterArg8, int mode, int subMode, int extraFilterA, int extraFilterB, int pageIndex, int pageSize, int sortType, String sortOrder, int productType, int cateValue, Callback<?> callback) {
        post("/ov/product/requestProducts", callback, "cityId", cityId, "categoryFilter", categoryFilter, "filterArg1", filterArg1, "filterArg2", filterArg2, "filterArg3", filterArg3, "filterArg4", filterArg4, "filterArg5", filterArg5, "filterArg6", filterArg6, "filterArg7", filterArg7, "filterArg8", filterArg8, "mode", mode, "subMode", subMode, "extraFilterA", extraFilterA, "extraFilterB", extraFilterB, "pageIndex", pageIndex, "pageSize", pageSize, "sortType", sortType, "sortOrder", sortOrder, "productType", productType, "cateValue", cateValue);
    }

    /**
     * latitude and longitude are doubles sent beside searchRadius. No range check is made, so 0.0
     * goes out as a real coordinate.
     */
    public void getServiceList(String name, Object location, int category, int pageSize, int region, int districtId, int streetId, int pageIndex, int serviceType, int sortType, String sortFlag, double latitude, double longitude, int searchRadius, int cityId, String keyword, int filterType, int industryId, Callback<?> callback) {
        post("/ov/product/getServiceList", callback, "name", name, "location", location, "category", category, "pageSize", pageSize, "region", region, "districtId", districtId, "streetId", streetId, "pageIndex", pageIndex, "serviceType", serviceType, "sortType", sortType, "sortFlag", sortFlag, "latitude", latitude, "longitude", longitude, "searchRadius", searchRadius, "cityId", cityId, "keyword", keyword, "filterType", filterType, "industryId", industryId);
    }

    /**
     * Taking OnGetBeauticianCallBack selects a different post overload from the Callback methods;
     * its onSuccess receives a List<Beautician>. The position is sent as posLat and posLng, not
     * latitude and longitude as in getServiceList.
     */
    public void loadBeauticians(String itemId, Object city, int industryId, int regionId, int styleId, int timeSlot, int districtId, int pageIndex, int sortField, int sortType, String sortDescFlag, double posLat, double posLng, int filterFlag, int orderBeginHour, String searchKeyword, int skipCount, int chosenId, OnGetBeauticianCallBack callback) {
        post("/ov/product/loadBeauticians", callback, "itemId", itemId, "city", city, "industryId", industryId, "regionId", regionId, "styleId", styleId, "timeSlot", timeSlot, "districtId", districtId, "pageIndex", pageIndex, "sortField", sortField, "sortType", sortType, "sortDescFlag", sortDescFlag, "posLat", posLat, "posLng", posLng, "filterFlag", filterFlag, "orderBeginHour", orderBeginHour, "searchKeyword", searchKeyword, "skipCount", skipCount, "chosenId", chosenId);
    }

    /** One item with the member's praise and collection marks (ProductionOneInfoEntity). */
    public void getProductInfo(String itemId, String userId, Callback<?> callback) {
        post("/ov/product/getProductInfo", callback, "itemId", itemId, "userId", userId);
    }
}
