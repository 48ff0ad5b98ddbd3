/*
 * Posts text fields and files as one multipart form through BaseApi's shared client, without
 * blocking the caller. send builds the body, enqueues the call and hands each outcome to an
 * UploadListener through a Handler on the main looper. The two upload overloads only adapt that
 * listener to their own callback shapes. A network error reports the exception's message as the
 * failure, and an answer outside 200–299 reports its body text as the failure.
 */
package com.veltafen.api;

import android.os.Handler;
import android.os.Looper;

import com.veltafen.Entity.FormFile;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Multipart upload of text fields and files to a full URL, with the session cookies of
 * BaseApi. The callback gets the answer's text as it came (the upload callers read it
 * themselves), on the main looper.
 */
public class HttpUploader {
    public interface UploadCallback {
        void onUploadResponse(String response);
    }

    /** result: the answer's text; tag: the URL; isResult: the answer is an envelope with status 1. */
    public interface UploadFeetCallBack {
        void uploadFeetBack(String result, String tag, boolean isResult);
    }

    /**
     * Answers and errors arrive at the same method, so the caller can tell them apart only by
     * reading the text.
     */
    public static void upload(String url, Map<String, String> params, FormFile[] files, final UploadCallback callback) {
        send(url, params, files, new UploadListener() {
            @Override
            public void onSucess(String result) {
                callback.onUploadResponse(result);
            }

            @Override
            public void onFailure(String error) {
                callback.onUploadResponse(error);
            }
        });
    }

    public static void upload(final String url, Map<String, String> params, FormFile[] files, final UploadFeetCallBack callback) {
        send(url, params, files, new UploadListener() {
            @Override
            public void onSucess(String result) {
                boolean done;
                try {
                    // optInt gives 0 when status is missing, and text that is not a JSON object
                    // throws. Either way isResult is false, but the text is still passed on.
                    done = new org.json.JSONObject(result).optInt("status") == BaseApi.STATUS_OK;
                } catch (org.json.JSONException e) {
                    done = false;
                }
                callback.uploadFeetBack(result, url, done);
            }

            @Override
            public void onFailure(String error) {
                callback.uploadFeetBack(error, url, false);
            }
        });
    }

    static void send(String url, Map<String, String> params, FormFile[] files, final UploadListener listener) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) {
            // String.valueOf sends a null value as the text "null".
            body.addFormDataPart(e.getKey(), String.valueOf(e.getValue()));
        }
        for (FormFile f : files) {
            // If MediaType cannot parse contentType it returns null, and the part is then sent
            // without a content type.
            MediaType type = MediaType.parse(f.contentType);
            // When both are set, the file on disk is used instead of the in-memory bytes.
            body.addFormDataPart(f.formName, f.fileName,
                    f.file != null ? RequestBody.create(type, f.file) : RequestBody.create(type, f.data));
        }
        final Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(url).post(body.build()).build();
        BaseApi.client().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                main.post(() -> listener.onFailure(String.valueOf(e.getMessage())));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on OkHttp's worker thread, because string() blocks and the
                // body can be read only once. Only the finished text is passed to the main looper.
                final String text = response.body().string();
                final boolean ok = response.isSuccessful();
                main.post(() -> {
                    if (ok) {
                        listener.onSucess(text);
                    } else {
                        listener.onFailure(text);
                    }
                });
            }
        });
    }
}
