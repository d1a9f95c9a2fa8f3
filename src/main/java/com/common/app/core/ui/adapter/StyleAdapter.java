package com.common.app.core.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landerex.nameart.piclab.MyApplication;
import com.yourname.pub.camera.R;

import java.util.ArrayList;

/**
 * One row per text style, showing the sample word in that style. A tap makes the style the one typed text
 * takes; the chosen row is drawn in the selected colour.
 */
public class StyleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final ArrayList<String> styleRows;

    public StyleAdapter(Context context, ArrayList<String> styleRows) {
        this.context = context;
        this.styleRows = styleRows;
    }

    /** Shows the rows again after the list was refilled. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return styleRows.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_bio_text, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView text = (TextView) holder.itemView;
        text.setText(styleRows.get(position));
        boolean selected = position == MyApplication.getStyleState().selectedIndex;
        text.setTextColor(context.getResources().getColor(selected ? R.color.selected_color : R.color.black));
        holder.itemView.setOnClickListener(v -> {
            MyApplication.getStyleState().selectedIndex = holder.getAdapterPosition();
            refresh();
        });
    }
}
