package com.veltafen.api;

import android.content.Context;

/** The order calls of the other-version screens: each posts its parameters, by name, to /ov/order/<method> (see BaseApi). */
public class OrderApi extends BaseApi {
    public OrderApi(Context context) {
        super(context);
    }

    public void getCouponList(String userId, String itemId, Object pageIndex, Object pageSize, int type, Callback<?> callback) {
        post("/ov/order/getCouponList", callback, "userId", userId, "itemId", itemId, "pageIndex", pageIndex, "pageSize", pageSize, "type", type);
    }

    public void getCoupons(String userId, String itemId, Object couponType, int type, int yyTime, Callback<?> callback) {
        post("/ov/order/getCoupons", callback, "userId", userId, "itemId", itemId, "couponType", couponType, "type", type, "yyTime", yyTime);
    }

    public void getOrderDetail(String oauth, String orderId, Callback<?> callback) {
        post("/ov/order/getOrderDetail", callback, "oauth", oauth, "orderId", orderId);
    }

    public void applyRefund(String oauth, String orderId, String reason2, Callback<?> callback) {
        post("/ov/order/applyRefund", callback, "oauth", oauth, "orderId", orderId, "reason2", reason2);
    }

    public void getAppraise(String token, String appraiseId, IGMCallback callback) {
        post("/ov/order/getAppraise", callback, "token", token, "appraiseId", appraiseId);
    }

    public void getOrderDetail(String token, String orderId, IGMCallback callback) {
        post("/ov/order/getOrderDetail", callback, "token", token, "orderId", orderId);
    }

    public void getOrderInfo(String token, String orderId, Callback<?> callback) {
        post("/ov/order/getOrderInfo", callback, "token", token, "orderId", orderId);
    }

    public void refreshOrderInfo(String token, String orderId, Callback<?> callback) {
        post("/ov/order/refreshOrderInfo", callback, "token", token, "orderId", orderId);
    }

    public void getPreorderTime(String userId, Object partnerId, Callback<?> callback) {
        post("/ov/order/getPreorderTime", callback, "userId", userId, "partnerId", partnerId);
    }

    public void createOrder(String userId, Object itemId, String phone, String couponId, Object payType, int staffWorkId, int serviceTime, Callback<?> callback) {
        post("/ov/order/createOrder", callback, "userId", userId, "itemId", itemId, "phone", phone, "couponId", couponId, "payType", payType, "staffWorkId", staffWorkId, "serviceTime", serviceTime);
    }

    public void fetchOrders(String token, int type, Callback<?> callback) {
        post("/ov/order/fetchOrders", callback, "token", token, "type", type);
    }
}
