/*
 * Lists material categories, each with a name and a banner, and a tap opens
 * MaterialBgByCatActivity for the tapped category. The adapter's type string picks the display
 * title and the names packed into the launch extras. The CategoryItem itself travels as a
 * Serializable extra.
 */
package app.material.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landerex.nameart.piclab.activity.MaterialBgByCatActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.yourname.pub.camera.R;

import java.util.List;

import app.material.model.CategoryItem;
import app.material.util.NetworkUtils;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<CategoryItem> categories;
    /**
     * Only "bg", "stickers", "frame" and "pattern" are mapped, in any letter case.
     */
    private String type;

    public CategoryAdapter(Context context, List<CategoryItem> categories, String type) {
        this.context = context;
        this.categories = categories;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof CategoryViewHolder)
            ((CategoryViewHolder)holder).bind(categories.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_material_cat_item, parent, false);
        return new CategoryViewHolder(view);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView banner;
        public TextView nameText;
        public CategoryViewHolder(View itemView) {
            super(itemView);

            banner = itemView.findViewById(R.id.ivCategoryBanner);
            nameText = itemView.findViewById(R.id.tvCategoryName);
        }

        public void bind(final CategoryItem item) {
            nameText.setText(item.getName());

            // When the helper returns null, this falls back to the placeholder_gradient drawable,
            // used both while loading and on error.
            GradientDrawable shape = NetworkUtils.getCategoryPlaceholder(context);
            if(shape == null)
                shape = (GradientDrawable) context.getResources().getDrawable(R.drawable.placeholder_gradient);

            Glide.with(context).load(item.getBannerUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(shape).error(shape).into(banner);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All four values start empty; for an unmapped type they stay empty and the
                    // activity is still started with empty strings.
                    String title = "", JSON_FILE_NAME = "", TYPE = "", ASSET_FOLDER_NAME = "";

                    // The JSON file name, type and asset folder all take the lowercase type word,
                    // and the title takes the plural display word; for example, a type of "FRAME"
                    // gives the title "Frames" and "frame" for the other three values.
                    if(type.equalsIgnoreCase("bg")) {
                        title = "Backgrounds";
                        JSON_FILE_NAME = "bg";
                        TYPE = "bg";
                        ASSET_FOLDER_NAME = TYPE;
                    }
                    else if(type.equalsIgnoreCase("stickers")) {
                        title = "Stickers";
                        JSON_FILE_NAME = "stickers";
                        TYPE = "stickers";
                        ASSET_FOLDER_NAME = TYPE;
                    }
                    else if(type.equalsIgnoreCase("frame")) {
                        title = "Frames";
                        JSON_FILE_NAME = "frame";
                        TYPE = "frame";
                        ASSET_FOLDER_NAME = TYPE;
                    }
                    else if(type.equalsIgnoreCase("pattern")) {
                        title = "Patterns";
                        JSON_FILE_NAME = "pattern";
                        TYPE = "pattern";
                        ASSET_FOLDER_NAME = TYPE;
                    }

                    Intent intent = new Intent(context, MaterialBgByCatActivity.class);
                    Bundle bundle = new Bundle();
                    // These extras go inside a nested Bundle stored under the key "BUNDLE", so the
                    // receiver must first read that Bundle to reach these keys.
                    bundle.putSerializable("THEME_CATEGORY", item);
                    bundle.putString("JSON_FILE_NAME", JSON_FILE_NAME);
                    bundle.putString("TYPE", TYPE);
                    bundle.putString("ASSET_FOLDER_NAME", ASSET_FOLDER_NAME);
                    // The display title doubles as the suffix shown after image counts in the next
                    // screen.
                    bundle.putString("NO_OF_IMAGES_SUFFIX_NAME",  title);
                    intent.putExtra("BUNDLE", bundle);
                    context.startActivity(intent);
                }
            });
        }
    }
}
