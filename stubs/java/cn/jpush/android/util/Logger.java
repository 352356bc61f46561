/*
 * Stand-in for the push SDK's logger: the calls with a tag and text go to android.util.Log; the
 * calls without arguments have nothing to log.
 */
package cn.jpush.android.util;

import android.util.Log;

public class Logger {

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void debug() {
    }

    public static void verbose() {
    }

    public static void error() {
    }

    public static void warning() {
    }
}
