/*
 * Shows each item as one row of text and reports the tapped row's text to OnBioSelectedListener.
 * Items are plain Objects turned into text with String.valueOf, so any object shows its toString
 * and a null item shows as "null".
 */
package com.common.app.core.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yourname.pub.camera.R;

import java.util.List;

/**
 * The ready-made bios. A tap hands the bio to the listener.
 */
public class BioListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnBioSelectedListener {
        void onSelected(String selectedBio);
    }

    private final List<Object> items;
    private final Context context;
    private final OnBioSelectedListener listener;

    public BioListAdapter(List<Object> items, Context context, OnBioSelectedListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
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
        String bio = String.valueOf(items.get(position));
        ((TextView) holder.itemView).setText(bio);
        // The listener gets the text as shown, not the original item object.
        holder.itemView.setOnClickListener(v -> listener.onSelected(bio));
    }
}
