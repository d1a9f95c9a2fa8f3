/*
 * Shows one category's templates in a three-column grid and offers four methods that move a
 * template through its download states by name. The category name and template list come from a
 * bundle extra. The instance stores itself in a static MyApplication field during init, so these
 * methods can be reached through that field. Each status method scans the whole list and matches
 * names case-insensitively. It then sets the template's downloading and downloaded flags plus the
 * app-wide MyApplication.isDownloading flag. The row's views change only when a holder for that
 * position is currently laid out.
 */
package com.landerex.nameart.piclab.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.InterstitialHelper;
import app.main.core.ui.adapter.TemplateAdapter;
import app.main.core.ui.model.Template;
import app.main.core.ui.util.GridSpacingItemDecoration;

import com.landerex.nameart.customAd.CustomBanner;
import com.landerex.nameart.piclab.MyApplication;
import com.yourname.pub.camera.R;

import java.util.ArrayList;
import java.util.List;

public class AllTemplatesByCategoryActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public String categoryName;
    public RecyclerView recyclerView;
    /**
     * The status methods change Template objects in this list. It is the same list object that is
     * handed to the adapter.
     */
    public List<Template> allTemplates;
    public InterstitialHelper interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_templates_by_category);

        loadBottomBanner();
        loadTopBanner();
        setupInterstitial();

        bindViews();
        // init creates an empty list and loadExtras replaces it. setupRecyclerView must come after
        // loadExtras so the adapter gets the category's list and not the empty one.
        init();
        loadExtras();
        setupRecyclerView();
    }

    public final void bindViews() {
        toolbar = findViewById(R.id.tbAllTemplateByCategory);
        recyclerView = findViewById(R.id.rvTemplatesByCategory);
    }
    public final void init() {
        setSupportActionBar(toolbar);
        allTemplates = new ArrayList<>();
        MyApplication.allTemplatesActivity = this;
    }

    public final void loadExtras() {
        // Precondition: the launching intent carries a bundle under "BUNDLE" with the category
        // name and a serializable template list. Both are read without checks.
        Bundle args = getIntent().getBundleExtra("BUNDLE");
        categoryName = args.getString("CATEGORY_NAME");
        // Unchecked cast, so the serialized value must really be a List of Template.
        allTemplates = (List<Template>) args.getSerializable("CATEGORY_ALL_TEMPLATE");
        setTitle(categoryName);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any items, so the toolbar shows no menu entries.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The toolbar home arrow goes through the same back handling as the hardware back key.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    public final void setupInterstitial() {
        interstitialAd = new InterstitialHelper(this);
        interstitialAd.loadAd("remote_all_template_by_category_activity_inter_ad_on_off","remote_inter_id");
        interstitialAd.setAdListener(new InterstitialHelper.AdListener() {
            @Override
            public void onAdDismissed() {

            }

            @Override
            public void onAdShown() {

            }

            @Override
            public void onAdFailed() {

            }
        });
    }

    public final void setupRecyclerView() {
        // The span count 3 here matches the three columns of the GridLayoutManager below, so the
        // two values must change together.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 10, true));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        TemplateAdapter adapter = new TemplateAdapter(this, allTemplates);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Puts every template with the given name into the downloading state and resets a visible row
     * to 0 percent. The loop keeps going after a match, so duplicate names are all updated.
     */
    public void markTemplateDownloading(String themeName) { // mark the download as started
        for (int i = 0; i < allTemplates.size(); i++) {
            Template theme = allTemplates.get(i);
            if (theme != null && theme.getName() != null) {
                if (theme.getName().equalsIgnoreCase(themeName)) {
                    theme.setDownloading(true);
                    theme.setDownloaded(false);
                    MyApplication.isDownloading = true;
                    // This returns null for positions that are not laid out. Off-screen rows get
                    // only the model change.
                    final TemplateAdapter.TemplateViewHolder viewHolder = (TemplateAdapter.TemplateViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                    if (viewHolder != null) {
                        viewHolder.downloadView.setVisibility(View.GONE);
                        viewHolder.progressLayout.setVisibility(View.VISIBLE);
                        //set progress
                        viewHolder.progressBar.setProgress(0);
                        viewHolder.progressText.setText("0" + " %");
                    }
                }
            }
        }
    }

    /**
     * Shows the value as given: progress 42 sets the bar to 42 and the label to "42 %". The flags
     * are set again, so a progress call alone also puts the template in the downloading state.
     */
    public void updateDownloadProgress(String themeName, int progress) {
        for (int i = 0; i < allTemplates.size(); i++) {
            Template theme = allTemplates.get(i);
            if (theme != null && theme.getName() != null) {
                if (theme.getName().equalsIgnoreCase(themeName)) {
                    theme.setDownloading(true);
                    theme.setDownloaded(false);
                    MyApplication.isDownloading = true;
                    TemplateAdapter.TemplateViewHolder viewHolder = (TemplateAdapter.TemplateViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                    if (viewHolder != null) {
                        viewHolder.downloadView.setVisibility(View.GONE);
                        viewHolder.progressLayout.setVisibility(View.VISIBLE);
                        viewHolder.progressBar.setProgress(progress);
                        viewHolder.progressText.setText(progress + " %");
                    }
                }
            }
        }
    }

    /**
     * Returns the template to not-downloaded, not-downloading. A visible row shows the download
     * icon again and hides its progress.
     */
    public void markTemplateAvailable(String themeName) {
        for (int i = 0; i < allTemplates.size(); i++) {
            Template theme = allTemplates.get(i);
            if (theme != null && theme.getName() != null) {
                if (theme.getName().equalsIgnoreCase(themeName)) {
                    theme.setDownloading(false);
                    theme.setDownloaded(false);
                    // isDownloading is one flag shared by the whole app, so the latest call for
                    // any template decides its value.
                    MyApplication.isDownloading = false;
                    TemplateAdapter.TemplateViewHolder viewHolder = (TemplateAdapter.TemplateViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                    if (viewHolder != null) {
                        viewHolder.downloadView.setVisibility(View.VISIBLE);
                        viewHolder.progressLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Marks the template as downloaded and clears the shared download flag. A visible row hides
     * both the download icon and the progress overlay.
     */
    public void markTemplateInUse(String themeName) {
        for (int i = 0; i < allTemplates.size(); i++) {
            Template theme = allTemplates.get(i);
            if (theme != null && theme.getName() != null) {
                if (theme.getName().equalsIgnoreCase(themeName)) {
                    theme.setDownloading(false);
                    theme.setDownloaded(true);
                    MyApplication.isDownloading = false;
                    TemplateAdapter.TemplateViewHolder viewHolder = (TemplateAdapter.TemplateViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                    if (viewHolder != null) {
                        viewHolder.downloadView.setVisibility(View.GONE);
                        viewHolder.progressLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * The top slot uses the banner-type key and the bottom slot the native-type key; both share
     * the same id keys.
     */
    public final void loadTopBanner() {
        CustomBanner customBanner = findViewById(R.id.customTopBanner);
        customBanner.setupBanner(this,  "remote_all_template_by_category_activity_banner_type",
                "remote_banner_id",
                "remote_native_id");
    }

    public final void loadBottomBanner() {
        CustomBanner customBanner = findViewById(R.id.customBottomBanner);
        customBanner.setupBanner(this,  "remote_all_template_by_category_activity_native_type",
                "remote_banner_id",
                "remote_native_id");
    }

}
