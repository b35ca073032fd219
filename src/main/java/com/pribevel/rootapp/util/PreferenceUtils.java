/*
 * A thin wrapper over the private "config" SharedPreferences file. Every instance, built from any
 * context of this app, reads and writes the same file, which is how isFirstLogin and searchPay
 * pass between screens.
 */
package com.pribevel.rootapp.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtils {

    private SharedPreferences preferences;

    public PreferenceUtils(Context context) {
        preferences = context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }

    public boolean getBooleanPreference(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setBooleanPreference(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
