/*
 * Draws one cell per entry of the activity's imageSlots, the list AlbumImageAdapter fills, so the
 * strip's length is the number of slots, not the number of chosen images. Emptying a slot writes
 * the empty string back in place, which keeps later slots where they are, and the next grid tap
 * fills the lowest empty slot again.
 */
package lib.core.app.feature.gallery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.landerex.nameart.piclab.foldergallery.activity.ImageSelectionActivity;
import com.landerex.nameart.piclab.foldergallery.view.RoundedImageView;
import com.yourname.pub.camera.R;

import java.io.File;

/** The strip of slots, one per allowed image (the screen's imageSlots); tapping a filled slot empties it. */
public class SelectedImageAdapter extends RecyclerView.Adapter<SelectedImageAdapter.Holder> {

    private final ImageSelectionActivity activity;
    private OnItemClickListener<Object> listener;

    public SelectedImageAdapter(ImageSelectionActivity activity) {
        this.activity = activity;
    }

    public void setOnItemClickListener(OnItemClickListener<Object> listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.row_selected_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        String path = activity.imageSlots.get(position);
        if (path.equals("")) {
            // An empty slot shows the cell's grey background.
            Glide.with(activity).clear(holder.ivSelectedImage);
            // A recycled holder may still show an earlier image and carry its tap handler. Both
            // are dropped so that an empty cell shows nothing and ignores taps.
            holder.ivSelectedImage.setImageDrawable(null);
            holder.itemView.setOnClickListener(null);
            return;
        }
        Glide.with(activity).load(new File(path)).into(holder.ivSelectedImage);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time because the bound position may have moved. The
            // listener gets the path captured at bind, which is the one just removed.
            activity.imageSlots.set(holder.getAdapterPosition(), "");
            notifyItemChanged(holder.getAdapterPosition());
            if (listener != null) {
                listener.onItemClick(v, path);
            }
        });
    }

    @Override
    public int getItemCount() {
        return activity.imageSlots.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final RoundedImageView ivSelectedImage;

        Holder(View view) {
            super(view);
            ivSelectedImage = view.findViewById(R.id.ivSelectedImage);
        }
    }
}
