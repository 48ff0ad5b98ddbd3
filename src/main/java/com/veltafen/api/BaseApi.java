package com.veltafen.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.veltafen.Util.HttpUtil;
import com.veltafen.network.AddCookiesInterceptor;
import com.veltafen.network.ReceiveCookieInterceptor;
import com.veltafen.network.URLS;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The client of the other-version api (UserApi, OrderApi, ProductApi, PostApi, ApiClient,
 * AccountService): each method posts its Java parameters, by their names, as form fields to one
 * plain path under URLS.Base_URL ("/ov/user/login", ...). It runs on the program's OkHttp stack
 * with the program's cookie interceptors, so the session cookie PHPSESSID is the one
 * network.RestClient sends and AppSettings keeps.
 *
 * Every path answers one JSON envelope:
 *   {"status": 1, "msg": "...", "data": ...}
 * status 1 = done, 0 = refused (msg tells why), -1 = not signed in; data is the result (object,
 * array or value) or absent.
 *
 * The answer is handed to the callback on the main looper, in the form the callback has (see
 * deliver).
 */
public class BaseApi {
    /**
     * A missing status reads as 0 (optInt), so an envelope without one counts as refused.
     */
    public static final int STATUS_OK = 1;
    public static final int STATUS_FAIL = 0;
    public static final int STATUS_NOT_LOGGED_IN = -1;

    /**
     * One client is shared by every api object and by HttpUploader, so they all carry the same
     * cookies.
     */
    private static OkHttpClient client;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final Context context;

    public BaseApi(Context context) {
        this.context = context;
    }

    /**
     * synchronized, so that first calls from two threads build only one client.
     */
    static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .addInterceptor(new AddCookiesInterceptor())
                    .addInterceptor(new ReceiveCookieInterceptor())
                    .build();
        }
        return client;
    }

    /** Posts the name/value pairs (null values are left out) to the path; the answer goes to callback. */
    protected void post(String path, Object callback, Object... params) {
        FormBody.Builder form = new FormBody.Builder();
        // Walks name/value pairs; a trailing name without a value is ignored. Example: ("a", 1,
        // "b") sends only a=1.
        for (int i = 0; i + 1 < params.length; i += 2) {
            // A null value drops the field rather than sending the text "null".
            if (params[i + 1] != null) {
                Object v = params[i + 1];
            // numbers, text and flags as they read; any other object (an entity) as its JSON
            boolean plain = v instanceof CharSequence || v instanceof Number || v instanceof Boolean;
            form.add(String.valueOf(params[i]), plain ? v.toString() : new com.google.gson.Gson().toJson(v));
            }
        }
        send(path, form.build(), callback);
    }

    void send(final String path, RequestBody body, final Object callback) {
        // onBeforeExcute runs on the caller's thread before the request is queued, not on the main
        // looper.
        if (callback instanceof Callback) {
            ((Callback<?>) callback).onBeforeExcute();
        }
        // The path is appended to URLS.Base_URL as it stands, without ApiConfig's slash handling.
        Request request = new Request.Builder().url(URLS.Base_URL + path).post(body).build();
        // The answer arrives on an OkHttp thread; answer() moves it to the main looper.
        client().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(path, callback, null, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any HTTP code with a JSON body counts as an envelope; the body is read whole
                // first.
                String text = response.body().string();
                try {
                    answer(path, callback, new JSONObject(text), null);
                } catch (JSONException e) {
                    // A non-JSON body, such as an error page, becomes a failure whose text holds
                    // the HTTP code and the body.
                    answer(path, callback, null, "HTTP " + response.code() + ": " + text);
                }
            }
        });
    }

    private void answer(final String path, final Object callback, final JSONObject envelope, final String error) {
        // received and the callback run on the main looper, in the order the answers arrive.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // received sees only real envelopes, and it runs before the callback, so whatever
                // it keeps is ready when the callback reads it.
                if (envelope != null) {
                    received(path, envelope);
                }
                deliver(path, callback, envelope, error);
            }
        });
    }

    /** Called on the main looper with each envelope before its callback; a subclass may keep what it needs. A done profile change is told to the program. */
    protected void received(String path, JSONObject envelope) {
        // Only a done updateUserInfo triggers onUpdateInfo. A subclass that overrides received
        // without calling super drops this.
        if (envelope.optInt("status") == STATUS_OK && path.endsWith("/updateUserInfo")) {
            com.veltafen.Util.UserPrefs.getInstance().onUpdateInfo();
        }
    }

    /** envelope is null when no envelope came back; error then says why. */
    static void deliver(String path, Object callback, JSONObject envelope, String error) {
        // A network failure counts as status 0, with the error text as msg.
        boolean ok = envelope != null && envelope.optInt("status") == STATUS_OK;
        int status = envelope == null ? STATUS_FAIL : envelope.optInt("status");
        String msg = envelope == null ? error : envelope.optString("msg");
        Object data = envelope == null ? null : envelope.opt("data");
        // The callback is matched by type in this order and only the first match runs; an object
        // of none of these types gets no answer.
        if (callback instanceof Callback) {
            ((Callback<?>) callback).answer(ok, status, msg, data);
        } else if (callback instanceof RequestCallback) {
            ((RequestCallback) callback).requestCallBack(
                    new com.veltafen.Entity.BaseApiBean(ok, msg, data), path, ok);
        } else if (callback instanceof net.tsz.afinal.http.AjaxCallBack) {
            @SuppressWarnings("unchecked")
            net.tsz.afinal.http.AjaxCallBack<JSONObject> ajax = (net.tsz.afinal.http.AjaxCallBack<JSONObject>) callback;
            // The afinal callback gets the whole envelope whatever its status; only network
            // failures go to onFailure.
            if (envelope != null) {
                ajax.onSuccess(envelope);
            } else {
                ajax.onFailure(new IOException(error), error);
            }
        } else if (callback instanceof ApiCallBack) {
            if (ok) {
                ((ApiCallBack) callback).onSuccess();
            } else {
                ((ApiCallBack) callback).onFail(msg);
            }
        } else if (callback instanceof OnSendRequestCallBack) {
            // With no data, msg stands in as the success text.
            if (ok) {
                ((OnSendRequestCallBack) callback).onSuccess(data == null ? msg : data.toString());
            } else {
                ((OnSendRequestCallBack) callback).onFail(msg);
            }
        } else if (callback instanceof GetFansResponse) {
            // The Message is handed to the callback directly, not sent through a Handler.
            Message message = Message.obtain();
            message.what = envelope != null ? HttpUtil.MESSAGE_RESPONSE : HttpUtil.MESSAGE_NO_INTERNET_CONNECTION;
            message.obj = envelope != null ? envelope.toString() : error;
            ((GetFansResponse) callback).onSuccess(message);
        } else if (callback instanceof IGMCallback) {
            // onResponse runs for every answer, then exactly one of onSuccess and onFailure, all
            // with the same object.
            ApiResponse response = new ApiResponse(status, msg, data);
            ((IGMCallback) callback).onResponse(response);
            if (ok) {
                ((IGMCallback) callback).onSuccess(response);
            } else {
                ((IGMCallback) callback).onFailure(response);
            }
        } else if (callback instanceof OnGetBeauticianCallBack) {
            // data is read into a Beautician list by Gson; null or JSON null data gives null, not
            // an empty list.
            if (ok) {
                ((OnGetBeauticianCallBack) callback).onSuccess(Callback.<java.util.List<com.veltafen.Model.Beautician>>parse(
                        data, new com.google.gson.reflect.TypeToken<java.util.List<com.veltafen.Model.Beautician>>() {
                        }.getType()));
            } else {
                ((OnGetBeauticianCallBack) callback).onFail(msg);
            }
        } else if (callback instanceof OnGetAllProductsCallBack) {
            // Null or JSON null data gives null, not an empty list.
            if (ok) {
                ((OnGetAllProductsCallBack) callback).onSuccess(Callback.<java.util.List<java.util.Map<String, Object>>>parse(
                        data, new com.google.gson.reflect.TypeToken<java.util.List<java.util.Map<String, Object>>>() {
                        }.getType()));
            } else {
                ((OnGetAllProductsCallBack) callback).onFail(msg);
            }
        }
    }
}
