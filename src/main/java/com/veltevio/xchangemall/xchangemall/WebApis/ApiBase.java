/*
 * Supplies ApiInterface implementations backed by a single Retrofit instance that sends requests
 * relative to BASE_URL_NEW and turns JSON bodies into objects with Gson. getClient builds that
 * instance on its first call, with a 1-minute connect timeout and 60-second read and write
 * timeouts, and keeps it in a static field that later calls reuse.
 */
package com.veltevio.xchangemall.xchangemall.WebApis;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiBase {

      /**
       * Retrofit requires a base URL that ends in a slash, and endpoint paths are resolved against
       * it.
       */
      public static String BASE_URL_NEW = "https://app.example/index.php/";
      public static String DEFAULT_PATH = "https://app.example/uploads/users/";
      public static String DEFAULT_PATH_s3 = "https://s3-us-west-1.amazonaws.com/example-bucket/uploads/users/";

    public static String SHARE_EVENT_PATH = "https://www.app.example/events/eventDetails/";

    /**
     * Once this is set, later edits to BASE_URL_NEW or to the timeouts in getClient do not reach
     * it, because only the first Retrofit built is kept.
     */
    private static Retrofit retrofit = null;

    public static ApiInterface getClient() {

        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();

        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(BASE_URL_NEW)
                    .addConverterFactory(GsonConverterFactory.create())
                    // answers on the main thread, as Retrofit does by itself only where it sees a Dalvik VM
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }
        // Retrofit.create returns a new proxy on each call, and all of these proxies share this
        // one Retrofit and its OkHttp client.
        return retrofit.create(ApiInterface.class);
    }
}
