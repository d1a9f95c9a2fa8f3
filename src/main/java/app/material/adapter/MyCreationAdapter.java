/*
 * Shows saved creations as thumbnails and opens CreationViewerActivity for the one tapped, when
 * ads are enabled after an interstitial. A tap stores its position in selectedPosition before
 * show() is called, because the ad listener reads that field later when the ad closes or fails.
 * Opening the viewer also finishes the hosting activity.
 */
package app.material.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.landerex.nameart.piclab.MyApplication;
import com.landerex.nameart.piclab.activity.CreationViewerActivity;
import com.yourname.pub.camera.R;

import java.util.ArrayList;

import app.ads.InterstitialAdHelper;
import app.photo.editor.config.AdConfig;
import app.material.util.AppLog;

public class MyCreationAdapter extends RecyclerView.Adapter<MyCreationAdapter.MyCreationViewHolder> {

    public Activity activity;
    public ArrayList<Uri> uris;
    public InterstitialAdHelper interstitialAd;
    /** The tapped position; -1 until a thumbnail is tapped. */
    public int selectedPosition = -1;

    public MyCreationAdapter(Activity activity, ArrayList<Uri> uris) {
        this.activity = activity;
        this.uris = uris;
        setupInterstitialAd();
        // Stable ids rely on getItemId giving each item a fixed id; here the id is simply its
        // position.
        setHasStableIds(true);
    }

    /**
     * The viewer opens from the ad callbacks, after the ad closes or fails to load once a thumbnail
     * was tapped. A loaded ad alone opens nothing.
     */
    public final void setupInterstitialAd() {
        interstitialAd = new InterstitialAdHelper(activity);
        interstitialAd.loadAd("remote_my_creation_activity_inter_ad_on_off", "remote_inter_id");
        interstitialAd.setListener(new InterstitialAdHelper.AdListener(){
            @Override
            public void onAdClosed() {
                openViewer(selectedPosition);
            }

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad() {
                // A load that fails before any tap opens nothing.
                if (selectedPosition >= 0) {
                    openViewer(selectedPosition);
                }
            }
        });
    }

    /**
     * Sends the URI as a string, the position as "id" and isFromMain as true, then finishes this
     * activity, so going back from the viewer does not return here.
     */
    private void openViewer(int position) {
        Intent intent = new Intent(activity, CreationViewerActivity.class);
        intent.putExtra("img_path", uris.get(position).toString());
        intent.putExtra("id", position);
        intent.putExtra("isFromMain", true);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onBindViewHolder(MyCreationViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        Uri uri = uris.get(position);
        AppLog.debug("pathh", String.valueOf(uri));
        Glide.with(activity).load(uri).into(holder.thumb);
        holder.thumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                selectedPosition = position;
                // Every tap adds to the shared MyApplication.clickCount, whether or not an ad
                // follows.
                MyApplication.clickCount += 1;
                // When ads are off, or the helper is absent, the viewer opens at once with no ad
                // step.
                if(AdConfig.Companion.isAdEnabled() && interstitialAd != null) {
                    interstitialAd.show();
                } else {
                    openViewer(selectedPosition);
                }
            }
        });
    }

    @Override
    public MyCreationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_creation_view, parent, false);
        return new MyCreationViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return uris.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Each position counts as its own view type, so a holder is never reused for a different
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public static class MyCreationViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;

        public MyCreationViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.ivMyCreationThumb);
        }
    }
}
