package com.veltafen.api;

import android.content.Context;

/** The order calls of the other-version screens: each posts its parameters, by name, to /ov/order/<method> (see BaseApi). */
public class OrderApi extends BaseApi {
    public OrderApi(Context context) {
        super(context);
    }

    /**
     * pageIndex and pageSize are Objects, so a null one is left out; type is always sent, 0
     * included.
     */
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

    /**
     * Same path as the Callback overload, but the field is named token instead of oauth; the
     * callback's type picks the overload.
     */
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

    /**
     * itemId and payType are Objects and are dropped when null; staffWorkId and serviceTime are
     * always sent, 0 included.
     */
    public void createOrder(String userId, Object itemId, String phone, String couponId, Object payType, int staffWorkId, int serviceTime, Callback<?> callback) {
        post("/ov/order/createOrder", callback, "userId", userId, "itemId", itemId, "phone", phone, "couponId", couponId, "payType", payType, "staffWorkId", staffWorkId, "serviceTime", serviceTime);
    }

    public void fetchOrders(String token, int type, Callback<?> callback) {
        post("/ov/order/fetchOrders", callback, "token", token, "type", type);
    }

    /** Cancels the member's unpaid order. */
    public void cancelOrder(String token, String orderId, Callback<?> callback) {
        post("/ov/order/cancelOrder", callback, "token", token, "orderId", orderId);
    }

    /** What to hand the pay service for the order's amount due (payType 20 Alipay, 2 WeChat); isAdd: the add-on amount. */
    public void payOrder(String token, String orderId, int payType, boolean isAdd, Callback<?> callback) {
        // isAdd is sent as the text "true" or "false".
        post("/ov/order/payOrder", callback, "token", token, "orderId", orderId, "payType", payType, "isAdd", isAdd);
    }

    /** Tells the server the pay service's answer for the order (resultStatus as the service gave it). */
    public void payResult(String token, String orderId, int payType, boolean isAdd, String resultStatus, Callback<?> callback) {
        // A null resultStatus leaves the field out.
        post("/ov/order/payResult", callback, "token", token, "orderId", orderId, "payType", payType, "isAdd", isAdd, "resultStatus", resultStatus);
    }

    /** Keeps the server time of the answer (MyApplication.now, seconds): the order screens time their rules by it. */
    @Override
    protected void received(String path, org.json.JSONObject envelope) {
        // This override does not call super, so updateUserInfo handling never runs here; only
        // envelopes that carry now change the clock.
        if (envelope.has("now")) {
            // optLong gives 0 when now is not a number, and that 0 is stored.
            com.veltafen.application.MyApplication.now = envelope.optLong("now");
        }
    }
}
