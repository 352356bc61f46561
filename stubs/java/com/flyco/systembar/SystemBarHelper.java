/*
 * Stand-in for the system-bar library's SystemBarHelper: tells MIUI 6+ and Flyme 4+ devices apart
 * (false on every other device), switches the status bar to dark icons (Android 6.0+ only) and
 * colours the status bar (Android 5.0+ only; nothing on older systems).
 */
package com.flyco.systembar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemBarHelper {

    /** MIUI names its version in the system property ro.miui.ui.version.name, as "V6", "V12" and so on. */
    public static boolean isMIUI6Later() {
        return firstNumber(systemProperty("ro.miui.ui.version.name")) >= 6;
    }

    /** Flyme names itself and its version in Build.DISPLAY, as "Flyme OS 4.5.4.2U" and so on. */
    public static boolean isFlyme4Later() {
        String display = Build.DISPLAY;
        if (display == null || !display.toLowerCase().contains("flyme")) {
            return false;
        }
        return firstNumber(display) >= 4;
    }

    public static void setStatusBarDarkMode(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /** alpha is how much black is mixed into color: 0 gives the colour itself, 1 black. */
    public static void tintStatusBar(Activity activity, int color, float alpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        float keep = 1 - alpha;
        window.setStatusBarColor(Color.rgb((int) (Color.red(color) * keep + 0.5f),
                (int) (Color.green(color) * keep + 0.5f), (int) (Color.blue(color) * keep + 0.5f)));
    }

    private static String systemProperty(String key) {
        try {
            Object value = Class.forName("android.os.SystemProperties")
                    .getMethod("get", String.class).invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The first whole number in text, or -1 when there is none. */
    private static int firstNumber(String text) {
        Matcher m = Pattern.compile("\\d{1,9}").matcher(text);
        return m.find() ? Integer.parseInt(m.group()) : -1;
    }
}
