/*
 * Stand-in for the push SDK's debug log of the chat protocol: writes to android.util.Log.
 */
package cn.jpush.proto.common.utils;

import android.util.Log;

public class DebugLog {

    public static void log(String msg) {
        Log.d("DebugLog", msg);
    }
}
