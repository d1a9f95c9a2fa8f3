/*
 * Builds a Retrofit client for the content server that delivers callbacks on the main thread, and
 * declares the single keyboard call it serves.
 */
package com.landerex.nameart.piclab.keyboard.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yourname.pub.camera.R;

import common.base.app.feature.keyboard.model.KeyboardResponse;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

/** The content server's keyboard catalogue. Answers are delivered on the main thread. */
public class APIClient {

    public interface ApiInterface {
        /**
         * With id "7" this fetches keyboard/7.json, relative to the base URL.
         */
        @GET("keyboard/{id}.json")
        Call<KeyboardResponse> doGetKeyboard(@Path("id") String id);
    }

    public static Retrofit getClient(Context context) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        // Retrofit rejects a base URL that does not end in "/". callbackExecutor posts each
        // enqueue callback through a handler on the main looper.
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.content_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainHandler::post)
                .build();
    }
}
