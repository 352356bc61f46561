/*
 * Stand-in for the push SDK's settings: everything is allowed, receivers are looked up with the
 * PackageManager, and store keeps the bytes (Base64) in the named SharedPreferences file.
 */
package cn.jpush.android.util;

import android.content.Context;
import android.content.Intent;
import android.util.Base64;

public class SdkSettings {

    public static boolean isAllowed(Context context, String param, String type) {
        return true;
    }

    public static boolean canShowNotification(Context context) {
        return true;
    }

    public static boolean hasReceiver(Context context, String action, boolean inThisPackage) {
        Intent intent = new Intent(action);
        if (inThisPackage) {
            intent.setPackage(context.getPackageName());
        }
        return !context.getPackageManager().queryBroadcastReceivers(intent, 0).isEmpty();
    }

    public static void onReceiverMissing(Context context) {
        Logger.warn("SdkSettings", "no receiver for push messages");
    }

    public static void updateNetworkState(Context context, boolean connected) {
        Logger.debug("SdkSettings", "network connected: " + connected);
    }

    public static void store(Context context, String name, String key, byte[] data) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit()
                .putString(key, Base64.encodeToString(data, Base64.NO_WRAP)).apply();
    }
}
