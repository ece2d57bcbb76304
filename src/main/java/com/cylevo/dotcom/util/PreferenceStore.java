package com.cylevo.dotcom.util;

import android.content.Context;

import app.util.AppPreferences;

/**
 * The legacy shell's and push classes' stored numbers (the launcher badge count), kept in this
 * version's app preferences. A key never stored reads as -1.
 */
public final class PreferenceStore {
    private PreferenceStore() {
    }

    public static int getInt(Context context, String key) {
        return new AppPreferences(context).getInt(key, -1);
    }

    public static void putInt(Context context, String key, int value) {
        new AppPreferences(context).putInt(key, value);
    }
}
