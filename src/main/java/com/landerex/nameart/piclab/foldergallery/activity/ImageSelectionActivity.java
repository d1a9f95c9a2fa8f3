/*
 * Lets the user pick a set number of images from the albums the application loads, then returns to
 * the caller or opens an editor. onCreate stores the allowed count in MyApplication.imageLimit,
 * binds views and starts LoadImagesTask, which loads albums off the main thread. That task then
 * runs init and setupListeners in that order, because the listeners attach to adapters that init
 * creates. imageSlots holds one entry per allowed image, with "" for an empty slot; the counter
 * and Done button follow it, and Done copies its filled entries into the application's selected
 * list. Done and Back both pass through an interstitial when the ad manager allows one, and
 * pendingAction decides whether dispatchPendingAction continues Done or exits.
 */
package com.landerex.nameart.piclab.foldergallery.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lib.ads.InterstitialAdHelper;
import lib.core.app.ads.AdManager;
import lib.core.app.feature.gallery.adapter.AlbumAdapter;
import lib.core.app.feature.gallery.adapter.AlbumImageAdapter;
import lib.core.app.feature.gallery.adapter.OnItemClickListener;
import lib.core.app.feature.gallery.adapter.SelectedImageAdapter;
import lib.core.app.feature.model.ImageData;
import app.material.util.AppLog;
import app.main.core.ui.util.GridSpacingItemDecoration;
import app.material.util.NetworkUtils;

import com.landerex.nameart.customAd.CustomBanner;
import com.landerex.nameart.piclab.MyApplication;
import com.landerex.nameart.piclab.activity.HomeActivity;
import com.landerex.nameart.piclab.bgChanger.Activity.SuitEditorActivity;
import com.yourname.pub.camera.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ImageSelectionActivity extends AppCompatActivity {

    public static boolean imagesLoaded = false;
    public static ArrayList<ImageData> selectedImages = new ArrayList<>();
    public InterstitialAdHelper interstitialAd;
    /**
     * Set to 101 by a Done tap and to 0 by Back; dispatchPendingAction reads it once an
     * interstitial closes or fails.
     */
    public int pendingAction;
    public MyApplication application;
    public RecyclerView rvAlbum, rvImages, rvImageAlbum;
    public AlbumImageAdapter albumImageAdapter;
    public Toolbar tbImageSelection;
    public SelectedImageAdapter imageAdapter;
    public AlbumAdapter albumAdapter;
    public TextView tvCounter;
    public ImageButton btnDone;
    public int selectedCount = 0;
    /**
     * Number of images the caller asked for, from the NoOfImages extra; getIntExtra gives 0 when
     * that extra is missing.
     */
    public int imageSelectLimit;
    /**
     * Position the selected-images strip scrolls to after an album image is tapped; it is set only
     * in init.
     */
    public int scrollPosition = 0;
    public boolean isFromPreview = false;


    /**
     * One entry per allowed image, in slot order, with "" for an empty slot; init creates and
     * fills it.
     */
    public ArrayList<String> imageSlots = new ArrayList<>();
    public ProgressDialog progress;
    /**
     * Caller tag that stays "Frame" until init replaces it with the isFrom extra; it picks the
     * route in onDonePressed, exitToHome and the toolbar arrow.
     */
    public String isFrom = "Frame";
    /**
     * Lets onResume refresh albums only on a return from a pause, not on the first resume after
     * onCreate, where LoadImagesTask already loads them.
     */
    public boolean wasPaused = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_select_activity_ss);
        MyApplication.currentActivity = this;
        loadTopBanner();
        loadBottomBanner();
        loadInterstitialAd();
        // application must be set before bindViews, which reads its selected list for the first
        // counter text.
        application = MyApplication.getInstance();
        try {
            imageSelectLimit = getIntent().getIntExtra("NoOfImages", 0);
            AppLog.info("TagTest", "No of image : " + imageSelectLimit);
        } catch (Exception ex) {
            imageSelectLimit = getIntent().getIntExtra("NoOfImages", 1);
        }
        // Kept in a static as well, because the counter text and the Done check read
        // MyApplication.imageLimit.
        MyApplication.imageLimit = imageSelectLimit;
        isFromPreview = getIntent().hasExtra("extra_from_preview");
        bindViews();
        // init and the click listeners are wired only after this background load finishes.
        new LoadImagesTask().execute();
    }

    // ── Pause/Resume ──────────────────────────────────────────────────────
    @Override
    public void onPause() {
        super.onPause();
        wasPaused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared first, so each pause triggers one reload on return.
        if (wasPaused) {
            wasPaused = false;
            new RefreshAlbumTask().execute();
        }
    }

    // ── RefreshAlbumTask ──────────────────────────────────────────────────
    public class RefreshAlbumTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog is built once and shared with LoadImagesTask; it cannot be cancelled, so
            // the user waits for the reload to finish.
            if (progress == null) {
                progress = new ProgressDialog(ImageSelectionActivity.this);
                progress.setCancelable(false);
                progress.setMessage(getString(R.string.please_wait));
            }
            progress.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            application.loadAlbums();
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                if (albumAdapter != null) {
                    // Names are rebuilt from the reloaded map's keys and sorted ignoring case, so
                    // "apple" sorts before "Bird"; a null name compares equal to anything.
                    albumAdapter.albumNames = new ArrayList<>(application.getAlbums().keySet());
                    Collections.sort(albumAdapter.albumNames, new Comparator<String>() {
                        public int compare(String lhs, String rhs) {
                            if (lhs == null || rhs == null) return 0;
                            try {
                                return lhs.compareToIgnoreCase(rhs);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                return 0;
                            }
                        }
                    });
                    albumAdapter.refreshAlbums();
                    // If the selected album no longer exists, the first sorted album becomes
                    // selected; with no albums, get(0) throws, the exception is caught and the
                    // selection stays as it was.
                    if (!albumAdapter.albumNames.contains(application.getSelectedAlbum())) {
                        try {
                            application.setSelectedAlbum(albumAdapter.albumNames.get(0));
                        } catch (Exception ex) { ex.printStackTrace(); }
                    }
                    albumAdapter.notifyDataSetChanged();
                }
            } catch (Exception ex) { ex.printStackTrace(); }

            try {
                if (albumImageAdapter != null) {
                    albumImageAdapter.notifyDataSetChanged();
                } else {
                    albumImageAdapter = new AlbumImageAdapter(ImageSelectionActivity.this, btnDone);
                    albumImageAdapter.notifyDataSetChanged();
                }
                if (imageAdapter != null) {
                    imageAdapter.notifyDataSetChanged();
                } else if (imageAdapter != null) {
                    imageAdapter.notifyDataSetChanged();
                }
            } catch (Exception ex) {
                AppLog.debug("ImageSelectionActivity", "errorCode : " + ex.getMessage());
                ex.printStackTrace();
            }
            // The dismiss sits outside both try blocks, so the dialog closes even when a refresh
            // step threw.
            progress.dismiss();
        }
    }

    // ── LoadImagesTask ────────────────────────────────────────────────────
    public class LoadImagesTask extends AsyncTask<Void, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (progress == null) {
                progress = new ProgressDialog(ImageSelectionActivity.this);
                progress.setCancelable(false);
                progress.setMessage(getString(R.string.please_wait));
            }
            progress.show();
        }

        @Override
        public Void doInBackground(Void... params) {
            application.loadAlbums();
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // A null or empty album map leaves the screen through onBackPressed, which may
                // show an interstitial first; an exception from init or setupListeners takes the
                // same path.
                if (application.getAlbums() != null && application.getAlbums().size() > 0) {
                    init();
                    setupListeners();
                } else {
                    Toast.makeText(ImageSelectionActivity.this, "No Images Found!", Toast.LENGTH_SHORT).show();
                    onBackPressed();
                }
            } catch (Exception ex) {
                Toast.makeText(ImageSelectionActivity.this, "No Images Found!", Toast.LENGTH_SHORT).show();
                onBackPressed();
                ex.printStackTrace();
            }
            progress.dismiss();
        }
    }

    // ── All click listeners ───────────────────────────────────────────────
    public final void setupListeners() {

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.debug("checkdoneclick", "test : " + imageSlots);
                // Marks Done as the action to resume if an interstitial is shown instead.
                pendingAction = 101;
                // The application's list is rebuilt from scratch in slot order and skips empty
                // slots, so gaps close up: slots [a, "", c] give [a, c].
                application.getSelectedImages().clear();
                for (String s : imageSlots) {
                    if (!s.equals("")) {
                        ImageData mCurrentPhoto = new ImageData();
                        mCurrentPhoto.setImagePath(s);
                        application.addSelectedImage(mCurrentPhoto);
                        AppLog.info("TagImage", "done click ");
                    }
                }
                int imgAdded = application.getSelectedImages().size();

                // The two checks pass together only when the filled count equals the limit: with a
                // limit of 3 and two filled slots, 2 >= 3 fails and a toast asks for images. With
                // a limit of 0, 0 == 0 passes, and onDonePressed then reports that at least one
                // image is needed.
                if (imgAdded >= MyApplication.imageLimit) {
                    if (MyApplication.imageLimit == application.getSelectedImages().size()) {
                        MyApplication.adActionCount++;
                        // When the ad is shown, onDonePressed runs later from the ad listener
                        // through pendingAction 101.
                        if (AdManager.instance.shouldShowAd() && interstitialAd != null) {
                            interstitialAd.show();
                        } else {
                            onDonePressed();
                        }
                    } else {
                        Toast.makeText(ImageSelectionActivity.this,
                                "Please select image", Toast.LENGTH_SHORT).show();
                        AppLog.debug("checkdoneclick", "else call : " + application.getSelectedImages().size());
                    }
                } else {
                    Toast.makeText(ImageSelectionActivity.this,
                            "Please select image", Toast.LENGTH_SHORT).show();
                }
            }
        });

        albumAdapter.setOnItemClickListener(new OnItemClickListener<Object>() {
            @Override
            public void onItemClick(View view, Object result) {
                albumImageAdapter.notifyDataSetChanged();
            }
        });

        albumImageAdapter.setOnItemClickListener(new OnItemClickListener<Object>() {
            @Override
            public void onItemClick(View view, Object result) {
                imageAdapter.notifyDataSetChanged();
                // scrollPosition comes from init, so the strip goes back to the slot computed
                // there, not to the most recently tapped image.
                rvImages.getLayoutManager().scrollToPosition(scrollPosition);

                int count = 0;
                // The counter reflects imageSlots, not the application's selected list, which is
                // rebuilt only on Done.
                for (String s : imageSlots) {
                    if (!s.equals("")) count++;
                }
                tvCounter.setText(count + "/" + MyApplication.imageLimit);
                AppLog.debug("Couterr", "" + count);

                // Done takes the enabled style as soon as one slot is filled, while its click
                // handler still requires every slot.
                btnDone.setBackground(
                        count != 0
                                ? getResources().getDrawable(R.drawable.btn_gradiant_circle_enable)
                                : getResources().getDrawable(R.drawable.btn_gradiant_circle_disable));
            }
        });

        imageAdapter.setOnItemClickListener(new OnItemClickListener<Object>() {
            @Override
            public void onItemClick(View view, Object result) {
                // A change in the selected strip refreshes the album grid and recounts filled
                // slots the same way the grid's own listener does.
                albumImageAdapter.notifyDataSetChanged();

                int count = 0;
                for (String s : imageSlots) {
                    if (!s.equals("")) count++;
                }
                tvCounter.setText(count + "/" + MyApplication.imageLimit);

                btnDone.setBackground(
                        count != 0
                                ? getResources().getDrawable(R.drawable.btn_gradiant_circle_enable)
                                : getResources().getDrawable(R.drawable.btn_gradiant_circle_disable));
            }
        });
    }

    public final void bindViews() {
        rvAlbum = findViewById(R.id.rvAlbum);
        tvCounter = findViewById(R.id.tvCounter);
        rvImageAlbum = findViewById(R.id.rvImageAlbum);
        rvImages = findViewById(R.id.rvImages);
        btnDone = findViewById(R.id.btnDone);

        tbImageSelection = findViewById(R.id.tbImageSelection);
        setSupportActionBar(tbImageSelection);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tbImageSelection.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From the background changer the arrow goes straight to HomeActivity with no ad;
                // any other caller goes through onBackPressed and its ad logic.
                if (isFrom.equalsIgnoreCase("BG_CHANGER")) {

                    Intent intent = new Intent(ImageSelectionActivity.this, HomeActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    onBackPressed();
                }

            }
        });

        // This initial counter uses the application's selected list, because imageSlots is filled
        // only later in init.
        tvCounter.setText(application.getSelectedImages().size() + "/" + MyApplication.imageLimit);
    }

    @SuppressLint("NewApi")
    public final void init() {
        // Replaces the default "Frame" tag with the caller's extra.
        isFrom = getIntent().getStringExtra("isFrom");
        AppLog.info("TagTest", "value :: " + isFrom);
        // The list starts with imageSelectLimit empty slots, and previously selected images are
        // then copied into the first slots in order.
        for (int j = 0; j < imageSelectLimit; j++) {
            imageSlots.add("");
        }
        // scrollPosition ends at the first free slot, or at the last slot when all are filled: a
        // limit of 4 with 2 saved images gives 2, and 4 saved images gives 3.
        for (int i = 0; i < application.getSelectedImages().size(); i++) {
            if (application.getSelectedImages().size() == imageSelectLimit) {
                scrollPosition = imageSelectLimit - 1;
            } else {
                scrollPosition = application.getSelectedImages().size();
            }
            imageSlots.set(i, application.getSelectedImages().get(i).imagePath);
            AppLog.info("TagImage", "Temp Image Path : " + application.getSelectedImages().get(i).imagePath);
        }
        for (String s : imageSlots) {
            AppLog.info("TagImage", "getTempImagePath :: " + imageSlots);
            if (!s.equals("")) selectedCount++;
        }

        // selectedCount only picks the Done background here and is 0 afterward in both branches.
        if (selectedCount != 0) {
            btnDone.setBackground(getResources().getDrawable(R.drawable.btn_gradiant_circle_enable));
            selectedCount = 0;
        } else {
            btnDone.setBackground(getResources().getDrawable(R.drawable.btn_gradiant_circle_disable));
        }


        // albumAdapter fills the horizontal rvAlbum, imageAdapter the horizontal rvImages, and
        // albumImageAdapter, which is given btnDone, the three-column rvImageAlbum grid with
        // spacing 10.
        albumAdapter = new AlbumAdapter(this);
        albumImageAdapter = new AlbumImageAdapter(this, btnDone);
        imageAdapter = new SelectedImageAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvImages.setLayoutManager(layoutManager);
        rvImages.setAdapter(imageAdapter);
        LinearLayoutManager recyclerViewLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        rvAlbum.setLayoutManager(recyclerViewLayoutManager);
        rvAlbum.setItemAnimator(new DefaultItemAnimator());
        rvAlbum.setAdapter(albumAdapter);
        rvImages.getLayoutManager().scrollToPosition(0);
        rvImageAlbum.addItemDecoration(new GridSpacingItemDecoration(3, 10, true));
        rvImageAlbum.setItemAnimator(new DefaultItemAnimator());
        rvImageAlbum.setLayoutManager(new GridLayoutManager(this, 3));
        rvImageAlbum.setAdapter(albumImageAdapter);
    }

    public final void onDonePressed() {
        // An empty selection can reach here when the limit is 0, and it gets a message instead of
        // navigation.
        if (application.getSelectedImages().size() > 0) {
            if (isFrom.equalsIgnoreCase("BG_CHANGER")) {
                openSuitEditor();
            } else {
                AppLog.debug("checkdoneclick", "else call : " + application.getSelectedImages().size());
                finishWithResult();
            }
        } else {
            NetworkUtils.showMessage(this, getString(R.string.msg_atleast_one_img));
        }
    }

    public final void finishWithResult() {
        if (NetworkUtils.editorSource.equalsIgnoreCase("frameEditor")) {
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        }
        // The result intent carries no extras; the Done handler has already stored the chosen
        // images in the application's selected list.
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    public final void loadBottomBanner() {
        CustomBanner bottomBanner = findViewById(R.id.customBottomBanner);
        bottomBanner.setupBanner(this, "remote_image_selection_activity_native_type", "remote_banner_id", "remote_native_id");
    }

    public final void loadInterstitialAd() {
        interstitialAd = new InterstitialAdHelper(this);
        interstitialAd.load("remote_image_selection_activity_inter_ad_on_off", "remote_inter_id");
        // Closing the ad and failing to load it both resume the pending action, so the user moves
        // on either way; a successful load alone does nothing.
        interstitialAd.setAdListener(new InterstitialAdHelper.AdListener() {
            @Override
            public void onAdClosed() {
                dispatchPendingAction();
            }

            @Override
            public void onAdLoaded() { }

            @Override
            public void onAdFailed() {
                dispatchPendingAction();
            }
        });
    }

    public final void loadTopBanner() {
        CustomBanner topBanner = findViewById(R.id.customTopBanner);
        topBanner.setupBanner(this, "remote_image_selection_activity_banner_type", "remote_banner_id", "remote_native_id");
    }

    public final void exitToHome() {
        // A frameEditor caller gets RESULT_CANCELED and is returned to, while any other caller is
        // sent to HomeActivity; the screen finishes in both cases.
        if (isFrom.equalsIgnoreCase("frameEditor")) {
            setResult(RESULT_CANCELED);
        } else {
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        MyApplication.adActionCount++;
        // Back exits after the ad, even after a Done tap set 101.
        pendingAction = 0;
        if (AdManager.instance.shouldShowAd() && interstitialAd != null) {
            interstitialAd.show();
        } else {
            exitToHome();
        }
    }

    public final void openSuitEditor() {
        Intent i = new Intent(ImageSelectionActivity.this, SuitEditorActivity.class);
        i.putExtra("isFromBackPress", false);
        // CLEAR_TOP removes any activities above an existing SuitEditorActivity in the task
        // instead of stacking another copy above them.
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }

// ── Helper — what happens after the ad ───────────────────────────────────────

    public final void dispatchPendingAction() {
        // 101 continues the Done flow, and 0 or any other value exits through exitToHome.
        if (pendingAction == 101) {
            onDonePressed();
        } else {
            exitToHome();
        }
    }


}
