package com.veltafen.Entity;

/** The api envelope as RequestCallback gets it: done or not, the msg, and the data (JSONObject, JSONArray or value). */
public class BaseApiBean {
    private final boolean succeed;
    private final String errorInfo;
    /**
     * Its type varies with the call, so check it before casting; it may be null when nothing
     * succeeded.
     */
    private final Object result;

    public BaseApiBean(boolean succeed, String errorInfo, Object result) {
        this.succeed = succeed;
        this.errorInfo = errorInfo;
        this.result = result;
    }

    public boolean isSucceed() {
        return succeed;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public Object getResult() {
        return result;
    }
}
