package com.jalvira.nvds.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.activity.HomeActivity;
import com.jalvira.nvds.activity.ScreenTest;
import com.jalvira.nvds.constants.Constant;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The dealer's screens shown inside HomeActivity: reached from the drawer, or put in its container as the app does. */
public abstract class HomeScreens extends ScreenTest {

    static final String DASHBOARD = "{'total_assign_groups':'12','total_purchased':'4',"
            + "'confirmed_but_not_ordered_groups':{'last_24_hrs':'1','last_1_week':'2','last_15_days':'3','last_1_month':'4'},"
            + "'total_ordered_groups':{'last_24_hrs':'5','last_1_week':'6','last_15_days':'7','last_1_month':'8'},"
            + "'my_presentation':{'recent_comments':'1','recent_specification':'2','recent_ordered':'3','total_presentation':'9'},"
            + "'my_product_request':'3','my_loyalty_points':'250','follow_ups':{'today_follow_up':'2','follow_up_list':"
            + "[{'order_sample_id':'101','notes':'Call back'},{'order_sample_id':'102','notes':'Send sample'}]},'gallery_updates':[]}";

    /** A signed-in dealer; the hand-offs kept in Share start empty, as after a fresh start. */
    @Before
    public void dealer() {
        session("dealer", true);
        Share.array_assign_sub_user_request.clear();
        Share.array_confirm_category.clear();
        Share.dealer_dialog = "";
        Share.dealer_id = "0";
    }

    /** Hand-offs a test leaves in Share and Constant are dropped, so no later test starts with them. */
    @After
    public void forget() {
        Share.select_edit_page = false;
        Share.edit_image = null;
        Constant.json_data = null;
    }

    /** JSON written with single quotes. */
    static String j(String s) {
        return s.replace('\'', '"');
    }

    @Override
    protected void reply(String action, String data) {
        super.reply(action, j(data));
    }

    /** Answers {@code action} with success and {@code message}, and no data. */
    protected void answer(String action, String message) {
        replyRaw(action, j("{'success':true,'response_code':200,'message':'" + message + "','error':''}"));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Home with the server granting only {@code menu}, and that drawer item tapped. */
    protected HomeActivity drawer(String menu) {
        reply("dealer_menu_permission", "[{'menu':'" + menu + "'}]");
        HomeActivity home = open(HomeActivity.class);
        RecyclerView items = home.findViewById(R.id.rvNavigation);
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 1);
        row(items, 0).performClick();
        idle();
        return home;
    }

    /** Home with {@code screen} put in its container the way the app changes screens. */
    protected HomeActivity home(Fragment screen, String tag) {
        HomeActivity home = open(HomeActivity.class);
        home.changeFragment(screen, tag);
        idle();
        return home;
    }

    static Fragment shown(HomeActivity home) {
        home.getSupportFragmentManager().executePendingTransactions();
        return home.getSupportFragmentManager().findFragmentById(R.id.ch_flMainContainer);
    }

    /** Row {@code i} of a list laid out on a tall screen. */
    static View row(RecyclerView list, int i) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The texts of the views {@code ids} under {@code v}, joined by "|". */
    static String texts(View v, int... ids) {
        StringBuilder b = new StringBuilder();
        for (int id : ids) b.append(b.length() > 0 ? "|" : "").append(((TextView) v.findViewById(id)).getText());
        return b.toString();
    }

    /** The values of {@code keys} in a posted body, joined by "|". */
    static String fields(String body, String... keys) {
        StringBuilder b = new StringBuilder();
        for (String k : keys) b.append(b.length() > 0 ? "|" : "").append(value(body, k));
        return b.toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The title of the last platform alert, once one shows. */
    static String alert() {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    /** Presses a button of the last platform alert. */
    static void press(int which) {
        AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
        a.getButton(which).performClick();
        idle();
    }

    static void yes() {
        press(DialogInterface.BUTTON_POSITIVE);
    }

    static void tap(View v) {
        v.performClick();
        idle();
    }

    /** The posted body as JSON. */
    protected org.json.JSONObject json(String action) throws Exception {
        return new org.json.JSONObject(posted(action));
    }

    static ViewGroup root(Fragment f) {
        return (ViewGroup) f.getView();
    }
}
