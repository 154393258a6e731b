/*
 * Builds a single RetrofitService on first request and hands that same instance to every later
 * caller. It uses OkHttp with a 15-second connect timeout and a 30-second read timeout, Gson for
 * reply bodies, and RxJava2 Observables for calls.
 */
package com.renvorio.hth.model.https;

import com.renvorio.hth.application.Constants;
import com.renvorio.hth.model.https.api.RetrofitService;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's one Retrofit client, built once from Constants.BASE_URL.
 */
public class RetrofitClient {
    private static RetrofitService service;

    /**
     * Because the method is synchronized, the null check and the build happen as one step, so two
     * threads calling at once cannot each build a client; the second thread finds the stored
     * service and returns it.
     */
    public static synchronized RetrofitService getService() {
        if (service == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
            service = new Retrofit.Builder()
                    .baseUrl(Constants.BASE_URL)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(RetrofitService.class);
        }
        return service;
    }
}
