/*
 * Stand-in for the push SDK's JPushInterface: the app's entry to push messages. There is no push
 * server behind it; it only hands out a registration id, made once on this device (a random UUID in
 * hex) and kept in SharedPreferences, so every call returns the same id.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {

    /** The Bundle key of a notification's text in the Intent that opens the app. */
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

    private static final String PREFS = "push_stand_in";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    /** Nothing to connect to: the id is made on first use by getRegistrationID. */
    public static void init(Context context) {
    }

    /** The stand-in logs nothing, so there is nothing to switch. */
    public static void setDebugMode(boolean debug) {
    }

    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        return id;
    }
}
