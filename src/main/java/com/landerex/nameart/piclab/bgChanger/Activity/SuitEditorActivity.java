package com.landerex.nameart.piclab.bgChanger.Activity;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.landerex.nameart.piclab.MyApplication;
import com.yourname.pub.camera.R;

import java.io.File;

/** The background changer in its plainest form: it shows the photo picked in ImageSelectionActivity. */
public class SuitEditorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suit_editor);
        ImageView ivSuitPhoto = findViewById(R.id.ivSuitPhoto);
        // The picker hands its selection over through the application object.
        String path = MyApplication.getInstance().getSelectedImages().get(0).imagePath;
        Glide.with(this).load(new File(path)).into(ivSuitPhoto);
    }
}
