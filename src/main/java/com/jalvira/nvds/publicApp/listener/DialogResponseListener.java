/*
 * Two no-argument callbacks that let a caller react to confirm or cancel.
 */
package com.jalvira.nvds.publicApp.listener;

public interface DialogResponseListener {

    void onConfirm();

    void onCancel();

}
