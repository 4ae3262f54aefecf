package com.jalvira.nvds.publicApp.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Window;
import android.widget.ProgressBar;

import com.jalvira.nvds.new_module.ui.DialogCallback;
import com.jalvira.nvds.publicApp.listener.DialogResponseListener;

/**
 * App-wide dialogs: one modal progress dialog, and a yes/no confirmation.
 */
public class DialogUtil {

    private static final String TAG_PROGRESS = "DialogUtil.progress";

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** The progress dialog now shown, and the fragment manager it was added to. */
    private static ProgressDialogFragment progressDialog;
    private static FragmentManager progressManager;

    /**
     * Shows a modal, non-cancelable progress dialog through the given fragment manager (or the
     * context's own when that is null). Only one is ever shown: a call while one already shows in
     * the same manager does nothing, and one left in another manager is removed first. Calls off
     * the main thread are carried out on it.
     */
    public static void showProgressDialog(final Context context, final FragmentManager fragmentManager) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(() -> showProgressDialog(context, fragmentManager));
            return;
        }
        FragmentManager manager = fragmentManager;
        if (manager == null && context instanceof FragmentActivity) {
            manager = ((FragmentActivity) context).getSupportFragmentManager();
        }
        if (manager == null || manager.isDestroyed()) {
            return;
        }
        if (progressDialog != null) {
            if (progressManager == manager) {
                return;
            }
            dismissProgressDialog();
        }
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        manager.beginTransaction().add(dialog, TAG_PROGRESS).commitAllowingStateLoss();
        progressDialog = dialog;
        progressManager = manager;
    }

    /**
     * Removes the progress dialog. Safe when none shows; calls off the main thread are carried out
     * on it.
     */
    public static void dismissProgressDialog() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            MAIN.post(DialogUtil::dismissProgressDialog);
            return;
        }
        ProgressDialogFragment dialog = progressDialog;
        FragmentManager manager = progressManager;
        progressDialog = null;
        progressManager = null;
        if (dialog == null || manager == null || manager.isDestroyed()) {
            return;
        }
        manager.beginTransaction().remove(dialog).commitAllowingStateLoss();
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

    /**
     * A spinner in a plain dialog that the user cannot close.
     */
    public static class ProgressDialogFragment extends DialogFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setCancelable(false);
            if (savedInstanceState != null) {
                // Brought back by a recreated screen after DialogUtil lost track of it: nothing
                // would ever remove it, so it goes at once.
                setShowsDialog(false);
                dismissAllowingStateLoss();
            }
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = new Dialog(requireActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ProgressBar progressBar = new ProgressBar(requireActivity());
            int padding = (int) (24 * getResources().getDisplayMetrics().density);
            progressBar.setPadding(padding, padding, padding, padding);
            dialog.setContentView(progressBar);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }
    }
}
