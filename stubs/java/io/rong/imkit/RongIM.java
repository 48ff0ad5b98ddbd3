/*
 * Stand-in for RongCloud IM (not served here): there is no chat server, so any non-blank token
 * connects (user id made from the token) and a blank one is refused; once connected, a customer
 * service chat opens com.veltafen.activity.CustomerServiceActivity with the service id and title.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.RongIMClient;

public class RongIM {
    public static final String EXTRA_TARGET_ID = "targetId";
    public static final String EXTRA_TITLE = "title";

    private static final RongIM instance = new RongIM();
    private static boolean connected;

    public static void init(Context context) {
        // The context is ignored here, while the real init sets up the SDK with it.
        connected = false;
    }

    public static RongIM getInstance() {
        return instance;
    }

    public static void connect(final String token, final RongIMClient.ConnectCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (token != null && token.trim().length() > 0) {
                    connected = true;
                    callback.onSuccess("u" + Integer.toHexString(token.hashCode()));
                } else {
                    callback.onTokenIncorrect();
                }
            }
        });
    }

    public static boolean isConnected() {
        return connected;
    }

    public void startCustomerServiceChat(Context context, String kefuId, String title) {
        if (!connected) {
            return;
        }
        Intent intent = new Intent();
        intent.setClassName(context, "com.veltafen.activity.CustomerServiceActivity");
        intent.putExtra(EXTRA_TARGET_ID, kefuId);
        intent.putExtra(EXTRA_TITLE, title);
        context.startActivity(intent);
    }
}
