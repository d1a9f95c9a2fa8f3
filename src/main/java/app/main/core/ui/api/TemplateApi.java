package app.main.core.ui.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.landerex.nameart.piclab.MyApplication;
import com.landerex.nameart.piclab.activity.AllTemplatesByCategoryActivity;
import com.yourname.pub.camera.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import app.main.core.ui.model.Template;
import app.main.core.ui.model.TemplateCategory;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The content server's template calls: the category list and a template's download. Answers are handed to
 * the main thread.
 */
public final class TemplateApi {

    public interface CategoriesListener {
        /** Called with null when the list could not be loaded. */
        void onCategories(List<TemplateCategory> categories);
    }

    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TemplateApi() {
    }

    public static void getCategories(Context context, CategoriesListener listener) {
        Request request = new Request.Builder()
                .url(context.getString(R.string.content_base_url) + "templates/categories.json").build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                mainHandler.post(() -> listener.onCategories(null));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                List<TemplateCategory> categories = null;
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful() && body != null) {
                        categories = new Gson().fromJson(body.string(),
                                new TypeToken<List<TemplateCategory>>() { }.getType());
                    }
                }
                List<TemplateCategory> result = categories;
                mainHandler.post(() -> listener.onCategories(result));
            }
        });
    }

    /**
     * Downloads a template into its file, one download at a time, reporting to the template grid through
     * MyApplication.allTemplatesActivity.
     */
    public static void download(Context context, Template template) {
        if (MyApplication.isDownloading) {
            Toast.makeText(context, R.string.please_wait_until_other_download_complete, Toast.LENGTH_SHORT).show();
            return;
        }
        String name = template.getName();
        MyApplication.allTemplatesActivity.markTemplateDownloading(name);
        File file = template.getFile(context);
        Context appContext = context.getApplicationContext();
        client.newCall(new Request.Builder().url(template.getUrl()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                failed(appContext, name);
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                File part = new File(file.getPath() + ".part");
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    file.getParentFile().mkdirs();
                    long total = body.contentLength();
                    long done = 0;
                    int shown = 0;
                    byte[] buffer = new byte[8192];
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(part)) {
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            if (progress != shown) {
                                shown = progress;
                                mainHandler.post(() -> activity().updateDownloadProgress(name, progress));
                            }
                        }
                    }
                    if (!part.renameTo(file)) {
                        throw new IOException("cannot keep " + file);
                    }
                    mainHandler.post(() -> activity().markTemplateInUse(name));
                } catch (IOException e) {
                    part.delete();
                    failed(appContext, name);
                }
            }
        });
    }

    private static void failed(Context context, String name) {
        mainHandler.post(() -> {
            activity().markTemplateAvailable(name);
            Toast.makeText(context, R.string.internet_not_avail, Toast.LENGTH_SHORT).show();
        });
    }

    private static AllTemplatesByCategoryActivity activity() {
        return MyApplication.allTemplatesActivity;
    }
}
