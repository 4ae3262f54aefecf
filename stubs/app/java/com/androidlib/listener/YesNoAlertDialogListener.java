/*
 * Replacement for the maker's utility library com.androidlib (interface
 * listener.YesNoAlertDialogListener), written for this app from its callers.
 */
package com.androidlib.listener;

/** Answer of CommonUtil.showYesNoDialog: resultCode is 1 for yes, 0 for no or a cancelled dialog. */
public interface YesNoAlertDialogListener {
    void onYesNoDialogButtonClicked(int requestCode, int resultCode);
}
