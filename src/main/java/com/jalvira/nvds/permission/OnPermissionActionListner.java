/*
 * Callbacks that report how a permission request ended, each given the request code the caller
 * used.
 */
package com.jalvira.nvds.permission;

public interface OnPermissionActionListner {
    void permissionGranted(int requestCode);
    void permissionDenied(int requestCode);
    void permissionNeverAsked(int requestCode);
}
