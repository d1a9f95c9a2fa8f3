package lib.core.app.feature.gallery.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.landerex.nameart.piclab.MyApplication;
import com.landerex.nameart.piclab.foldergallery.activity.ImageSelectionActivity;
import com.landerex.nameart.piclab.foldergallery.view.RoundedImageView;
import com.yourname.pub.camera.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

/** The picker's row of albums: each album's cover and name; tapping one selects it. */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.Holder> {

    /** The albums listed, sorted by name ignoring case. */
    public ArrayList<String> albumNames;
    /** The first image of each listed album, in the order of albumNames. */
    private final ArrayList<String> covers = new ArrayList<>();
    private final ImageSelectionActivity activity;
    private final MyApplication application;
    private OnItemClickListener<Object> listener;

    public AlbumAdapter(ImageSelectionActivity activity) {
        this.activity = activity;
        this.application = activity.application;
        albumNames = new ArrayList<>(application.getAlbums().keySet());
        Collections.sort(albumNames, (lhs, rhs) -> lhs == null || rhs == null ? 0 : lhs.compareToIgnoreCase(rhs));
        // The first album shows until another is chosen; an album chosen in an earlier visit stays chosen.
        if (!albumNames.contains(application.getSelectedAlbum())) {
            application.setSelectedAlbum(albumNames.get(0));
        }
        refreshAlbums();
    }

    /** Takes the covers again from the albums as last loaded; called after albumNames is replaced. */
    public void refreshAlbums() {
        covers.clear();
        for (String name : albumNames) {
            covers.add(application.getAlbums().get(name).get(0).imagePath);
        }
    }

    public void setOnItemClickListener(OnItemClickListener<Object> listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.row_album, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        String name = albumNames.get(position);
        holder.tvAlbumName.setText(name);
        holder.tvAlbumName.setTextColor(ContextCompat.getColor(activity,
                TextUtils.equals(name, application.getSelectedAlbum()) ? R.color.selected_color : R.color.unselected_color));
        Glide.with(activity).load(new File(covers.get(position))).into(holder.ivAlbumCover);
        holder.itemView.setOnClickListener(v -> {
            application.setSelectedAlbum(name);
            notifyDataSetChanged();
            if (listener != null) {
                listener.onItemClick(v, name);
            }
        });
    }

    @Override
    public int getItemCount() {
        return albumNames.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final RoundedImageView ivAlbumCover;
        final TextView tvAlbumName;

        Holder(View view) {
            super(view);
            ivAlbumCover = view.findViewById(R.id.ivAlbumCover);
            tvAlbumName = view.findViewById(R.id.tvAlbumName);
        }
    }
}
