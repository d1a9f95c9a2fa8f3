/*
 * Shows the name passed in "real_txt" and lets the user colour it through ColorPickerView, whose
 * colour listener writes straight to the text. On save, it renders the art view into a PNG in the
 * creations folder. Swatch taps feed their background colour to the picker.
 */
package com.landerex.nameart.piclab.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.yourname.pub.camera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import lib.core.app.feature.colorpicker.ColorPickerView;

/**
 * The name art editor: the name from "real_txt", coloured with the picker (a swatch gives the colour, the
 * sliders its alpha and brightness), saved as a PNG into My Creations. Materials opens MaterialActivity.
 */
public class NameArtActivity extends AppCompatActivity {

    public TextView nameText;
    public ColorPickerView colorPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_art);

        nameText = findViewById(R.id.tvNameArt);
        colorPicker = findViewById(R.id.colorPicker);
        // CreateArtHomeActivity's permission path starts this screen without extras.
        String name = getIntent().getStringExtra("real_txt");
        nameText.setText(name != null ? name : "");

        colorPicker.setColorListener(nameText::setTextColor);
        ViewGroup swatches = findViewById(R.id.llSwatches);
        for (int i = 0; i < swatches.getChildCount(); i++) {
            View swatch = swatches.getChildAt(i);
            // Each swatch needs a plain ColorDrawable background; any other drawable makes this
            // cast throw when the swatch is tapped.
            swatch.setOnClickListener(v -> colorPicker.setPureColor(((ColorDrawable) v.getBackground()).getColor()));
        }
        // Clicks the first swatch so the screen starts with that swatch's colour, the same as a
        // user tap.
        swatches.getChildAt(0).performClick();

        findViewById(R.id.btnSave).setOnClickListener(v -> save());
        findViewById(R.id.btnMaterials).setOnClickListener(v ->
                startActivity(new Intent(this, MaterialActivity.class)));
    }

    public void save() {
        View art = findViewById(R.id.flNameArt);
        // The bitmap takes the art view's current size, so this must run after layout; a zero
        // width or height makes createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(art.getWidth(), art.getHeight(), Bitmap.Config.ARGB_8888);
        art.draw(new Canvas(bitmap));
        File folder = MyCreationActivity.getCreationsFolder(this);
        folder.mkdirs();
        // The name carries the current time in milliseconds, so saves made at different moments
        // get different files.
        File file = new File(folder, "NameArt_" + System.currentTimeMillis() + ".png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            Toast.makeText(this, R.string.saved_to_my_creation, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            // A write that fails part way leaves no broken file behind in the creations list.
            file.delete();
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }
}
