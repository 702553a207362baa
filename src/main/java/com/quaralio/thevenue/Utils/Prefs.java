/*
 * Reads and writes string values in one private SharedPreferences file, looked up by name on every
 * call through the context passed in.
 */
package com.quaralio.thevenue.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key/value store (login, profile, city, plan, player settings) over one
 * SharedPreferences file.
 */
public class Prefs {

    private static final String PREFS_NAME = "TheVenuePrefs";
    private static Prefs instance;

    /**
     * The instance holds no state; every method works through its context argument.
     */
    public static Prefs getPrefInstance() {
        if (instance == null) {
            instance = new Prefs();
        }
        return instance;
    }

    private SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns defaultValue when the key has never been set or has been removed.
     */
    public String getValue(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public void setValue(Context context, String key, String value) {
        // apply updates the in-memory copy at once and writes to disk in the background, so a
        // following getValue already sees the new value.
        getPrefs(context).edit().putString(key, value).apply();
    }

    public void remove(Context context, String key) {
        // After removal, getValue returns the caller's default.
        getPrefs(context).edit().remove(key).apply();
    }
}
