/*
 * Robolectric tests that drive the dealer's purchase history, notifications, loyalty points,
 * profile and contacts through HomeActivity and the screens it starts. Each test first queues
 * canned replies by call name with reply, replyRaw or replyPage, then clicks through the real
 * views. It then reads back what the app sent with json, nth and count, and what it showed with
 * text, rows and the latest dialog or alert. Because replies arrive asynchronously, waitFor, lay,
 * idle and settle gate each assertion on the state it checks. Shared builders such as purchases,
 * purchasedItem, transfer, profileEntry, profilePicking and addContact chain the same navigation,
 * so tests reuse one path to each screen.
 */
package com.jalvira.nvds.new_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MotionEvent;
import android.os.SystemClock;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.androidlib.util.AppSetting;
import com.bumptech.glide.Glide;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.activity.HomeActivity;
import com.jalvira.nvds.activity.LoginActivity;
import com.jalvira.nvds.new_module.ui.ProductDetailPurchaseItemActivity;
import com.jalvira.nvds.new_module.ui.PurchaseItemProductInfoActivity;
import com.jalvira.nvds.new_module.ui.fragment.LoyaltyPointFragment;
import com.jalvira.nvds.new_module.ui.fragment.NotificationFragment;
import com.jalvira.nvds.new_module.ui.fragment.PurchaseHistoryFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

/** Purchased items and their details, notifications, loyalty points, the dealer's profile and contacts. */
public class PurchasesAndAccountTest extends NewModuleTest {

    /**
     * Builds one purchased item as JSON with a fixed quantity of 2, with image_original set to
     * "IMG" plus the id, and a single character name, Grain. For example, item("11", "1", "Teak")
     * yields image_original "IMG11", which the detail title later shows as "Photo No. #IMG11".
     */
    static String item(String id, String groupId, String name) {
        return "{\"qty\":\"2\",\"id\":\"" + id + "\",\"product_group_id\":\"" + groupId + "\",\"product_id\":\"3\",\"group_id\":\"4\",\"image_original\":\"IMG"
                + id + "\",\"total_qty\":\"2\",\"image\":\"\",\"image_big\":\"\",\"commercial_name\":\"" + name + "\",\"placement_name\":\"Wall\","
                + "\"plywood_category_name\":\"MR\",\"characters_name\":[\"Grain\"]}";
    }

    /**
     * One order, 5, holding Teak (id 11) and Oak (id 12), so the gallery renders an "Order#5"
     * header row followed by two item rows.
     */
    static final String PURCHASES = "[{\"order_id\":5,\"data\":[" + item("11", "1", "Teak") + "," + item("12", "42", "Oak") + "]}]";

    /** The purchased items gallery as Purchase History opens it, showing Teak (11) and Oak (12) of order 5. */
    HomeActivity purchases() {
        // The reply is queued before the fragment opens because opening the gallery issues the
        // call at once.
        reply("getPurchaseItemGallery", PURCHASES);
        HomeActivity h = home(new PurchaseHistoryFragment(), "purchaseHistory");
        h.findViewById(R.id.ll_purchase_item_gallery).performClick();
        // Three rows means the order header at position 0 plus the two items, so Teak sits at row
        // 1 and Oak at row 2.
        waitFor(() -> rows(h, R.id.recyclerView) == 3);
        return h;
    }

    /** The detail of the first purchased item, opened from the gallery with the intent it gives. */
    ProductDetailPurchaseItemActivity purchasedItem() {
        HomeActivity h = purchases();
        // Row 1 is Teak, the first data item, because row 0 is the order header.
        row(h, R.id.recyclerView, 1).performClick();
        Intent intent = shadowOf(h).getNextStartedActivityForResult().intent;
        // Teak is index 0 within the loaded data, and the page index is 1, one page having been
        // loaded.
        assertEquals(0, intent.getIntExtra("product_data_position", -1));
        assertEquals(1, intent.getIntExtra("product_page_index", -1));
        // delivered passes along the intent the gallery built, so the detail screen opens with the
        // extras asserted above.
        return open(ProductDetailPurchaseItemActivity.class, delivered(intent));
    }

    @Test
    public void purchasedItemsAreShownUnderTheirOrder() throws Exception {
        HomeActivity h = purchases();
        JSONObject sent = json("getPurchaseItemGallery");
        // The gallery asks from index 0 with a page size of 5, and dealer_id "7" is the logged-in
        // dealer used across these tests.
        assertEquals(0, sent.getInt("start_index"));
        assertEquals(5, sent.getInt("page_size"));
        assertEquals("7", sent.getString("dealer_id"));
        assertEquals("Order#5", text(row(h, R.id.recyclerView, 0), R.id.tv_header));
        View teak = row(h, R.id.recyclerView, 1);
        assertEquals("Teak", text(teak, R.id.tv_name));
        assertEquals("Qty: 2", text(teak, R.id.tv_quantity));
        // The characters_name array ["Grain"] is shown in its bracketed list form rather than as a
        // bare name.
        assertEquals("[Grain]", text(teak, R.id.tv_processName));
    }

    @Test
    public void longPressedItemsAreDeletedTogetherAndTheGalleryReloads() throws Exception {
        // An empty array is enough for the delete reply, because this test checks only the request
        // and the reload that follows.
        reply("delete_invoiceimage", "[]");
        HomeActivity h = purchases();
        // The long press both enters selection mode and selects Teak.
        row(h, R.id.recyclerView, 1).performLongClick();
        // Laying out again rebinds rows in selection mode, so the plain click on Oak below toggles
        // its selection instead of opening its detail.
        lay(h);
        row(h, R.id.recyclerView, 2).performClick();
        assertEquals("2 Items Selected", text(h, R.id.tvSel_count));
        h.findViewById(R.id.img_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        // Both selected ids are sent in one request as numbers, 11 then 12, in the order they were
        // picked.
        assertEquals("[11,12]", json("delete_invoiceimage").getJSONArray("id").toString());
        // The second gallery call restarts from index 0, so after a delete the list reloads from
        // the top rather than paging on.
        assertEquals(0, nth("getPurchaseItemGallery", 1).getInt("start_index"));
    }

    @Test
    public void purchasedItemDetailShowsTheItemAndDeletesIt() throws Exception {
        ProductDetailPurchaseItemActivity detail = purchasedItem();
        assertEquals("Photo No. #IMG11", text(detail, R.id.tvToolBarTitle));
        assertEquals("Teak", text(detail, R.id.tvProductNumber));
        assertEquals("QTY: 2 Sheets", text(detail, R.id.tv_qty));
        // replyRaw supplies a whole envelope with success true; the success flag is what lets the
        // detail screen close.
        replyRaw("delete_invoiceimage", "{\"success\":true,\"response_code\":200,\"message\":\"Deleted\",\"error\":\"\"}");
        detail.findViewById(R.id.imgMore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        // Deleting takes two steps: tv_delete in the menu, then txt_delete_confirm in the
        // confirmation dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_delete_confirm).performClick();
        JSONObject sent = json("delete_invoiceimage");
        // From the detail screen the id is sent as the string "11", and user_type "dealer" goes
        // with it.
        assertEquals("[\"11\"]", sent.getJSONArray("id").toString());
        assertEquals("dealer", sent.getString("user_type"));
        waitFor(detail::isFinishing);
        // RESULT_OK tells the gallery that started this screen for a result that an item was
        // removed.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void purchasedItemInfoShowsWhatTheServerKnows() throws Exception {
        // Three name/value pairs cover a filled placement, a rating given as "3 Star", and an
        // empty thickness.
        reply("get_purchase_info", "{\"size\":\"8x4\",\"qty\":\"2\",\"other_information\":[{\"name\":\"Placements\",\"value\":\"Wall\"},"
                + "{\"name\":\"Eco Friendly Rating\",\"value\":\"3 Star\"},{\"name\":\"Veneer Thickness\",\"value\":\"\"}]}");
        ProductDetailPurchaseItemActivity detail = purchasedItem();
        detail.findViewById(R.id.tvProductInfo).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivityForResult().intent;
        PurchaseItemProductInfoActivity info = open(PurchaseItemProductInfoActivity.class, delivered(intent));
        JSONObject sent = json("get_purchase_info");
        // The info request carries the purchased item's own id, 11, not its product or group id.
        assertEquals("11", sent.getString("id"));
        assertEquals("Teak (QTY: 2 Sheets)", text(info, R.id.tv_productNameQty));
        // Placement arrives with the asynchronous reply, so the test waits for it before checking
        // the other fields.
        waitFor(() -> "Wall".equals(text(info, R.id.tv_placement)));
        assertEquals(View.VISIBLE, info.findViewById(R.id.tv_labelPlacement).getVisibility());
        // "3 Star" becomes a rating of 3 on the RatingBar.
        assertEquals(3f, ((RatingBar) info.findViewById(R.id.ratingbar)).getRating(), 0f);
        // Because Veneer Thickness has an empty value, its label is hidden rather than shown next
        // to a blank.
        assertEquals(View.GONE, info.findViewById(R.id.tv_labelThickness).getVisibility());
        assertEquals("8x4", text(row(info, R.id.rv_sizeQty, 0), R.id.tv_sheets));
    }

    @Test
    public void invoicesAreListedAndOneOpensItsDocument() throws Exception {
        reply("invoicelist", "[{\"InvoiceId\":3,\"InvoiceNo\":1003,\"InvoiceDate\":\"2025-01-03\",\"TotalQuantity\":24,"
                + "\"TotalAmount\":16200,\"InvoicePath\":\"http://docs.example/i3.pdf\"}]");
        HomeActivity h = home(new PurchaseHistoryFragment(), "purchaseHistory");
        h.findViewById(R.id.ll_myInvoices).performClick();
        waitFor(() -> rows(h, R.id.recyclerView) == 1);
        JSONObject sent = json("invoicelist");
        assertEquals(0, sent.getInt("start_index"));
        // Invoices page in 20s, unlike the purchase gallery's 5.
        assertEquals(20, sent.getInt("page_size"));
        View row = row(h, R.id.recyclerView, 0);
        assertEquals("1003", text(row, R.id.tv_invoiceNo));
        // The TotalAmount number 16200 is shown as given, with no currency or grouping added.
        assertEquals("16200", text(row, R.id.tv_amount));
        row.performClick();
        Intent viewer = shadowOf(h).getNextStartedActivity();
        // The row hands InvoicePath to an ACTION_VIEW intent, so whichever app handles the
        // document opens it.
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("http://docs.example/i3.pdf", viewer.getDataString());
    }

    @Test
    public void packingSlipsAreListedAndOneOpensItsFile() throws Exception {
        reply("packingslip", "[{\"invoice_id\":\"22\",\"invoice_no\":\"1022\",\"created_on\":\"2025-01-22\",\"file_path\":\"http://docs.example/p22.pdf\"}]");
        HomeActivity h = home(new PurchaseHistoryFragment(), "purchaseHistory");
        h.findViewById(R.id.ll_packingList).performClick();
        waitFor(() -> rows(h, R.id.recyclerView) == 1);
        assertEquals(0, json("packingslip").getInt("start_index"));
        View row = row(h, R.id.recyclerView, 0);
        assertEquals("1022", text(row, R.id.tv_invoiceNo));
        assertEquals("2025-01-22", text(row, R.id.tv_date));
        row.performClick();
        // Like invoices, a packing slip row opens its file_path in another app.
        assertEquals("http://docs.example/p22.pdf", shadowOf(h).getNextStartedActivity().getDataString());
    }

    @Test
    public void notificationsListAndASingleImageOpensItsGroups() throws Exception {
        // The list holds one "single" notification (id 3) and one "multiple" notification whose
        // products hold Teak; the two use different row layouts and text views.
        reply("updates", "[{\"id\":\"3\",\"type\":\"single\",\"date\":\"Yesterday\",\"title\":\"Oak week\",\"images\":[],\"link\":\"\","
                + "\"image_type\":\"square\",\"image\":\"\",\"products\":[]},{\"id\":\"2\",\"type\":\"multiple\",\"date\":\"Today\","
                + "\"title\":\"New products\",\"images\":[],\"link\":\"\",\"image_type\":\"square\",\"image\":\"\",\"products\":[{\"image\":\"\",\"title\":\"Teak\"}]}]");
        HomeActivity h = open(HomeActivity.class, new Intent());
        h.findViewById(R.id.imgBellIcon).performClick();
        // idle lets the bell's fragment transaction run before the sent request is read.
        idle();
        // Notifications are requested with type_id "7".
        assertEquals("7", json("updates").getString("type_id"));
        waitFor(() -> rows(h, R.id.rv_notification) == 2);
        View single = row(h, R.id.rv_notification, 0);
        assertEquals("Oak week", text(single, R.id.tv_new_products_2));
        assertEquals("Yesterday", text(single, R.id.tv_date_time_3));
        assertEquals("New products", text(row(h, R.id.rv_notification, 1), R.id.tv_new_products));
        // Tapping the single image opens the groups list filtered by that notification's id, 3.
        single.findViewById(R.id.nf_single_image).performClick();
        idle();
        assertEquals("3", json("grouplist").getString("notification"));
    }

    /** Puts {@code screen} in the home's container and leaves it for another before any reply is handled. */
    static void leftBeforeItsReplies(Fragment screen) {
        // Opens HomeActivity, shows screen, then replaces it with a plain Fragment.
        HomeActivity h = open(HomeActivity.class, new Intent());
        h.changeFragment(screen, "loyaltyPoint");
        // Running the pending transactions synchronously ensures screen is attached and has issued
        // its calls before it is replaced.
        h.getSupportFragmentManager().executePendingTransactions();
        h.changeFragment(new Fragment(), "other");
        // By the time this returns, screen is already detached, so any reply it handles afterwards
        // reaches a fragment that has left the activity.
        h.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void notificationsLeftBeforeTheirReplyDoNotCrash() {
        reply("updates", "[]");
        leftBeforeItsReplies(new NotificationFragment());
        // Waiting for the call and then settling lets the reply be delivered to the detached
        // fragment; the test passes as long as that delivery throws nothing.
        waitFor(() -> count("updates") == 1);
        settle();
    }

    @Test
    public void loyaltyPointsLeftBeforeTheirRepliesDoNotCrash() {
        reply("get_user_total_points", "{\"total_loyalty_points\":\"120\"}");
        reply("get_loyalty_points_history", "[]");
        leftBeforeItsReplies(new LoyaltyPointFragment());
        // The loyalty screen sends two calls on open, total points and history, and both must land
        // after it has been left.
        waitFor(() -> count("get_user_total_points") == 1 && count("get_loyalty_points_history") == 1);
        settle();
    }

    @Test
    public void loyaltyShowsTheTotalAndEachCreditOrDebit() throws Exception {
        reply("get_user_total_points", "{\"total_loyalty_points\":\"120\"}");
        reply("get_loyalty_points_history", "[{\"created_at\":\"2020-01-01\",\"particulars\":\"Order 5\",\"credit\":\"10\",\"balance\":\"120\"},"
                + "{\"created_at\":\"2020-01-02\",\"particulars\":\"Transfer\",\"debit\":\"5\",\"balance\":\"115\"}]");
        HomeActivity h = home(new LoyaltyPointFragment(), "loyaltyPoint");
        // The total comes from its own call, separate from the history list.
        waitFor(() -> "120".equals(text(h, R.id.tv_totalPoints)));
        JSONObject sent = json("get_loyalty_points_history");
        assertEquals(0, sent.getInt("start_index"));
        // History pages in 10s.
        assertEquals(10, sent.getInt("page_size"));
        waitFor(() -> rows(h, R.id.recyclerView) == 2);
        View credit = row(h, R.id.recyclerView, 0);
        // Whichever of credit or debit a row carries decides its label, so the first row reads
        // Credit Points and the second Debit Points.
        assertEquals("Credit Points", text(credit, R.id.tv_labelPoints));
        assertEquals(": 10", text(credit, R.id.tv_points));
        View debit = row(h, R.id.recyclerView, 1);
        assertEquals("Debit Points", text(debit, R.id.tv_labelPoints));
        assertEquals(": 5", text(debit, R.id.tv_points));
        // Only the debit row's balance is checked: 115, the 120 total minus the 5 debited.
        assertEquals(": 115", text(debit, R.id.tv_balancePoints));
    }

    /** Fills the transfer form, confirms, and enters {@code otp} once the server has sent one. */
    static void transfer(HomeActivity h, String otp) {
        ((EditText) h.findViewById(R.id.et_userId)).setText("77");
        ((EditText) h.findViewById(R.id.et_points)).setText("5");
        // Submitting shows a confirmation; yes accepts it, which triggers generate_otp.
        h.findViewById(R.id.tv_transfer).performClick();
        yes();
        // The OTP dialog appears only after the generate_otp reply, so the test waits both for a
        // dialog and for its et_OTP field.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.et_OTP) != null);
        Dialog enter = ShadowDialog.getLatestDialog();
        ((EditText) enter.findViewById(R.id.et_OTP)).setText(otp);
        // Submitting sends otp_verification, and assign_points follows only when that succeeds.
        enter.findViewById(R.id.tv_submit).performClick();
    }

    @Test
    public void pointsGoToTheArchitectAfterTheOtpIsVerified() throws Exception {
        reply("generate_otp", "[]");
        reply("otp_verification", "[]");
        reply("assign_points", "[]");
        reply("get_user_total_points", "{\"total_loyalty_points\":\"120\"}");
        HomeActivity h = home(new LoyaltyPointFragment(), "loyaltyPoint");
        transfer(h, "1234");
        JSONObject verify = json("otp_verification");
        assertEquals("1234", verify.getString("otp"));
        // The verification is tied to the logged-in dealer's email, not to the points receiver.
        assertEquals("dealer@shop.example", verify.getString("email"));
        JSONObject assign = json("assign_points");
        // The typed receiver id "77" is sent with the "ARC-" prefix, marking it as an architect's
        // id.
        assertEquals("ARC-77", assign.getString("user_id"));
        assertEquals("5", assign.getString("points"));
        // A second total-points call proves the total refreshes after a successful transfer.
        nth("get_user_total_points", 1);
    }

    @Test
    public void historyPagesOnAfterATransferThoughItHadEnded() throws Exception {
        String entry = "{\"created_at\":\"2020-01-01\",\"particulars\":\"Order 5\",\"credit\":\"10\",\"balance\":\"120\"}";
        reply("generate_otp", "[]");
        reply("otp_verification", "[]");
        reply("assign_points", "[]");
        reply("get_user_total_points", "{\"total_loyalty_points\":\"120\"}");
        // The first history page holds one entry, fewer than the page size of 10, so paging is
        // marked as ended.
        reply("get_loyalty_points_history", "[" + entry + "]");
        HomeActivity h = home(new LoyaltyPointFragment(), "loyaltyPoint");
        // The test waits for that single row before queuing the replies the transfer will use.
        waitFor(() -> rows(h, R.id.recyclerView) == 1);
        // The layout pass lets the list see that it is short before the transfer reloads it.
        lay(h);
        // The reload after the transfer gets a full page of 10 entries, which has to reopen
        // paging.
        reply("get_loyalty_points_history", "[" + String.join(",", Collections.nCopies(10, entry)) + "]");
        // Page 1 is given its own empty reply, which keeps the scroll from loading more after
        // that.
        replyPage("get_loyalty_points_history", 1, "[]");
        transfer(h, "1234");
        // The list is scrolled far down and laid out until a third history call goes out: the
        // first load, the reload after the transfer, and the next page.
        waitFor(() -> {
            lay(h);
            ((RecyclerView) h.findViewById(R.id.recyclerView)).scrollBy(0, 100000);
            return count("get_loyalty_points_history") == 3;
        });
        // The third call asks for start_index 1, the page number after the reload's page 0, which
        // shows paging resumed even though the first load had ended it.
        assertEquals(1, nth("get_loyalty_points_history", 2).getInt("start_index"));
    }

    @Test
    public void wrongOtpShowsTheErrorAndTransfersNothing() {
        reply("generate_otp", "[]");
        // A failed verification (success false, 409) carries its message in "error", and that
        // becomes the alert title.
        replyRaw("otp_verification", "{\"success\":false,\"response_code\":409,\"message\":\"\",\"error\":\"Wrong OTP\"}");
        HomeActivity h = home(new LoyaltyPointFragment(), "loyaltyPoint");
        transfer(h, "9999");
        waitFor(() -> "Wrong OTP".equals(title(alert())));
        // Because verification failed, assign_points is never called.
        assertEquals(0, count("assign_points"));
    }

    /**
     * The dealer profile reply: dealer_id "45", country, state and city all id "1", an empty
     * filepath (so no photo), and an email used for checks and OTP.
     */
    static final String PROFILE = "{\"dealer_name\":\"Dealer A\",\"company_name\":\"A Co\",\"address\":\"Road 1\",\"pincode\":\"395001\","
            + "\"mobile_no\":\"98765\",\"landline_no\":\"0261\",\"otp\":\"\",\"dealer_id\":\"45\",\"email\":\"a@shop.example\",\"country_id\":\"1\","
            + "\"state_id\":\"1\",\"city_id\":\"1\",\"filepath\":\"\",\"dealer_user_name\":\"deal\",\"birth_date\":\"\"}";

    /** HomeActivity, its profile button, then one entry of the profile menu. */
    static HomeActivity profileEntry(int entry) {
        HomeActivity h = open(HomeActivity.class, new Intent());
        // img_edit opens the profile menu; idle lets it show before one of its entries is tapped.
        h.findViewById(R.id.img_edit).performClick();
        idle();
        h.findViewById(entry).performClick();
        idle();
        return h;
    }

    @Test
    public void manageProfileShowsTheDealer() throws Exception {
        reply("profile_info", PROFILE);
        HomeActivity h = profileEntry(R.id.tv_profile);
        // The field view only exists once the profile fragment is in place, so the null check
        // guards against waiting on a view that is not there yet.
        waitFor(() -> h.findViewById(R.id.edt_dealer_name) != null && "Dealer A".equals(text(h, R.id.edt_dealer_name)));
        // dealer_id 45 is shown as the dealer code "DEL0045", padded to four digits after "DEL".
        assertEquals("DEL0045", text(h, R.id.dealer_code));
        assertEquals("98765", text(h, R.id.edt_otp_no));
        assertEquals("a@shop.example", text(h, R.id.edt_email_id7));
        // The email field stays locked until the password check below passes.
        assertFalse(h.findViewById(R.id.edt_email_id7).isEnabled());
    }

    @Test
    public void profileEmailUnlocksOnlyWithThePasswordAndTheProfileIsSaved() throws Exception {
        reply("profile_info", PROFILE);
        // The first password check is refused with "Wrong password" as its error.
        replyRaw("check_password", "{\"success\":false,\"response_code\":409,\"message\":\"Wrong password\",\"error\":\"Wrong password\"}");
        // The save reply returns filepath "p.png", which the app keeps as the profile's file path,
        // and data "Profile updated", which it shows as the alert title.
        replyRaw("update_dealer_info", "{\"success\":true,\"response_code\":200,\"message\":\"\",\"error\":\"\",\"filepath\":\"p.png\",\"data\":\"Profile updated\"}");
        HomeActivity h = profileEntry(R.id.tv_profile);
        waitFor(() -> h.findViewById(R.id.edt_dealer_name) != null && "Dealer A".equals(text(h, R.id.edt_dealer_name)));
        h.findViewById(R.id.img_edit_email).performClick();
        Dialog check = ShadowDialog.getLatestDialog();
        ((EditText) check.findViewById(R.id.edt_password_change)).setText("bad");
        check.findViewById(R.id.txt_submit23).performClick();
        waitFor(() -> "Wrong password".equals(title(alert())));
        // After a wrong password the email field is still disabled.
        assertFalse(h.findViewById(R.id.edt_email_id7).isEnabled());
        // Dismissing the error alert leaves the password dialog open, so it is reused for the
        // second try.
        press(DialogInterface.BUTTON_NEGATIVE);
        // The second check gets a plain success reply.
        reply("check_password", "[]");
        ((EditText) check.findViewById(R.id.edt_password_change)).setText("good");
        check.findViewById(R.id.txt_submit23).performClick();
        waitFor(() -> h.findViewById(R.id.edt_email_id7).isEnabled());
        // The password check is keyed on the profile's own dealer_id, 45, not on the "7" used by
        // the other calls.
        assertEquals("45", nth("check_password", 1).getString("type_id"));
        ((EditText) h.findViewById(R.id.edt_email_id7)).setText("new@shop.example");
        ImageView photo = h.findViewById(R.id.img_profile_pic);
        // Any Glide load pending for the profile picture is cleared so it cannot overwrite the
        // bitmap set next.
        Glide.with(h).clear(photo);
        // An 8x8 bitmap in the image view is enough for the save to encode it into image_content.
        photo.setImageBitmap(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        h.findViewById(R.id.txt_profile_submit).performClick();
        JSONObject sent = json("update_dealer_info");
        assertEquals("new@shop.example", sent.getString("email"));
        assertEquals("Dealer A", sent.getString("dealer_name"));
        assertFalse(sent.getString("image_content").isEmpty());
        waitFor(() -> "Profile updated".equals(title(alert())));
        // After saving, the returned filepath is stored in Share.profile_filepath.
        assertEquals("p.png", Share.profile_filepath);
    }

    @Test
    public void profileWithoutPhotoSavesTheEditedPincode() throws Exception {
        reply("profile_info", PROFILE);
        replyRaw("update_dealer_info", "{\"success\":true,\"response_code\":200,\"message\":\"\",\"error\":\"\",\"filepath\":\"\",\"data\":\"Profile updated\"}");
        HomeActivity h = profileEntry(R.id.tv_profile);
        waitFor(() -> h.findViewById(R.id.edt_dealer_name) != null && "Dealer A".equals(text(h, R.id.edt_dealer_name)));
        ((EditText) h.findViewById(R.id.edt_pincode)).setText("395007");
        h.findViewById(R.id.txt_profile_submit).performClick();
        assertEquals("395007", json("update_dealer_info").getString("pincode"));
        waitFor(() -> "Profile updated".equals(title(alert())));
    }

    @Test
    public void profileCountryPickedByHandLoadsItsStatesAndTheirFirstCity() throws Exception {
        reply("profile_info", PROFILE);
        reply("get_country", "[{\"country_id\":\"1\",\"country_name\":\"India\"},{\"country_id\":\"2\",\"country_name\":\"Nepal\"}]");
        reply("get_state", "[{\"state_id\":\"1\",\"state_name\":\"Gujarat\"}]");
        reply("get_city", "[{\"city_id\":\"1\",\"city_name\":\"Surat\"}]");
        HomeActivity h = profileEntry(R.id.tv_profile);
        // On open the profile chains country, then state, then city loads, so one city call means
        // the initial chain is done; settle lets it finish.
        waitFor(() -> count("get_city") == 1);
        settle();
        // New state and city replies are queued for the change to Nepal.
        reply("get_state", "[{\"state_id\":\"7\",\"state_name\":\"Bagmati\"}]");
        reply("get_city", "[{\"city_id\":\"9\",\"city_name\":\"Kathmandu\"}]");
        Spinner country = h.findViewById(R.id.spn_ch_country);
        long now = SystemClock.uptimeMillis();
        // The spinner receives a touch before its selection changes, so the change below is taken
        // as the user's pick and not as the selection made while loading.
        country.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        country.setSelection(1);
        lay(h);
        // Picking a country loads its states and then the first state's cities, which makes a
        // second city call.
        waitFor(() -> count("get_city") == 2);
        assertEquals("2", nth("get_state", 1).getString("country_id"));
        // The city call uses Bagmati's id, 7, the first state in the new list.
        assertEquals("7", nth("get_city", 1).getString("state_id"));
        waitFor(() -> {
            lay(h);
            // The city spinner is laid out again on each check until Kathmandu, the only new city,
            // is selected.
            return "Kathmandu".equals(String.valueOf(((Spinner) h.findViewById(R.id.spn_ch_city)).getSelectedItem()));
        });
    }

    /** The profile with India, Gujarat (or Goa) and Surat loaded, then a tap on that spinner's row. */
    HomeActivity profilePicking(int spinner, int position, String nextStates, String nextCities) {
        // Two states are loaded this time, so a state pick at position 1 picks Goa (id 3).
        reply("profile_info", PROFILE);
        reply("get_country", "[{\"country_id\":\"1\",\"country_name\":\"India\"},{\"country_id\":\"2\",\"country_name\":\"Nepal\"}]");
        reply("get_state", "[{\"state_id\":\"1\",\"state_name\":\"Gujarat\"},{\"state_id\":\"3\",\"state_name\":\"Goa\"}]");
        reply("get_city", "[{\"city_id\":\"1\",\"city_name\":\"Surat\"}]");
        // Every test built on this method saves afterwards, so the save reply is queued up front.
        replyRaw("update_dealer_info", "{\"success\":true,\"response_code\":200,\"message\":\"\",\"error\":\"\",\"filepath\":\"\",\"data\":\"Profile updated\"}");
        HomeActivity h = profileEntry(R.id.tv_profile);
        waitFor(() -> count("get_city") == 1);
        settle();
        // replyRaw lets a test pass an empty list, a failure envelope, or a body that is not JSON;
        // null keeps the earlier reply.
        if (nextStates != null) replyRaw("get_state", nextStates);
        if (nextCities != null) replyRaw("get_city", nextCities);
        Spinner s = h.findViewById(spinner);
        long now = SystemClock.uptimeMillis();
        // As in the country test, a touch precedes setSelection so the pick counts as made by
        // hand.
        s.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        s.setSelection(position);
        lay(h);
        return h;
    }

    @Test
    public void profileCountryWithoutStatesSendsNoStateOrCity() throws Exception {
        // Nepal's states come back as an empty list.
        HomeActivity h = profilePicking(R.id.spn_ch_country, 1, "{\"success\":true,\"response_code\":200,\"message\":\"\",\"error\":\"\",\"data\":[]}", null);
        // The test waits both for the second state call and for the progress fragment to be
        // dismissed, so the form has settled before it is saved.
        waitFor(() -> count("get_state") == 2 && h.getSupportFragmentManager().findFragmentByTag("com.androidlib.progress") == null);
        h.findViewById(R.id.txt_profile_submit).performClick();
        JSONObject sent = json("update_dealer_info");
        assertEquals("2", sent.getString("country_id"));
        assertEquals("", sent.getString("state_id"));
        // With no states there is no city either, and both ids are sent as empty strings rather
        // than the old "1".
        assertEquals("", sent.getString("city_id"));
    }

    @Test
    public void profileStatesFailingAfterACountryPickLeaveNoStateOfTheOldCountry() throws Exception {
        // The state reply is not JSON at all, so the state request fails.
        HomeActivity h = profilePicking(R.id.spn_ch_country, 1, "Service unavailable", null);
        waitFor(() -> count("get_state") == 2 && h.getSupportFragmentManager().findFragmentByTag("com.androidlib.progress") == null);
        lay(h);
        idle();
        // The failed load clears the state spinner instead of keeping Gujarat from India.
        assertEquals(0, ((Spinner) h.findViewById(R.id.spn_ch_state)).getCount());
        h.findViewById(R.id.txt_profile_submit).performClick();
        assertEquals("", json("update_dealer_info").getString("state_id"));
    }

    @Test
    public void profileCitiesFailingAfterAStatePickLeaveNoCityOfTheOldState() throws Exception {
        // Goa's city request is refused with success false and error "Server busy".
        HomeActivity h = profilePicking(R.id.spn_ch_state, 1, null, "{\"success\":false,\"response_code\":500,\"message\":\"\",\"error\":\"Server busy\"}");
        waitFor(() -> count("get_city") == 2 && h.getSupportFragmentManager().findFragmentByTag("com.androidlib.progress") == null);
        lay(h);
        idle();
        // The city spinner is left empty instead of still showing Surat from Gujarat.
        assertEquals(0, ((Spinner) h.findViewById(R.id.spn_ch_city)).getCount());
        h.findViewById(R.id.txt_profile_submit).performClick();
        JSONObject sent = json("update_dealer_info");
        assertEquals("3", sent.getString("state_id"));
        // The newly picked state, 3, is kept, while the city is sent empty.
        assertEquals("", sent.getString("city_id"));
    }

    @Test
    public void changedPasswordEndsTheSession() throws Exception {
        reply("profile_info", PROFILE);
        reply("generate_otp", "[]");
        reply("otp_verification", "[]");
        // The change_password reply is a bare JSON string, which becomes the alert title.
        reply("change_password", "\"Password changed\"");
        HomeActivity h = profileEntry(R.id.tv_profile);
        waitFor(() -> "Dealer A".equals(text(h, R.id.edt_dealer_name)));
        h.findViewById(R.id.img_edit_password).performClick();
        // Editing the password first sends an OTP, and the OTP dialog appears only once that reply
        // is handled.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.edt_OTP) != null);
        Dialog otp = ShadowDialog.getLatestDialog();
        ((EditText) otp.findViewById(R.id.edt_OTP)).setText("4321");
        otp.findViewById(R.id.txt_submit).performClick();
        // The OTP is verified against the profile's email.
        assertEquals("a@shop.example", json("otp_verification").getString("email"));
        // A successful verification replaces the OTP dialog with the new-password dialog.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.edt_new_pass) != null);
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.edt_new_pass)).setText("s3cret");
        ((EditText) password.findViewById(R.id.edt_re_type_pass)).setText("s3cret");
        password.findViewById(R.id.txt_submit).performClick();
        JSONObject sent = json("change_password");
        assertEquals("s3cret", sent.getString("new_password"));
        assertEquals("s3cret", sent.getString("retype_password"));
        waitFor(() -> "Password changed".equals(title(alert())));
        press(DialogInterface.BUTTON_NEGATIVE);
        // Dismissing the success alert sends the dealer to LoginActivity.
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        // The stored auth_token is cleared, so the session does not survive a password change.
        assertEquals("", AppSetting.getString(app, "auth_token", ""));
    }

    @Test
    public void newContactIsSentAndTheListReloaded() throws Exception {
        reply("fetch_dealer_contacts", "[]");
        replyRaw("create_dealer_contacts", "{\"success\":true,\"response_code\":200,\"message\":\"Contact added\",\"error\":\"\"}");
        HomeActivity h = profileEntry(R.id.tv_contactPerson);
        // The contacts list has to be requested before the add dialog is used.
        posted("fetch_dealer_contacts");
        Dialog add = addContact(h, "two@shop.example");
        JSONObject sent = json("create_dealer_contacts");
        assertEquals("C Two", sent.getString("contact_person_name"));
        assertEquals("333", sent.getString("contact_person_mobile_no_1"));
        assertEquals("444", sent.getString("contact_person_mobile_no_2"));
        // No office number was typed, and the request carries 0 for it.
        assertEquals(0, sent.getInt("contact_office_number"));
        assertEquals("7", sent.getString("dealer_id"));
        // A successful add closes the dialog and fetches the contacts again, making a second fetch
        // call.
        waitFor(() -> count("fetch_dealer_contacts") == 2 && !add.isShowing());
        // The success message comes from the reply's "message" field.
        assertEquals("Contact added", title(alert()));
    }

    @Test
    public void contactWithABadEmailIsNotSent() {
        reply("fetch_dealer_contacts", "[]");
        HomeActivity h = profileEntry(R.id.tv_contactPerson);
        posted("fetch_dealer_contacts");
        Dialog add = addContact(h, "two@shop");
        // The rejected address is reported by a toast and no request is made.
        toast("Invalid email address");
        settle();
        assertEquals(0, count("create_dealer_contacts"));
        // The dialog stays open, so the user can correct the email.
        assertTrue(add.isShowing());
    }

    /**
     * Opens the add-contact dialog, fills the name and both mobile numbers with fixed values and
     * the email with the one given, then taps add; the same dialog is returned so callers can
     * check whether it closed.
     */
    static Dialog addContact(HomeActivity h, String email) {
        h.findViewById(R.id.txt_add_new_contect).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        ((TextView) d.findViewById(R.id.edt_contect_name)).setText("C Two");
        ((TextView) d.findViewById(R.id.edt_con_mob1)).setText("333");
        ((TextView) d.findViewById(R.id.edt_con_mob2)).setText("444");
        ((TextView) d.findViewById(R.id.edt_con_email_id)).setText(email);
        d.findViewById(R.id.txt_contect_add).performClick();
        return d;
    }
}
