/*
 * Shows the entries of fileNames as rows of two view types. A name equal to "empty" becomes an ad
 * row holding a banner, and any other name is loaded by Glide as an image file from
 * themeFolderPath. getItemViewType picks the type for each position, and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder fills only file rows, because the banner is set
 * up once when its view is created.
 */
package app.main.core.feature.keyboard.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.landerex.nameart.customAd.CustomBanner;
import com.yourname.pub.camera.R;

import java.io.File;
import java.util.ArrayList;

/** The image files of one unpacked keyboard theme; an "empty" entry is a place for a banner. */
public class KeyboardThemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_FILE = 0;
    private static final int TYPE_AD = 1;

    private final ArrayList<String> fileNames;
    private final Context context;
    private final String themeFolderPath;

    public KeyboardThemeAdapter(ArrayList<String> fileNames, Context context, String themeFolderPath) {
        this.fileNames = fileNames;
        this.context = context;
        this.themeFolderPath = themeFolderPath;
    }

    @Override
    public int getItemCount() {
        return fileNames.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The match is exact and case-sensitive, so "Empty" or " empty" counts as a file name.
        return "empty".equals(fileNames.get(position)) ? TYPE_AD : TYPE_FILE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view;
        if (viewType == TYPE_AD) {
            view = inflater.inflate(R.layout.item_keyboard_ad, parent, false);
            CustomBanner banner = view.findViewById(R.id.customListBanner);
            // The cast needs the adapter to have been built with an Activity context. The banner
            // is set up once per created view, not on each bind.
            banner.setupBanner((Activity) context, "remote_key_board_theme_list_offline_activity_native_type",
                    "remote_banner_id", "remote_native_id");
        } else {
            view = inflater.inflate(R.layout.item_keyboard_theme, parent, false);
        }
        // An empty anonymous holder is enough, because binding looks up its views on itemView each
        // time.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_FILE) {
            ImageView image = holder.itemView.findViewById(R.id.ivThemeFile);
            // The file is the entry's name resolved under themeFolderPath, e.g. "bg.png" inside
            // the theme folder.
            Glide.with(context).load(new File(themeFolderPath, fileNames.get(position))).into(image);
        }
    }
}
