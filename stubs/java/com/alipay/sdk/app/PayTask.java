/*
 * Stand-in for the Alipay SDK (a payment service, not used here): pay never pays; it answers the
 * user-cancelled result (resultStatus 6001) unless a test's own call set the next answer with
 * setNextResult, which is used once.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    public static final String UNPAID = "resultStatus={6001};result={};memo={用户取消}";

    private static String nextResult;

    public PayTask(Activity activity) {
    }

    /**
     * orderInfo and showLoading are ignored here; the SDK uses both.
     */
    public String pay(String orderInfo, boolean showLoading) {
        return takeResult();
    }

    // pay runs off the main thread, the setter on the test's thread.
    private static synchronized String takeResult() {
        String result = nextResult != null ? nextResult : UNPAID;
        nextResult = null;
        return result;
    }

    /** The answer of the next pay, e.g. "resultStatus={9000};result={...};memo={}". */
    public static synchronized void setNextResult(String result) {
        nextResult = result;
    }
}
