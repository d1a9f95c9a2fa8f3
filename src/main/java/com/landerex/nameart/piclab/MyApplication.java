/*
 * Creates, at process start, the objects the screens reach through static fields: remote config,
 * the text-style database helper, the app-open ad manager and the downloader library. It also
 * holds shared mutable state: the selected text style, counters, download progress, references to
 * some live activities, and the image picker's albums and selection. loadAlbums fills the album
 * map from the media store, and the picker records its choices in the selected-image list.
 */
package com.landerex.nameart.piclab;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.provider.MediaStore;

import com.downloader.PRDownloader;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.landerex.nameart.piclab.activity.AllTemplatesByCategoryActivity;
import com.landerex.nameart.piclab.activity.CreateArtHomeActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import app.ads.AppOpenAdManager;
import lib.core.app.feature.model.ImageData;

/**
 * The application: remote config, the text-style database, the app-open ad, the counters the ad gates are
 * asked after, download state shared by the screens, and the device's albums for the image picker.
 */
public class MyApplication extends Application {

    /** The column of the text-style table applied to typed text (InstaBio). */
    public static class StyleState {
        /**
         * StyleAdapter compares each row position with this and overwrites it on a tap; the
         * default 0 marks the first row.
         */
        public int selectedIndex = 0;
    }

    private static MyApplication instance;
    private static final StyleState styleState = new StyleState();

    public static DatabaseHelper database;
    public static AppOpenAdManager appOpenAdManager;

    public static int interstitialCounter;
    public static int clickCount;
    public static int adCount;
    public static int adCounter;
    public static int actionCount;
    public static int adActionCount;
    public static int backPressCount;

    public static boolean isDownloading = false;
    public static String downloadingBundleName;
    public static int downloadProgress;

    public static int imageLimit;
    public static Activity currentActivity;
    public static AllTemplatesByCategoryActivity allTemplatesActivity;
    public static CreateArtHomeActivity createArtHomeActivity;

    public FirebaseRemoteConfig remoteConfig;

    private final Map<String, ArrayList<ImageData>> albums = new LinkedHashMap<>();
    private final ArrayList<ImageData> selectedImages = new ArrayList<>();
    private String selectedAlbum;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so that getInstance returns this object from here on; before onCreate runs, it
        // is null.
        instance = this;
        remoteConfig = FirebaseRemoteConfig.getInstance();
        // Only constructs the helper; the table is built on the first getReadableDatabase, which
        // DatabaseHelper.open calls, and query needs open to have run.
        database = new DatabaseHelper(this);
        appOpenAdManager = new AppOpenAdManager();
        PRDownloader.initialize(this);
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static StyleState getStyleState() {
        return styleState;
    }

    /** The remote value of a key, "" when remote config has none. */
    public String getRemoteValue(String key) {
        return remoteConfig.getString(key);
    }

    /** Reads the device's images into albums by folder name. Runs on a background thread. */
    public void loadAlbums() {
        Map<String, ArrayList<ImageData>> found = new LinkedHashMap<>();
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Rows come newest first by DATE_ADDED, so each album's list runs newest first and,
        // because LinkedHashMap keeps insertion order, albums follow the order of their newest
        // image. try-with-resources skips the close when query returns null.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                ImageData image = new ImageData();
                image.setImagePath(cursor.getString(0));
                String album = cursor.getString(1);
                // A bucket seen for the first time gets a new list and later rows append to it; a
                // null bucket name is kept as a key like any other.
                if (!found.containsKey(album)) {
                    found.put(album, new ArrayList<>());
                }
                found.get(album).add(image);
            }
        }
        // The map is built apart and copied in under a lock on albums, so the clear and the refill
        // happen in one locked step, not while the cursor is being read.
        synchronized (albums) {
            albums.clear();
            albums.putAll(found);
        }
    }

    public Map<String, ArrayList<ImageData>> getAlbums() {
        return albums;
    }

    public String getSelectedAlbum() {
        return selectedAlbum;
    }

    public void setSelectedAlbum(String selectedAlbum) {
        this.selectedAlbum = selectedAlbum;
    }

    public ArrayList<ImageData> getSelectedImages() {
        return selectedImages;
    }

    public void addSelectedImage(ImageData image) {
        selectedImages.add(image);
    }
}
