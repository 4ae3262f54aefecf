/*
 * Walks the inquiry screens for a dealer, reached through the home drawer, and for an admin,
 * started directly with a header and status id, against queued server replies. Each test checks
 * the requests sent and what the rows show. Every test starts from dealer(), which resets
 * Share.close_fragment and queues a dashboard with one in-process inquiry, a one-row inquiry list
 * and an empty update reply. List loads post form fields, while status changes post
 * updateproductordersample as JSON and then reload the list, seen as a second
 * getproductordersample. The detail screen shows one inquiry and its follow-up notes and adds a
 * note, optionally with a reminder chosen through a date picker and then a time picker.
 */
package com.jalvira.nvds.user_inquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jalvira.nvds.JobScreens;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Inquiries of one status for a dealer and for the admin, their status dialogs, the dealers of a status, and an inquiry's follow-ups. */
public class UserInquiryTest extends JobScreens {

    /**
     * One inquiry with id 9; the tests expect its fields in list rows and on the detail screen,
     * and its id in status updates and follow-up requests.
     */
    private static final String INQUIRIES = "[{\"id\":\"9\",\"created_at\":\"2020-01-02\",\"name\":\"Asha\",\"email\":\"asha@mail.example\",\"company_name\":\"Asha Interiors\","
            + "\"address\":\"Road 1\",\"city\":\"Pune\",\"country\":\"India\",\"phone\":\"9876543210\",\"type\":\"product\",\"product_name\":\"Walnut Crown\",\"category_name\":\"Veneer\","
            + "\"series_name\":\"Crown\",\"comments\":\"Urgent\",\"sample_given_product\":\"Brochure\"}]";

    /**
     * Set by dealerList(); tests read views and started intents from it afterwards.
     */
    private HomeActivity home;

    @Before
    public void dealer() {
        // close_fragment is static and so outlives a single test; resetting it gives every test
        // the same starting value.
        Share.close_fragment = "";
        // The dashboard reports one dealer inquiry of status 61 with a count of "1", which
        // dealerList() waits to see on the counter.
        reply("orderdashboard", "{\"dealer\":[{\"order_status\":\"61\",\"status_name\":\"In process\",\"toralrecord\":\"1\"}]}");
        reply("getproductordersample", INQUIRIES);
        reply("updateproductordersample", "\"\"");
    }

    /** Home, drawer "Customer Inquires", the "in process" counter: its list, once the rows have come. */
    private RecyclerView dealerList() {
        home = home("Customer Inquires");
        shown(home);
        TextView counter = home.findViewById(R.id.txt_dealer_inprocess);
        // Waiting for "1" means the dashboard reply has been applied, so the click opens the list
        // for status 61, as the posted status_id confirms.
        waitFor(() -> counter.getText().toString().equals("1"));
        counter.performClick();
        shown(home);
        RecyclerView rv = home.findViewById(R.id.rv_dealer_inquiry_detail);
        // One row matches the single inquiry in the queued list reply.
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        return rv;
    }

    @Test
    public void dealerListShowsTheInquiriesAndSearchesThem() {
        RecyclerView rv = dealerList();
        // Dealer list request: first page (start_index=0) of 20 rows, status 61 from the counter,
        // and an empty search_term.
        assertEquals("auth_token=T1&action=getproductordersample&user_type=dealer&type_id=7&start_index=0&page_size=20&status_id=61&search_term=",
                posted("getproductordersample"));
        // texts() joins the row's texts with "|"; labels and values alternate, ending in the three
        // action labels.
        assertEquals("2020-01-02|Name|Asha|City|Pune|Product|Walnut Crown|Category|Veneer|Series|Crown|Sample given|Brochure|Update Status|View Detail|Action|",
                texts(row(rv, 0)));
        // The search box stays hidden until the search icon is clicked.
        home.findViewById(R.id.img_serach).performClick();
        EditText search = home.findViewById(R.id.fdis_edtSearchProduct);
        assertEquals(View.VISIBLE, search.getVisibility());
        search.setText(" Asha ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> all("getproductordersample").size() == 2);
        // The typed term is trimmed, so " Asha " is posted as "Asha" in the second list request.
        assertEquals("Asha", value(all("getproductordersample").get(1), "search_term"));
    }

    @Test
    public void aNewSearchPagesOnAfterAShortList() {
        RecyclerView rv = dealerList();
        // Builds a full page of twenty copies of the one inquiry with ids 100 to 119, by dropping
        // the brackets of INQUIRIES and renaming its id in each copy.
        StringBuilder page = new StringBuilder("[");
        for (int i = 0; i < 20; i++)
            page.append(i == 0 ? "" : ",").append(INQUIRIES.substring(1, INQUIRIES.length() - 1).replace("\"id\":\"9\"", "\"id\":\"" + (100 + i) + "\""));
        // The full page is queued for page 0, which the new search asks for, so the search's first
        // page comes back with twenty rows.
        replyPage("getproductordersample", 0, page + "]");
        home.findViewById(R.id.img_serach).performClick();
        EditText search = home.findViewById(R.id.fdis_edtSearchProduct);
        search.setText("Asha");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Twenty rows equal page_size, so the list may ask for more, which the earlier one-row
        // list did not.
        waitFor(() -> rv.getAdapter().getItemCount() == 20);
        // Scrolling far past the end brings the last row into view, which sends the next page
        // request.
        rv.scrollBy(0, 100000);
        waitFor(() -> all("getproductordersample").size() == 3);
        // start_index counts pages, not rows: after the 20-row page 0 the next request sends 1,
        // and it keeps the search term.
        assertEquals("1", value(all("getproductordersample").get(2), "start_index"));
        assertEquals("Asha", value(all("getproductordersample").get(2), "search_term"));
    }

    @Test
    public void statusDialogSendsTheChosenStatusAndReloads() {
        RecyclerView rv = dealerList();
        // The row's update link opens the status dialog, and txt_specifi in it sends status_id 69
        // for inquiry 9.
        row(rv, 0).findViewById(R.id.tv_updateStatus).performClick();
        shown(home);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_specifi).performClick();
        assertEquals("{\"auth_token\":\"T1\",\"action\":\"updateproductordersample\",\"user_type\":\"dealer\",\"type_id\":\"7\",\"id\":\"9\",\"status_id\":\"69\"}",
                posted("updateproductordersample"));
        // The success alert comes first, then the list reloads, seen as the second list request.
        waitFor(() -> alert().contains("Successfull"));
        waitFor(() -> all("getproductordersample").size() == 2);
    }

    @Test
    public void detailShowsTheInquiryAndAddsAFollowUpWithAReminder() {
        // One note with a reminder, fetched when the detail opens; adding a note gets an empty
        // reply.
        reply("get_inquiry_follow_up_notes", "[{\"notes\":\"Sent brochure\",\"reminder_datetime\":\"03-01-2020 10:00\",\"created_at\":\"2020-01-02\"}]");
        reply("add_inquiry_follow_up_notes", "\"\"");
        row(dealerList(), 0).findViewById(R.id.tv_viewDetail).performClick();
        // getNextStartedActivity() returns the intent the list fired; starting it builds the
        // detail activity.
        AdminAllDetailFormActivity a = start(AdminAllDetailFormActivity.class, shadowOf(home).getNextStartedActivity());
        String shown = texts(a.getWindow().getDecorView());
        // Each label and value must appear in the joined texts of the whole window: the status
        // heading and the inquiry's fields.
        for (String s : new String[]{"In Process|", "Walnut Crown|", "|Asha|", "asha@mail.example|", "Asha Interiors|", "Road 1|", "Pune|", "India|", "9876543210|", "Urgent|"})
            assertTrue(s, shown.contains(s));
        // Notes load ten per page, keyed by the inquiry's id as order_sample_id.
        assertEquals("auth_token=T1&action=get_inquiry_follow_up_notes&order_sample_id=9&start_index=0&page_size=10", posted("get_inquiry_follow_up_notes"));
        RecyclerView notes = a.findViewById(R.id.rv_notes);
        waitFor(() -> notes.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(notes, 0)).startsWith("Sent brochure|03-01-2020 10:00|"));
        a.findViewById(R.id.btn_followup).performClick();
        Dialog f = ShadowDialog.getLatestDialog();
        ((TextView) f.findViewById(R.id.edt_msg)).setText("Visit showroom");
        ((CheckBox) f.findViewById(R.id.cb_reminder)).setChecked(true);
        // Ticking the reminder box opens the date picker at once, so it is already the latest
        // dialog.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month is zero-based: (2030, 0, 15) is 15 January, later sent as "15-01-2030".
        date.updateDate(2030, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The time picker opens only after the date is accepted, so the test waits for it rather
        // than reading it at once.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(14, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
        f.findViewById(R.id.txt_submit).performClick();
        // reminder is sent as the number 1, and the date and time are joined as day-month-year
        // hours:minutes, here 15-01-2030 14:30.
        assertEquals("{\"auth_token\":\"T1\",\"action\":\"add_inquiry_follow_up_notes\",\"notes\":\"Visit showroom\",\"order_sample_id\":\"9\",\"reminder\":1,"
                + "\"reminder_datetime\":\"15-01-2030 14:30\"}", posted("add_inquiry_follow_up_notes"));
        waitFor(() -> alert().contains("Successfull"));
    }

    @Test
    public void followUpNoteKeepsNonLatinText() {
        // No earlier notes load, so the dialog alone decides what is posted.
        reply("get_inquiry_follow_up_notes", "[]");
        reply("add_inquiry_follow_up_notes", "\"\"");
        row(dealerList(), 0).findViewById(R.id.tv_viewDetail).performClick();
        AdminAllDetailFormActivity a = start(AdminAllDetailFormActivity.class, shadowOf(home).getNextStartedActivity());
        a.findViewById(R.id.btn_followup).performClick();
        Dialog f = ShadowDialog.getLatestDialog();
        ((TextView) f.findViewById(R.id.edt_msg)).setText("Call \u0936\u094b\u0930\u0942\u092e");
        f.findViewById(R.id.txt_submit).performClick();
        // The posted notes must match the typed text character for character, so non-Latin letters
        // survive the request.
        assertEquals("Call \u0936\u094b\u0930\u0942\u092e", value(posted("add_inquiry_follow_up_notes"), "notes"));
    }

    @Test
    public void adminListSendsADealerRequestAndReloads() {
        // The admin list is started directly, with the heading and status id as extras.
        session("admin");
        AdminDetailInquiryActivity a = start(AdminDetailInquiryActivity.class, new Intent().putExtra("header", "New").putExtra("status", "56"));
        // The admin list request carries no search_term, unlike the dealer's.
        assertEquals("auth_token=T1&action=getproductordersample&user_type=admin&type_id=7&start_index=0&page_size=20&status_id=56", posted("getproductordersample"));
        RecyclerView rv = a.findViewById(R.id.rv_admin_inquiry_detail);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(rv, 0)).contains("Asha|"));
        row(rv, 0).findViewById(R.id.btn_action).performClick();
        // The action dialog is added through a fragment transaction; running pending transactions
        // makes it the latest dialog before it is read.
        a.getSupportFragmentManager().executePendingTransactions();
        // txt_dealer_request sends status_id 58 for inquiry 9 as admin.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_dealer_request).performClick();
        assertEquals("{\"auth_token\":\"T1\",\"action\":\"updateproductordersample\",\"user_type\":\"admin\",\"type_id\":\"7\",\"id\":\"9\",\"status_id\":\"58\"}",
                posted("updateproductordersample"));
        waitFor(() -> alert().contains("Successfull"));
        waitFor(() -> all("getproductordersample").size() == 2);
    }

    @Test
    public void adminStatusChangeThatFailsSaysSo() {
        session("admin");
        // An HTML body cannot be read as the expected reply, so the status change fails.
        replyRaw("updateproductordersample", "<html>Bad gateway</html>");
        AdminDetailInquiryActivity a = start(AdminDetailInquiryActivity.class, new Intent().putExtra("header", "New").putExtra("status", "56"));
        RecyclerView rv = a.findViewById(R.id.rv_admin_inquiry_detail);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        row(rv, 0).findViewById(R.id.btn_action).performClick();
        a.getSupportFragmentManager().executePendingTransactions();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_dealer_request).performClick();
        // Reads the update request so the toast check below follows that post.
        posted("updateproductordersample");
        // A failed change shows the app's generic error toast instead of the success alert.
        waitFor(() -> a.getString(R.string.err_something_went_wrong).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void adminRowOpensTheDetailWithThePhone() {
        session("admin");
        AdminDetailInquiryActivity list = start(AdminDetailInquiryActivity.class, new Intent().putExtra("header", "New").putExtra("status", "56"));
        RecyclerView rv = list.findViewById(R.id.rv_admin_inquiry_detail);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        // Clicking the row itself, not its action button, opens the detail.
        row(rv, 0).performClick();
        AdminAllDetailFormActivity a = start(AdminAllDetailFormActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("9876543210", text(a, R.id.txt_phone_no));
    }

    @Test
    public void dealerDetailListsTheDealersOfAStatus() {
        session("admin");
        // One dealer with 4 inquiries of status 60.
        reply("statuswiseorder", "[{\"dealer_id\":\"3\",\"dealer_name\":\"Wood House\",\"totalrecord\":\"4\"}]");
        DealerDetailActivity a = start(DealerDetailActivity.class, new Intent().putExtra("header", "Pending").putExtra("status", "60"));
        assertEquals("Pending", text(a, R.id.txt_header));
        // startsWith leaves any fields after status_id unchecked.
        assertTrue(posted("statuswiseorder").startsWith("auth_token=T1&action=statuswiseorder&user_type=admin&type_id=7&status_id=60"));
        RecyclerView rv = a.findViewById(R.id.rv_dealer_inquiry_detail);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        // Each row shows the dealer's name and its inquiry count.
        assertEquals("Wood House|4|", texts(row(rv, 0)));
        // The screen stays open after a successful load.
        assertFalse(a.isFinishing());
    }
}
