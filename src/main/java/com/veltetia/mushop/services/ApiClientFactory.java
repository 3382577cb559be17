/*
 * Builds Retrofit service proxies. Build stores the activity and dialog in static fields, then
 * creates a Retrofit instance on host() with a Gson converter, main-thread callbacks and an OkHttp
 * client from genericClient. genericClient reads the static dialog to show the loading indicator,
 * so Build must assign it first. Each call replaces the stored pair for every later call.
 */
package com.veltetia.mushop.services;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.veltetia.mushop.BuildConfig;
import com.veltetia.mushop.utils.DialogUtil;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClientFactory {

    /**
     * Static and overwritten by every Build call. The activity is stored here but not read
     * anywhere in this class.
     */
    private static Activity activity;
    private static DialogUtil dialog;


    /**
     * Each call builds a new Retrofit instance and a new OkHttp client, so nothing is shared
     * between services.
     */
    public static <T> T Build(Activity activity, Class<T> cls, DialogUtil dialog) {
        ApiClientFactory.activity = activity;
        ApiClientFactory.dialog = dialog;
        return new Retrofit.Builder()
                .baseUrl(host())
                .addConverterFactory(GsonConverterFactory.create())
                // Replies reach the callbacks on the main thread, whatever platform Retrofit detects.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .client(ApiClientFactory.genericClient())
                .build()
                .create(cls);
    }

    /**
     * The shop host: the system property mushop.host, else the address the app was built for.
     */
    public static String host() {
        // Retrofit rejects a base URL without a trailing slash, so both the property and the build
        // value must end with '/'.
        return System.getProperty("mushop.host", BuildConfig.REST_HOST);
    }

    private static OkHttpClient genericClient() {
        // Only request lines are logged so tokens and bodies stay out of the log
        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(message -> Log.e("=====log======", message))
                .setLevel(HttpLoggingInterceptor.Level.BASIC);

        // Interceptors run in the order added: the pass-through one, then TokenInterceptor, then
        // the logger. Only the connect timeout is set; read and write timeouts keep the OkHttp
        // defaults.
        OkHttpClient client = new OkHttpClient
                .Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    // Rebuilds the request without changes and adds no headers, so this step only
                    // passes it on.
                    Request originalRequest = chain.request();

                    Request.Builder builder = originalRequest.newBuilder();

                    Request request = builder.build();
                    return chain.proceed(request);

                })
                .addInterceptor(new TokenInterceptor())
                .addInterceptor(httpLoggingInterceptor)
                .build();
        // The loading dialog appears when the client is built, not when a call is sent.
        // ApiCallback dismisses it when the reply or failure arrives.
        if (dialog != null) {
            dialog.showLoad();
        }
        return client;
    }

}
