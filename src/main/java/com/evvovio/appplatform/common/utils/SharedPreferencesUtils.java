/*
 * Wraps one private preferences file, "app_settings", behind a lazily made shared instance with
 * typed string and boolean setters and getters. Each put builds its own editor and hands it to
 * save, which either commits at once or applies in the background.
 */
package com.evvovio.appplatform.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own key/value settings (e.g. the user-centre background, the chat input mode).
 */
public class SharedPreferencesUtils {

    private static final String PREFS_NAME = "app_settings";
    private static SharedPreferencesUtils instance;

    private final SharedPreferences preferences;

    private SharedPreferencesUtils(Context context) {
        // The file is opened through the application context, and only the resulting
        // SharedPreferences is kept in the field.
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
    }

    /**
     * The context is used only on the first call; later calls get the same instance whatever
     * context they pass.
     */
    public static synchronized SharedPreferencesUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesUtils(context);
        }
        return instance;
    }

    /** Stores a value; with sync it is written before returning, otherwise in the background. */
    public void put(String key, String value, boolean sync) {
        save(preferences.edit().putString(key, value), sync);
    }

    public void put(String key, boolean value, boolean sync) {
        save(preferences.edit().putBoolean(key, value), sync);
    }

    public String getValueByKey(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean getValueByKey(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    /**
     * Either way, getValueByKey sees the new value right after put returns. Only the disk write
     * differs: commit blocks until it is done, and apply finishes it later.
     */
    private void save(SharedPreferences.Editor editor, boolean sync) {
        if (sync) {
            editor.commit();
        } else {
            editor.apply();
        }
    }
}
