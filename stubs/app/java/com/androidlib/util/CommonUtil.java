/*
 * Replacement for the maker's utility library com.androidlib (class CommonUtil), written for this
 * app from its callers: the one modal progress dialog, the soft keyboard and a yes/no dialog.
 */
package com.androidlib.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.androidlib.listener.YesNoAlertDialogListener;

public final class CommonUtil {

    private static final String PROGRESS_TAG = "com.androidlib.progress";

    /** The progress dialog now shown or about to be shown; touched on the main thread only. */
    private static ProgressDialogFragment current;

    private static Handler mainHandler;

    private CommonUtil() {
    }

    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler().post(r);
        }
    }

    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Shows the modal "please wait" dialog on fragmentManager. While one already shows in the
     * same activity nothing more is shown, so repeated calls never stack dialogs; one left over
     * from another activity is closed first. A null manager falls back to the activity's own; a
     * manager that is gone shows nothing.
     */
    public static void showProgressDialog(final Context context, final FragmentManager fragmentManager) {
        onMain(new Runnable() {
            @Override
            public void run() {
                Activity activity = activityOf(context);
                FragmentManager fm = fragmentManager;
                if (fm == null && activity instanceof FragmentActivity) {
                    fm = ((FragmentActivity) activity).getSupportFragmentManager();
                }
                if (fm == null || fm.isDestroyed()
                        || (activity != null && activity.isFinishing())) {
                    return;
                }
                if (current != null) {
                    if (current.isActiveIn(activity, fm)) {
                        return;
                    }
                    current.close();
                }
                ProgressDialogFragment dialog = new ProgressDialogFragment();
                dialog.owner = activity;
                dialog.manager = fm;
                current = dialog;
                try {
                    fm.beginTransaction().add(dialog, PROGRESS_TAG).commitAllowingStateLoss();
                } catch (IllegalStateException e) {
                    current = null;
                }
            }
        });
    }

    /**
     * Closes the progress dialog if one shows; does nothing otherwise. Safe from any thread: off
     * the main thread the closing is posted to it.
     */
    public static void dismissProgressDialog() {
        onMain(new Runnable() {
            @Override
            public void run() {
                if (current != null) {
                    ProgressDialogFragment dialog = current;
                    current = null;
                    dialog.close();
                }
            }
        });
    }

    /** Hides the soft keyboard from the window of view (or of the activity's focused view). */
    public static void hideKeyboard(Context context, View view) {
        Context ctx = view != null ? view.getContext() : context;
        if (ctx == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) {
            return;
        }
        View target = view;
        if (target == null) {
            Activity activity = activityOf(context);
            target = activity != null ? activity.getCurrentFocus() : null;
        }
        if (target != null) {
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    /** Gives view the focus and opens the soft keyboard for it. */
    public static void showKeyboard(Context context, View view) {
        if (view == null) {
            return;
        }
        Context ctx = context != null ? context : view.getContext();
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * A two-button question. Yes calls listener with (requestCode, 1); No, and closing the dialog
     * some other way when cancelable, call it with (requestCode, 0). A null or empty title shows
     * none. The dialog belongs to the activity of context; fragmentManager is not needed for it.
     */
    public static void showYesNoDialog(Context context, String title, String message, String yesText,
                                       String noText, boolean cancelable, final int requestCode,
                                       final YesNoAlertDialogListener listener,
                                       FragmentManager fragmentManager) {
        final boolean[] answered = new boolean[1];
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(yesText, (d, which) -> answer(answered, listener, requestCode, 1))
                .setNegativeButton(noText, (d, which) -> answer(answered, listener, requestCode, 0))
                .setOnCancelListener(d -> answer(answered, listener, requestCode, 0));
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }

    private static void answer(boolean[] answered, YesNoAlertDialogListener listener, int requestCode, int resultCode) {
        if (answered[0]) {
            return;
        }
        answered[0] = true;
        if (listener != null) {
            listener.onYesNoDialogButtonClicked(requestCode, resultCode);
        }
    }

    /** The progress dialog: a spinner that the user cannot close. */
    public static class ProgressDialogFragment extends DialogFragment {

        Activity owner;
        FragmentManager manager;
        private boolean closed;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setCancelable(false);
            if (savedInstanceState != null) {
                // Recreated with its activity: it stands for the dialog now showing.
                owner = getActivity();
                manager = getFragmentManager();
                if (current != null && current != this) {
                    current.close();
                }
                current = this;
            }
        }

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            FrameLayout frame = new FrameLayout(getActivity());
            int pad = Math.round(24 * getResources().getDisplayMetrics().density);
            frame.setPadding(pad, pad, pad, pad);
            frame.addView(new ProgressBar(getActivity()));
            dialog.setContentView(frame);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            return dialog;
        }

        boolean isActiveIn(Activity activity, FragmentManager fm) {
            if (closed || isRemoving()) {
                return false;
            }
            if (activity != null && owner != null) {
                return activity == owner && !owner.isFinishing();
            }
            return fm == manager;
        }

        void close() {
            if (closed) {
                return;
            }
            closed = true;
            try {
                dismissAllowingStateLoss();
            } catch (IllegalStateException ignored) {
                // its activity is already gone, and the dialog with it
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (current == this) {
                current = null;
            }
        }
    }
}
