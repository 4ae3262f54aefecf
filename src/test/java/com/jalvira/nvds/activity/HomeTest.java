/*
 * Checks the dealer home screen: which drawer entries it shows, the profile header, the unread
 * badge, a refused session and logout. For a dealer the entries come from the server's menu grant,
 * and for a sub-user from the stored rights. Tests prime replies, open HomeActivity, and read the
 * drawer through menu, which returns each visible entry's title.
 */
package com.jalvira.nvds.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.androidlib.util.AppSetting;
import com.jalvira.nvds.R;
import com.jalvira.nvds.fragment.NewsUpdatesFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

/** The dealer's home: the drawer menu (by the server's grant or the sub-user's rights), profile, badge, logout. */
public class HomeTest extends ScreenTest {

    /**
     * Waits only for the adapter to be attached; rows then lays the drawer out and reads tvTitle
     * from each visible entry.
     */
    private List<String> menu(HomeActivity home) {
        RecyclerView drawer = home.findViewById(R.id.rvNavigation);
        waitFor(() -> drawer.getAdapter() != null);
        return rows(drawer, R.id.tvTitle);
    }

    @Test
    public void dealerHomeShowsTheGrantedMenuProfileAndUnreadCount() throws Exception {
        session("dealer", true);
        reply("dealer_menu_permission", "[{\"menu\":\"Home\"},{\"menu\":\"View Discussion\"},{\"menu\":\"Manage Orders\"}]");
        reply("profile_info", "{\"dealer_name\":\"Dealer One\",\"company_name\":\"Company One\",\"filepath\":\"\"}");
        reply("get_unread_notification", "{\"count\":3}");
        HomeActivity home = open(HomeActivity.class);
        // The news fragment is the screen placed in the main container at start.
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.ch_flMainContainer) instanceof NewsUpdatesFragment);
        // The menu request is a JSON body whose dealer_id is the session's user 7.
        assertEquals("7", new JSONObject(posted("dealer_menu_permission")).getString("dealer_id"));
        // Entries appear in the app's own order, not the reply's, and two-word titles break onto
        // two lines.
        assertEquals(Arrays.asList("Home", "Manage\nOrders", "View\nDiscussion"), menu(home));
        // Waits until both the profile name and the badge text are filled before reading them.
        waitFor(() -> text(home, R.id.txt_dealer_name).length() > 0 && text(home, R.id.tv_notification_count).length() > 0);
        assertEquals("Dealer One", text(home, R.id.txt_dealer_name));
        assertEquals("Company One", text(home, R.id.txt_company_name));
        assertEquals("3", text(home, R.id.tv_notification_count));
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_notification_count).getVisibility());

        RecyclerView drawer = home.findViewById(R.id.rvNavigation);
        // Child 2 is View Discussion, which starts ChatListActivity.
        drawer.getChildAt(2).performClick();
        assertEquals(ChatListActivity.class.getName(), screen(started()));
    }

    @Test
    public void subUserMenuDropsWhatTheirRightsWithhold() {
        session("dealer_sub_user", true);
        // With "197" and "215" at "0" and "168" at "1", the sub-user's drawer keeps 11 entries and
        // lacks Manage Orders and Promotional Material Request.
        AppSetting.setString(app, "hashmap_subuser_right", "{\"197\":\"0\",\"215\":\"0\",\"168\":\"1\"}");
        reply("profile_info", "{\"name\":\"Sub One\",\"filepath\":\"\"}");
        HomeActivity home = open(HomeActivity.class);
        List<String> menu = menu(home);
        assertEquals(11, menu.size());
        assertFalse(menu.contains("Manage\nOrders"));
        assertFalse(menu.contains("Promotional\nMaterial Request"));
        assertTrue(menu.contains("View\nDiscussion"));
        waitFor(() -> text(home, R.id.txt_dealer_name).length() > 0);
        // A sub-user's profile supplies name rather than dealer_name, and no company is shown.
        assertEquals("Sub One", text(home, R.id.txt_dealer_name));
        assertEquals("", text(home, R.id.txt_company_name));
        // Draining the main looper first lets any queued request go out, so the scan below would
        // catch a menu permission request if one had been made.
        shadowOf(Looper.getMainLooper()).idle();
        synchronized (bodies) {
            for (String b : bodies) assertFalse(b.contains("dealer_menu_permission"));
        }
    }

    @Test
    public void openingTheDrawerRefreshesTheUnreadCount() {
        session("dealer", true);
        reply("get_unread_notification", "{\"count\":3}");
        HomeActivity home = open(HomeActivity.class);
        View badge = home.findViewById(R.id.tv_notification_count);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // The next reply reports 0, so a refresh made on opening the drawer must hide the badge.
        reply("get_unread_notification", "{\"count\":0}");
        ((DrawerLayout) home.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        waitFor(() -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void expiredSessionSendsBackToLogin() {
        session("dealer", true);
        // A 401 on the first request clears the stored token and starts the login screen.
        replyRaw("dealer_menu_permission", "{\"success\":false,\"response_code\":401,\"message\":\"\",\"error\":\"Session expired\"}");
        open(HomeActivity.class);
        assertEquals(LoginActivity.class.getName(), screen(started()));
        assertEquals("", AppSetting.getString(app, "auth_token", ""));
    }

    @Test
    public void logoutAsksThenPostsAndReturnsToLogin() throws Exception {
        session("dealer", true);
        replyRaw("logout", "{\"success\":true,\"response_code\":200,\"message\":\"Logged out\",\"error\":\"\"}");
        HomeActivity home = open(HomeActivity.class);
        home.findViewById(R.id.ll_logout).performClick();
        // Logout first asks with a support AlertDialog, and only its positive button posts.
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The logout body carries the session's token "tok".
        assertEquals("tok", new JSONObject(posted("logout")).getString("auth_token"));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The server's message becomes the title of a second, platform AlertDialog. Its negative
        // button leads to login and clears the stored user id.
        assertEquals("Logged out", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), screen(started()));
        assertEquals("", AppSetting.getString(app, "user_id", ""));
    }
}
