package app.photo.editor.material.download;

import android.os.Handler;
import android.os.Looper;

import com.landerex.nameart.piclab.MyApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.material.util.AppLog;
import app.photo.editor.material.model.MaterialBundle;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a bundle's zip and stores its images in the bundle's folder. Progress goes to
 * MyApplication.downloadProgress; at the end isDownloading and downloadingBundleName are cleared.
 * Every change is made on the main thread and then the rows are refreshed through the listener.
 */
public class BundleDownloader {

    private static Runnable listener;

    /** The screen showing the rows sets this to refresh them, and clears it when it goes. */
    public static void setListener(Runnable rowsChanged) {
        listener = rowsChanged;
    }

    public static void download(final MaterialBundle bundle) {
        Request request = new Request.Builder().url(bundle.getZipUrl()).build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppLog.log("BundleDownloader", "failed -> " + e);
                finish();
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = body.contentLength();
                    InputStream in = body.byteStream();
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n, shown = 0;
                    while ((n = in.read(buffer)) != -1) {
                        bytes.write(buffer, 0, n);
                        int progress = total > 0 ? (int) (bytes.size() * 100 / total) : 0;
                        if (progress > shown) {
                            shown = progress;
                            postProgress(progress);
                        }
                    }
                    store(bytes.toByteArray(), new File(bundle.getFolder()));
                } catch (IOException e) {
                    AppLog.log("BundleDownloader", "failed -> " + e);
                }
                finish();
            }
        });
    }

    /** Unpacks into a side folder first, so the bundle counts as downloaded only when complete. */
    private static void store(byte[] zip, File folder) throws IOException {
        File part = new File(folder.getPath() + ".part");
        part.mkdirs();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            while ((entry = in.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                // Only the file name is kept, so no entry can land outside the folder.
                try (FileOutputStream out = new FileOutputStream(new File(part, new File(entry.getName()).getName()))) {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
        }
        if (!part.renameTo(folder)) {
            throw new IOException("cannot store " + folder);
        }
    }

    private static void postProgress(final int progress) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MyApplication.downloadProgress = progress;
                refreshRows();
            }
        });
    }

    private static void finish() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MyApplication.isDownloading = false;
                MyApplication.downloadingBundleName = null;
                refreshRows();
            }
        });
    }

    private static void refreshRows() {
        if (listener != null) {
            listener.run();
        }
    }
}
