/*
 * Robolectric tests that drive the dealer's dashboard and its loyalty-points screens inside
 * HomeActivity, using the helpers inherited from HomeScreens. Each test queues canned server
 * replies by action name before opening the screen that asks for them. It then checks both the
 * posted fields and the texts bound into the views. loyalty() builds on dashboard() by adding the
 * points reply and tapping through from the dashboard. In the transfer tests, fillTransfer() must
 * come before otp(), because otp() waits for the dialog that the transfer confirmation leads to.
 */
package com.jalvira.nvds.fragment;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.jalvira.nvds.R;
import com.jalvira.nvds.activity.CartListActivity;
import com.jalvira.nvds.activity.HomeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The dealer's dashboard, the news page and the loyalty points the dashboard opens: total, history, transfer, a user's details. */
public class DashboardTest extends HomeScreens {

    /**
     * Opens the dashboard from the drawer and waits until the second follow-up note has text, as
     * the sign that the DASHBOARD reply has been bound before any count is read.
     */
    private HomeActivity dashboard() {
        reply("dealer_dashboard", DASHBOARD);
        HomeActivity home = drawer("My Dashboard");
        waitFor(() -> text(home, R.id.txt_follow_up_notes2).length() > 0);
        return home;
    }

    @Test
    public void dashboardShowsTheDealersCountsAndFollowUps() throws Exception {
        HomeActivity home = dashboard();
        // The dashboard request carries the session token "tok" under auth_token.
        assertEquals("tok", json("dealer_dashboard").getString("auth_token"));
        View d = root(shown(home));
        // Worked mapping from DASHBOARD: total_assign_groups 12 and total_purchased 4 come first.
        // Next come the four confirmed-but-not-ordered buckets (1 to 4), then the four ordered
        // buckets (5 to 8), each running from 24 hours to one month.
        assertEquals("12|4|1|2|3|4|5|6|7|8", texts(d, R.id.total_assign_group, R.id.total_purchased, R.id.txt_24_hours, R.id.txt_1_week,
                R.id.txt_15_days, R.id.txt_1_month, R.id.txt_24_hours_order_group, R.id.txt_1_week_order_group, R.id.txt_15_days_order_group,
                R.id.txt_1_month_order_group));
        assertEquals("1|2|3|9|3|250|2", texts(d, R.id.txt_resent_comment, R.id.txt_resent_specification, R.id.txt_resent_order,
                R.id.txt_total_presentation, R.id.txt_my_product_request, R.id.txt_my_loyalty_points, R.id.txt_today_follow_up));
        // Each follow-up row joins its one-based position with order_sample_id, so entry 101 shows
        // as "1 Inq. No. #101" beside its notes.
        assertEquals("1 Inq. No. #101|Call back|2 Inq. No. #102|Send sample", texts(d, R.id.txt_order_sample_id1, R.id.txt_follow_up_notes1,
                R.id.txt_order_sample_id2, R.id.txt_follow_up_notes2));
    }

    @Test
    public void backToTheDashboardFromTheDrawerAfterGiveTransfer() {
        // DASHBOARD ends in an empty gallery_updates array. Replacing "[]}" puts one image URL
        // from the mock server into it, so this dashboard also has a gallery item.
        reply("dealer_dashboard", DASHBOARD.replace("[]}", "['" + server.url("/g1.jpg") + "']}"));
        reply("get_user_total_points", "{'total_loyalty_points':'250'}");
        HomeActivity home = drawer("My Dashboard");
        waitFor(() -> text(home, R.id.txt_follow_up_notes2).length() > 0);
        tap(home.findViewById(R.id.txt_give_transfer));
        waitFor(() -> home.findViewById(R.id.txt_total_points) != null && text(home, R.id.txt_total_points).length() > 0);
        // The points total showing means the points reply is in. Tapping the drawer's single item,
        // My Dashboard, again must then bring the dashboard back with its counts.
        row((RecyclerView) home.findViewById(R.id.rvNavigation), 0).performClick();
        // the dashboard brought back by the pop asks first (one AsyncTask at a time), so its reply is in before this one
        waitFor(() -> all("dealer_dashboard").size() > 1 && text(home, R.id.total_assign_group).equals("12"));
    }

    @Test
    public void refusedDashboardShowsTheServersError() {
        // A refusal carries its text in error while message is empty, and the alert's title must
        // be that error.
        replyRaw("dealer_dashboard", j("{'success':false,'response_code':409,'message':'','error':'No dashboard yet'}"));
        drawer("My Dashboard");
        assertEquals("No dashboard yet", alert());
    }

    @Test
    public void newsPageShowsTheCartCountAndOpensTheCart() {
        // The cart count saved in settings before Home opens is what the news page's badge must
        // show.
        com.androidlib.util.AppSetting.setString(app, "cart_count", "3");
        HomeActivity home = drawer("Home");
        assertTrue(shown(home) instanceof NewsUpdatesFragment);
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_cart_count).getVisibility());
        assertEquals("3", text(home, R.id.tv_cart_count));
        tap(home.findViewById(R.id.img_cart));
        // The cart icon starts CartListActivity.
        assertEquals(CartListActivity.class.getName(), screen(started()));
    }

    /**
     * Opens the dashboard, then its loyalty-points link. The wait ends when the total of 250 from
     * get_user_total_points is bound into the sentence.
     */
    private HomeActivity loyalty() {
        reply("get_user_total_points", "{'total_loyalty_points':'250'}");
        HomeActivity home = dashboard();
        tap(home.findViewById(R.id.txt_my_loyalty_points));
        waitFor(() -> home.findViewById(R.id.txt_total_points) != null && text(home, R.id.txt_total_points).equals("You have total 250 Points"));
        return home;
    }

    @Test
    public void loyaltyPointsShowTheTotalAndTheHistory() throws Exception {
        reply("get_loyalty_points_history", "[{'particulars':'Order 70','credit':'50','debit':null,'balance':'250','created_at':'2024-05-01'},"
                + "{'particulars':'Transfer','credit':null,'debit':'20','balance':'200','created_at':'2024-05-02'}]");
        HomeActivity home = loyalty();
        // The total is requested by user type and id.
        assertEquals("dealer|7", fields(posted("get_user_total_points"), "user_type", "type_id"));
        tap(home.findViewById(R.id.txt_point_history));
        // History is paged from index 0, ten at a time, for the same dealer id.
        assertEquals("7|0|10", fields(posted("get_loyalty_points_history"), "dealer_id", "start_index", "page_size"));
        RecyclerView list = home.findViewById(R.id.rv_point_history);
        waitFor(() -> count(list) == 2);
        // Credit and debit share one title view and one value view. The first entry, with credit
        // 50 and a null debit, shows "Credit Points:" and 50. The second, with debit 20, shows
        // "Debit Points:" and 20.
        int[] ids = {R.id.txt_particulars, R.id.txt_cre_points_title, R.id.txt_creadit_points, R.id.txt_balance_points, R.id.txt_data_and_time};
        assertEquals("Order 70|Credit Points:|50|250|2024-05-01", texts(row(list, 0), ids));
        assertEquals("Transfer|Debit Points:|20|200|2024-05-02", texts(row(list, 1), ids));
        // The point-status block stays hidden while the history shows.
        assertEquals(View.GONE, home.findViewById(R.id.ll_point_status).getVisibility());
    }

    /**
     * Fills user id, points and particulars, taps transfer and confirms the dialog it opens;
     * generate_otp is posted after this.
     */
    private void fillTransfer(HomeActivity home) {
        type(home, R.id.edt_user_id, "DL42");
        type(home, R.id.edt_points, "40");
        type(home, R.id.edt_perticuler, "Gift");
        tap(home.findViewById(R.id.txt_transfer));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.txt_confirm));
    }

    /**
     * Waits for the OTP dialog, types the code and submits. The dialog is returned so a test can
     * check whether it closed.
     */
    private Dialog otp(String code) {
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.edt_OTP) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.edt_OTP)).setText(code);
        tap(d.findViewById(R.id.txt_submit));
        return d;
    }

    @Test
    public void pointsAreTransferredOnceFilledInAndTheOtpIsVerified() throws Exception {
        reply("generate_otp", "''");
        reply("otp_verification", "''");
        reply("assign_points", "''");
        HomeActivity home = loyalty();
        // With nothing filled in, the user id is checked first. Once an id is typed, the points
        // are checked next.
        tap(home.findViewById(R.id.txt_transfer));
        assertEquals("Add User id", toast());
        type(home, R.id.edt_user_id, "DL42");
        tap(home.findViewById(R.id.txt_transfer));
        assertEquals("Add points to transfer", toast());
        fillTransfer(home);
        assertEquals("dealer", json("generate_otp").getString("user_type"));
        // Confirming must ask for exactly one OTP.
        assertEquals(1, all("generate_otp").size());
        Dialog d = otp("4321");
        // The OTP goes with the session's email. After it verifies, user id, points and
        // particulars are sent to assign_points.
        assertEquals("4321|dealer@shop.example", fields(posted("otp_verification"), "otp", "email"));
        assertEquals("DL42|40|Gift", fields(posted("assign_points"), "user_id", "points", "particulars"));
        // Success reads the total again, making two points requests in all, and closes the OTP
        // dialog.
        waitFor(() -> all("get_user_total_points").size() == 2);
        assertFalse(d.isShowing());
    }

    @Test
    public void wrongOtpShowsTheErrorAndTransfersNothing() {
        reply("generate_otp", "''");
        replyRaw("otp_verification", j("{'success':false,'response_code':409,'message':'','error':'Invalid OTP'}"));
        HomeActivity home = loyalty();
        fillTransfer(home);
        otp("1111");
        // A refused OTP shows the server's error in an alert. After dismissing it, assign_points
        // must never have been posted.
        assertEquals("Invalid OTP", alert());
        press(BUTTON_NEGATIVE);
        assertTrue(all("assign_points").isEmpty());
    }

    @Test
    public void userDetailsAreShownForTheTypedId() throws Exception {
        // The typed id is sent to get_user_short_details. The reply's name, mobile, email and
        // address fill the detail block, which becomes visible once they arrive.
        reply("get_user_short_details", "{'name':'Ravi','mobile_no':'9800000000','email':'ravi@mail.example','address':'Pune'}");
        HomeActivity home = loyalty();
        type(home, R.id.edt_user_id, "DL42");
        tap(home.findViewById(R.id.txt_show_detail));
        assertEquals("DL42", json("get_user_short_details").getString("user_id"));
        waitFor(() -> home.findViewById(R.id.ll_show_detail).getVisibility() == View.VISIBLE);
        assertEquals("Ravi|9800000000|ravi@mail.example|Pune", texts(home.getWindow().getDecorView(), R.id.txt_name, R.id.txt_mo_no, R.id.txt_email, R.id.txt_address));
    }
}
