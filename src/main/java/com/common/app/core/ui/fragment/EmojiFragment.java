/*
 * Builds one grid page of emoji from the code points in its arguments and, on a tap, inserts the
 * tapped emoji into the bio field at the cursor. The arguments are the only state it keeps, so the
 * grid is rebuilt from them each time the view is created.
 */
package com.common.app.core.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.landerex.nameart.piclab.biomaker.Activity.InstaBioActivity;
import com.yourname.pub.camera.R;

import java.util.ArrayList;

/**
 * One page of the bio emoji pager: its category's emoji in a grid of EmojiconTextViews. A tap types the emoji
 * into the bio field at the cursor.
 */
public class EmojiFragment extends Fragment {

    /**
     * Used when the framework re-creates the fragment; the arguments saved under "codePoints" come
     * back with it.
     */
    public EmojiFragment() {
    }

    public EmojiFragment(int[] codePoints, int position, ArrayList<String> categoryNames) {
        Bundle args = new Bundle();
        args.putIntArray("codePoints", codePoints);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.emoji_grid, container, false);
        ArrayList<String> emoji = new ArrayList<>();
        for (int codePoint : requireArguments().getIntArray("codePoints")) {
            // Character.toChars gives two chars for a code point above 0xFFFF, such as 0x1F600,
            // and one char otherwise, so each cell holds one whole emoji.
            emoji.add(new String(Character.toChars(codePoint)));
        }
        grid.setAdapter(new ArrayAdapter<>(requireContext(), R.layout.emoji_cell, emoji));
        grid.setOnItemClickListener((parent, view, position, id) -> {
            EditText field = InstaBioActivity.inputField;
            // getSelectionStart is -1 when the field has no cursor; Math.max turns that into 0, so
            // the emoji goes at the start.
            field.getText().insert(Math.max(field.getSelectionStart(), 0), emoji.get(position));
        });
        return grid;
    }
}
