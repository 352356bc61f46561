/*
 * Stand-in for the push SDK's maker of notifications from a pushed message. create keeps the
 * message and title; process only logs them (the stand-in shows no notification).
 */
package cn.jpush.android.helpers;

import android.content.Context;

import cn.jpush.android.data.NotificationData;
import cn.jpush.android.util.Logger;

public class PushMessageFactory {

    public static NotificationData create(Context context, String message, String contentType, String title,
                                          String extras) {
        NotificationData nd = new NotificationData();
        nd.message = message;
        nd.title = title;
        nd.enabled = true;
        return nd;
    }

    public static void process(Context context, NotificationData nd) {
        Logger.info("PushMessageFactory", nd.title + ": " + nd.message);
    }
}
