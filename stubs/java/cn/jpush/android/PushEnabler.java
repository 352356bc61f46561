/*
 * Stand-in for the push SDK's switch that says whether push is on for this app: always on.
 */
package cn.jpush.android;

import android.content.Context;

public class PushEnabler {

    public static boolean isEnabled(Context context) {
        return true;
    }
}
