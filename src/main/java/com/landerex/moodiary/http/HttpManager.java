package com.landerex.moodiary.http;

import com.landerex.moodiary.http.constants.HttpConstants;

import io.reactivex.rxjava3.schedulers.Schedulers;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit for the membership service. Requests run on the io scheduler, so callers only
 * choose the thread they observe on.
 */
public class HttpManager {

    private final Retrofit retrofit;

    /**
     * The holder class is loaded on the first getInstance call, which builds the single instance
     * once and thread-safely.
     */
    private static class SingleInstanceHolder {
        private static final HttpManager INSTANCE = new HttpManager();
    }

    public static HttpManager getInstance() {
        return SingleInstanceHolder.INSTANCE;
    }

    private HttpManager() {
        // The moodiary.stubs setting (host:port) points the app at the local stand-in.
        String stubs = System.getProperty("moodiary.stubs");
        retrofit = new Retrofit.Builder()
                .baseUrl(stubs == null ? HttpConstants.BASE_URL : "http://" + stubs + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
