package com.veltafen.network;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of ApiService on URLS.Base_URL. Requests carry the stored cookies, and the
 * cookies of every answer are stored; callbacks run on the main thread.
 */
public class RestClient {

    private static ApiService apiService;

    /**
     * The Base_URL apiService was built on; Base_URL may be set after start, and then the client is
     * built again.
     */
    private static String baseUrl;

    /**
     * synchronized so two threads never build clients at once; call api() each time rather than
     * keep the result, so a new Base_URL takes effect.
     */
    public static synchronized ApiService api() {
        if (apiService == null || !URLS.Base_URL.equals(baseUrl)) {
            baseUrl = URLS.Base_URL;
            // OkHttp runs interceptors in the order added: cookies go on before the request is
            // sent, and are read last from the answer.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new AddCookiesInterceptor())
                    .addInterceptor(new ReceiveCookieInterceptor())
                    .build();
            apiService = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(new MainThreadExecutor())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }

    /**
     * Retrofit 2.9 picks its Android callback executor only on Dalvik/ART, so it is set here.
     */
    static class MainThreadExecutor implements Executor {
        private final Handler handler = new Handler(Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            // Always posted, even from the main thread, so a callback never runs inline.
            handler.post(command);
        }
    }
}
