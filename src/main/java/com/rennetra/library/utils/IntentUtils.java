/*
 * Builds an explicit Intent for the given activity class, copies any extras onto it and starts it
 * from the supplied context.
 */
package com.rennetra.library.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 页面跳转工具类
 */
public class IntentUtils {

    /**
     * extras may be null.
     */
    public static void startActivity(Context context, Class<?> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }
}
