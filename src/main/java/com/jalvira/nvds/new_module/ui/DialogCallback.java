package com.jalvira.nvds.new_module.ui;

/**
 * Answer of a yes/no dialog (DialogUtil.showMsgConfirmDialog): onPositiveClicked for yes,
 * onNegativeClicked for no.
 */
public interface DialogCallback {

    void onPositiveClicked();

    void onNegativeClicked();
}
