/*
 * Each put opens a fresh editor on the private preferences file and commits it with apply, which
 * updates memory at once and writes to disk in the background.
 */
package com.wm.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.wm.common.CommonConfig;

/**
 * Writes into the app's common SharedPreferences file, named SP_NAME.
 */
public final class SPUtil {
    public static final String SP_NAME = "wm_common";

    /**
     * Reads the Context from CommonConfig on every call, so the Context must already be set.
     */
    private static SharedPreferences.Editor edit() {
        return CommonConfig.getInstance().getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit();
    }

    /**
     * A null value removes the key.
     */
    public static void putString(String key, String value) {
        edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        edit().putInt(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        edit().putBoolean(key, value).apply();
    }
}
