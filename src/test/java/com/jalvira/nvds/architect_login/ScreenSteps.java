package com.jalvira.nvds.architect_login;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.androidlib.util.AppSetting;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.BackendTest;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Steps the architect and assign screens' tests share: a signed-in session, finding and tapping what a screen shows. */
public abstract class ScreenSteps extends BackendTest {

    @Before
    public void signedIn() {
        set("user_type", "architect_user");
        set("auth_token", "T1");
        set("user_id", "9");
        // The screens hand selections over through Share's static fields, which outlive one test.
        Share.array_assign_sub_user.clear();
        Share.array_confirm_category.clear();
        Share.architect_image_detail.clear();
        Share.select_edit_page = false;
        Share.assign_presentation_master_id = Share.assign_presentation_share_id = "";
    }

    protected static void set(String key, String value) {
        AppSetting.setString(RuntimeEnvironment.getApplication(), key, value);
    }

    /** Lays a view out on a tall screen, so that every row of its lists is bound. */
    protected static void layout(View v, int height) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, height);
    }

    protected static boolean has(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (has(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    protected static boolean shows(Activity a, String text) {
        View root = a.getWindow().getDecorView();
        layout(root, 6000);
        return has(root, text);
    }

    /** The row of a list that shows the text. */
    protected static View row(ViewGroup list, String text) {
        layout(list, 6000);
        for (int i = 0; i < list.getChildCount(); i++)
            if (has(list.getChildAt(i), text)) return list.getChildAt(i);
        fail("no row shows " + text);
        return null;
    }

    protected static View tap(View v) {
        v.performClick();
        return v;
    }

    /** Waits for the screen to show the text, then taps its row in the list. */
    protected static void tapRow(Activity a, int listId, String text) {
        waitFor(() -> shows(a, text));
        row(a.findViewById(listId), text).performClick();
        waitFor(() -> true);
        // A choice rebinds the rows of a list that stays.
        if (a.findViewById(listId) != null) layout(a.findViewById(listId), 6000);
    }

    protected static Fragment shown(FragmentActivity a) {
        return a.getSupportFragmentManager().findFragmentById(R.id.output);
    }

    /** The shown dialog holding the text, once it shows. */
    protected static Dialog dialog(String text) {
        final Dialog[] found = new Dialog[1];
        waitFor(() -> {
            List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
            for (int i = dialogs.size() - 1; i >= 0 && found[0] == null; i--) {
                Dialog d = dialogs.get(i);
                if (d.isShowing() && has(d.getWindow().getDecorView(), text)) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    protected static void press(Dialog d, int which) {
        View b = d instanceof android.support.v7.app.AlertDialog ? ((android.support.v7.app.AlertDialog) d).getButton(which)
                : ((android.app.AlertDialog) d).getButton(which);
        b.performClick();
        waitFor(() -> true);
    }

    /** Picks an entry of a single-choice dialog. */
    protected static void choose(String title, int position) {
        Dialog d = dialog(title);
        ListView list = d instanceof android.support.v7.app.AlertDialog ? ((android.support.v7.app.AlertDialog) d).getListView()
                : ((android.app.AlertDialog) d).getListView();
        layout(list, 3000);
        list.performItemClick(list.getChildAt(position), position, position);
        waitFor(() -> true);
    }

    protected static Intent started() {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("a screen was started", i != null);
        return i;
    }

    protected static void toast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** JSON written with single quotes. */
    protected static String j(String json) {
        return json.replace('\'', '"');
    }

    /** A success whose message the screen shows. */
    protected void answer(String action, String message) {
        replyRaw(action, j("{'success':true,'response_code':200,'message':'" + message + "','error':'','filepath':'','data':{}}"));
    }

    protected void refuse(String action, int code, String error) {
        replyRaw(action, j("{'success':false,'response_code':" + code + ",'message':'','error':'" + error + "'}"));
    }
}
