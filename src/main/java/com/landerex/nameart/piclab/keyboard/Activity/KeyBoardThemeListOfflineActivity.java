/*
 * Shows the images of one keyboard theme, fetching and unpacking the theme first when needed.
 * init() reads the theme list passed as JSON and the chosen id from the intent, picks that theme's
 * URL and id, and checks for a folder named after the id under the cache directory. If the folder
 * is missing, downloadTheme fetches the zip with PRDownloader and unzipTheme extracts it into that
 * folder; either way showThemeFiles lists its files and binds them to the adapter. Back navigation
 * returns to the category screen, through an interstitial ad when the frequency check allows.
 */
package com.landerex.nameart.piclab.keyboard.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.request.DownloadRequest;

import app.ads.InterstitialAdHelper;
import app.main.core.ads.AdFrequency;
import app.main.core.feature.keyboard.adapter.KeyboardThemeAdapter;
import common.base.app.feature.keyboard.model.KeyboardTheme;
import app.main.core.ui.util.GridSpacingItemDecoration;
import app.material.util.PrefsHelper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.landerex.nameart.customAd.CustomBanner;
import com.landerex.nameart.piclab.MyApplication;
import com.yourname.pub.camera.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class KeyBoardThemeListOfflineActivity extends AppCompatActivity {
    public ArrayList<KeyboardTheme> themes = new ArrayList<>();
    public String themeUrl;
    public KeyboardThemeAdapter themeAdapter;
    public PrefsHelper prefs;
    public ImageView backButton;
    public InterstitialAdHelper interstitialAd;
    public RecyclerView keyboardList;
    public ProgressBar progressBar;
    /**
     * Id of the chosen theme; it names both the unpacked folder and, through themeFolderPath, the
     * folder the adapter reads from.
     */
    public int themeId;
    public ArrayList<String> fileNames = new ArrayList<>();
    public File cacheFolder;
    public String themeFolderPath;
    public File[] themeFiles;
    public ArrayList<String> paddedNames = new ArrayList<>();

    public final void loadTopBanner() {

        CustomBanner topBanner = findViewById(R.id.customTopBanner);
        topBanner.setupBanner(this,
                "remote_key_board_theme_list_offline_activity_banner_type",
                "remote_banner_id",
                "remote_native_id");
    }

    public final void loadBottomBanner() {

        CustomBanner bottomBanner =  findViewById(R.id.customBottomBanner);
        bottomBanner.setupBanner(this,
                "remote_key_board_theme_list_offline_activity_native_type",
                "remote_banner_id",
                "remote_native_id");
    }

    public final void loadInterstitialAd() {

        interstitialAd = new InterstitialAdHelper(this);
        interstitialAd.loadAd(
                "remote_key_board_theme_list_offline_activity_inter_ad_on_off",
                "remote_inter_id"
        );
        // Each callback that fires when the ad is shown, fails or closes opens the categories, so
        // leaving never waits on the ad.
        interstitialAd.setAdCallback(new InterstitialAdHelper.AdCallback() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdShownOrFailed() {
                openCategories();
            }

            @Override
            public void onAdClosed() {
                openCategories();
            }
        });

    }

    public final void openCategories() {
        startActivity(new Intent(this, KeyBoardThemsCategoryActivity.class));
        finish();
    }

    /**
     * The zip is saved in cacheFolder under the last path segment of themeUrl. On success the
     * target folder path is stored under keyboard_bg before unpacking; on error the spinner is
     * hidden and a toast reports no connection. The themes list and position are only logged.
     */
    public final void downloadTheme(List<KeyboardTheme> themes, int position, File cacheFolder) {
        Gson gson = new Gson();
        Log.e("ddd", gson.toJson(themes));
        Log.e("ddd", String.valueOf(position));
        String destinationFolder = cacheFolder + File.separator + themeId;
        Log.e("finalUri", themeUrl);

        DownloadRequest downloadTask = PRDownloader.download(themeUrl, cacheFolder + File.separator, fileNameFromUrl(themeUrl)).build();


        downloadTask.setOnStartOrResumeListener(new OnStartOrResumeListener() {
            @Override
            public void onStartOrResume() {

            }
        });

        downloadTask.setOnPauseListener(new OnPauseListener() {
            @Override
            public void onPause() {

            }
        });

        downloadTask.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel() {

            }
        });

        downloadTask.setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgress(Progress progress) {

            }
        });

        downloadTask.start(new OnDownloadListener() {
            @Override
            public void onDownloadComplete() {
                prefs.putString("keyboard_bg", destinationFolder);
                Log.e("Download ", "final complate ==> ");
                Log.e("position", String.valueOf(position));
                // The zip path is rebuilt from the same URL, so it matches the file name given to
                // PRDownloader above.
                File inputZip = new File(cacheFolder + File.separator + fileNameFromUrl(themeUrl));
                Log.e("position", String.valueOf(position));
                File outputFolder = new File(cacheFolder + File.separator + themeId);
                Log.e("input", String.valueOf(inputZip));
                Log.e("input", String.valueOf(outputFolder));
                if (!outputFolder.exists()) {
                    //noinspection ResultOfMethodCallIgnored
                    outputFolder.mkdirs();
                }
                unzipTheme(inputZip, outputFolder);
            }

            @Override
            public void onError(Error error) {
                Log.e("Download ", " ==> " + error.isServerError());
                Log.e("Download ", " ==> " + error.isConnectionError());
                Log.e("Download ", " ==> " + error.getServerErrorMessage());
                progressBar.setVisibility(View.GONE);
                Toast.makeText(KeyBoardThemeListOfflineActivity.this, R.string.internet_not_avail, Toast.LENGTH_SHORT).show();
            }
        });

    }


    /**
     * The list is made visible and the spinner hidden first; if listFiles returns null, for
     * example when the folder does not exist, nothing is bound and the list stays empty.
     */
    public final void showThemeFiles() {
        keyboardList.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        themeFiles = new File(cacheFolder + File.separator + themeId).listFiles();
        if (themeFiles != null) {
            for (File filename : themeFiles) {
                Log.e("listfiles", filename.getName());
                fileNames.add(filename.getName());
            }

            // a placeholder entry goes in after every fourth file
            for (int i = 0; i < fileNames.size(); i++) {
                // With 9 files f0 to f8, placeholders go in before f4 and f8, giving f0, f1, f2,
                // f3, empty, f4, f5, f6, f7, empty, f8, eleven entries.
                if (i != 0 && i % 4 == 0) {
                    paddedNames.add("empty");
                }
                paddedNames.add(fileNames.get(i));
            }

            // Clearing before reassigning empties the raw names list; from here fileNames and
            // paddedNames are the same list object.
            fileNames.clear();
            fileNames = paddedNames;

            // This layout manager replaces the one set in init; the file order is whatever
            // listFiles returns, which is not sorted.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            themeAdapter = new KeyboardThemeAdapter(fileNames, this, themeFolderPath);
            keyboardList.addItemDecoration(new GridSpacingItemDecoration(2, 10, true));
            keyboardList.setLayoutManager(linearLayoutManager);
            keyboardList.setAdapter(themeAdapter);
        }
    }

    public static String fileNameFromUrl(String url) {
        return url.replaceFirst(".*/([^/?]+).*", "$1");
    }

    /**
     * Extracts every entry into targetDirectory and then shows the files. Any exception, including
     * one thrown by showThemeFiles since that call sits inside the try, deletes the folder and
     * shows a toast.
     */
    public void unzipTheme(File zipFile, File targetDirectory) {
        try (FileInputStream fis = new FileInputStream(zipFile);
             BufferedInputStream bis = new BufferedInputStream(fis);
             ZipInputStream zis = new ZipInputStream(bis)) {

            ZipEntry zipEntry;
            byte[] buffer = new byte[81920];  // Buffer size for efficiency
            // The trailing separator keeps a sibling folder from passing the prefix check: a path
            // under folder 12 does not start with the folder 1 path followed by a separator.
            String targetPath = targetDirectory.getCanonicalPath() + File.separator;
            while ((zipEntry = zis.getNextEntry()) != null) {
                // An entry name like ../x resolves to a canonical path outside targetPath and is
                // skipped by the check below.
                File file = new File(targetDirectory, zipEntry.getName());
                // entries that would end up outside the target directory are skipped
                if (!file.getCanonicalPath().startsWith(targetPath)) continue;
                // Directory entries create themselves, while file entries create their parent, so
                // a file may come before its directory entry. A failed mkdirs throws, and the
                // catch below turns that into cleanup.
                File dir = zipEntry.isDirectory() ? file : file.getParentFile();
                if (!dir.isDirectory() && !dir.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " + dir.getAbsolutePath());
                if (zipEntry.isDirectory()) continue;

                try (FileOutputStream fos = new FileOutputStream(file)) {
                    int length;
                    // zis.read returns -1 at the end of the current entry, not of the whole
                    // archive, so each pass of this loop copies exactly one file.
                    while ((length = zis.read(buffer)) != -1) {
                        fos.write(buffer, 0, length);
                    }
                }
            }

            // Reached only if every entry was written.
            showThemeFiles();

        } catch (Exception e) {
            // A failed unpack leaves no folder behind, so the next visit fetches the theme again.
            try (Stream<Path> paths = Files.walk(targetDirectory.toPath())) {
                // Reverse path order puts every child before its parent, so contents are removed
                // before their folders, which File.delete can only remove when empty. An
                // IOException here, such as from a folder that was never created, is ignored.
                paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
            } catch (IOException ignored) {
            }
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, "Theme could not be unpacked", Toast.LENGTH_SHORT).show();
        }
    }
    public final void setupBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public final void bindViews() {
        progressBar = findViewById(R.id.progressbar);
        keyboardList = findViewById(R.id.rvKeyboardList);
        backButton = findViewById(R.id.ivBack);
    }

    /**
     * Must run after bindViews, since it uses the list and the spinner; the spinner stays visible
     * until the files are shown or the download or unpack fails.
     */
    public final void init() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        keyboardList.setLayoutManager(linearLayoutManager);
        keyboardList.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        prefs = PrefsHelper.getInstance(this);
        themes = new ArrayList<>();
        int catid = getIntent().getIntExtra("catid", 0);

        Type type = new TypeToken<List<KeyboardTheme>>() {
        }.getType();
        themes = new Gson().fromJson(getIntent().getStringExtra("catarray"), type);

        // The loop keeps the URL and id of the last theme whose id equals catid; catid defaults to
        // 0 when the intent lacks it.
        for (int i = 0; i < themes.size(); i++) {

            if (themes.get(i).getId().equals(catid)) {
                themeUrl = String.valueOf(themes.get(i).getUrl());
                themeId = themes.get(i).getId();
                Log.e("finaluri", themeUrl);

            }
        }
        Log.e("intent", String.valueOf(catid));
        Log.e("intent", new Gson().toJson(themes));

        File cacheDir = this.getCacheDir();
        // mkdir is enough because the app cache directory already exists; the per-theme folder
        // under it decides below whether a download is needed.
        cacheFolder = new File(cacheDir.getAbsolutePath() + "/KeyboardThem");
        if (!cacheFolder.exists()) {
            cacheFolder.mkdir();
        }

        File file = new File(cacheFolder + File.separator + themeId);
        themeFolderPath = cacheFolder + File.separator + themeId;
        Log.e("listfiles", String.valueOf(cacheFolder));
        Log.e("listfiles", String.valueOf(themeId));
        // Only existence is checked, not contents: any folder present under this id is listed
        // without downloading.
        if (!file.exists()) {
            downloadTheme(themes, catid, cacheFolder);
            Log.e("file", "NOTexist");
        } else {
            Log.e("file", "exist");
            showThemeFiles();
        }
    }

    @Override
    public void onBackPressed() {
        // Whether or not an ad shows, this path ends in openCategories, which finishes this
        // activity.
        MyApplication.adCounter++;
        if (AdFrequency.Companion.shouldShowAd() && interstitialAd != null) {
            interstitialAd.showAd();
        } else {
            openCategories();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // bindViews must come before init and setupBackButton, which both use the views it looks
        // up; the banners and the ad only need the layout to be set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keyboard_theme_list_offline);
        loadTopBanner();
        loadBottomBanner();
        loadInterstitialAd();
        bindViews();
        init();
        setupBackButton();
    }
}
