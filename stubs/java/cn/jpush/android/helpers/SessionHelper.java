/*
 * Stand-in for the push SDK's session clean-up after a chat logout: the stand-in keeps no session,
 * so it only logs.
 */
package cn.jpush.android.helpers;

import android.content.Context;

import cn.jpush.android.util.Logger;

public class SessionHelper {

    public static void onLogout(Context context) {
        Logger.info("SessionHelper", "logged out");
    }
}
