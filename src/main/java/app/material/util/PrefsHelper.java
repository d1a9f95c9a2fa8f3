package app.material.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's preferences: one file shared by every screen, so a value stored by one screen is read by another
 * (pref_start_screen is stored by the start screen and read by the splash).
 */
public class PrefsHelper {

    private static final String PREFS_NAME = "app_prefs";

    private final SharedPreferences prefs;

    private PrefsHelper(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Android keeps one SharedPreferences per file, so every instance sees the same values. */
    public static PrefsHelper getInstance(Context context) {
        return new PrefsHelper(context);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
