/*
 * Each download runs with OkHttp on a thread of its own, unlike the library, which queues
 * downloads on its executors; progress and the result are posted to the main thread, and
 * initialize() must come first.
 */
package com.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.downloader.request.DownloadRequestBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Stand-in for PRDownloader (com.mindorks.android:prdownloader, not served here), with only the members the app
 * calls: a download really fetches its URL with OkHttp on a background thread into dirPath/fileName, and the
 * listeners are called on the main thread, as the library does.
 */
public class PRDownloader {

    private static OkHttpClient client;
    private static Handler mainHandler;

    public static void initialize(Context context) {
        client = new OkHttpClient();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    /** Runs one download; called by DownloadRequest.start. */
    public static void run(String url, File file, OnProgressListener progressListener, OnDownloadListener listener) {
        new Thread(() -> {
            Error error = null;
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (response.isSuccessful()) {
                    long total = response.body().contentLength();
                    file.getParentFile().mkdirs();
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            if (progressListener != null) {
                                Progress progress = new Progress(done, total);
                                mainHandler.post(() -> progressListener.onProgress(progress));
                            }
                        }
                    }
                } else {
                    error = new Error(true, response.code() + " " + response.message());
                }
            } catch (IOException e) {
                error = new Error(false, null);
            }
            Error result = error;
            mainHandler.post(() -> {
                if (result == null) {
                    listener.onDownloadComplete();
                } else {
                    listener.onError(result);
                }
            });
        }).start();
    }
}
