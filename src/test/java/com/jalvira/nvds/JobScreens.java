package com.jalvira.nvds;

import android.app.Activity;
import android.app.Dialog;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidlib.util.AppSetting;
import com.jalvira.nvds.activity.HomeActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the job tests of the public app, requests, inquiries, purchase history and sharing share: a user, screens, rows and alerts. */
public abstract class JobScreens extends BackendTest {

    protected final Application app = RuntimeEnvironment.getApplication();

    /** A signed-in user 7 of that type. */
    protected void session(String userType) {
        AppSetting.setString(app, "user_type", userType);
        AppSetting.setString(app, "user_id", "7");
        AppSetting.setString(app, "auth_token", "T1");
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static void fill(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    protected static void fill(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays the list out on a tall screen and returns the row at position i. */
    protected static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Every text under v, in order, each followed by "|". */
    protected static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(texts(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /** The texts of the newest alert showing, "" when none shows. */
    protected static String alert() {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            if (d.isShowing() && (d instanceof android.app.AlertDialog || d instanceof android.support.v7.app.AlertDialog))
                return texts(d.getWindow().getDecorView());
        }
        return "";
    }

    /** Taps a button (DialogInterface.BUTTON_*) of the newest dialog. */
    protected static void press(int which) {
        Dialog d = ShadowDialog.getLatestDialog();
        (d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(which)
                : ((android.support.v7.app.AlertDialog) d).getButton(which)).performClick();
        waitFor(() -> true);
    }

    /** A dealer's home whose drawer holds only that menu, with the menu's screen opened from the drawer. */
    protected HomeActivity home(String menu) {
        session("dealer");
        reply("dealer_menu_permission", "[{\"menu\":\"" + menu + "\"}]");
        HomeActivity home = start(HomeActivity.class, null);
        RecyclerView drawer = home.findViewById(R.id.rvNavigation);
        waitFor(() -> drawer.getAdapter() != null && drawer.getAdapter().getItemCount() == 1);
        row(drawer, 0).performClick();
        return home;
    }

    /** The screen a dealer's home shows now. */
    protected static Fragment shown(FragmentActivity home) {
        home.getSupportFragmentManager().executePendingTransactions();
        return home.getSupportFragmentManager().findFragmentById(R.id.ch_flMainContainer);
    }
}
