/*
 * Reads a material category and its folder settings from the "BUNDLE" extra, gives each bundle its
 * storage path and lists the bundles through BundleAdapter. While the screen is alive it registers
 * a listener with BundleDownloader so that download events redraw the list, and it removes that
 * listener in onDestroy.
 */
package com.landerex.nameart.piclab.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yourname.pub.camera.R;

import java.io.File;
import java.util.List;

import app.material.adapter.BundleAdapter;
import app.material.model.CategoryItem;
import app.photo.editor.material.download.BundleDownloader;
import app.photo.editor.material.model.MaterialBundle;

/**
 * Lists the bundles of one material category (sent by CategoryAdapter under "BUNDLE"). A bundle is
 * stored in files/ASSET_FOLDER_NAME/bundle name once downloaded.
 */
public class MaterialBgByCatActivity extends AppCompatActivity {

    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public BundleAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_bg_by_cat);
        toolbar = findViewById(R.id.tbMaterialBgByCat);
        recyclerView = findViewById(R.id.rvBundles);

        Bundle extras = getIntent().getBundleExtra("BUNDLE");
        CategoryItem category = (CategoryItem) extras.getSerializable("THEME_CATEGORY");
        // Bundles live under the app's private files directory: with ASSET_FOLDER_NAME "bg" and a
        // bundle named "Nature", the bundle's folder is files/bg/Nature.
        File typeFolder = new File(getFilesDir(), extras.getString("ASSET_FOLDER_NAME"));
        List<MaterialBundle> bundles = category.getBundles();
        for (MaterialBundle bundle : bundles) {
            bundle.setFolder(new File(typeFolder, bundle.getName()).getPath());
        }

        toolbar.setTitle(category.getName());
        setSupportActionBar(toolbar);
        // setSupportActionBar must run first, or getSupportActionBar returns null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new BundleAdapter(this, bundles, extras.getString("TYPE"), extras.getString("NO_OF_IMAGES_SUFFIX_NAME"));
        recyclerView.setAdapter(adapter);
        // BundleDownloader holds one listener, and the Runnable carries no position, so every row
        // is redrawn on each event.
        BundleDownloader.setListener(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Clearing the listener keeps the downloader from calling into the adapter of a destroyed
        // screen.
        BundleDownloader.setListener(null);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
