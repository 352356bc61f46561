/*
 * Reads and writes single string or int values in a private preferences file named per call.
 * Writes and clears go through apply, so memory updates at once and disk later.
 */
package com.rennetra.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences工具类，file为偏好文件名
 */
public class PreferencesUtils {

    private static SharedPreferences getSharedPreferences(Context context, String file) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static String getPreference(Context context, String file, String key, String defValue) {
        return getSharedPreferences(context, file).getString(key, defValue);
    }

    public static int getPreference(Context context, String file, String key, int defValue) {
        // getInt throws ClassCastException when the key holds a string, so a key must be read with
        // the type it was saved as.
        return getSharedPreferences(context, file).getInt(key, defValue);
    }

    public static void setPreferences(Context context, String file, String key, String value) {
        getSharedPreferences(context, file).edit().putString(key, value).apply();
    }

    public static void setPreferences(Context context, String file, String key, int value) {
        getSharedPreferences(context, file).edit().putInt(key, value).apply();
    }

    /**
     * 清空整个偏好文件
     */
    public static void clearPreference(Context context, String file) {
        getSharedPreferences(context, file).edit().clear().apply();
    }
}
