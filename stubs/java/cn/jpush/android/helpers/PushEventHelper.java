/*
 * Stand-in for the push SDK's reporter of message events (received, opened, ...) to the push
 * server. There is no server, so it logs them.
 */
package cn.jpush.android.helpers;

import android.content.Context;

import cn.jpush.android.util.Logger;

public class PushEventHelper {

    public static void report(Context context, String event) {
        Logger.info("PushEventHelper", "report " + event);
    }

    public static void reportEvent(String msgId, int code, String extra, Context context) {
        Logger.info("PushEventHelper", "event " + code + " for " + msgId);
    }
}
