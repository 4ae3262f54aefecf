package com.jalvira.nvds.new_module;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.androidlib.util.AppSetting;
import com.jalvira.nvds.BackendTest;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.activity.HomeActivity;
import com.jalvira.nvds.constants.Constant;
import com.jalvira.nvds.new_module.adapter.AdvancedFilterAdapter;
import com.jalvira.nvds.new_module.ui.fragment.VeneerGalleryFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;

/** What the dealer screens' tests share: a signed-in dealer, HomeActivity as host, rows, dialogs, posted bodies. */
public abstract class NewModuleTest extends BackendTest {

    protected final Context app = RuntimeEnvironment.getApplication();

    /** A signed-in dealer. */
    @Before
    public void dealer() {
        AppSetting.setString(app, "user_id", "7");
        AppSetting.setString(app, "auth_token", "tok");
        AppSetting.setString(app, "user_type", "dealer");
        AppSetting.setString(app, "email", "dealer@shop.example");
        AppSetting.setString(app, "hashmap_subuser_right", "{}");
        forgetSelections();
    }

    /** The screens' static selections and hand-offs start and end empty, as after a fresh start. */
    @After
    public void forgetSelections() {
        VeneerGalleryFragment.mSelectedList2 = new ArrayList<>();
        VeneerGalleryFragment.mSelectedList.clear();
        VeneerGalleryFragment.permSortFilters.clear();
        AdvancedFilterAdapter.mFilters = new HashMap<>();
        AdvancedFilterAdapter.tempFilters.clear();
        AdvancedFilterAdapter.permFilters = new HashMap<>();
        Constant.NOTIFICATION_ID = "";
        Constant.purchaseItemOrderDataList.clear();
        Share.array_assign_sub_user_request.clear();
        Share.array_confirm_category.clear();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The dealer's home with {@code screen} put in its container the way the app changes screens. */
    protected static HomeActivity home(Fragment screen, String tag) {
        HomeActivity home = open(HomeActivity.class, new Intent());
        home.changeFragment(screen, tag);
        idle();
        return home;
    }

    /** Lays the window out on a phone-sized screen, so list rows get bound. */
    protected static void lay(Activity a) {
        View d = a.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 1080, 1920);
        idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static int rows(Activity a, int list) {
        RecyclerView rv = a.findViewById(list);
        return rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** The row shown at {@code position} of a list, once laid out. */
    protected static View row(Activity a, int list, int position) {
        waitFor(() -> {
            lay(a);
            return ((RecyclerView) a.findViewById(list)).getChildAt(position) != null;
        });
        return ((RecyclerView) a.findViewById(list)).getChildAt(position);
    }

    /** The row shown at {@code position} of a list in a dialog, once laid out. */
    protected static View child(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildAt(position);
    }

    protected JSONObject json(String action) throws Exception {
        return new JSONObject(posted(action));
    }

    protected int count(String action) {
        synchronized (bodies) {
            return (int) bodies.stream().filter(b -> action.equals(action(b))).count();
        }
    }

    /** The n-th (0-based) body of that action, once it has arrived. */
    protected JSONObject nth(String action, int n) throws Exception {
        waitFor(() -> count(action) > n);
        synchronized (bodies) {
            return new JSONObject(bodies.stream().filter(b -> action.equals(action(b))).skip(n).findFirst().get());
        }
    }

    /** The intent as Android hands it to the other side: a copy made through a Parcel, extras included. */
    protected static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** The next screen started, once it has been. */
    protected Intent started() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    protected static AlertDialog alert() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected static String title(AlertDialog d) {
        return String.valueOf(shadowOf(d).getTitle());
    }

    /** Answers the showing yes/no (or OK) question with its button {@code which}. */
    protected static void press(int which) {
        alert().getButton(which).performClick();
        idle();
    }

    protected static void yes() {
        press(DialogInterface.BUTTON_POSITIVE);
    }

    /** The text of view {@code id} in the dialog shown last. */
    protected static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    protected static void toast(String text) {
        waitFor(() -> ShadowToast.showedToast(text));
    }
}
