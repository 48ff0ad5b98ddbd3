/*
 * Stand-in for RongCloud IM (not served here): the answer types of a connect.
 */
package io.rong.imlib;

public class RongIMClient {

    public enum ErrorCode {
        /**
         * Only UNKNOWN here; the real enum has many codes.
         */
        UNKNOWN
    }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);

        public abstract void onTokenIncorrect();
    }
}
