package com.valronor.paysecurity.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.valronor.paysecurity.cache.CacheFiles;

/**
 * The push client's settings: one SharedPreferences file, written on {@link #commit()}.
 */
public class Preferences {

    private static Preferences instance;

    private final SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    private Preferences(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("paysecurity", Context.MODE_PRIVATE);
    }

    public static synchronized Preferences getInstance(Context context) {
        if (instance == null) {
            instance = new Preferences(context);
        }
        return instance;
    }

    private synchronized SharedPreferences.Editor editor() {
        if (editor == null) {
            editor = prefs.edit();
        }
        return editor;
    }

    public void putInt(String key, int value) {
        editor().putInt(key, value);
    }

    public void putLong(String key, long value) {
        editor().putLong(key, value);
    }

    public void putString(String key, String value) {
        editor().putString(key, value);
    }

    public synchronized void commit() {
        if (editor != null) {
            editor.commit();
            editor = null;
        }
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return prefs.getLong(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /** When a push was last shown; the display file keeps it. */
    public long getLastDisplayTime() {
        return CacheFiles.getLatestDisplayTime();
    }
}
