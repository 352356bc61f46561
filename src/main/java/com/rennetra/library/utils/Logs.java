/*
 * Forwards verbose messages unchanged to android.util.Log.
 */
package com.rennetra.library.utils;

import android.util.Log;

/**
 * 日志工具类
 */
public class Logs {

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
