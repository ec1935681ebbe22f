package com.quabefen.puzzlejungle.retrofitclass;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ClientAPI {

    /**
     * The system property that holds the game server's base URL. It defaults to the stand-in
     * server's port on this machine.
     */
    public static final String SERVER_URL_PROPERTY = "puzzlejungle.server";

    /**
     * Callbacks run on the main thread, where they may touch views.
     */
    public static Retrofit getRetrofit() {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(SERVER_URL_PROPERTY, "http://localhost:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread::post)
                .build();
    }
}
