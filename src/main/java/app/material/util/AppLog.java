/*
 * Sends messages to Android's Log: log and debug both write at debug level, and info writes at
 * info level.
 */
package app.material.util;

import android.util.Log;

/** The app's logging. */
public class AppLog {

    public static void log(String tag, String message) {
        // Joining with "" turns a null message into the text "null".
        Log.d(tag, "" + message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, "" + message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, "" + message);
    }
}
