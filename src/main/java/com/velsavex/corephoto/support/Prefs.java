/*
 * Wraps one SharedPreferences in a process-wide instance made by init with the application
 * context; getInstance returns null before init. Each setter commits with apply, which updates the
 * in-memory values at once and writes to disk in the background, so a get right after a put sees
 * the new value.
 */
package com.velsavex.corephoto.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

/**
 * The app's settings: the default SharedPreferences, which the settings screen also writes.
 * Created once by the application.
 */
public class Prefs {
    private static Prefs instance;

    private final SharedPreferences prefs;

    private Prefs(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static void init(Context context) {
        instance = new Prefs(context.getApplicationContext());
    }

    public static Prefs getInstance() {
        return instance;
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public Set<String> getStringSet(String key, Set<String> defValues) {
        return prefs.getStringSet(key, defValues);
    }

    public void putStringSet(String key, Set<String> values) {
        prefs.edit().putStringSet(key, values).apply();
    }

    public int getCameraId() {
        // The key is shared with setCameraId; 0 is returned until one is stored.
        return prefs.getInt("PREF_CAMERA_ID", 0);
    }

    public void setCameraId(int cameraId) {
        prefs.edit().putInt("PREF_CAMERA_ID", cameraId).apply();
    }
}
