package cn.net.zalvotia.httplib;

import android.os.Handler;
import android.os.Looper;

import cn.net.zalvotia.httplib.config.HttpConfig;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit for HttpConfig's server address, anew whenever that address changed.
 * Callbacks run on the main thread.
 */
public class RetrofitUtils {

    private static Retrofit sRetrofit;
    private static String sBaseUrl;

    public static synchronized Retrofit getRetrofit() {
        String baseUrl = HttpConfig.getServerApi();
        // getServerApi must not return null, since equals is called on it. An unchanged address
        // reuses the cached instance.
        if (sRetrofit == null || !baseUrl.equals(sBaseUrl)) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(new OkHttpClient.Builder().build())
                    .addConverterFactory(GsonConverterFactory.create())
                    // Retrofit picks its Android main-thread executor only on a Dalvik VM; this
                    // keeps the same on any VM (e.g. the Robolectric host).
                    .callbackExecutor(mainHandler::post)
                    .build();
            // Recorded only after build succeeds, so an address the builder rejects is tried again
            // on the next call.
            sBaseUrl = baseUrl;
        }
        return sRetrofit;
    }
}
