/*
 * Shows the images of the album the application marks as selected, and fills the activity's
 * imageSlots, the list that SelectedImageAdapter also reads and empties; an empty string marks a
 * free slot. The image list is looked up again on every count and bind, so once the selected album
 * changes, a notifyDataSetChanged shows the new album. A tap writes the slot first, then redraws
 * the tapped cell, then tells the listener, so the listener already sees the filled slot.
 */
package lib.core.app.feature.gallery.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.landerex.nameart.piclab.foldergallery.activity.ImageSelectionActivity;
import com.landerex.nameart.piclab.foldergallery.view.RoundedImageView;
import com.yourname.pub.camera.R;

import java.io.File;
import java.util.Collections;
import java.util.List;

import lib.core.app.feature.model.ImageData;

/**
 * The grid of the selected album's images. Tapping one puts it in the first empty slot of the screen's imageSlots; with every
 * slot filled a tap does nothing until a slot is emptied. An image in a slot shows that slot's number.
 */
public class AlbumImageAdapter extends RecyclerView.Adapter<AlbumImageAdapter.Holder> {

    private final ImageSelectionActivity activity;
    private OnItemClickListener<Object> listener;

    /** btnDone is the screen's; its listener sets the button's background after each tap. */
    public AlbumImageAdapter(ImageSelectionActivity activity, ImageButton btnDone) {
        this.activity = activity;
    }

    /**
     * A selected album that is missing from the map gives an empty grid rather than a null list.
     */
    private List<ImageData> images() {
        List<ImageData> images = activity.application.getAlbums().get(activity.application.getSelectedAlbum());
        return images != null ? images : Collections.emptyList();
    }

    public void setOnItemClickListener(OnItemClickListener<Object> listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.row_album_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        ImageData image = images().get(position);
        Glide.with(activity).load(new File(image.imagePath)).into(holder.ivAlbumImage);
        // indexOf gives the first slot holding this path, or -1. Slot 0 shows "1", and -1 only
        // hides the label.
        int slot = activity.imageSlots.indexOf(image.imagePath);
        holder.tvSlotNumber.setVisibility(slot >= 0 ? View.VISIBLE : View.GONE);
        holder.tvSlotNumber.setText(String.valueOf(slot + 1));
        holder.itemView.setOnClickListener(v -> {
            // Example: with slots ["a", "", ""], a tap on b puts b in slot 1 and sets
            // scrollPosition to 1, and the cell then shows "2".
            int empty = activity.imageSlots.indexOf("");
            if (empty < 0) {
                return;
            }
            activity.imageSlots.set(empty, image.imagePath);
            activity.scrollPosition = empty;
            notifyItemChanged(holder.getAdapterPosition());
            if (listener != null) {
                listener.onItemClick(v, image);
            }
        });
    }

    @Override
    public int getItemCount() {
        return images().size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final RoundedImageView ivAlbumImage;
        final TextView tvSlotNumber;

        Holder(View view) {
            super(view);
            ivAlbumImage = view.findViewById(R.id.ivAlbumImage);
            tvSlotNumber = view.findViewById(R.id.tvSlotNumber);
        }
    }
}
