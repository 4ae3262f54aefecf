package com.jalvira.nvds.permission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;

/**
 * Asks for one runtime permission at a time and answers through OnPermissionActionListner, which
 * the subclass (or the activity passed in) implements; without it the answer is dropped.
 * A subclass that overrides onRequestPermissionsResult must call super for answers to arrive.
 */
public class PermissionBaseActivity extends AppCompatActivity {

    private static final String STATE_CODES = "permission_base_pending_codes";
    private static final String STATE_PERMISSIONS = "permission_base_pending_permissions";

    /** Requests asked of the system and not yet answered: request code to permission. */
    private final SparseArray<String> pendingRequests = new SparseArray<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            int[] codes = savedInstanceState.getIntArray(STATE_CODES);
            String[] permissions = savedInstanceState.getStringArray(STATE_PERMISSIONS);
            if (codes != null && permissions != null) {
                for (int i = 0; i < codes.length && i < permissions.length; i++) {
                    pendingRequests.put(codes[i], permissions[i]);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        int[] codes = new int[pendingRequests.size()];
        String[] permissions = new String[pendingRequests.size()];
        for (int i = 0; i < pendingRequests.size(); i++) {
            codes[i] = pendingRequests.keyAt(i);
            permissions[i] = pendingRequests.valueAt(i);
        }
        outState.putIntArray(STATE_CODES, codes);
        outState.putStringArray(STATE_PERMISSIONS, permissions);
    }

    /**
     * Answers permissionGranted(requestCode) at once when the permission is already held.
     * Otherwise asks the system for it, first showing rationaleMsg when the user has refused it
     * before (Cancel there answers permissionDenied); the system's answer comes back through
     * onRequestPermissionsResult.
     */
    public void checkSinglePermission(final Activity activity, final String permission, final String rationaleMsg, final int requestCode) {
        final Activity host = activity != null ? activity : this;
        if (ContextCompat.checkSelfPermission(host, permission) == PackageManager.PERMISSION_GRANTED) {
            OnPermissionActionListner listener = listenerFor(host);
            if (listener != null) {
                listener.permissionGranted(requestCode);
            }
            return;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            new AlertDialog.Builder(host)
                    .setMessage(rationaleMsg)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> requestSinglePermission(permission, requestCode))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                        OnPermissionActionListner listener = listenerFor(host);
                        if (listener != null) {
                            listener.permissionDenied(requestCode);
                        }
                    })
                    .show();
        } else {
            requestSinglePermission(permission, requestCode);
        }
    }

    private void requestSinglePermission(final String permission, final int requestCode) {
        pendingRequests.put(requestCode, permission);
        ActivityCompat.requestPermissions(this, new String[]{permission}, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String permission = pendingRequests.get(requestCode);
        if (permission == null) {
            return;
        }
        pendingRequests.remove(requestCode);
        OnPermissionActionListner listener = listenerFor(this);
        if (listener == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            listener.permissionGranted(requestCode);
        } else if (grantResults.length > 0 && !ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
            // Refused with "don't ask again": the system will not show the prompt any more.
            listener.permissionNeverAsked(requestCode);
        } else {
            // Refused, or the request was interrupted (no results).
            listener.permissionDenied(requestCode);
        }
    }

    private OnPermissionActionListner listenerFor(Activity host) {
        if (host instanceof OnPermissionActionListner) {
            return (OnPermissionActionListner) host;
        }
        if (this instanceof OnPermissionActionListner) {
            return (OnPermissionActionListner) this;
        }
        return null;
    }
}
