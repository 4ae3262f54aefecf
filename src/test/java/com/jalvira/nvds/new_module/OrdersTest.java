/*
 * Drives the dealer's order screens against canned server answers keyed by action, and checks both
 * the form bodies each screen posts and what it shows afterwards. The tests cover the status
 * totals and their lists, the order, inquiry, quotation and cancellation-request detail screens,
 * and the dealer picker. Each test sets up replies first, then opens a screen, either inside
 * HomeActivity or directly with an intent built by order. It then clicks through rows, dialogs and
 * alerts, and waits for bodies with json, nth or count. Line data comes from line, whose fixed ids
 * (inquiry 5, group 42, size 7) reappear in the asserted request bodies.
 */
package com.jalvira.nvds.new_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.jalvira.nvds.R;
import com.jalvira.nvds.activity.HomeActivity;
import com.jalvira.nvds.new_module.ui.CancellationOrderDetailActivity;
import com.jalvira.nvds.new_module.ui.DealerListActivity;
import com.jalvira.nvds.new_module.ui.InquiryOrderDetailActivity;
import com.jalvira.nvds.new_module.ui.OrderDetailActivity;
import com.jalvira.nvds.new_module.ui.QuotationDetailActivity;
import com.jalvira.nvds.new_module.ui.fragment.ManageOrderFragment;
import com.jalvira.nvds.new_module.ui.fragment.OrdersListFragment;
import com.jalvira.nvds.new_module.ui.fragment.PurchaseHistoryFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Orders: the totals and lists by status, an order's lines and its cancellation, an inquiry, a quotation, a cancellation request, the dealer picker. */
public class OrdersTest extends NewModuleTest {

    /**
     * A one-option parameter array with id 1 and the given name, used for each option field of a
     * line.
     */
    static final String PARAM = "[{\"id\":\"1\",\"name\":\"%s\"}]";
    /**
     * A single list row: inquiry INQ1, order ORD1, 3 sheets, created 2020-01-01.
     */
    static final String LIST = "[{\"inquiry_code\":\"INQ1\",\"inquiry_order_code\":\"ORD1\",\"sheets\":\"3\",\"created_at\":\"2020-01-01\"}]";

    /** One line of an order, inquiry or quotation. */
    static String line(int orderId, String name) {
        // Only order_id and product_name vary. The fixed inquiry_id 5, product_group_id 42 and one
        // size (product_size_id 7, size_id 2, quantity 3, sqft_rate 10) are the values later tests
        // expect to see posted.
        return "{\"order_id\":\"" + orderId + "\",\"inquiry_id\":\"5\",\"product_group_id\":\"42\",\"image\":\"\",\"image_big\":\"\",\"image_original\":\"IMG1\","
                + "\"product_name\":\"" + name + "\",\"remarks\":\"\",\"rate_price\":\"100\",\"total_qty\":\"3\",\"value_added_process\":" + String.format(PARAM, "Polish")
                + ",\"veneers_thickness\":" + String.format(PARAM, "0.5 mm") + ",\"grain_direction\":" + String.format(PARAM, "Vertical")
                + ",\"plywood_category\":" + String.format(PARAM, "MR") + ",\"make_quality\":" + String.format(PARAM, "18 mm")
                + ",\"sizes_quantity\":[{\"product_size_id\":\"7\",\"size_id\":\"2\",\"size_name\":\"8x4\",\"quantity\":\"3\",\"sqft_rate\":\"10\","
                + "\"updated_sqft_rate\":\"10\",\"final_sqft\":\"96\",\"total_sqft\":\"96\"}]}";
    }

    /** The intent an orders list gives the detail screen of its status. */
    static Intent order(Class<? extends Activity> screen, String status) {
        // The class is set by name, and the extras are the same _statusId and _inquiryCode that
        // the list's row click is asserted to pass.
        return new Intent().setClassName("com.jalvira.nvds", screen.getName()).putExtra("_statusId", status).putExtra("_inquiryCode", "INQ1");
    }

    @Test
    public void manageOrdersShowsTheTotalsAndAStatusListOpensItsDetail() throws Exception {
        // Totals arrive as strings, and each is shown in its own tile: quotation "2" and
        // cancellation request "4".
        reply("totalorders", "{\"total_inquiry\":\"1\",\"total_quatation\":\"2\",\"total_order\":\"3\",\"total_cancellation_request\":\"4\"}");
        reply("orderslist", LIST);
        HomeActivity h = home(new ManageOrderFragment(), "manage_order");
        // The totals load asynchronously, so the test waits for the quotation count before reading
        // any tile.
        waitFor(() -> "2".equals(text(h, R.id.tv_quotation)));
        assertEquals("4", text(h, R.id.tv_cancellationRequest));
        h.findViewById(R.id.ll_quotation).performClick();
        idle();
        JSONObject sent = json("orderslist");
        // The quotation tile asks for status 52 from the first page, start_index 0. My orders uses
        // 53, inquiries 50 and cancellation requests 77.
        assertEquals("52", sent.getString("status_id"));
        assertEquals(0, sent.getInt("start_index"));
        assertEquals("View Quotation", text(h, R.id.tv_header));
        waitFor(() -> rows(h, R.id.recyclerView) == 1);
        View r = row(h, R.id.recyclerView, 0);
        // A row reads code, sheet count and date, giving "INQ1 (3 Sheets) | 2020-01-01" from LIST.
        assertEquals("INQ1 (3 Sheets) | 2020-01-01", text(r, R.id.textView));
        r.performClick();
        // The detail screen is started for a result, which is what lets the reload test answer it
        // with RESULT_OK.
        Intent detail = shadowOf(h).getNextStartedActivityForResult().intent;
        assertEquals(QuotationDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("52", detail.getStringExtra("_statusId"));
        assertEquals("INQ1", detail.getStringExtra("_inquiryCode"));
    }

    @Test
    public void inquiryListReloadedAfterADetailChangeStillPagesToItsEnd() throws Exception {
        // Stripping the outer brackets of LIST leaves one row object, which is copied with codes
        // INQ2 to INQ10 to make a first page of 10 rows.
        String row = LIST.substring(1, LIST.length() - 1), page = row;
        for (int i = 2; i <= 10; i++) page += "," + row.replace("INQ1", "INQ" + i);
        // Pages are keyed by start_index 0 and 1; the assertions below show the list counts pages,
        // not rows.
        replyPage("orderslist", 0, "[" + page + "]");
        // A second page of 2 rows, INQ11 and INQ12, brings the full list to 12 rows.
        replyPage("orderslist", 1, "[" + row.replace("INQ1", "INQ11") + "," + row.replace("INQ1", "INQ12") + "]");
        HomeActivity h = home(OrdersListFragment.newInstance("50", "View Inquiry"), "orders");
        RecyclerView list = h.findViewById(R.id.recyclerView);
        // Each round lays out the list, scrolls far past its end to trigger the next page, and
        // reports done only when all 12 rows are loaded.
        Callable<Boolean> scrolledToTheEnd = () -> {
            lay(h);
            list.scrollBy(0, 100000);
            return rows(h, R.id.recyclerView) == 12;
        };
        waitFor(scrolledToTheEnd);
        row(h, R.id.recyclerView, 0).performClick();
        // Answering the detail with RESULT_OK makes the list reload.
        shadowOf(h).receiveResult(shadowOf(h).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // Bodies 0 and 1 were the two first pages; body 2, the reload, must start again from index
        // 0.
        assertEquals(0, nth("orderslist", 2).getInt("start_index"));
        waitFor(scrolledToTheEnd);
        // After the reload, scrolling to the end again asks for page 1, not page 2, so paging
        // restarts with the reload.
        assertEquals(1, nth("orderslist", 3).getInt("start_index"));
    }

    @Test
    public void myOrdersShowTheOrderCodeAndOpenWithoutCancelling() throws Exception {
        reply("orderslist", LIST);
        reply("orderdetail", "[" + line(9, "Teak") + "]");
        HomeActivity h = home(new PurchaseHistoryFragment(), "purchaseHistory");
        h.findViewById(R.id.ll_myOrder).performClick();
        idle();
        // The my-order tile asks for status 53.
        assertEquals("53", json("orderslist").getString("status_id"));
        assertEquals("My Order(s)", text(h, R.id.tv_header));
        waitFor(() -> rows(h, R.id.recyclerView) == 1);
        View r = row(h, R.id.recyclerView, 0);
        // In my orders the row also carries the order code in parentheses: "INQ1 (ORD1) (3 Sheets)
        // | 2020-01-01".
        assertEquals("INQ1 (ORD1) (3 Sheets) | 2020-01-01", text(r, R.id.textView));
        r.performClick();
        Intent intent = shadowOf(h).getNextStartedActivityForResult().intent;
        // The default is true, so this passes only if the row explicitly sends _canEdit as false.
        assertFalse(intent.getBooleanExtra("_canEdit", true));
        // The intent goes through delivered so the detail screen reads its extras as they would
        // arrive on a real launch.
        OrderDetailActivity detail = open(OrderDetailActivity.class, delivered(intent));
        waitFor(() -> rows(detail, R.id.recyclerView) == 1);
        // A non-editable order hides the delete icon, so its lines cannot be cancelled.
        assertEquals(View.GONE, row(detail, R.id.recyclerView, 0).findViewById(R.id.img_delete).getVisibility());
    }

    /** Opens the cancellation dialog of the first line and picks the first reason the server offers. */
    static Dialog cancellationWithReason(OrderDetailActivity detail) {
        // The line's delete icon opens the cancellation dialog; tapping its reason field then
        // opens the reasons DialogFragment tagged "Dialog Fragment".
        row(detail, R.id.recyclerView, 0).findViewById(R.id.img_delete).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ask.findViewById(R.id.txt_reson).performClick();
        idle();
        DialogFragment reasons = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("Dialog Fragment");
        RecyclerView list = reasons.getDialog().findViewById(R.id.rv_rejected);
        // The callers reply with two reasons, so the wait ends once both are bound. The first row,
        // id 3 "Wrong size", is then picked and submitted.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        child(list, 0).performClick();
        reasons.getDialog().findViewById(R.id.txt_submit).performClick();
        idle();
        // The cancellation dialog is returned still open, so the caller can tick options and
        // confirm it.
        return ask;
    }

    @Test
    public void orderLinesAreShownAndOneIsCancelledWithItsReason() throws Exception {
        // Two lines, orders 9 and 10, let the test show that only the first line is cancelled.
        reply("orderdetail", "[" + line(9, "Teak") + "," + line(10, "Oak") + "]");
        reply("get_reason", "[{\"id\":\"3\",\"reason_name\":\"Wrong size\"},{\"id\":\"4\",\"reason_name\":\"Late\"}]");
        reply("update_order_status", "[]");
        OrderDetailActivity detail = open(OrderDetailActivity.class, order(OrderDetailActivity.class, "53"));
        JSONObject sent = json("orderdetail");
        assertEquals("INQ1", sent.getString("inquiry_code"));
        // Detail pages are requested 20 lines at a time.
        assertEquals(20, sent.getInt("page_size"));
        assertEquals("INQ1", text(detail, R.id.tv_header));
        waitFor(() -> rows(detail, R.id.recyclerView) == 2);
        View r = row(detail, R.id.recyclerView, 0);
        assertEquals("Teak", text(r, R.id.tv_name));
        assertEquals("100", text(r, R.id.tv_total_amount));
        assertEquals("18 mm", text(r, R.id.spn_plywood_thickness));
        Dialog ask = cancellationWithReason(detail);
        assertEquals("Wrong size", text(ask.getWindow().getDecorView(), R.id.txt_reson));
        ask.findViewById(R.id.txt_user_confirm).performClick();
        assertEquals("[{\"order_id\":\"9\",\"status_id\":\"77\",\"reason\":[3]}]", json("update_order_status").getJSONArray("orders").toString());
        // On success the screen finishes with RESULT_OK, so the list that opened it can reload.
        waitFor(detail::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void cancellingTheFullOrderSendsEveryLoadedLine() throws Exception {
        reply("orderdetail", "[" + line(9, "Teak") + "," + line(10, "Oak") + "]");
        reply("get_reason", "[{\"id\":\"3\",\"reason_name\":\"Wrong size\"},{\"id\":\"4\",\"reason_name\":\"Late\"}]");
        // A whole failure envelope with success false and an error text, in the shape
        // FormCallPathTest routes to onFail.
        replyRaw("update_order_status", "{\"success\":false,\"response_code\":409,\"message\":\"\",\"error\":\"Already dispatched\"}");
        OrderDetailActivity detail = open(OrderDetailActivity.class, order(OrderDetailActivity.class, "53"));
        waitFor(() -> rows(detail, R.id.recyclerView) == 2);
        Dialog ask = cancellationWithReason(detail);
        // Ticking full order makes the confirm send every loaded line with the one chosen reason:
        // orders 9 and 10, both with reason [3].
        ask.findViewById(R.id.cb_full_order_cnl).performClick();
        ask.findViewById(R.id.txt_user_confirm).performClick();
        assertEquals("[{\"order_id\":\"9\",\"status_id\":\"77\",\"reason\":[3]},{\"order_id\":\"10\",\"status_id\":\"77\",\"reason\":[3]}]",
                json("update_order_status").getJSONArray("orders").toString());
        // On refusal the server's error text is toasted; the screen stays open and the dialog
        // keeps showing, so the user can retry.
        toast("Already dispatched");
        assertFalse(detail.isFinishing());
        assertTrue(ask.isShowing());
    }

    @Test
    public void inquiryLineDeletedReloadsTheInquiry() throws Exception {
        reply("orderdetail", "[" + line(9, "Teak") + "]");
        reply("delete_inquiry_item", "[]");
        InquiryOrderDetailActivity inquiry = open(InquiryOrderDetailActivity.class, order(InquiryOrderDetailActivity.class, "50"));
        // The inquiry detail asks for status 50 and the inquiry code from its intent.
        assertEquals("50", json("orderdetail").getString("status_id"));
        waitFor(() -> rows(inquiry, R.id.recyclerView) == 1);
        assertEquals("Teak", text(row(inquiry, R.id.recyclerView, 0), R.id.tv_name));
        row(inquiry, R.id.recyclerView, 0).findViewById(R.id.img_delete).performClick();
        // Confirms the delete question.
        yes();
        // The line is deleted by its inquiry_id, 5, not by its order_id, 9.
        assertEquals("5", json("delete_inquiry_item").getString("inquiry_id"));
        // The second orderdetail body is the reload, and it starts again from index 0.
        assertEquals(0, nth("orderdetail", 1).getInt("start_index"));
    }

    @Test
    public void wholeInquiryIsCancelledAfterConfirmation() throws Exception {
        reply("orderdetail", "[" + line(9, "Teak") + "]");
        reply("inquiryorderautocancel", "[]");
        InquiryOrderDetailActivity inquiry = open(InquiryOrderDetailActivity.class, order(InquiryOrderDetailActivity.class, "50"));
        inquiry.findViewById(R.id.tv_cancel).performClick();
        // The whole-inquiry cancel is guarded by this confirmation, and nothing is checked as sent
        // before yes.
        assertEquals("Are you sure you want to cancel this inquiry?", String.valueOf(shadowOf(alert()).getMessage()));
        yes();
        assertEquals("INQ1", json("inquiryorderautocancel").getString("inquiry_code"));
        waitFor(inquiry::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(inquiry).getResultCode());
    }

    @Test
    public void inquiryQuantityIsCheckedThenSentWithEverySizeAndTheLineReloads() throws Exception {
        reply("orderdetail", "[" + line(9, "Teak") + "]");
        reply("updateorderitem", "[]");
        InquiryOrderDetailActivity inquiry = open(InquiryOrderDetailActivity.class, order(InquiryOrderDetailActivity.class, "50"));
        waitFor(() -> rows(inquiry, R.id.recyclerView) == 1);
        RecyclerView sizes = row(inquiry, R.id.recyclerView, 0).findViewById(R.id.rv_size_qty);
        EditText quantity = child(sizes, 0).findViewById(R.id.adpcl_edtQuantity);
        // An emptied quantity confirmed with Done must raise the alert and post nothing, which
        // count checks once the alert is dismissed.
        quantity.setText("");
        quantity.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Please add quantity or more than zero quantity", String.valueOf(shadowOf(alert()).getMessage()));
        yes();
        assertEquals(0, count("updateorderitem"));
        quantity.setText("2");
        quantity.onEditorAction(EditorInfo.IME_ACTION_DONE);
        JSONObject sent = json("updateorderitem");
        assertEquals("5", sent.getString("inquiry_id"));
        // One entry per size of the line, with the new qty 2 and the size's own product_size_id 7,
        // size_id 2 and sqft_rate 10. The reply's quantity key is sent here as qty.
        assertEquals("[{\"product_size_id\":\"7\",\"size_id\":\"2\",\"qty\":\"2\",\"sqft_rate\":\"10\"}]", sent.getJSONArray("data").toString());
        // After the update the line reloads, as a second orderdetail body from index 0.
        assertEquals(0, nth("orderdetail", 1).getInt("start_index"));
    }

    @Test
    public void inquirySizeIsChangedFromTheProductsSizesAndSentWithEverySize() throws Exception {
        // Adds a second size, product_size_id 8 with quantity 1, by replacing the end of the first
        // size and closing the array after it.
        reply("orderdetail", "[" + line(9, "Teak").replace("\"total_sqft\":\"96\"}]", "\"total_sqft\":\"96\"},{\"product_size_id\":\"8\",\"size_id\":\"2\","
                + "\"size_name\":\"8x4\",\"quantity\":\"1\",\"sqft_rate\":\"10\",\"updated_sqft_rate\":\"10\",\"final_sqft\":\"32\",\"total_sqft\":\"32\"}]") + "]");
        // Size ids arrive as numbers: 2 for 8x4 and 3 for 7x4.
        reply("getSizes", "[{\"id\":2,\"name\":\"8x4\"},{\"id\":3,\"name\":\"7x4\"}]");
        reply("updateorderitem", "[]");
        InquiryOrderDetailActivity inquiry = open(InquiryOrderDetailActivity.class, order(InquiryOrderDetailActivity.class, "50"));
        waitFor(() -> rows(inquiry, R.id.recyclerView) == 1);
        RecyclerView sizes = row(inquiry, R.id.recyclerView, 0).findViewById(R.id.rv_size_qty);
        // The second size's spinner is used, so the test shows that only that size changes.
        child(sizes, 1).findViewById(R.id.spn_sizes).performClick();
        assertEquals("42", json("getSizes").getString("product_group_id"));
        // Item 1 is 7x4, id 3.
        shadowOf(alert()).clickOnItem(1);
        yes();
        // Both sizes are sent. Size 8 now has size_id 3 and size 7 keeps size_id 2, each with its
        // own qty.
        assertEquals("[{\"product_size_id\":\"7\",\"size_id\":\"2\",\"qty\":\"3\",\"sqft_rate\":\"10\"},{\"product_size_id\":\"8\",\"size_id\":\"3\",\"qty\":\"1\",\"sqft_rate\":\"10\"}]",
                json("updateorderitem").getJSONArray("data").toString());
        assertEquals(0, nth("orderdetail", 1).getInt("start_index"));
    }

    @Test
    public void inquirySizeIsAddedAndRemovedAndTheLineReloadsEachTime() throws Exception {
        // total_qty is raised from 3 to 10, above the single size's quantity of 3.
        reply("orderdetail", "[" + line(9, "Teak").replace("\"total_qty\":\"3\"", "\"total_qty\":\"10\"") + "]");
        // The add reply is an object carrying the new size, not an array.
        reply("add_new_size", "{\"size_id\":3,\"qty\":1,\"product_size_id\":\"8\"}");
        reply("remove_size", "[]");
        InquiryOrderDetailActivity inquiry = open(InquiryOrderDetailActivity.class, order(InquiryOrderDetailActivity.class, "50"));
        waitFor(() -> rows(inquiry, R.id.recyclerView) == 1);
        RecyclerView sizes = row(inquiry, R.id.recyclerView, 0).findViewById(R.id.rv_size_qty);
        child(sizes, 0).findViewById(R.id.tv_add).performClick();
        JSONObject added = json("add_new_size");
        // The three fields are joined with bars so one assertion checks inquiry 5, group 42 and
        // status 3 together.
        assertEquals("5|42|3", added.getString("inquiry_id") + "|" + added.getString("product_group_id") + "|" + added.getString("status"));
        // Waits for the reload after the add: orderdetail body 1.
        nth("orderdetail", 1);
        child(sizes, 0).findViewById(R.id.iv_delete).performClick();
        JSONObject removed = json("remove_size");
        // Removal sends the inquiry and that size's product_size_id, 7; body 2 of orderdetail is
        // the reload after it.
        assertEquals("5|7", removed.getString("inquiry_id") + "|" + removed.getString("product_size_id"));
        nth("orderdetail", 2);
    }

    @Test
    public void inquirySizeAfterTheFirstShowsItsRemoveIconThatRemovesIt() throws Exception {
        reply("orderdetail", "[" + line(9, "Teak").replace("\"total_sqft\":\"96\"}]", "\"total_sqft\":\"96\"},{\"product_size_id\":\"8\",\"size_id\":\"2\","
                + "\"size_name\":\"8x4\",\"quantity\":\"1\",\"sqft_rate\":\"10\",\"updated_sqft_rate\":\"10\",\"final_sqft\":\"32\",\"total_sqft\":\"32\"}]") + "]");
        reply("remove_size", "[]");
        InquiryOrderDetailActivity inquiry = open(InquiryOrderDetailActivity.class, order(InquiryOrderDetailActivity.class, "50"));
        waitFor(() -> rows(inquiry, R.id.recyclerView) == 1);
        RecyclerView sizes = row(inquiry, R.id.recyclerView, 0).findViewById(R.id.rv_size_qty);
        // With two sizes the first hides its remove icon, and only later sizes show it.
        assertEquals(View.GONE, child(sizes, 0).findViewById(R.id.iv_delete).getVisibility());
        View remove = child(sizes, 1).findViewById(R.id.iv_delete);
        assertEquals(View.VISIBLE, remove.getVisibility());
        remove.performClick();
        assertEquals("8", json("remove_size").getString("product_size_id"));
    }

    @Test
    public void inquiryLineOnTheSecondPageReloadsAfterItsQuantityIsChanged() throws Exception {
        String page = line(9, "Teak");
        for (int i = 1; i < 30; i++) page += "," + line(9, "Teak");
        replyPage("orderdetail", 0, "[" + page + "]");
        replyPage("orderdetail", 1, "[" + line(9, "Oak") + "]");
        // Start indexes 1 and 30 are both answered. Walnut comes only from index 30, so the final
        // wait passes only once a request with start_index 30 has been answered and that line is
        // shown at position 30.
        replyPage("orderdetail", 30, "[" + line(9, "Walnut") + "]");
        reply("updateorderitem", "[]");
        InquiryOrderDetailActivity inquiry = open(InquiryOrderDetailActivity.class, order(InquiryOrderDetailActivity.class, "50"));
        RecyclerView list = inquiry.findViewById(R.id.recyclerView);
        waitFor(() -> {
            lay(inquiry);
            list.scrollBy(0, 100000);
            // 31 rows means the first page of 30 plus one line from the next request.
            return rows(inquiry, R.id.recyclerView) == 31;
        });
        lay(inquiry);
        // Position 30 is the 31st row, the only one not from the first page.
        RecyclerView sizes = list.findViewHolderForAdapterPosition(30).itemView.findViewById(R.id.rv_size_qty);
        EditText quantity = child(sizes, 0).findViewById(R.id.adpcl_edtQuantity);
        quantity.setText("2");
        quantity.onEditorAction(EditorInfo.IME_ACTION_DONE);
        json("updateorderitem");
        // Rows are re-laid each round because the reload replaces the holder at position 30.
        waitFor(() -> {
            lay(inquiry);
            RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(30);
            return h != null && "Walnut".equals(text(h.itemView, R.id.tv_name));
        });
    }

    @Test
    public void quotationChoiceFromTheFormIsSentAndReplacesTheLine() throws Exception {
        reply("orderdetail", "[" + line(9, "Teak") + "]");
        reply("get_quotation_form", "[{\"id\":\"veneers_thickness\",\"name\":\"Veneer thickness\",\"data\":[{\"id\":\"1\",\"name\":\"0.5 mm\"},{\"id\":\"2\",\"name\":\"0.6 mm\"}]}]");
        // The update reply carries the line with 0.6 mm, and the screen puts it in place of the
        // row.
        reply("updatequation", "[" + line(9, "Teak").replace("0.5 mm", "0.6 mm") + "]");
        QuotationDetailActivity quotation = open(QuotationDetailActivity.class, order(QuotationDetailActivity.class, "52"));
        waitFor(() -> rows(quotation, R.id.recyclerView) == 1);
        row(quotation, R.id.recyclerView, 0).findViewById(R.id.spn_thickness).performClick();
        // Item 1 is "0.6 mm", whose id is "2".
        shadowOf(alert()).clickOnItem(1);
        yes();
        JSONObject sent = json("updatequation");
        assertEquals("5", sent.getString("inquiry_id"));
        // form_data maps the form field's id to the list of chosen option ids, sent as strings.
        assertEquals("[{\"veneers_thickness\":[\"2\"]}]", sent.getJSONArray("form_data").toString());
        waitFor(() -> "0.6 mm".equals(text(row(quotation, R.id.recyclerView, 0), R.id.spn_thickness)));
    }

    @Test
    public void quotationSizePickedTwiceIsSentOnceWithEverySize() throws Exception {
        reply("orderdetail", "[" + line(9, "Teak") + "]");
        reply("getSizes", "[{\"id\":2,\"name\":\"8x4\"},{\"id\":3,\"name\":\"7x4\"}]");
        reply("updateorderitem", "[]");
        QuotationDetailActivity quotation = open(QuotationDetailActivity.class, order(QuotationDetailActivity.class, "52"));
        waitFor(() -> rows(quotation, R.id.recyclerView) == 1);
        RecyclerView sizes = row(quotation, R.id.recyclerView, 0).findViewById(R.id.rv_size_qty);
        child(sizes, 0).findViewById(R.id.spn_sizes).performClick();
        assertEquals("42", json("getSizes").getString("product_group_id"));
        // Picks 7x4 and then 8x4 again. The sent data keeps size_id 2 and has one entry per size,
        // not one per pick.
        shadowOf(alert()).clickOnItem(1);
        shadowOf(alert()).clickOnItem(0);
        yes();
        assertEquals("[{\"product_size_id\":\"7\",\"size_id\":\"2\",\"qty\":\"3\",\"sqft_rate\":\"10\"}]",
                json("updateorderitem").getJSONArray("data").toString());
    }

    @Test
    public void quotationIsCancelledAfterConfirmationAndCloses() throws Exception {
        reply("orderdetail", "[" + line(9, "Teak") + "]");
        reply("cancel_quatation", "[]");
        QuotationDetailActivity quotation = open(QuotationDetailActivity.class, order(QuotationDetailActivity.class, "52"));
        quotation.findViewById(R.id.tv_cancel).performClick();
        assertEquals("Are you sure you want to cancel this quotation?", String.valueOf(shadowOf(alert()).getMessage()));
        yes();
        assertEquals("INQ1", json("cancel_quatation").getString("inquiry_code"));
        waitFor(quotation::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(quotation).getResultCode());
    }

    @Test
    public void quotationIsConfirmedAsAFormAndCloses() {
        reply("orderdetail", "[" + line(9, "Teak") + "]");
        reply("confirminquiry", "[]");
        QuotationDetailActivity quotation = open(QuotationDetailActivity.class, order(QuotationDetailActivity.class, "52"));
        waitFor(() -> rows(quotation, R.id.recyclerView) == 1);
        assertEquals("Teak", text(row(quotation, R.id.recyclerView, 0), R.id.tv_name));
        quotation.findViewById(R.id.tv_confirm).performClick();
        yes();
        // Compared as the whole posted form body, so both the fields and their order are fixed:
        // token, action, status and inquiry code.
        assertEquals("auth_token=tok&action=confirminquiry&status_id=52&inquiry_code=INQ1", posted("confirminquiry"));
        toast("Inquiry is successfully confirmed.");
        // Success toasts the confirmation and finishes with RESULT_OK.
        assertTrue(quotation.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(quotation).getResultCode());
    }

    @Test
    public void refusedConfirmationShowsTheErrorAndStays() {
        reply("orderdetail", "[" + line(9, "Teak") + "]");
        // A refused confirmation: success false with the error "Quotation expired".
        replyRaw("confirminquiry", "{\"success\":false,\"response_code\":409,\"message\":\"\",\"error\":\"Quotation expired\"}");
        QuotationDetailActivity quotation = open(QuotationDetailActivity.class, order(QuotationDetailActivity.class, "52"));
        quotation.findViewById(R.id.tv_confirm).performClick();
        yes();
        toast("Quotation expired");
        // A refusal toasts the server's error and leaves the quotation open.
        assertFalse(quotation.isFinishing());
    }

    @Test
    public void cancellationRequestShowsItsLinesAsPending() throws Exception {
        reply("orderdetail", "[" + line(9, "Teak") + "]");
        CancellationOrderDetailActivity request = open(CancellationOrderDetailActivity.class, order(CancellationOrderDetailActivity.class, "77"));
        assertEquals("77", json("orderdetail").getString("status_id"));
        // A cancellation request shows its pending-confirmation label, and its lines are shown
        // with their plywood category.
        assertEquals(View.VISIBLE, request.findViewById(R.id.tv_pendingConformation).getVisibility());
        waitFor(() -> rows(request, R.id.recyclerView) == 1);
        View r = row(request, R.id.recyclerView, 0);
        assertEquals("Teak", text(r, R.id.tv_name));
        assertEquals("100", text(r, R.id.tv_total_amount));
        assertEquals("MR", text(r, R.id.spn_plywood_category));
    }

    @Test
    public void pickedDealerGoesBackForTheFullOrder() throws Exception {
        reply("dealerlist", "[{\"dealer_id\":\"8\",\"dealer_name\":\"Dealer A\",\"auth_token\":\"t8\"}]");
        DealerListActivity dealers = open(DealerListActivity.class, new Intent());
        // The first dealer list request carries an empty search term.
        assertEquals("", json("dealerlist").getString("search_term"));
        waitFor(() -> rows(dealers, R.id.recyclerView) == 1);
        View r = row(dealers, R.id.recyclerView, 0);
        assertEquals("Dealer A", text(r, R.id.txt_dealer_name));
        r.performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        // Ticking full order in the picker's dialog makes the result carry is_direct_order true,
        // along with the dealer's auth_token and its id as type_id.
        choice.findViewById(R.id.cb_full_order_cnl).performClick();
        choice.findViewById(R.id.txt_user_confirm).performClick();
        assertTrue(dealers.isFinishing());
        ShadowActivity result = shadowOf(dealers);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertTrue(result.getResultIntent().getBooleanExtra("is_direct_order", false));
        assertEquals("t8", result.getResultIntent().getStringExtra("auth_token"));
        assertEquals("8", result.getResultIntent().getStringExtra("type_id"));
    }
}
