/*
 * Small wrapper that opens one private shared-preferences file by name and reads string values
 * from it.
 */
package com.evvovio.appplatform.hotel.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads string values from a named shared-preferences file.
 */
public class PreferencesHelper {

    private final SharedPreferences preferences;

    public PreferencesHelper(Context context, String prefsName) {
        // MODE_PRIVATE keeps the file readable only by this app.
        preferences = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public String getValue(String key, String defValue) {
        // Returns defValue when the key is absent; a stored non-string value under the key makes
        // SharedPreferences throw ClassCastException.
        return preferences.getString(key, defValue);
    }
}
