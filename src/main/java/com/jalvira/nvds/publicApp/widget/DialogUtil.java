package com.jalvira.nvds.publicApp.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.androidlib.util.CommonUtil;
import com.jalvira.nvds.new_module.ui.DialogCallback;
import com.jalvira.nvds.publicApp.listener.DialogResponseListener;

/**
 * App-wide dialogs: one modal progress dialog, and a yes/no confirmation.
 */
public class DialogUtil {

    /**
     * The app's one modal progress dialog: the same one that CommonUtil shows, never stacked.
     */
    public static void showProgressDialog(final Context context, final FragmentManager fragmentManager) {
        CommonUtil.showProgressDialog(context, fragmentManager);
    }

    /**
     * Removes the progress dialog; safe when none shows and off the main thread.
     */
    public static void dismissProgressDialog() {
        CommonUtil.dismissProgressDialog();
    }

    /**
     * Asks a yes/no question: Yes calls onConfirm, No calls onCancel. The dialog closes on either.
     */
    public static void showMsgConfirmDialog(final Context context, final String message, final DialogResponseListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("Yes", (dialog, which) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton("No", (dialog, which) -> {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onCancel();
                    }
                })
                .show();
    }

    /**
     * The same yes/no question: Yes calls onPositiveClicked, No calls onNegativeClicked.
     */
    public static void showMsgConfirmDialog(final Context context, final String message, final DialogCallback callback) {
        showMsgConfirmDialog(context, message, new DialogResponseListener() {
            @Override
            public void onConfirm() {
                if (callback != null) {
                    callback.onPositiveClicked();
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onNegativeClicked();
                }
            }
        });
    }
}
