/*
 * Drives the order form through the dashboard in a Robolectric HomeActivity. Each test stubs the
 * dealer_dashboard, statussyn and orderlist responses, taps a dashboard tile and waits for the
 * order list. It then opens an order's product row and runs one action: confirm, rate, cancel,
 * delete, edit quantity or comment, paging, search or image upload. Assertions read the parameters
 * posted under each service name, then the toast, alert or list count that follows. The shared
 * fixtures hold one order with two sizes, the second without a rate, and several tests hinge on
 * that missing rate.
 */
package com.jalvira.nvds.fragment;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.androidlib.util.AppSetting;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.activity.HomeActivity;
import com.jalvira.nvds.order_form.EditImageOrderFormActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The order form a dashboard tile opens: orders of a status, confirming sizes, rates, cancellation with reasons, row edits, image edit. */
public class OrderFormTest extends HomeScreens {

    /**
     * Three statuses in strip order: 52 is the one a tile's first load asks for, and 54, the only
     * one with is_price_editable set, is where the admin rate test switches to.
     */
    static final String STATUSES = "[{'status_id':'52','status_name':'Not ordered','sort_order':'1','is_price_editable':'0','is_confirm':'1'},"
            + "{'status_id':'53','status_name':'Ordered','sort_order':'2','is_price_editable':'0','is_confirm':'0'},"
            + "{'status_id':'54','status_name':'Rate','sort_order':'3','is_price_editable':'1','is_confirm':'0'}]";
    /**
     * One order, inquiry 70 and order 700, with two sizes: size 1 (8x4) rated 10 and size 2 (7x4)
     * with an empty rate.
     */
    static final String ORDERS = "[{'inquiry_code':'INQ-7','sheets':'3','created_at':'2024-05-01 10:00:00','dealer_name':'Dealer One','remarks':'Urgent',"
            + "'inquiry_id':'70','order_id':'700','product_name':'Teak','group_name':'G1','series_name':'S1','image':'','image_big':'','image_original':'P-70',"
            + "'is_order_btn':true,'sizes_quantity':[{'product_size_id':'1','size_name':'8x4','quantity':'2','rate':'10','order_status':0},"
            + "{'product_size_id':'2','size_name':'7x4','quantity':'1','rate':'','order_status':0}]}]";

    /**
     * Null until the order form is on screen, which is why the waits below check for null before
     * counting rows.
     */
    static RecyclerView list(HomeActivity home) {
        return home.findViewById(R.id.fof_rvOrderList);
    }

    /** The dashboard's tile {@code tile} tapped: the order form with its first page of orders. */
    private HomeActivity orderForm(int tile) {
        // Responses for the three services the tile path reaches: the dashboard, the status strip
        // and the first page of orders.
        reply("dealer_dashboard", DASHBOARD);
        reply("statussyn", STATUSES);
        reply("orderlist", ORDERS);
        HomeActivity home = drawer("My Dashboard");
        tap(home.findViewById(tile));
        // One row is the collapsed header of the single order in ORDERS.
        waitFor(() -> list(home) != null && count(list(home)) == 1);
        return home;
    }

    /** The order's header tapped open: its product row. */
    private static View product(HomeActivity home) {
        // Tapping the header inserts the product row under it, so the count goes from 1 to 2 and
        // the product is row 1.
        tap(row(list(home), 0));
        waitFor(() -> count(list(home)) == 2);
        return row(list(home), 1);
    }

    /**
     * Size views sit in the product's size container in sizes_quantity order, so index 0 is 8x4
     * and 1 is 7x4.
     */
    static View size(View product, int i) {
        return ((ViewGroup) product.findViewById(R.id.aofc_llProductSize)).getChildAt(i);
    }

    /**
     * Each dialog-driven test reads this right after the tap that opens the dialog.
     */
    private static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void tileListsTheOrdersOfItsStatusAndPeriodAndExpandsOne() throws Exception {
        HomeActivity home = orderForm(R.id.ll_1_week);
        // The expected strings join the named parameters with '|': user type dealer and type id 7
        // for the one-week tile.
        assertEquals("dealer|7", fields(posted("statussyn"), "user_type", "type_id"));
        // First page: status 52, 7 days, start 0, page size 10, last inquiry id 0 and an empty
        // search, hence the trailing '|'.
        assertEquals("52|7|0|10|0|", fields(posted("orderlist"), "status_id", "filter_days", "start_index", "page_size", "last_inquiry_id", "search"));
        RecyclerView strip = home.findViewById(R.id.fof_rvOrderStatus);
        assertEquals("[Not ordered, Ordered, Rate]", rows(strip, R.id.as_tvStatusName).toString());
        assertTrue(row(strip, 0).findViewById(R.id.as_tvStatusName).isSelected());
        assertEquals("INQ-7(3 Sheet)  | 2024-05-01 10:00:00|Dealer One", texts(row(list(home), 0), R.id.aofm_tvOrderId, R.id.deler_name));
        View p = product(home);
        assertEquals("Teak|G1|S1|P-70|Urgent", texts(p, R.id.aofc_tvProductName, R.id.aofc_tvCategoryName, R.id.aofc_tvProductSeries,
                R.id.aofc_tvProductGroup, R.id.txt_comment));
        // The rated size shows its amount as 'INR 10' in a separate view, while the unrated one
        // reads 'Pending' instead.
        assertEquals("8x4 - 2 sheets|Rate - |INR 10", texts(size(p, 0), R.id.aofc_tvProductSize, R.id.aofc_tvProductRate, R.id.aofc_rate));
        assertEquals("7x4 - 1 sheets|Rate - Pending", texts(size(p, 1), R.id.aofc_tvProductSize, R.id.aofc_tvProductRate));
        // A second tap on the header collapses it back to a single row.
        tap(row(list(home), 0));
        assertEquals(1, count(list(home)));
    }

    @Test
    public void dealerConfirmsOneSizeRejectsAnotherAndTheListReloads() throws Exception {
        answer("confirmorder", "Order confirmed");
        HomeActivity home = orderForm(R.id.ll_1_week);
        View p = product(home);
        // Sizes start on reject, so without the next tap size 1 would also go out as 0.
        assertTrue(((android.widget.RadioButton) size(p, 0).findViewById(R.id.vpz_rbReject)).isChecked());
        tap(size(p, 0).findViewById(R.id.vpz_rbConfirm));
        tap(p.findViewById(R.id.aofc_tvOrder));
        JSONArray sent = new JSONArray(value(posted("confirmorder"), "confirm_inquiry"));
        // Inquiry 70 maps to one entry per size id, 1 for confirm and 0 for reject: size 1
        // confirmed, size 2 left rejected.
        assertEquals("{\"70\":[{\"1\":1},{\"2\":0}]}", sent.get(0).toString());
        waitFor(() -> "Order confirmed".equals(toast()));
        // A second orderlist post shows the list reloads after the confirmation succeeds.
        waitFor(() -> all("orderlist").size() == 2);
    }

    @Test
    public void subUserWithTheOrderRightConfirmsSizes() throws Exception {
        session("dealer_sub_user", true);
        // The rights map grants right 198, which this test expects to be enough for the order
        // button to show.
        AppSetting.setString(app, "hashmap_subuser_right", "{\"198\":\"1\"}");
        answer("confirmorder", "Order confirmed");
        reply("dealer_dashboard", DASHBOARD);
        reply("statussyn", STATUSES);
        reply("orderlist", ORDERS);
        // Starts directly on the dashboard fragment rather than going through the drawer.
        HomeActivity home = home(new DashboardFragment(), "home");
        tap(home.findViewById(R.id.ll_1_week));
        waitFor(() -> list(home) != null && count(list(home)) == 1);
        View p = product(home);
        assertEquals(View.VISIBLE, p.findViewById(R.id.aofc_tvOrder).getVisibility());
        tap(p.findViewById(R.id.aofc_tvOrder));
        JSONArray sent = new JSONArray(value(posted("confirmorder"), "confirm_inquiry"));
        // No radio was tapped, so both sizes go out rejected.
        assertEquals("{\"70\":[{\"1\":0},{\"2\":0}]}", sent.get(0).toString());
    }

    @Test
    public void adminRatesGoOutOnlyOnceEverySizeHasOne() throws Exception {
        session("admin", true);
        answer("inquiryupdate", "Rates saved");
        HomeActivity home = orderForm(R.id.ll_1_week);
        // Set before the strip tap so the reload can be told apart by its INQ-8 code.
        reply("orderlist", ORDERS.replace("INQ-7", "INQ-8"));
        tap(row(home.findViewById(R.id.fof_rvOrderStatus), 2).findViewById(R.id.as_tvStatusName));
        waitFor(() -> texts(row(list(home), 0), R.id.aofm_tvOrderId).startsWith("INQ-8"));
        // Tapping the third status reloads the list with status 54.
        assertEquals("54", value(all("orderlist").get(1), "status_id"));
        View p = product(home);
        assertEquals("SUBMIT RATE", texts(p, R.id.aofc_tvOrder));
        assertEquals(View.VISIBLE, p.findViewById(R.id.aofc_tvOrder).getVisibility());
        tap(p.findViewById(R.id.aofc_tvOrder));
        // Size 2 still has an empty rate, so the first submit is refused.
        assertEquals("Invalid rate.", toast());
        ((EditText) size(p, 1).findViewById(R.id.aofc_edtProductRate)).setText("12");
        tap(p.findViewById(R.id.aofc_tvOrder));
        JSONArray sent = new JSONArray(value(posted("inquiryupdate"), "confirm_inquiry"));
        // Rates go out as strings keyed by size id, unlike the 0 and 1 integers of confirmorder.
        assertEquals("{\"70\":[{\"1\":\"10\"},{\"2\":\"12\"}]}", sent.get(0).toString());
        waitFor(() -> "Rates saved".equals(toast()));
    }

    @Test
    public void cancellationRequestSendsTheReasonsPickedFromTheRejectedList() throws Exception {
        reply("get_reason", "[{'id':'1','reason_name':'Late'},{'id':'2','reason_name':'Wrong size'},{'id':'3','reason_name':'Price'}]");
        answer("update_order_status", "Request sent");
        HomeActivity home = orderForm(R.id.ll_1_week_order_group);
        // The order-group tile loads status 53 instead of 52.
        assertEquals("53", value(posted("orderlist"), "status_id"));
        View p = product(home);
        // This tile hides the item close button, so cancelling goes through the request dialog.
        assertEquals(View.GONE, p.findViewById(R.id.img_close).getVisibility());
        tap(p.findViewById(R.id.txt_request_for_cnl));
        Dialog request = dialog();
        tap(request.findViewById(R.id.txt_reson));
        // The reason picker is a DialogFragment found by its tag, not a plain dialog.
        Dialog reasons = ((android.support.v4.app.DialogFragment) home.getSupportFragmentManager().findFragmentByTag("Dialog Fragment")).getDialog();
        waitFor(() -> count(reasons.findViewById(R.id.rv_rejected)) == 3);
        RecyclerView rv = reasons.findViewById(R.id.rv_rejected);
        assertEquals("[Late, Wrong size, Price]", rows(rv, R.id.txt_user_rights_name).toString());
        tap(row(rv, 0));
        tap(row(rv, 1));
        // Submitting writes the two picked reason names, comma-joined, into the request's reason
        // field.
        tap(reasons.findViewById(R.id.txt_submit));
        assertEquals("Late,Wrong size", texts(request.getWindow().getDecorView(), R.id.txt_reson));
        tap(request.findViewById(R.id.txt_user_confirm));
        JSONObject order = json("update_order_status").getJSONArray("orders").getJSONObject(0);
        // The order goes out with status 77 and the picked reasons as the numbers 1 and 2, though
        // get_reason delivered the ids as strings.
        assertEquals("{\"order_id\":\"700\",\"status_id\":\"77\",\"reason\":[1,2]}", order.toString());
        assertEquals("Request sent", alert());
        assertFalse(request.isShowing());
        waitFor(() -> all("orderlist").size() == 2);
    }

    @Test
    public void fullOrderCancellationSendsEveryItemOfTheOrder() throws Exception {
        answer("update_order_status", "Request sent");
        // Strips the outer brackets so the order can be repeated, with the copy given inquiry 71
        // and order 701.
        String item = ORDERS.substring(1, ORDERS.length() - 1);
        reply("dealer_dashboard", DASHBOARD);
        reply("statussyn", STATUSES);
        reply("orderlist", "[" + item + "," + item.replace("'70'", "'71'").replace("'700'", "'701'") + "]");
        HomeActivity home = drawer("My Dashboard");
        tap(home.findViewById(R.id.ll_1_week_order_group));
        waitFor(() -> list(home) != null && count(list(home)) == 1);
        tap(row(list(home), 0));
        // Both orders keep code INQ-7 and open under one header as product rows 1 and 2, so the
        // count becomes 3.
        waitFor(() -> count(list(home)) == 3);
        tap(row(list(home), 2).findViewById(R.id.txt_request_for_cnl));
        Dialog request = dialog();
        // The full-order box widens the request from the tapped item to every item under the
        // header.
        tap(request.findViewById(R.id.cb_full_order_cnl));
        tap(request.findViewById(R.id.txt_user_confirm));
        JSONArray orders = json("update_order_status").getJSONArray("orders");
        assertEquals(2, orders.length());
        // The second entry is the copy's order, 701.
        assertEquals("701", orders.getJSONObject(1).getString("order_id"));
    }

    @Test
    public void cancellingAnItemAsksThenDeletesItAndReloads() throws Exception {
        answer("delete_inquiry_item", "Item cancelled");
        HomeActivity home = orderForm(R.id.ll_1_week);
        tap(product(home).findViewById(R.id.img_close));
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) dialog();
        ask.getButton(BUTTON_POSITIVE).performClick();
        // Deletion is keyed by the inquiry id 70, not by the order id.
        assertEquals("70", json("delete_inquiry_item").getString("inquiry_id"));
        assertEquals("Item cancelled", alert());
        waitFor(() -> all("orderlist").size() == 2);
    }

    @Test
    public void quantityEditNeedsAValueAndSendsItWithTheRate() throws Exception {
        answer("update_inquiry_items", "Quantity updated");
        HomeActivity home = orderForm(R.id.ll_1_week);
        tap(size(product(home), 0).findViewById(R.id.img_edit_qty));
        Dialog edit = dialog();
        tap(edit.findViewById(R.id.txt_update));
        // With the quantity field still empty, the first update tap is refused with this toast.
        assertEquals("Plz enter rate", toast());
        ((EditText) edit.findViewById(R.id.edt_quo)).setText("5");
        tap(edit.findViewById(R.id.txt_update));
        // The size's existing rate 10 is sent along with the new quantity 5.
        assertEquals("70|5|10", fields(posted("update_inquiry_items"), "inquiry_id", "quantity", "rate"));
        assertEquals("Quantity updated", alert());
        assertFalse(edit.isShowing());
    }

    @Test
    public void commentOfAnOrderIsSentByItsOrderId() throws Exception {
        answer("update_comment", "");
        HomeActivity home = orderForm(R.id.ll_1_week);
        tap(product(home).findViewById(R.id.img_edit_comment));
        Dialog edit = dialog();
        EditText comment = edit.findViewById(R.id.edt_comment);
        assertEquals("Urgent", comment.getText().toString());
        comment.setText("  Deliver on Monday ");
        tap(edit.findViewById(R.id.txt_update));
        // The text is trimmed before sending and is keyed by order id 700 with type 'order'.
        assertEquals("order|700|Deliver on Monday", fields(posted("update_comment"), "type", "id", "remarks"));
        // The alert reads 'Updated' even though the stubbed answer message is empty.
        assertEquals("Updated", alert());
    }

    /** {@code n} orders like ORDERS's one, coded INQ-{@code from} onwards. */
    private static String orders(int from, int n) {
        StringBuilder b = new StringBuilder();
        // With from 1 and n 10 this gives codes INQ-1 to INQ-10, comma-separated, while every
        // other field, ids included, stays as in ORDERS.
        for (int i = from; i < from + n; i++) b.append(b.length() > 0 ? "," : "").append(ORDERS.substring(1, ORDERS.length() - 1).replace("INQ-7", "INQ-" + i));
        return "[" + b + "]";
    }

    @Test
    public void nextPageAddsEachOrderOnce() {
        reply("dealer_dashboard", DASHBOARD);
        reply("statussyn", STATUSES);
        // Page 0 is a full page of ten orders, and page 1 adds two more.
        replyPage("orderlist", 0, orders(1, 10));
        replyPage("orderlist", 1, orders(11, 2));
        HomeActivity home = drawer("My Dashboard");
        tap(home.findViewById(R.id.ll_1_week));
        waitFor(() -> count(list(home)) == 10);
        // The list needs a measured, laid-out size before a scroll can reach its end and request
        // the next page.
        list(home).measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list(home).layout(0, 0, 1080, 600);
        list(home).scrollBy(0, 100000);
        waitFor(() -> all("orderlist").size() == 2);
        settle();
        // Twelve rows means page 1 was appended once after page 0, neither duplicated nor
        // replacing it.
        assertEquals(12, count(list(home)));
    }

    @Test
    public void searchNeedsThreeLettersAndRestartsTheList() {
        HomeActivity home = orderForm(R.id.ll_1_week);
        EditText search = home.findViewById(R.id.et_search);
        search.setText("Te");
        // Two letters post nothing, so the only new orderlist post comes from the four-letter
        // search.
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        search.setText("Teak");
        search.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor(() -> all("orderlist").size() == 2);
        // The search restarts the list at index 0 with last inquiry id 0.
        assertEquals("Teak|0|0", fields(all("orderlist").get(1), "search", "start_index", "last_inquiry_id"));
    }

    @Test
    public void editedImageIsUploadedAndTheEditorCloses() throws Exception {
        answer("editing_inquiry_image", "Image saved");
        // Set before the editor opens, because the save below expects a non-trivial image_content.
        Share.edit_image = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        EditImageOrderFormActivity editor = open(EditImageOrderFormActivity.class,
                new Intent(app, EditImageOrderFormActivity.class).putExtra("name", "Teak").putExtra("inq_id", "70"));
        assertEquals("Teak", text(editor, R.id.txt_header));
        tap(editor.findViewById(R.id.tv_save));
        // is_reset is 0 for a plain save.
        assertEquals("70|0", fields(posted("editing_inquiry_image"), "inquiry_id", "is_reset"));
        assertTrue(value(posted("editing_inquiry_image"), "image_content").length() > 100);
        assertEquals("Image saved", alert());
        // The negative button of the result alert closes the editor.
        press(BUTTON_NEGATIVE);
        assertTrue(editor.isFinishing());
    }
}
