/*
 * Thin wrappers for the wallet calls: each passes its arguments as name/value pairs to
 * BaseApi.post. That call sends them as form fields, leaving out null values, and hands the
 * envelope to the callback.
 */
package com.veltafen.api;

import android.content.Context;

/** The wallet calls of the other-version screens: each posts its parameters, by name, to /ov/wallet/<method> (see BaseApi). */
public class ApiClient extends BaseApi {
    public ApiClient(Context context) {
        super(context);
    }

    public void getWalletInfo(String userId, int page, Callback<?> callback) {
        // page and the other ints are sent as their decimal text.
        post("/ov/wallet/getWalletInfo", callback, "userId", userId, "page", page);
    }

    public void getBalanceLogs(String userId, int pageIndex, int pageSize, Callback<?> callback) {
        // Paging here uses pageIndex and pageSize, unlike the single page of getWalletInfo.
        post("/ov/wallet/getBalanceLogs", callback, "userId", userId, "pageIndex", pageIndex, "pageSize", pageSize);
    }

    public void requestPayCode(String userId, Callback<?> callback) {
        post("/ov/wallet/requestPayCode", callback, "userId", userId);
    }

    public void payWithWallet(String userId, String orderId, String code, Callback<?> callback) {
        post("/ov/wallet/payWithWallet", callback, "userId", userId, "orderId", orderId, "code", code);
    }

    public void createRechargeOrder(String userId, int cardId, int buyCount, int payType, Callback<?> callback) {
        // cardId, buyCount and payType are passed through unchanged; their meanings are the
        // server's.
        post("/ov/wallet/createRechargeOrder", callback, "userId", userId, "cardId", cardId, "buyCount", buyCount, "payType", payType);
    }
}
