package app.material.data;

import android.content.Context;

import java.io.File;
import java.io.IOException;

import app.material.util.AppLog;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

/** The last categories answer of each type, kept as a file in the app's files folder. */
public class OfflineCache {

    private static File file(Context context, String key, String type) {
        return new File(context.getFilesDir(), "material_" + type + "_" + key + ".json");
    }

    /** The cached answer, or null when there is none. */
    public static String load(Context context, String key, String type) {
        File file = file(context, key, type);
        if (!file.isFile()) {
            return null;
        }
        try (BufferedSource source = Okio.buffer(Okio.source(file))) {
            return source.readUtf8();
        } catch (IOException e) {
            AppLog.log("OfflineCache", "load -> " + e);
            return null;
        }
    }

    public static void save(Context context, String body, String key, String type) {
        try (BufferedSink sink = Okio.buffer(Okio.sink(file(context, key, type)))) {
            sink.writeUtf8(body);
        } catch (IOException e) {
            AppLog.log("OfflineCache", "save -> " + e);
        }
    }
}
