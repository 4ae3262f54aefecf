/*
 * Robolectric tests for the dealer's list screens shown inside HomeActivity: cancelled orders,
 * promotional material requests, dead stock, updates, discussions, invoices and galleries. Each
 * test queues per-action replies, then shows a screen either through the drawer or by putting a
 * fragment in Home's container. It then checks the posted fields, the bound row texts and any
 * activity started. Several tests target timing: leaving a screen before its reply lands, a second
 * delete after a reload, and two searches set back to back. page() finds a shown fragment by type,
 * which the invoice and gallery tests need. The last test seeds the local database before the
 * screen opens.
 */
package com.jalvira.nvds.fragment;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.androidlib.util.AppSetting;
import com.google.gson.Gson;
import com.jalvira.nvds.R;
import com.jalvira.nvds.activity.ChatListActivity;
import com.jalvira.nvds.activity.HomeActivity;
import com.jalvira.nvds.activity.InvoiceListActivity;
import com.jalvira.nvds.application.NatMarkApplication;
import com.jalvira.nvds.assign_new_group.ProductDetailActivity;
import com.jalvira.nvds.db.DbHelper;
import com.jalvira.nvds.new_module.ui.CancellationOrderDetailActivity;
import com.jalvira.nvds.pojo.GalleryList;
import com.jalvira.nvds.promotion_request.Add_promotional_request;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/** The dealer's lists: cancelled orders, promotional requests, dead stock, updates, discussions, invoices, gallery. */
public class ListsTest extends HomeScreens {

    /**
     * One promotional request whose five fields fill a row: material name, quantity, description,
     * status and date.
     */
    static final String PROMOTIONAL = "[{'material_name':'Brochure','quantity':'100','description':'A4 leaflets','status_name':'Pending','created_at':'2024-05-01'}]";

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(HomeActivity home, Class<T> type) {
        // Pending transactions run first so just-committed fragments are in the list. The first
        // fragment of the wanted type is returned, and the test fails if there is none.
        home.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return (T) f;
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    @Test
    public void canceledOrdersListTheirCodesAndOpenTheDetail() {
        reply("orderslist", "[{'inquiry_code':'INQ1','sheets':'3','created_at':'2024-05-01'}]");
        HomeActivity home = drawer("Canceled Orders");
        // Cancelled orders are fetched with status 78, ten per page from index 0, for the
        // session's user type and id.
        assertEquals("78|0|10|dealer|7", fields(posted("orderslist"), "status_id", "start_index", "page_size", "user_type", "type_id"));
        RecyclerView rv = home.findViewById(R.id.recyclerView);
        waitFor(() -> count(rv) == 1);
        // A row joins inquiry_code, sheets and created_at, as in "INQ1 (3 Sheets) | " followed by
        // the date.
        assertEquals("INQ1 (3 Sheets) | 2024-05-01", texts(row(rv, 0), R.id.textView));
        tap(row(rv, 0));
        // The detail is started for a result and carries status 78 and the tapped inquiry code.
        Intent detail = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(CancellationOrderDetailActivity.class.getName(), screen(detail));
        assertEquals("78|INQ1", detail.getStringExtra("_statusId") + "|" + detail.getStringExtra("_inquiryCode"));
    }

    @Test
    public void canceledOrdersKeepTheAuthTokenOutOfTheLog() {
        reply("orderslist", "[]");
        drawer("Canceled Orders");
        // The body is not used; posted is called so the request has been made before the log is
        // read.
        posted("orderslist");
        StringBuilder log = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("CancelOrderFragment")) log.append(item.msg);
        // The log under the CancelOrderFragment tag must name the action yet not contain the
        // session token "tok". The whole log text is the failure message.
        assertTrue(log.toString(), log.toString().contains("orderslist") && !log.toString().contains("tok"));
    }

    @Test
    public void leavingCanceledOrdersBeforeTheirListArrivesKeepsTheAppRunning() {
        reply("orderslist", "[{'inquiry_code':'INQ1','sheets':'3','created_at':'2024-05-01'}]");
        HomeActivity home = open(HomeActivity.class);
        // The cancelled-orders screen is replaced by updates before its list request is answered.
        // The late reply reaches a screen no longer shown, and Home must not be finishing.
        home.changeFragment(new CancelOrderFragment(), "cancel_order");
        home.getSupportFragmentManager().executePendingTransactions();
        home.changeFragment(new UpdateFragment(), "update_screen");
        home.getSupportFragmentManager().executePendingTransactions();
        posted("orderslist");
        assertFalse(home.isFinishing());
    }

    @Test
    public void promotionalRequestsAreListedAndANewOneIsSentOnceItHasAQuantity() {
        reply("get_promotional_material_request", PROMOTIONAL);
        answer("add_promotional_material_request", "Request added");
        HomeActivity home = drawer("Promotional Material Request");
        // The first page posts an empty search term, hence the trailing bar.
        assertEquals("7|0|10|", fields(posted("get_promotional_material_request"), "dealer_id", "start_index", "page_size", "search"));
        RecyclerView rv = home.findViewById(R.id.rv_prom_req);
        waitFor(() -> count(rv) == 1);
        assertEquals("Brochure|100|A4 leaflets|Pending|2024-05-01",
                texts(row(rv, 0), R.id.txt_item_name, R.id.txt_qty, R.id.txt_discription, R.id.txt_status, R.id.txt_data_and_time));
        tap(home.findViewById(R.id.img_add));
        // The add icon swaps in the request form.
        assertTrue(shown(home) instanceof Add_promotional_request);
        assertEquals("Add Promotional Material Request", text(home, R.id.txt_header));
        type(home, R.id.edt_material_name, "Standee");
        // A quantity of 0 counts as missing and submit toasts "Add Quantity"; typing 2 lets the
        // request go.
        type(home, R.id.edt_qty, "0");
        type(home, R.id.edt_discription, "For the showroom");
        tap(home.findViewById(R.id.txt_submit));
        assertEquals("Add Quantity", toast());
        type(home, R.id.edt_qty, "2");
        tap(home.findViewById(R.id.txt_submit));
        assertEquals("7|Standee|2|For the showroom",
                fields(posted("add_promotional_material_request"), "dealer_id", "material_name", "quantity", "description"));
        // After a successful add the list screen is back and fetched again, making two list
        // requests, and the server's message is toasted.
        waitFor(() -> shown(home) instanceof Promotional_material_request && all("get_promotional_material_request").size() == 2);
        assertEquals("Request added", toast());
    }

    @Test
    public void promotionalSearchRestartsTheListWithTheWord() {
        reply("get_promotional_material_request", PROMOTIONAL);
        HomeActivity home = drawer("Promotional Material Request");
        posted("get_promotional_material_request");
        // The search icon reveals the search field. A search action then asks again with the word,
        // starting at index 0.
        tap(home.findViewById(R.id.img_serach));
        EditText search = home.findViewById(R.id.fdis_edtSearchProduct);
        assertEquals(View.VISIBLE, search.getVisibility());
        search.setText("Bro");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> all("get_promotional_material_request").size() == 2);
        assertEquals("Bro|0", fields(all("get_promotional_material_request").get(1), "search", "start_index"));
    }

    @Test
    public void subUserWithoutTheRightCannotAddPromotionalRequests() {
        session("dealer_sub_user", true);
        // The sub-user's rights map holds right 216 as '0', and with that the add icon is gone.
        AppSetting.setString(app, "hashmap_subuser_right", j("{'216':'0'}"));
        HomeActivity home = home(new Promotional_material_request(), "promotional");
        assertEquals(View.GONE, home.findViewById(R.id.img_add).getVisibility());
    }

    @Test
    public void deadStockIsListedAndTheLongPressedItemIsDeleted() throws Exception {
        reply("get_dead_stock", "[{'dead_stock_id':'3','product_name':'Oak','photo_number':'P3','quantity':'5','image_path':''},"
                + "{'dead_stock_id':'4','product_name':'Ash','photo_number':'P4','quantity':'1','image_path':''}]");
        reply("delete_dead_stock", "''");
        HomeActivity home = home(new DeadStockFragment(), "dead_stock");
        // Dead stock is paged ten at a time from index 0 with an empty search.
        assertEquals("0|10|", fields(posted("get_dead_stock"), "start_index", "page_size", "search"));
        RecyclerView rv = home.findViewById(R.id.rv_dead_stock_list);
        waitFor(() -> count(rv) == 2);
        assertEquals("Oak|P3|Qty : 5", texts(row(rv, 0), R.id.agi_tvProductName, R.id.agi_tvGroupName, R.id.agi_tvGroupId));
        // Long-pressing the second item, id 4, shows the delete bar, and delete posts the picked
        // ids as an array.
        row(rv, 1).performLongClick();
        idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_delete_or_not).getVisibility());
        tap(home.findViewById(R.id.txt_delete));
        assertEquals("[4]", json("delete_dead_stock").getJSONArray("dead_stock_id").toString());
        assertEquals("Successfully Delete", alert());
        // Closing the success alert reloads the list and hides the delete bar.
        press(BUTTON_NEGATIVE);
        waitFor(() -> all("get_dead_stock").size() == 2);
        assertEquals(View.GONE, home.findViewById(R.id.ll_delete_or_not).getVisibility());
    }

    @Test
    public void aSecondDeleteSendsOnlyTheNewlyPickedItem() throws Exception {
        reply("get_dead_stock", "[{'dead_stock_id':'3','product_name':'Oak','photo_number':'P3','quantity':'5','image_path':''},"
                + "{'dead_stock_id':'4','product_name':'Ash','photo_number':'P4','quantity':'1','image_path':''}]");
        reply("delete_dead_stock", "''");
        HomeActivity home = home(new DeadStockFragment(), "dead_stock");
        RecyclerView rv = home.findViewById(R.id.rv_dead_stock_list);
        waitFor(() -> count(rv) == 2);
        row(rv, 1).performLongClick();
        tap(home.findViewById(R.id.txt_delete));
        posted("delete_dead_stock");
        press(BUTTON_NEGATIVE);
        // The reload answers with both items again, so once it is bound row 0 is id 3.
        waitFor(() -> all("get_dead_stock").size() == 2 && count(rv) == 2);
        row(rv, 0).performLongClick();
        tap(home.findViewById(R.id.txt_delete));
        waitFor(() -> all("delete_dead_stock").size() == 2);
        // The second delete must send only [3]; the earlier pick of 4 must not be sent again.
        assertEquals("[3]", new org.json.JSONObject(all("delete_dead_stock").get(1)).getJSONArray("dead_stock_id").toString());
    }

    @Test
    public void updatesListTheirTitleMessageAndDate() {
        reply("updates", "[{'notification_title':'New range','notification_message':'Oak arrived','created_at':'2024-05-01 10:00:00'}]");
        HomeActivity home = home(new UpdateFragment(), "update_screen");
        // Updates are paged ten at a time from index 0 for the session's user.
        assertEquals("dealer|7|0|10", fields(posted("updates"), "user_type", "type_id", "start_index", "page_size"));
        RecyclerView rv = home.findViewById(R.id.fus_rvUpdateList);
        waitFor(() -> count(rv) == 1);
        assertEquals("New range|Oak arrived|2024-05-01 10:00:00", texts(row(rv, 0), R.id.aui_tvUpdateTitle, R.id.aui_tvUpdateMessage, R.id.aui_tvUpdateDate));
    }

    @Test
    public void discussionListsDealersWithTheirUnreadCountAndOpensTheChat() {
        reply("dealerlist", "[{'dealer_id':'8','dealer_name':'Wood House','unread_msg':'2'},{'dealer_id':'9','dealer_name':'Oak Mart','unread_msg':'0'}]");
        HomeActivity home = home(new DiscussionFragment(), "discussion");
        assertEquals("dealer|7|0|20", fields(posted("dealerlist"), "user_type", "type_id", "start_index", "page_size"));
        RecyclerView rv = home.findViewById(R.id.fdis_rvGrouptLIst);
        waitFor(() -> count(rv) == 2);
        // A row shows the name, its first letter as the avatar text, and the unread count 2. With
        // 0 unread, the count view is gone.
        assertEquals("Wood House|W|2", texts(row(rv, 0), R.id.adi_tvDealerName, R.id.adi_ivDealerProfilePhoto, R.id.adi_tvUnReadCount));
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.adi_tvUnReadCount).getVisibility());
        tap(row(rv, 0));
        Intent chat = started();
        assertEquals(ChatListActivity.class.getName(), screen(chat));
        // The chat receives the tapped dealer's id 8 and name as extras.
        assertEquals("8|Wood House", chat.getStringExtra("chat_user_id") + "|" + chat.getStringExtra("chat_user_name"));
    }

    @Test
    public void invoiceTabListsInvoicesAndOpensTheirFile() {
        reply("invoicelist", "[{'InvoiceId':'1','InvoiceNo':'11','InvoiceDate':'2024-05-01T10:30:00','TotalQuantity':'3','TotalAmount':300,"
                + "'InvoicePath':'http://127.0.0.1/inv11.pdf'},{'InvoiceId':'2','InvoiceNo':'12','InvoiceDate':'2024-05-02','TotalQuantity':'1','TotalAmount':90,'InvoicePath':''}]");
        // InvoiceListActivity is put in Home's container as a fragment, and its invoice tab brings
        // up InvoiceListFragment.
        HomeActivity home = home(new InvoiceListActivity(), "update_screen");
        tap(home.findViewById(R.id.ail_tvInvoiceTab));
        // Invoices are paged 20 at a time from index 0.
        assertEquals("dealer|7|0|20", fields(posted("invoicelist"), "user_type", "type_id", "start_index", "page_size"));
        RecyclerView rv = page(home, InvoiceListFragment.class).getView().findViewById(R.id.fi_rvInvoiceList);
        waitFor(() -> count(rv) == 2);
        // InvoiceDate is split at the T into date and time, and TotalAmount 300 shows as a bare
        // number.
        assertEquals("2024-05-01|10:30:00|11|300", texts(row(rv, 0), R.id.aii_tvDate, R.id.aii_tvTime, R.id.aii_tvInvoiceNo, R.id.aii_tvAmount));
        tap(row(rv, 0).findViewById(R.id.aii_ivBillDownload));
        Intent view = started();
        // A row with an InvoicePath opens that path with ACTION_VIEW, while the row with an empty
        // path toasts instead.
        assertEquals(Intent.ACTION_VIEW + " http://127.0.0.1/inv11.pdf", view.getAction() + " " + view.getDataString());
        tap(row(rv, 1).findViewById(R.id.aii_ivBillDownload));
        assertEquals("Invoice is not available. Please check after few days", toast());
    }

    @Test
    public void aSearchSetWhileTheListLoadsShowsOnlyItsOwnResults() {
        reply("invoicelist", "[{'InvoiceId':'1','InvoiceNo':'11','InvoiceDate':'2024-05-01','TotalQuantity':'3','TotalAmount':300,'InvoicePath':''},"
                + "{'InvoiceId':'2','InvoiceNo':'12','InvoiceDate':'2024-05-02','TotalQuantity':'1','TotalAmount':90,'InvoicePath':''}]");
        HomeActivity home = home(new InvoiceListActivity(), "update_screen");
        InvoiceListFragment invoices = page(home, InvoiceListFragment.class);
        posted("invoicelist");
        // Two queries are set back to back. Together with the first load, that makes three list
        // requests.
        invoices.setSearchQuery("11");
        invoices.setSearchQuery("12");
        waitFor(() -> all("invoicelist").size() == 3);
        // Once everything settles, the last request must carry the last query, 12.
        settle();
        assertEquals("12", value(all("invoicelist").get(2), "term_search"));
        // Every reply holds the same two invoices. A count of 2 therefore shows the list holds one
        // reply's rows, whereas appending replies would give 4 or 6.
        assertEquals(2, count(invoices.getView().findViewById(R.id.fi_rvInvoiceList)));
    }

    @Test
    public void applicationGalleryRowOpensAGalleryOfItsCategory() {
        // One category with id 5, and one gallery entry in that category.
        reply("category_wise_gallery", "[{'category_id':'5','category_name':'Kitchen','image_path':'','total':'12'}]");
        reply("photo_gallery_list", "[{'id':'31','created_at':'2020-01-01','category_id':'5','category_name':'Kitchen','photos':[]}]");
        HomeActivity home = drawer("Application Gallery");
        waitFor(() -> count(home.findViewById(R.id.rv_application_gallery_item)) == 1);
        tap(row(home.findViewById(R.id.rv_application_gallery_item), 0));
        // A category row opens the gallery list, which must show its one entry.
        waitFor(() -> home.findViewById(R.id.rv_gallery_item) != null && count(home.findViewById(R.id.rv_gallery_item)) == 1);
        tap(row(home.findViewById(R.id.rv_gallery_item), 0));
        waitFor(() -> all("photo_gallery_list").size() == 2);
        // Tapping the gallery entry fetches photo_gallery_list again, this time with category_id
        // 5, and the header shows the category name.
        assertEquals("5", value(all("photo_gallery_list").get(1), "category_id"));
        assertEquals("Kitchen", texts(shown(home).getView(), R.id.txt_header));
    }

    @Test
    public void galleryShowsTheDownloadedImagesAndTheirProgress() throws Exception {
        // Before any screen opens, a gallery record is stored under "7" with a thumbnail path and
        // thumbnail status 1. The application's total image count is then set to 2.
        GalleryList image = new Gson().fromJson(j("{'InvoiceNo':'11','InvoiceDate':'2024-05-01','SalesItemname':'TEAK PLAIN','PhotoNumber':'P1',"
                + "'NoOfSheets':2,'image':'','image_big':''}"), GalleryList.class);
        DbHelper db = new DbHelper(app).open();
        image.set_Id((int) db.createGalleryList(image, "7"));
        image.setThumbPath("thumb.jpg");
        image.setThumb_down_status(1);
        db.updateThumbPath(image, "7");
        db.close();
        NatMarkApplication.setTotalImageCount(app, 2);
        HomeActivity home = home(new InvoiceListActivity(), "update_screen");
        View gallery = page(home, GalleryListFragment.class).getView();
        RecyclerView rv = gallery.findViewById(R.id.fi_rvInvoiceList);
        waitFor(() -> count(rv) == 1);
        // The name shows in sentence case, the invoice number as "Inv-11", and NoOfSheets 2 as the
        // quantity.
        assertEquals("Teak plain|Inv-11|Qty : 2", texts(row(rv, 0), R.id.agi_tvProductName, R.id.agi_tvGroupName, R.id.agi_tvGroupId));
        // The progress line shows 1 of the total of 2 set above, with the double space as part of
        // the shown text.
        assertEquals("Downloading Images  1/2", texts(gallery, R.id.figl_tvNoDataFound));
        tap(row(rv, 0));
        Intent detail = started();
        assertEquals(ProductDetailActivity.class.getName(), screen(detail));
        // Tapping the row opens the product detail at position 0.
        assertEquals(0, detail.getIntExtra("product_data_position", -1));
    }
}
