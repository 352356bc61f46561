/*
 * Stand-in for the push SDK's control of its background push service. The app has no push service
 * (there is no push server), so starting it only logs and it never counts as stopped.
 */
package cn.jpush.android.service;

import android.content.Context;

import cn.jpush.android.util.Logger;

public class ServiceInterface {

    public static void startServiceDelayed(Context context, int delayMs) {
        Logger.info("ServiceInterface", "start push service in " + delayMs + " ms");
    }

    public static void startService(Context context) {
        Logger.info("ServiceInterface", "start push service");
    }

    public static boolean isPushStopped(Context context) {
        return false;
    }

    public static void onNetworkConnected(Context context) {
        Logger.debug("ServiceInterface", "network connected");
    }

    public static void onNetworkDisconnected(Context context) {
        Logger.debug("ServiceInterface", "network disconnected");
    }
}
