package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in for Firebase Remote Config (not served here). fetchAndActivate() reads the key/values from a local
 * properties file, the "remote" side: the system property {@code remote.config.file}, by default
 * {@code stubs/remote-config.properties}. Values are "" until a fetch has activated them, as on a first run.
 */
public class FirebaseRemoteConfig {

    public static final String FILE_PROPERTY = "remote.config.file";
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    private final Properties active = new Properties();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /** Fetches the values from the file and activates them; fails when the file can't be read. */
    public synchronized Task<Boolean> fetchAndActivate() {
        Properties fetched = new Properties();
        String file = System.getProperty(FILE_PROPERTY, "stubs/remote-config.properties");
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            fetched.load(in);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        boolean changed = !fetched.equals(active);
        active.clear();
        active.putAll(fetched);
        return Tasks.forResult(changed);
    }

    public synchronized String getString(String key) {
        return active.getProperty(key, "").trim();
    }
}
