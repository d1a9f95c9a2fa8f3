/*
 * Makes the content server's two template calls. getCategories builds a service through APIClient
 * and gives the listener either the parsed list or null. download fetches a template's image with
 * PRDownloader into a ".part" file beside its final file, then renames it into place. Progress,
 * success and failure are reported by template name to the activity held in
 * MyApplication.allTemplatesActivity. While MyApplication.isDownloading is set, download refuses
 * to start.
 */
package app.main.core.ui.api;

import android.content.Context;
import android.widget.Toast;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.landerex.nameart.piclab.MyApplication;
import com.landerex.nameart.piclab.activity.AllTemplatesByCategoryActivity;
import com.landerex.nameart.piclab.keyboard.Utils.APIClient;
import com.yourname.pub.camera.R;

import java.io.File;
import java.util.List;

import app.main.core.ui.model.Template;
import app.main.core.ui.model.TemplateCategory;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.GET;

/**
 * The content server's template calls: the category list and a template's download. Answers are handed to
 * the main thread.
 */
public final class TemplateApi {

    public interface CategoriesListener {
        /** Called with null when the list could not be loaded. */
        void onCategories(List<TemplateCategory> categories);
    }

    public interface TemplateService {
        @GET("templates/categories.json")
        Call<List<TemplateCategory>> getCategories();
    }

    private TemplateApi() {
    }

    public static void getCategories(Context context, CategoriesListener listener) {
        APIClient.getClient(context).create(TemplateService.class).getCategories()
                .enqueue(new Callback<List<TemplateCategory>>() {
                    @Override
                    public void onResponse(Call<List<TemplateCategory>> call, Response<List<TemplateCategory>> response) {
                        // A non-success status and a failed call both reach the listener as null,
                        // so it cannot tell the two apart.
                        listener.onCategories(response.isSuccessful() ? response.body() : null);
                    }

                    @Override
                    public void onFailure(Call<List<TemplateCategory>> call, Throwable t) {
                        listener.onCategories(null);
                    }
                });
    }

    /**
     * Downloads a template into its file, one download at a time, reporting to the template grid through
     * MyApplication.allTemplatesActivity. The file is written under a side name and kept only when complete.
     */
    public static void download(Context context, Template template) {
        if (MyApplication.isDownloading) {
            Toast.makeText(context, R.string.please_wait_until_other_download_complete, Toast.LENGTH_SHORT).show();
            return;
        }
        String name = template.getName();
        // The row is marked before the download starts, so the grid shows the downloading state
        // before any bytes arrive.
        activity().markTemplateDownloading(name);
        File file = template.getFile(context);
        // For a final file "Heart.png" the side file is "Heart.png.part". Template.getFile never
        // points at the side file, so a half-written download is not counted as downloaded.
        File part = new File(file.getPath() + ".part");
        // The application context is kept for the failure toast, so the toast can still be shown
        // after the starting screen is gone.
        Context appContext = context.getApplicationContext();
        PRDownloader.download(template.getUrl(), part.getParent(), part.getName()).build()
                .setOnProgressListener(progress -> {
                    // A total of zero or less skips the update and avoids dividing by zero. For
                    // example, 300 of 1200 bytes gives 300*100/1200 = 25.
                    if (progress.totalBytes > 0) {
                        activity().updateDownloadProgress(name, (int) (progress.currentBytes * 100 / progress.totalBytes));
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // A failed rename is handled like a download error: the side file is
                        // deleted and the row goes back to available.
                        if (part.renameTo(file)) {
                            activity().markTemplateInUse(name);
                        } else {
                            // Passing null works because onError does not read its argument.
                            onError(null);
                        }
                    }

                    @Override
                    public void onError(Error error) {
                        part.delete();
                        activity().markTemplateAvailable(name);
                        Toast.makeText(appContext, R.string.internet_not_avail, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Each callback reads the field when it runs, so it reaches whichever activity is stored at
     * that moment, not the one present when the download began.
     */
    private static AllTemplatesByCategoryActivity activity() {
        return MyApplication.allTemplatesActivity;
    }
}
