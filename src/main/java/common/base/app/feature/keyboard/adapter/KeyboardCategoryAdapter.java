/*
 * Shows keyboard theme categories in which each item is either a category row, drawn with Glide
 * and reporting taps by position, or an ad row holding a CustomBanner. getItemViewType picks the
 * row kind from the item's isAd flag and onCreateViewHolder builds the matching holder, so both
 * must agree on the two type constants.
 */
package common.base.app.feature.keyboard.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.landerex.nameart.customAd.CustomBanner;
import com.yourname.pub.camera.R;

import java.util.ArrayList;

import common.base.app.feature.keyboard.model.CategoryItem;

/** Keyboard theme categories, each with its picture and name; rows marked as ads hold a banner instead. */
public class KeyboardCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * RecyclerView reuses holders only within one view type, so an ad holder is never bound as a
     * category row.
     */
    private static final int TYPE_CATEGORY = 0;
    private static final int TYPE_AD = 1;

    private final ArrayList<CategoryItem> items;
    private final Context context;
    private final OnItemClickListener listener;

    public KeyboardCategoryAdapter(ArrayList<CategoryItem> items, Context context, OnItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).isAd() ? TYPE_AD : TYPE_CATEGORY;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_AD) {
            View view = inflater.inflate(R.layout.item_keyboard_ad, parent, false);
            CustomBanner banner = view.findViewById(R.id.customListBanner);
            // The banner is set up when the holder is created, not on bind, so a recycled ad
            // holder keeps its banner as it is. The context must be an Activity for this cast to
            // succeed.
            banner.setupBanner((Activity) context, "remote_key_board_theme_category_list_activity_native_type",
                    "remote_banner_id", "remote_native_id");
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return new CategoryViewHolder(inflater.inflate(R.layout.item_keyboard_category, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad rows need nothing per position, so only category holders are bound.
        if (holder instanceof CategoryViewHolder) {
            ((CategoryViewHolder) holder).bind(items.get(position));
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView nameText;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.ivCategoryImage);
            nameText = itemView.findViewById(R.id.tvCategoryName);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it matches the row's current place;
                    // while the row is being removed, it is RecyclerView.NO_POSITION (-1), and
                    // that value is passed to the listener too.
                    listener.onItemClick(getAdapterPosition());
                }
            });
        }

        public void bind(CategoryItem item) {
            nameText.setText(item.getName());
            // The gradient placeholder shows until Glide has loaded the category image.
            Glide.with(context).load(item.getImage()).placeholder(R.drawable.placeholder_gradient).into(image);
        }
    }
}
