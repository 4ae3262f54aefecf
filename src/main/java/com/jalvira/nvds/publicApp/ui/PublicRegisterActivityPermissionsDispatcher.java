/*
 * Guards the register screen's gallery picker behind the read and write external-storage
 * permissions. showStorageWithPermissionCheck opens the picker at once when both are held, or
 * requests them under code 0. The activity passes its permission result here, and the picker opens
 * if every permission was granted; otherwise a denied or never-ask dialog is shown.
 */
package com.jalvira.nvds.publicApp.ui;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class PublicRegisterActivityPermissionsDispatcher {
    private static final int REQUEST_SHOWSTORAGE = 0;

    private static final String[] PERMISSION_SHOWSTORAGE = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private PublicRegisterActivityPermissionsDispatcher() {
    }

    static void showStorageWithPermissionCheck(PublicRegisterActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWSTORAGE)) {
            target.showStorage();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWSTORAGE, REQUEST_SHOWSTORAGE);
        }
    }

    static void onRequestPermissionsResult(PublicRegisterActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWSTORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showStorage();
                } else {
                    // After a denial, a false rationale result means the user chose not to be
                    // asked again, so the never-ask dialog is shown instead.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_SHOWSTORAGE)) {
                        target.showNeverAskForStorage();
                    } else {
                        target.showDeniedForStorage();
                    }
                }
                break;
        }
    }
}
