/*
 * Stand-in for the push SDK's store of message data by key: reads the SharedPreferences file
 * "push_data" (the stand-in writes nothing there, so a lookup gives null unless something did).
 */
package cn.jpush.android.data;

import android.content.Context;

public class PushDataStore {

    public static String lookup(Context context, String key) {
        return context.getSharedPreferences("push_data", Context.MODE_PRIVATE).getString(key, null);
    }
}
