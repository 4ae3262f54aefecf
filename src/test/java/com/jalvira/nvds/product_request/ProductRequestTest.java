/*
 * Drives a dealer's product requests screen by screen with canned server replies per action. The
 * setup resets shared Share state and answers the dashboard and list requests. pendingList() goes
 * from the Home drawer to the pending counter and into the list of status 71, and rows() waits for
 * its single row. From that list the tests reach the status dialog, the rejection screen, the
 * new-request form and the detail with its follow-up notes. They also leave screens while a reply
 * is outstanding and check that the app keeps running.
 */
package com.jalvira.nvds.product_request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalvira.nvds.JobScreens;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.activity.HomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A dealer's product requests: the list of one status, its status dialog, rejection, a new request and the detail with follow-ups. */
public class ProductRequestTest extends JobScreens {

    /**
     * One request, id 11, with two rejection reasons, ids 5 and 6; rejectionSendsTheTickedReasons
     * ticks the second one and expects [6].
     */
    private static final String REQUESTS = "[{\"product_request_id\":\"11\",\"product_name\":\"Walnut Crown\",\"quantity\":\"4\",\"description\":\"For the lobby\","
            + "\"status_name\":\"Pending\",\"photo\":[],\"rejected_reason\":[{\"id\":\"5\",\"reason_name\":\"Out of stock\"},{\"id\":\"6\",\"reason_name\":\"Too small\"}]}]";

    private HomeActivity home;

    @Before
    public void dealer() {
        // Share holds static fields that outlive a test, so they are reset here before each test
        // starts.
        Share.close_fragment = "";
        Share.array_assign_sub_user.clear();
        // The dashboard reports one record for status 71, which is what pendingList() waits for on
        // the pending counter.
        reply("product_request_dashboard", "{\"product_request\":[{\"order_status\":\"71\",\"totalrecord\":\"1\"}]}");
        reply("get_product_request", REQUESTS);
    }

    private Fragment shown() {
        return shown(home);
    }

    /** Home, drawer "Product Request", the counter of pending requests: the list of status 71. */
    private RecyclerView pendingList() {
        // home() is assumed to open HomeActivity and choose the named drawer entry.
        home = home("Product Request");
        TextView pending = shown().getView().findViewById(R.id.txt_pending_new);
        // The counter is filled from the dashboard reply, so the click must wait until it reads 1.
        waitFor(() -> pending.getText().toString().equals("1"));
        pending.performClick();
        return shown().getView().findViewById(R.id.rv_dealer_inquiry_detail);
    }

    private RecyclerView rows() {
        RecyclerView rv = pendingList();
        // The list is loaded after the click, so the adapter's count is awaited before rows are
        // read.
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        return rv;
    }

    @Test
    public void pendingListShowsTheRequestsOfItsStatus() {
        RecyclerView rv = rows();
        assertEquals("Pending ( New )", text(shown().getView(), R.id.txt_header));
        // The list is requested as a form body: dealer 7, status 71, no request id, the first page
        // index and a page size of 20.
        assertEquals("auth_token=T1&action=get_product_request&dealer_id=7&status_id=71&product_request_id=&start_index=0&page_size=20", posted("get_product_request"));
        // The row joins label and value texts with bars; the empty text after Pending is a view in
        // the row that shows nothing.
        assertEquals("Item|Walnut Crown|Quantity|4|Description|For the lobby|Status|Pending||Action|", texts(row(rv, 0)));
    }

    @Test
    public void listFailureShowsTheServersError() {
        // A failed list reply shows its error text as a toast.
        replyRaw("get_product_request", "{\"success\":false,\"response_code\":404,\"message\":\"\",\"error\":\"No requests\"}");
        pendingList();
        waitFor(() -> "No requests".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void statusDialogSendsTheChosenStatusAndReloads() {
        reply("update_product_request", "\"\"");
        RecyclerView rv = rows();
        // The row's action button opens the status dialog; shown() is called so the pending UI
        // work runs before the dialog is taken.
        row(rv, 0).findViewById(R.id.btn_action).performClick();
        shown();
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.txt_order_confirm).performClick();
        // The confirm choice sends status 74 for request 11 as a JSON body.
        assertEquals("{\"auth_token\":\"T1\",\"action\":\"update_product_request\",\"product_request_id\":\"11\",\"status_id\":\"74\"}", posted("update_product_request"));
        waitFor(() -> alert().contains("Successfull"));
        assertFalse(d.isShowing());
        // A second list request after the success alert shows that the list reloads: one fetch on
        // opening plus one reload.
        waitFor(() -> all("get_product_request").size() == 2);
    }

    @Test
    public void listReloadedAfterAShortPageStillPagesOn() {
        reply("update_product_request", "\"\"");
        RecyclerView rv = rows();
        // Strips the outer brackets to get one row's JSON, then repeats it to build a page of 20
        // rows, a full page.
        String row = REQUESTS.substring(1, REQUESTS.length() - 1), page = row;
        for (int i = 2; i <= 20; i++) page += "," + row;
        // The reload answers with the full page of 20, and replyPage gives page index 1 its single
        // row.
        reply("get_product_request", "[" + page + "]");
        replyPage("get_product_request", 1, REQUESTS);
        row(rv, 0).findViewById(R.id.btn_action).performClick();
        shown();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_order_confirm).performClick();
        waitFor(() -> alert().contains("Successfull"));
        RecyclerView reloaded = shown().getView().findViewById(R.id.rv_dealer_inquiry_detail);
        // A full page of 20 must be shown before scrolling, since only a full page should lead to
        // another request.
        waitFor(() -> reloaded.getAdapter().getItemCount() == 20);
        // Reading a row lays the list out, so the scroll below has children to move.
        row(reloaded, 0);
        reloaded.scrollBy(0, 100000);
        waitFor(() -> all("get_product_request").size() == 3);
        // The third list request asks for start_index 1, so start_index counts pages, not rows,
        // and paging continues after the reload.
        assertEquals("1", value(all("get_product_request").get(2), "start_index"));
    }

    @Test
    public void rejectionSendsTheTickedReasons() {
        reply("update_product_request", "\"\"");
        RecyclerView rv = rows();
        row(rv, 0).findViewById(R.id.btn_action).performClick();
        shown();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_rejected).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        // The rejected choice starts the rejection screen with the request id 11 and status 43 as
        // string extras.
        assertEquals("11/43", next.getStringExtra("id") + "/" + next.getStringExtra("status_id"));
        // The started intent is launched by hand, as Robolectric only records it.
        RejectedProductActivity r = start(RejectedProductActivity.class, next);
        RecyclerView reasons = r.findViewById(R.id.rv_rejected);
        // Row 1 is the second reason, Too small, whose id is 6; the leading bar is a view in the
        // row with no text.
        assertEquals("|Too small|", texts(row(reasons, 1)));
        r.findViewById(R.id.txt_submit).performClick();
        // Submitting with nothing ticked shows a toast and, as the later assertion on one body
        // shows, sends no update.
        assertEquals("Select Reason", ShadowToast.getTextOfLatestToast());
        row(reasons, 1).performClick();
        r.findViewById(R.id.txt_submit).performClick();
        // The ticked reason ids go as a JSON array written into a string, so one tick on id 6
        // gives "[6]".
        assertEquals("{\"auth_token\":\"T1\",\"action\":\"update_product_request\",\"product_request_id\":\"11\",\"status_id\":\"43\",\"rejected_reason\":\"[6]\"}",
                posted("update_product_request"));
        waitFor(() -> alert().contains("Successfull"));
        press(DialogInterface.BUTTON_NEGATIVE);
        // Closing the success alert finishes the rejection screen.
        assertTrue(r.isFinishing());
    }

    @Test
    public void newRequestSendsProductQuantityDescriptionAndStatus() {
        // Two statuses, 71 and 44; the form fetches them when it opens.
        reply("get_product_request_status", "[{\"status_id\":\"71\",\"status_name\":\"Pending\"},{\"status_id\":\"44\",\"status_name\":\"Assigned\"}]");
        reply("auto_search_product_name", "[{\"product_id\":\"5\",\"product_name\":\"Walnut Crown\"}]");
        reply("add_product_request", "\"\"");
        rows();
        shown().getView().findViewById(R.id.img_add).performClick();
        View v = shown().getView();
        Spinner status = v.findViewById(R.id.spn_status);
        waitFor(() -> status.getAdapter() != null);
        // Typing into the product name sends a search with the typed text as soon as it changes.
        fill(v, R.id.edt_produduct_name, "Waln");
        assertTrue(posted("auto_search_product_name").contains("\"search\":\"Waln\""));
        ListView found = v.findViewById(R.id.lv_serach_name);
        waitFor(() -> found.getAdapter().getCount() == 1);
        // Choosing the suggestion stores product 5 and shows its name.
        found.performItemClick(null, 0, 0);
        assertEquals("Walnut Crown", text(v, R.id.txt_product));
        fill(v, R.id.edt_qty, "3");
        fill(v, R.id.edt_discription, "Lobby");
        // Position 2 ends up posted as status 44, the second of the two replied statuses, so the
        // spinner holds one row ahead of them.
        status.setSelection(2);
        // An empty wait lets the selection's listener run before submitting.
        waitFor(() -> true);
        v.findViewById(R.id.txt_submit).performClick();
        // Submitting asks for confirmation first; the positive button sends the request.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("{\"auth_token\":\"T1\",\"action\":\"add_product_request\",\"product_id\":\"5\",\"quantity\":\"3\",\"description\":\"Lobby\","
                + "\"order_status\":\"44\",\"photos\":\"[]\"}", posted("add_product_request"));
        waitFor(() -> alert().contains("Product request added successfully."));
    }

    @Test
    public void newRequestLeftBeforeItsReplyKeepsTheAppRunning() {
        reply("get_product_request_status", "[{\"status_id\":\"71\",\"status_name\":\"Pending\"}]");
        reply("auto_search_product_name", "[{\"product_id\":\"5\",\"product_name\":\"Walnut Crown\"}]");
        reply("add_product_request", "\"\"");
        rows();
        shown().getView().findViewById(R.id.img_add).performClick();
        View v = shown().getView();
        Spinner status = v.findViewById(R.id.spn_status);
        waitFor(() -> status.getAdapter() != null);
        fill(v, R.id.edt_produduct_name, "Waln");
        ListView found = v.findViewById(R.id.lv_serach_name);
        waitFor(() -> found.getAdapter().getCount() == 1);
        found.performItemClick(null, 0, 0);
        fill(v, R.id.edt_qty, "3");
        fill(v, R.id.edt_discription, "Lobby");
        status.setSelection(1);
        waitFor(() -> true);
        v.findViewById(R.id.txt_submit).performClick();
        // settle() runs pending work so the confirmation dialog exists before its button is
        // pressed.
        settle();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only the tap on Submit is handled, so the request is sent but its reply not yet handled.
        shadowOf(Looper.getMainLooper()).runOneTask();
        // The form is left while the add request's reply is still unhandled.
        home.getSupportFragmentManager().popBackStackImmediate();
        // Waiting for the request to be recorded lets its reply come back after the form is gone.
        posted("add_product_request");
        settle();
        // A crash in the late reply handler would finish the activity, so HomeActivity must still
        // be running.
        assertFalse(home.isFinishing());
    }

    @Test
    public void newRequestLeftBeforeItsStatusesArriveKeepsTheAppRunning() {
        reply("get_product_request_status", "[{\"status_id\":\"71\",\"status_name\":\"Pending\"}]");
        rows();
        shown().getView().findViewById(R.id.img_add).performClick();
        // shown() lets the form open and send its status request before the form is left.
        shown();
        home.getSupportFragmentManager().popBackStackImmediate();
        // The status reply now arrives after the form was popped, which is the case under test.
        posted("get_product_request_status");
        settle();
        assertFalse(home.isFinishing());
    }

    @Test
    public void suggestionsReachTheShownListOnlyOnTheMainThread() throws Exception {
        reply("get_product_request_status", "[{\"status_id\":\"71\",\"status_name\":\"Pending\"}]");
        reply("auto_search_product_name", "[{\"product_id\":\"5\",\"product_name\":\"Walnut Crown\"}]");
        rows();
        shown().getView().findViewById(R.id.img_add).performClick();
        View v = shown().getView();
        Spinner status = v.findViewById(R.id.spn_status);
        waitFor(() -> status.getAdapter() != null);
        fill(v, R.id.edt_produduct_name, "Waln");
        ListView found = v.findViewById(R.id.lv_serach_name);
        // The reply is read on the search's own thread while the main thread stands still.
        while (all("auto_search_product_name").isEmpty()) Thread.sleep(10);
        Thread.sleep(500);
        // After half a second the list is still empty, so the suggestions were not put into the
        // adapter off the main thread.
        assertEquals(0, found.getAdapter().getCount());
        // Letting the main thread run delivers the single suggestion.
        waitFor(() -> found.getAdapter().getCount() == 1);
    }

    @Test
    public void detailShowsTheRequestAndAddsAFollowUpNote() {
        // One note with a null reminder time; the detail fetches notes when it opens.
        reply("get_product_request_follow_up_notes", "[{\"notes\":\"Called the customer\",\"reminder_datetime\":null,\"created_at\":\"2020-01-02\"}]");
        reply("add_product_request_follow_up_notes", "\"\"");
        RecyclerView rv = rows();
        row(rv, 0).performClick();
        // A row click starts the detail screen, which is launched from the recorded intent.
        ProductSubDetailActivity d = start(ProductSubDetailActivity.class, shadowOf(home).getNextStartedActivity());
        assertEquals("Product Request No. 11", text(d, R.id.txt_header));
        assertEquals("Walnut Crown/4/Pending", text(d, R.id.txt_item_name) + "/"
                + text(d, R.id.txt_qty) + "/" + text(d, R.id.txt_status));
        // Notes are requested for request 11, first page index, ten at a time.
        assertTrue(posted("get_product_request_follow_up_notes").contains("product_request_id=11&start_index=0&page_size=10"));
        RecyclerView notes = d.findViewById(R.id.rv_notes);
        waitFor(() -> notes.getAdapter().getItemCount() == 1);
        assertTrue(texts(row(notes, 0)).contains("Called the customer|"));
        d.findViewById(R.id.btn_followup).performClick();
        Dialog f = ShadowDialog.getLatestDialog();
        f.findViewById(R.id.txt_submit).performClick();
        // Submitting an empty note shows a toast instead of sending.
        assertEquals("Add Notes", ShadowToast.getTextOfLatestToast());
        ((TextView) f.findViewById(R.id.edt_msg)).setText("Visit on Monday");
        f.findViewById(R.id.txt_submit).performClick();
        // Without a reminder the note is sent with reminder 0 and an empty reminder_datetime.
        assertEquals("{\"auth_token\":\"T1\",\"action\":\"add_product_request_follow_up_notes\",\"notes\":\"Visit on Monday\",\"product_request_id\":\"11\","
                + "\"reminder\":0,\"reminder_datetime\":\"\"}", posted("add_product_request_follow_up_notes"));
        waitFor(() -> alert().contains("Successfull"));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(f.isShowing());
        // Closing the success alert closes the note dialog and fetches the notes again, making two
        // requests.
        waitFor(() -> all("get_product_request_follow_up_notes").size() == 2);
    }
}
