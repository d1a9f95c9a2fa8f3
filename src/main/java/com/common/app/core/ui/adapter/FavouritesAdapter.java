/*
 * Shows each saved string as one text row, with no tap handling. The adapter keeps the caller's
 * list, so after that list changes the caller must notify the adapter.
 */
package com.common.app.core.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yourname.pub.camera.R;

import java.util.ArrayList;

/**
 * The saved bios, one row each.
 */
public class FavouritesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<String> favourites;
    private final Context context;

    public FavouritesAdapter(ArrayList<String> favourites, Context context) {
        this.favourites = favourites;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return favourites.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The root of the row layout must be a TextView, because onBindViewHolder casts itemView
        // to it.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_bio_text, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(favourites.get(position));
    }
}
