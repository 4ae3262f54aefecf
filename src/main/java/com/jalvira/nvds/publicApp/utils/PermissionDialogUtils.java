package com.jalvira.nvds.publicApp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Tells the user that a permission (named like "Storage") was refused.
 */
public class PermissionDialogUtils {

    /**
     * The permission was refused, but may be asked for again: says the feature needs it.
     */
    public static void showDeniedDialog(final Activity activity, final String permissionName) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(permissionName + " permission denied")
                .setMessage(permissionName + " permission is needed for this feature. Please allow it when asked.")
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * The permission was refused for good, so the system will not ask again: offers the app's
     * settings screen, where the user can grant it.
     */
    public static void showNeverAskDialog(final Activity activity, final String permissionName) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(permissionName + " permission denied")
                .setMessage(permissionName + " permission is needed for this feature. Allow it under Permissions in the app's settings.")
                .setPositiveButton("Settings", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    try {
                        activity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        try {
                            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
                        } catch (ActivityNotFoundException ignored) {
                            // No settings screen on this device.
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
