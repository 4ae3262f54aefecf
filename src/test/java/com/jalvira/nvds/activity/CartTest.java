/*
 * Exercises the cart screen end to end against canned backend replies. Each test sets up a dealer
 * session, primes the answer for one or more actions, opens the screen, then checks both the views
 * and the request bodies the screen sent. The CART fixture and openCart give most tests a two-item
 * cart. count reads the shared bodies record, so a test can tell when the list was fetched again.
 * Checkout is covered on both paths: posting directly as the dealer, or for a dealer picked on
 * DealerListActivity when the stored dealer type is admin_dealer.
 */
package com.jalvira.nvds.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.androidlib.util.AppSetting;
import com.jalvira.nvds.R;
import com.jalvira.nvds.new_module.ui.DealerListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** The cart: what it lists, removing an item, checking out (as the dealer or for a dealer an admin dealer picks). */
public class CartTest extends ScreenTest {

    /**
     * Two items under one group: inquiry 12 has two sizes (A4 x10, A3 x5) and a comment, and
     * inquiry 13 has one size (A4 x2) and an empty comment. The checkout and confirm-order
     * assertions below are traced from these ids and quantities.
     */
    private static final String CART = "[{\"inquiry_id\":\"12\",\"product_name\":\"Oak Crown\",\"image_original\":\"S-1\","
            + "\"image\":\"\",\"product_group_id\":\"4\",\"comment\":\"edge banding\",\"sizes_quantity\":["
            + "{\"product_size_id\":\"5\",\"size_name\":\"A4\",\"quantity\":\"10\"},{\"product_size_id\":\"6\",\"size_name\":\"A3\",\"quantity\":\"5\"}]},"
            + "{\"inquiry_id\":\"13\",\"product_name\":\"Teak\",\"image_original\":\"S-2\",\"image\":\"\",\"product_group_id\":\"4\","
            + "\"comment\":\"\",\"sizes_quantity\":[{\"product_size_id\":\"7\",\"size_name\":\"A4\",\"quantity\":\"2\"}]}]";

    /**
     * Primes cartlist with CART and waits until the adapter holds both items, so callers can read
     * rows right away.
     */
    private CartListActivity openCart() {
        reply("cartlist", CART);
        CartListActivity cart = open(CartListActivity.class);
        RecyclerView list = cart.findViewById(R.id.acl_rvCartLIst);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        return cart;
    }

    /**
     * Holds the bodies lock while scanning, since requests may be recorded from another thread.
     * For example, count("cartlist") is 1 after openCart and reaches 2 only once the screen has
     * reloaded.
     */
    private int count(String action) {
        synchronized (bodies) {
            int n = 0;
            for (String b : bodies) if (action.equals(action(b))) n++;
            return n;
        }
    }

    @Test
    public void cartListsEachItemWithItsSizes() {
        session("dealer", true);
        CartListActivity cart = openCart();
        // type_id carries the session's user id "7".
        assertTrue(posted("cartlist").contains("user_type=dealer&type_id=7"));
        RecyclerView list = cart.findViewById(R.id.acl_rvCartLIst);
        assertEquals(Arrays.asList("Oak Crown", "Teak"), rows(list, R.id.aci_tvCategoryName));
        // Each size line is built as "size_name = quantity Sheets", and the lines are joined by a
        // newline in reply order.
        assertEquals("A4 = 10 Sheets\nA3 = 5 Sheets", rows(list, R.id.aci_tvProductSize).get(0));
        assertEquals("Comment : edge banding", rows(list, R.id.aci_tvComment).get(0));
        assertEquals(View.VISIBLE, cart.findViewById(R.id.acl_tvGOForm).getVisibility());
        // The stored cart_count equals the number of items returned, here 2.
        assertEquals("2", AppSetting.getString(app, "cart_count", ""));
    }

    @Test
    public void refusedCartShowsTheErrorInPlaceOfTheList() {
        session("dealer", true);
        // A 409 with an error text is a refusal: the error replaces the list, checkout is hidden
        // and cart_count drops to "0".
        replyRaw("cartlist", "{\"success\":false,\"response_code\":409,\"message\":\"\",\"error\":\"Your cart is empty\"}");
        CartListActivity cart = open(CartListActivity.class);
        waitFor(() -> cart.findViewById(R.id.acl_tvCartListMessage).getVisibility() == View.VISIBLE);
        assertEquals("Your cart is empty", text(cart, R.id.acl_tvCartListMessage));
        assertEquals(View.GONE, cart.findViewById(R.id.acl_rvCartLIst).getVisibility());
        assertEquals(View.GONE, cart.findViewById(R.id.acl_tvGOForm).getVisibility());
        assertEquals("0", AppSetting.getString(app, "cart_count", ""));
    }

    @Test
    public void subUserWithoutTheCartRightCannotCheckOutOrRemove() {
        session("dealer_sub_user", true);
        // With right "218" set to "0", the sub-user sees the cart but neither the checkout button
        // nor a row's delete icon.
        AppSetting.setString(app, "hashmap_subuser_right", "{\"218\":\"0\"}");
        CartListActivity cart = openCart();
        RecyclerView list = cart.findViewById(R.id.acl_rvCartLIst);
        // Laying the list out creates the row views that getChildAt reads below.
        rows(list, R.id.aci_tvCategoryName);
        assertEquals(View.GONE, cart.findViewById(R.id.acl_tvGOForm).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.aci_ivCartItemDelete).getVisibility());
    }

    @Test
    public void removingAnItemAsksThenPostsAndReloads() {
        session("dealer", true);
        CartListActivity cart = openCart();
        reply("removecartitem", "[]");
        RecyclerView list = cart.findViewById(R.id.acl_rvCartLIst);
        rows(list, R.id.aci_tvCategoryName);
        // Row 1 is Teak, so confirming the dialog must remove inquiry 13.
        list.getChildAt(1).findViewById(R.id.aci_ivCartItemDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the main-thread work queued by the confirm click before reading what was posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(posted("removecartitem").endsWith("inquiry_id=13"));
        // One cartlist call came from opening the screen; a second one shows the screen reloaded
        // after the removal.
        waitFor(() -> count("cartlist") == 2);
        assertEquals("ok", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void resettingAnEditedImageAsksTheServerAndReloads() throws Exception {
        session("dealer", true);
        CartListActivity cart = openCart();
        reply("editing_inquiry_image", "[]");
        RecyclerView list = cart.findViewById(R.id.acl_rvCartLIst);
        rows(list, R.id.aci_tvCategoryName);
        // The reset on row 0 must name inquiry 12 with is_reset "1", sent as a JSON body, unlike
        // the form-encoded removal.
        list.getChildAt(0).findViewById(R.id.tv_reset).performClick();
        JSONObject sent = new JSONObject(posted("editing_inquiry_image"));
        assertEquals("12|1", sent.getString("inquiry_id") + "|" + sent.getString("is_reset"));
        waitFor(() -> count("cartlist") == 2);
    }

    @Test
    public void cartLeftWithTheSizeEditorOpenKeepsItsState() {
        session("dealer", true);
        // A single item with total_qty, so the size editor opened for it has sizes 5 and 6 to
        // show.
        reply("cartlist", "[{\"inquiry_id\":\"12\",\"product_name\":\"Oak Crown\",\"image\":\"\",\"total_qty\":\"15\",\"sizes_quantity\":["
                + "{\"product_size_id\":\"5\",\"size_name\":\"A4\",\"quantity\":\"10\"},{\"product_size_id\":\"6\",\"size_name\":\"A3\",\"quantity\":\"5\"}]}]");
        reply("getSizes", "[{\"id\":5,\"name\":\"A4\"},{\"id\":6,\"name\":\"A3\"}]");
        // Built through a controller rather than open, so the test can later pause, save and stop
        // this same activity.
        ActivityController<CartListActivity> screen = Robolectric.buildActivity(CartListActivity.class, new Intent(app, CartListActivity.class)).setup();
        RecyclerView list = screen.get().findViewById(R.id.acl_rvCartLIst);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        rows(list, R.id.aci_tvCategoryName);
        // Waits for the getSizes request before clicking, so the editor opens with its sizes
        // loaded.
        posted("getSizes");
        // A Retrofit call renames its OkHttp thread until its callback is handed to the main thread.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("OkHttp http")));
        list.getChildAt(0).findViewById(R.id.aci_ivProductInfo).performClick();
        // The info icon opens the size editor as a fragment tagged fragment_product_cart, and the
        // state is saved while that editor is showing.
        waitFor(() -> screen.get().getSupportFragmentManager().findFragmentByTag("fragment_product_cart") != null);
        Bundle state = new Bundle();
        screen.pause().saveInstanceState(state).stop();
        // The system keeps a stopped screen's state as a Parcel.
        Parcel parcel = Parcel.obtain();
        // Writing the saved Bundle to a Parcel and reading it back fails the test if the state
        // holds a value a Parcel cannot carry. A non-empty result shows the state survived the
        // trip.
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertTrue(Bundle.CREATOR.createFromParcel(parcel).size() > 0);
        parcel.recycle();
    }

    @Test
    public void checkoutSendsEveryQuantityAndEmptiesTheCart() throws Exception {
        session("dealer", true);
        CartListActivity cart = openCart();
        replyRaw("checkout", "{\"success\":true,\"response_code\":200,\"message\":\"Order placed\",\"error\":\"\"}");
        cart.findViewById(R.id.acl_tvGOForm).performClick();
        // Checkout posts a JSON body whose type_id is the session's user id.
        JSONObject sent = new JSONObject(posted("checkout"));
        assertEquals("7", sent.getString("type_id"));
        // required_quantity keeps inquiry order. Each entry maps an inquiry_id to qty, a list of
        // product_size_id-to-quantity pairs, and to remarks taken from the comment. Inquiry 12
        // gives [{"5":"10"},{"6":"5"}] with "edge banding".
        assertEquals("[{\"12\":{\"qty\":[{\"5\":\"10\"},{\"6\":\"5\"}],\"remarks\":\"edge banding\"}},"
                + "{\"13\":{\"qty\":[{\"7\":\"2\"}],\"remarks\":\"\"}}]", sent.getJSONArray("required_quantity").toString());
        // The success message takes the list's place, and the stored cart count resets to "0".
        waitFor(() -> cart.findViewById(R.id.acl_tvCartListMessage).getVisibility() == View.VISIBLE);
        assertEquals("Order placed", text(cart, R.id.acl_tvCartListMessage));
        assertEquals(View.GONE, cart.findViewById(R.id.acl_rvCartLIst).getVisibility());
        assertEquals("0", AppSetting.getString(app, "cart_count", ""));
    }

    @Test
    public void adminDealerChecksOutOrOrdersForTheDealerPicked() throws Exception {
        session("dealer", true);
        // As admin_dealer, tapping checkout posts nothing at once; instead it asks
        // DealerListActivity for a dealer.
        AppSetting.setString(app, "dealer_type", "admin_dealer");
        CartListActivity cart = openCart();
        cart.findViewById(R.id.acl_tvGOForm).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(cart).getNextStartedActivityForResult();
        assertEquals(DealerListActivity.class.getName(), screen(pick.intent));

        Intent dealer = new Intent().putExtra("auth_token", "dtok").putExtra("type_id", "44");
        // The picked dealer's token and id replace the session's in the checkout body: dtok and 44
        // instead of tok and 7.
        shadowOf(cart).receiveResult(pick.intent, Activity.RESULT_OK, dealer);
        JSONObject checkout = new JSONObject(posted("checkout"));
        assertEquals("dtok", checkout.getString("auth_token"));
        assertEquals("44", checkout.getString("type_id"));

        // putExtra changes dealer itself, so the same intent now also carries is_direct_order, and
        // the screen posts confirmorder instead of checkout.
        shadowOf(cart).receiveResult(pick.intent, Activity.RESULT_OK, dealer.putExtra("is_direct_order", true));
        JSONObject order = new JSONObject(posted("confirmorder"));
        assertEquals("44", order.getString("type_id"));
        // confirm_inquiry lists each size of each inquiry with the number 1 rather than its
        // quantity: inquiry 12 gives [{"5":1},{"6":1}].
        assertEquals("[{\"12\":[{\"5\":1},{\"6\":1}]},{\"13\":[{\"7\":1}]}]", order.getString("confirm_inquiry"));
    }
}
