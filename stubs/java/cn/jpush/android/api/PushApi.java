/*
 * Stand-in for the push SDK's handler of an opened notification, given the message (or user key) id.
 * There is no push server, so it only logs the id.
 */
package cn.jpush.android.api;

import android.content.Context;

import cn.jpush.android.util.Logger;

public class PushApi {

    public static void dispatch(Context context, String id) {
        Logger.info("PushApi", "dispatch " + id);
    }
}
