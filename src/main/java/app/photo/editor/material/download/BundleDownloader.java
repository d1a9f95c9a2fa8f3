package app.photo.editor.material.download;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.landerex.nameart.piclab.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.material.util.AppLog;
import app.photo.editor.material.model.MaterialBundle;

/**
 * Downloads a bundle's zip and stores its images in the bundle's folder. Progress goes to
 * MyApplication.downloadProgress; at the end isDownloading and downloadingBundleName are cleared.
 * PRDownloader calls back on the main thread, and the rows are refreshed through the listener after every change.
 */
public class BundleDownloader {

    private static Runnable listener;

    /** The screen showing the rows sets this to refresh them, and clears it when it goes. */
    public static void setListener(Runnable rowsChanged) {
        listener = rowsChanged;
    }

    public static void download(final MaterialBundle bundle) {
        final File folder = new File(bundle.getFolder());
        final File zip = new File(folder.getPath() + ".zip");
        PRDownloader.download(bundle.getZipUrl(), zip.getParent(), zip.getName()).build()
                .setOnProgressListener(progress -> {
                    if (progress.totalBytes > 0) {
                        MyApplication.downloadProgress = (int) (progress.currentBytes * 100 / progress.totalBytes);
                        refreshRows();
                    }
                })
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        try {
                            store(zip, folder);
                        } catch (IOException e) {
                            AppLog.log("BundleDownloader", "failed -> " + e);
                        }
                        zip.delete();
                        finish();
                    }

                    @Override
                    public void onError(Error error) {
                        AppLog.log("BundleDownloader", "failed -> " + error.getServerErrorMessage());
                        zip.delete();
                        finish();
                    }
                });
    }

    /** Unpacks into a side folder first, so the bundle counts as downloaded only when complete. */
    private static void store(File zip, File folder) throws IOException {
        File part = new File(folder.getPath() + ".part");
        part.mkdirs();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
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

    private static void finish() {
        MyApplication.isDownloading = false;
        MyApplication.downloadingBundleName = null;
        refreshRows();
    }

    private static void refreshRows() {
        if (listener != null) {
            listener.run();
        }
    }
}
