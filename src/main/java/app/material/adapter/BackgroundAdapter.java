/*
 * Shows a list of image paths or URLs as thumbnails in a RecyclerView and, on a tap, shows a short
 * hint chosen by the adapter's type string. The same type field decides both the hint text in the
 * click handler and the thumbnail padding in the view holder. Glide loads each path into the
 * thumbnail and caches it on disk.
 */
package app.material.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yourname.pub.camera.R;

import java.util.List;

import app.material.util.NetworkUtils;

public class BackgroundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<String> items;
    /**
     * Compared case-insensitively with "bg", "stickers", "frame" and "pattern"; any other value
     * gives a padding-free thumbnail and a tap that does nothing.
     */
    private String type;

    public BackgroundAdapter(Context context, List<String> items, String type) {
        this.context = context;
        this.items = items;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof BackgroundViewHolder)
        {
            BackgroundViewHolder h = (BackgroundViewHolder)holder;
            h.bind(items.get(position));
            // A new listener is set on every bind and replaces the one left from whatever item
            // this recycled view showed before.
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String msg;

                    // For example, a type of "Stickers" matches the second branch regardless of
                    // case; an unmatched type returns below, so no message appears.
                    if(type.equalsIgnoreCase("bg"))
                        msg = "You can use this backgrounds in editor section";
                    else if(type.equalsIgnoreCase("stickers"))
                        msg = "You can use this stickers in editor section";
                    else if(type.equalsIgnoreCase("frame"))
                        msg = "You can use this frames in editor section";
                    else if(type.equalsIgnoreCase("pattern"))
                        msg = "You can use this patterns in editor section";
                    else
                        return;

                    NetworkUtils.showMessage(context, msg);
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_bg_image, parent, false);
        return new BackgroundViewHolder(view);
    }

    public class BackgroundViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumb;
        public BackgroundViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.ivBgImageThumb);
        }

        public void bind(final String path) {
            // Frames and stickers get 12 pixels of inset on each side, while other types fill the
            // view; the reset to zero matters because a recycled holder may still carry padding
            // from an earlier bind.
            if(type.equalsIgnoreCase("frame") || type.equalsIgnoreCase("stickers"))
                thumb.setPadding(12, 12, 12, 12);
            else
                thumb.setPadding(0, 0, 0, 0);
            thumb.setBackgroundColor(context.getResources().getColor(R.color.black_light));
            Glide.with(context).load(path).diskCacheStrategy(DiskCacheStrategy.ALL).into(thumb);
        }
    }
}
