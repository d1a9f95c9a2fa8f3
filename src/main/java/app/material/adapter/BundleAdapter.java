/*
 * Lists downloadable material bundles, where each row shows either the bundle's images in a nested
 * grid once it is downloaded, or a thumbnail with a download button or a progress readout.
 * Download state lives in static fields on MyApplication (isDownloading, downloadingBundleName,
 * downloadProgress). A tap on the download button sets these fields before it hands the bundle to
 * BundleDownloader. When a row is bound, its progress is read from those fields, and only at bind
 * time. A single download runs at a time, and a tap during another download only shows a wait
 * message.
 */
package app.material.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.landerex.nameart.piclab.MyApplication;
import com.yourname.pub.camera.R;

import java.util.List;

import app.photo.editor.material.download.BundleDownloader;
import app.photo.editor.material.model.MaterialBundle;
import app.material.util.NetworkUtils;

public class BundleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MaterialBundle> items;
    /**
     * Passed on to each nested BackgroundAdapter, so the bundle's images get the matching padding
     * and tap hint.
     */
    private String type;
    /**
     * Appended after the image count, so 24 images with suffix "Stickers" show "24 Stickers".
     */
    private String suffix;

    public BundleAdapter(Context context, List<MaterialBundle> items, String type, String suffix) {
        this.context = context;
        this.items = items;
        this.type = type;
        this.suffix = suffix;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof BundleViewHolder)
            ((BundleViewHolder)holder).bind(items.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_material_bundle_item, parent, false);
        return new BundleViewHolder(view);
    }

    public class BundleViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;
        public TextView countLabel, downloadButton, progressPercentText;
        public ProgressBar progressBar;
        public RecyclerView bundleRecycler;
        public BundleViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.ivThumb);
            countLabel = itemView.findViewById(R.id.tvNoOfImages);
            downloadButton = itemView.findViewById(R.id.tvDownload);
            progressPercentText = itemView.findViewById(R.id.tvProgressPercent);
            progressBar = itemView.findViewById(R.id.downloadProgress);
            bundleRecycler = itemView.findViewById(R.id.rvBundleData);
        }

        /**
         * Used for downloaded bundles, which have nothing left to download.
         */
        public void hideDownloadViews() {
            progressPercentText.setVisibility(View.GONE);
            progressBar.setVisibility(View.GONE);
            downloadButton.setVisibility(View.GONE);
        }

        /**
         * The button becomes INVISIBLE rather than GONE, so it keeps its space in the row while
         * the progress shows; bar and text restart at zero for the download just begun.
         */
        public void showDownloadProgress() {
            progressBar.setVisibility(View.VISIBLE);
            downloadButton.setVisibility(View.INVISIBLE);
            progressPercentText.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
            progressPercentText.setText("0 %");
        }

        public final void setupBundleRecycler(MaterialBundle item) {
            // Three rows that scroll horizontally.
            bundleRecycler.setLayoutManager(new GridLayoutManager(context, 3 , GridLayoutManager.HORIZONTAL, false));
            // Every bind builds a fresh adapter over the bundle's image paths.
            BackgroundAdapter adapter = new BackgroundAdapter(context, item.getImagePaths(), type);
            bundleRecycler.setAdapter(adapter);
        }

        public void bind(final MaterialBundle item) {

            // Each branch sets every visibility explicitly because a recycled holder may still
            // show another bundle's state.
            if(item.isDownloaded()) {
                hideDownloadViews();
                thumb.setVisibility(View.GONE);
                bundleRecycler.setVisibility(View.VISIBLE);
                setupBundleRecycler(item);
            } else {
                // The name match ignores case. The row of the bundle being downloaded shows the
                // last recorded progress instead of the button; a downloadProgress of 40 gives a
                // bar at 40 and the text "40 %".
                if(item.getName().equalsIgnoreCase(MyApplication.downloadingBundleName)) {
                    progressBar.setVisibility(View.VISIBLE);
                    downloadButton.setVisibility(View.INVISIBLE);
                    progressPercentText.setVisibility(View.VISIBLE);
                    progressBar.setProgress(MyApplication.downloadProgress);
                    progressPercentText.setText(MyApplication.downloadProgress + " %");
                } else {
                    showDownloadButton();
                }

                thumb.setVisibility(View.VISIBLE);
                bundleRecycler.setVisibility(View.GONE);
                // When the helper returns null, this falls back to the placeholder_gradient
                // drawable; the same shape serves as both the loading and the error image.
                GradientDrawable shape = NetworkUtils.getBundlePlaceholder(context);
                if(shape == null)
                    shape = (GradientDrawable) context.getResources().getDrawable(R.drawable.placeholder_gradient);
                Glide.with(context).load(item.getThumbUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(shape).error(shape).into(thumb);
            }

            // Set outside both branches, so downloaded and pending bundles both show their count.
            countLabel.setText(item.getNoOfImages()+" "+suffix);

            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The online check comes first, then the single-download lock.
                    if(NetworkUtils.isOnline(context)){
                        if(!MyApplication.isDownloading) {
                            // The static state is set before the download call, so any rebind
                            // during the download finds this bundle's name and a starting progress
                            // of zero.
                            MyApplication.downloadingBundleName = item.getName();
                            MyApplication.downloadProgress = 0;
                            MyApplication.isDownloading = true;
                            BundleDownloader.download(item);
                            showDownloadProgress();
                        } else {
                            NetworkUtils.showMessage(context, context.getResources().getString(R.string.please_wait_until_other_download_complete));
                        }
                    } else {
                        NetworkUtils.showMessage(context, context.getResources().getString(R.string.internet_not_avail));
                    }
                }
            });
        }

        public void showDownloadButton() {
            progressBar.setVisibility(View.GONE);
            downloadButton.setVisibility(View.VISIBLE);
            progressPercentText.setVisibility(View.GONE);
        }
    }
}
