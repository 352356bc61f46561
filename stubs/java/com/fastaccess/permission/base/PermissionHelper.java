/*
 * Stand-in for the permission library's PermissionHelper, over Android's runtime permission calls.
 * request(): before Android 6.0 onNoPermissionNeeded; otherwise onPermissionPreGranted for each
 * permission already held, onPermissionNeedExplanation for each the user declined before (nothing is
 * asked then: the Activity explains and calls requestAfterExplanation), else the system dialog for
 * the rest. The Activity's onRequestPermissionsResult hands the answer back here: granted ones go to
 * onPermissionGranted, declined ones to onPermissionDeclined, or to onPermissionReallyDeclined when
 * the system will no longer ask. With setForceAccepting(true) declined ones are asked for again.
 */
package com.fastaccess.permission.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.fastaccess.permission.base.callback.OnPermissionCallback;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {

    private static final int REQUEST_CODE = 1;

    private final Activity activity;
    private final OnPermissionCallback callback;
    private boolean forceAccepting;

    private PermissionHelper(Activity activity) {
        this.activity = activity;
        this.callback = (OnPermissionCallback) activity;
    }

    /** The Activity must implement OnPermissionCallback. */
    public static PermissionHelper getInstance(Activity activity) {
        return new PermissionHelper(activity);
    }

    public PermissionHelper setForceAccepting(boolean forceAccepting) {
        this.forceAccepting = forceAccepting;
        return this;
    }

    public void request(String[] permissions) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onNoPermissionNeeded();
            return;
        }
        List<String> toAsk = new ArrayList<>();
        boolean explained = false;
        for (String permission : permissions) {
            if (isGranted(activity, permission)) {
                callback.onPermissionPreGranted(permission);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                callback.onPermissionNeedExplanation(permission);
                explained = true;
            } else {
                toAsk.add(permission);
            }
        }
        if (!explained && !toAsk.isEmpty()) {
            ActivityCompat.requestPermissions(activity, toAsk.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void requestAfterExplanation(String[] permissions) {
        String[] declined = declinedPermissions(activity, permissions);
        if (declined.length > 0) {
            ActivityCompat.requestPermissions(activity, declined, REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> declined = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i])) {
                declined.add(permissions[i]);
            } else {
                callback.onPermissionReallyDeclined(permissions[i]);
            }
        }
        if (!granted.isEmpty()) {
            callback.onPermissionGranted(granted.toArray(new String[0]));
        }
        if (!declined.isEmpty()) {
            String[] declinedNow = declined.toArray(new String[0]);
            callback.onPermissionDeclined(declinedNow);
            if (forceAccepting) {
                request(declinedNow);
            }
        }
    }

    /** This helper starts no activity for a result, so there is nothing to take back here. */
    public void onActivityForResult(int requestCode) {
    }

    /** The given permissions that are not granted. */
    public static String[] declinedPermissions(Context context, String[] permissions) {
        List<String> declined = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                declined.add(permission);
            }
        }
        return declined.toArray(new String[0]);
    }

    private static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
