package com.landerex.nameart.piclab.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.yourname.pub.camera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import app.material.adapter.MyCreationAdapter;
import app.material.util.NetworkUtils;

/**
 * Lists the images the app saved, newest first. Opened from Home (which finishes, "isFrom" = "home") or from
 * Settings (which stays beneath and sets NetworkUtils.myCreationMode = 1), and again by the viewer's back.
 */
public class MyCreationActivity extends AppCompatActivity {

    /** The folder the app saves its creations into and this screen lists. */
    public static File getCreationsFolder(Context context) {
        return new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "MyCreation");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        // Home starts this screen after finishing itself, so the mode Settings may have left behind is cleared.
        if ("home".equals(getIntent().getStringExtra("isFrom"))) {
            NetworkUtils.myCreationMode = 0;
        }

        Toolbar toolbar = findViewById(R.id.tbMyCreation);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        RecyclerView list = findViewById(R.id.rvMyCreation);
        list.setLayoutManager(new GridLayoutManager(this, 2));
        list.setAdapter(new MyCreationAdapter(this, loadCreations()));
    }

    private ArrayList<Uri> loadCreations() {
        ArrayList<Uri> uris = new ArrayList<>();
        File[] files = getCreationsFolder(this).listFiles(File::isFile);
        if (files != null) {
            Arrays.sort(files, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            for (File file : files) {
                uris.add(Uri.fromFile(file));
            }
        }
        return uris;
    }

    @Override
    public void onBackPressed() {
        // Settings is still beneath when it opened this screen; Home finished itself, so it is started again.
        if (NetworkUtils.myCreationMode != 1) {
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();
    }
}
