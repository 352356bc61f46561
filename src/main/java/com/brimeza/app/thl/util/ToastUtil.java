/*
 * Shows a long toast from a string or a string resource id, using MyApp.getContext(), so callers
 * need no Activity.
 */
package com.brimeza.app.thl.util;

import android.widget.Toast;

import com.brimeza.app.thl.app.MyApp;

public class ToastUtil {
    public static void showMsg(String msg) {
        Toast.makeText(MyApp.getContext(), msg, Toast.LENGTH_LONG).show();
    }

    public static void showMsg(int resId) {
        Toast.makeText(MyApp.getContext(), resId, Toast.LENGTH_LONG).show();
    }
}
