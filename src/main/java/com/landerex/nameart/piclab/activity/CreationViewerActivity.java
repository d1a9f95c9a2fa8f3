/*
 * Decodes the image named by the "img_path" Uri into the screen's image view. On back, it reopens
 * the creations list when "isFromMain" is true, then finishes.
 */
package com.landerex.nameart.piclab.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.yourname.pub.camera.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows one saved image ("img_path"). MyCreationAdapter finishes the list when it opens this screen
 * ("isFromMain" = true), so back opens the list again.
 */
public class CreationViewerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation_viewer);

        Toolbar toolbar = findViewById(R.id.tbCreationViewer);
        // The toolbar arrow goes through onBackPressed, so it takes the same "isFromMain" path as
        // the system back key.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        ImageView image = findViewById(R.id.ivCreation);
        try (InputStream in = getContentResolver().openInputStream(Uri.parse(getIntent().getStringExtra("img_path")))) {
            // decodeStream returns null for data it cannot decode, which leaves the view empty; a
            // missing file throws FileNotFoundException, which is caught below.
            image.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("isFromMain", false)) {
            startActivity(new Intent(this, MyCreationActivity.class));
        }
        finish();
    }
}
