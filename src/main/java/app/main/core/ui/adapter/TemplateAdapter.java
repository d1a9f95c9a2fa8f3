/*
 * Shows templates as rows with a name, a thumbnail and a download state, and routes a tap either
 * to AddTextActivity or to TemplateApi.download. The constructor checks each template's file on
 * disk once and stores the result in its downloaded flag. Binding then reads only the downloaded
 * and downloading flags, so code that changes those flags must notify the adapter for the rows to
 * change. The holder caches each row's views, including a progress bar and a progress text that
 * onBindViewHolder does not set.
 */
package app.main.core.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.landerex.nameart.piclab.activity.AddTextActivity;
import com.yourname.pub.camera.R;

import java.util.List;

import app.main.core.ui.api.TemplateApi;
import app.main.core.ui.model.Template;

/**
 * A category's templates. A tap on a downloaded template opens AddTextActivity, on any other starts its
 * download; AllTemplatesByCategoryActivity updates the rows while it runs.
 */
public class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.TemplateViewHolder> {

    private final Context context;
    private final List<Template> templates;

    public TemplateAdapter(Context context, List<Template> templates) {
        this.context = context;
        this.templates = templates;
        // The templates are the caller's objects, so this marks them in place. A file deleted
        // later still shows as downloaded until the flag changes.
        for (Template template : templates) {
            template.setDownloaded(template.getFile(context).exists());
        }
    }

    @NonNull
    @Override
    public TemplateViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TemplateViewHolder(LayoutInflater.from(context).inflate(R.layout.item_template, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TemplateViewHolder holder, int position) {
        Template template = templates.get(position);
        holder.nameText.setText(template.getName());
        Glide.with(context).load(template.getUrl()).placeholder(R.drawable.placeholder_gradient).into(holder.thumbView);
        // Two flags make the row state: downloaded hides both the download mark and the progress,
        // downloading shows the progress only, and neither shows the download mark only.
        holder.downloadView.setVisibility(template.isDownloaded() || template.isDownloading() ? View.GONE : View.VISIBLE);
        holder.progressLayout.setVisibility(template.isDownloading() ? View.VISIBLE : View.GONE);
        // The listener reads the flags at tap time, not at bind time, so a template whose flag has
        // turned downloaded opens the editor even without a rebind.
        holder.itemView.setOnClickListener(v -> {
            if (template.isDownloaded()) {
                context.startActivity(new Intent(context, AddTextActivity.class));
            } else if (!template.isDownloading()) {
                TemplateApi.download(context, template);
            }
        });
    }

    @Override
    public int getItemCount() {
        return templates.size();
    }

    public static class TemplateViewHolder extends RecyclerView.ViewHolder {

        public final ImageView thumbView;
        public final TextView nameText;
        public final View downloadView;
        public final View progressLayout;
        public final ProgressBar progressBar;
        public final TextView progressText;

        /**
         * Looks up the row's views once per created holder, so binding does no findViewById calls.
         */
        public TemplateViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbView = itemView.findViewById(R.id.ivTemplate);
            nameText = itemView.findViewById(R.id.tvTemplateName);
            downloadView = itemView.findViewById(R.id.tvDownload);
            progressLayout = itemView.findViewById(R.id.llProgress);
            progressBar = itemView.findViewById(R.id.pbDownload);
            progressText = itemView.findViewById(R.id.tvProgress);
        }
    }
}
