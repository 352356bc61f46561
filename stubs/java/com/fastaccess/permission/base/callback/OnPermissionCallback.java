/*
 * Stand-in for the permission library's OnPermissionCallback: what PermissionHelper tells the
 * Activity that asks for runtime permissions.
 */
package com.fastaccess.permission.base.callback;

public interface OnPermissionCallback {

    /** These permissions were just granted by the user. */
    void onPermissionGranted(String[] permissionName);

    /** These permissions were just declined; the system may still ask again. */
    void onPermissionDeclined(String[] permissionName);

    /** This permission was already granted before the request. */
    void onPermissionPreGranted(String permissionsName);

    /** This permission was declined before; explain it, then call requestAfterExplanation. */
    void onPermissionNeedExplanation(String permissionName);

    /** This permission was declined and the system will not ask again (only the settings screen can grant it). */
    void onPermissionReallyDeclined(String permissionName);

    /** The system grants permissions at install time (before Android 6.0): nothing to ask. */
    void onNoPermissionNeeded();
}
