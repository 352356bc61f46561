/*
 * Stand-in for the push SDK's refresh of its process state: there is no push process, so nothing to do.
 */
package cn.jpush.android.util;

import android.content.Context;

public class ProcessUtils {

    public static void refresh(Context context) {
    }
}
