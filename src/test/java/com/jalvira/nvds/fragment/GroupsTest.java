/*
 * Robolectric tests for product groups across four screens: the assigned-group grid in
 * HomeActivity, ProductDetailActivity's size-and-quantity cart fragment, CartListActivity's item
 * info, and the dealer picker reached from an admin's inquiry detail. Each test queues replies per
 * action, drives the views, then checks the posted JSON and the bound texts. productDetail() seeds
 * the static lists in Constant from the one GROUP record before opening the detail screen, which
 * receives only a list position. dealerPicker() switches the session to an admin and walks through
 * the inquiry's action dialog to reach DealerListFragment, which the last two tests share.
 */
package com.jalvira.nvds.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;

import com.androidlib.util.AppSetting;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvira.nvds.R;
import com.jalvira.nvds.activity.CartListActivity;
import com.jalvira.nvds.activity.HomeActivity;
import com.jalvira.nvds.adapter.CartListAdapter;
import com.jalvira.nvds.assign_new_group.AssignToPresentationSharedActivity;
import com.jalvira.nvds.assign_new_group.ProductDetailActivity;
import com.jalvira.nvds.constants.Constant;
import com.jalvira.nvds.dialogfragment.DealerListFragment;
import com.jalvira.nvds.new_module.model.GroupList;
import com.jalvira.nvds.user_inquiry.AdminDetailInquiryActivity;
import com.jalvira.nvds.vo.GroupListVo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Product groups: the assigned groups' grid and its cart, a product's sizes added to the cart, a cart item's sizes changed, the dealer an admin hands an inquiry to. */
public class GroupsTest extends HomeScreens {

    /**
     * One group record used by both the grid and the detail tests: product 8 in group 4, total_qty
     * 10, with one size (product_size_id 7, named 8x4) at quantity 0. galleryId is a number while
     * the other ids are strings.
     */
    static final String GROUP = "{'galleryId':77,'product_group_id':'42','product_id':'8','group_id':'4','image_original':'IMG_42','product_name':'Teak Crown',"
            + "'total_qty':'10','total_available_sizes':'2','is_assign':'false','image':'','image_big':'','label1':'','label2':'','label3':'',"
            + "'sizes_quantity':[{'product_size_id':'7','size_name':'8x4','quantity':0}]}";

    @Test
    public void assignedGroupsAreShownAndTheSelectedOnesGoToTheCart() throws Exception {
        // The full envelope is sent so that total_group 12 and cart_count 3 sit beside data.
        replyRaw("grouplist", j("{'success':true,'response_code':200,'message':'','error':'','total_group':'12','cart_count':'3','data':[" + GROUP + "]}"));
        answer("addtocart", "Added");
        HomeActivity home = home(AssignNewGroupFragment.newInstance(null), "assign_group");
        // The grid is paged 18 at a time from index 0, for the session's user type and id.
        assertEquals("dealer|7|0|18", fields(posted("grouplist"), "user_type", "type_id", "start_index", "page_size"));
        RecyclerView rv = home.findViewById(R.id.df_rvGrouptLIst);
        waitFor(() -> count(rv) == 1);
        // The row shows product_name, image_original, and total_qty as "Qty : 10".
        assertEquals("Teak Crown|IMG_42|Qty : 10", texts(row(rv, 0), R.id.agi_tvProductName, R.id.agi_tvGroupName, R.id.agi_tvGroupId));
        View page = root(shown(home));
        // The header sentence takes total_group 12, and the action-bar badge takes cart_count 3.
        assertEquals("You have total (12) Group assign to you|3", texts(page, R.id.figl_tvNoDataFound, R.id.actionbar_notifcation_textview));
        // A long press starts selection, and the cancel-filter view becoming visible shows the
        // mode is on.
        row(rv, 0).performLongClick();
        idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.txt_cnl_filter).getVisibility());
        tap(home.findViewById(R.id.img_more));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.txt_add_to_cart));
        // The confirmation counts the selected groups, here one.
        assertEquals("Are you sure you want to add\n1 groups in cart?", String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        yes();
        // Each selected group goes as product_group_id, product_id and group_id with empty
        // remarks. Its required_quantity is an object mapping product_size_id 7 to its quantity 0.
        assertEquals("[{\"product_group_id\":\"42\",\"product_id\":\"8\",\"group_id\":\"4\",\"remarks\":\"\",\"required_quantity\":{\"7\":\"0\"}}]",
                json("addtocart").getJSONArray("Groups").toString());
        // After adding, the grid is fetched again, making two grid requests.
        waitFor(() -> all("grouplist").size() == 2);
        android.app.Dialog done = null;
        // Keeps the last shown dialog that is still showing and has a tv_msg view; its message
        // counts the one added group.
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) if (d.isShowing() && d.findViewById(R.id.tv_msg) != null) done = d;
        assertEquals("1 Groups are added successfully in your cart", texts(done.getWindow().getDecorView(), R.id.tv_msg));
    }

    @Test
    public void theSelectedGroupsGoToTheSharedCollectionPicker() {
        replyRaw("grouplist", j("{'success':true,'response_code':200,'message':'','error':'','total_group':'12','cart_count':'3','data':[" + GROUP + "]}"));
        HomeActivity home = home(AssignNewGroupFragment.newInstance(null), "assign_group");
        RecyclerView rv = home.findViewById(R.id.df_rvGrouptLIst);
        waitFor(() -> count(rv) == 1);
        row(rv, 0).performLongClick();
        idle();
        tap(home.findViewById(R.id.img_more));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.txt_add_to_presentation));
        android.app.Dialog which = ShadowDialog.getLatestDialog();
        ((Spinner) which.findViewById(R.id.spinner)).setSelection(1);
        // Position 1 of the dialog's spinner is picked before confirming. The picker activity then
        // receives the selected group's id 42 as an integer list under the product_id extra.
        tap(which.findViewById(R.id.txt_confirm));
        Intent picker = shadowOf(home).getNextStartedActivity();
        assertEquals(AssignToPresentationSharedActivity.class.getName(), screen(picker));
        assertEquals("[42]", String.valueOf(picker.getIntegerArrayListExtra("product_id")));
    }

    /** A product's detail as the gallery opens it for its first group. */
    private ProductDetailActivity productDetail() {
        Gson gson = new Gson();
        // The same GROUP JSON fills both static lists, each cleared first, so position 0 is this
        // group in either list. The @After method in HomeScreens drops json_data afterwards.
        Constant.json_data = j("[" + GROUP + "]");
        Constant.mGroupDataList.clear();
        Constant.mGroupDataList.addAll(gson.<List<GroupListVo.DataVo>>fromJson(Constant.json_data, new TypeToken<List<GroupListVo.DataVo>>() { }.getType()));
        Constant.mGroupDataList3.clear();
        Constant.mGroupDataList3.addAll(gson.<List<GroupList.Data>>fromJson(Constant.json_data, new TypeToken<List<GroupList.Data>>() { }.getType()));
        // The detail is opened at list position 0 with page index 1.
        return open(ProductDetailActivity.class, new Intent(app, ProductDetailActivity.class).putExtra("product_data_position", 0).putExtra("product_page_index", 1));
    }

    @Test
    public void productSizesAreAddedToTheCartOnceEachHasAQuantity() throws Exception {
        reply("getSizes", "[{'id':1,'name':'8x4'},{'id':2,'name':'7x4'}]");
        replyRaw("addtocart", j("{'success':true,'response_code':200,'message':'Added','error':'','cart_count':'4'}"));
        ProductDetailActivity detail = productDetail();
        // Add to cart posts this product_group_id to getSizes, and the cart fragment is then added
        // under its tag.
        tap(detail.findViewById(R.id.tvAddToCart));
        assertEquals("42", json("getSizes").getString("product_group_id"));
        waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("fragment_product_cart") != null);
        Fragment cart = detail.getSupportFragmentManager().findFragmentByTag("fragment_product_cart");
        RecyclerView rv = cart.getView().findViewById(R.id.dfpac_rvProductSize);
        View size = row(rv, 0);
        // The first size row starts from GROUP's size, 8x4 at quantity 0, and adding while it is
        // zero is refused with a toast.
        assertEquals("8x4|0", texts(size, R.id.spn_sizes, R.id.adpcl_edtQuantity));
        tap(cart.getView().findViewById(R.id.apacf_btnAddToCart));
        assertEquals("Please enter quantity", toast());
        ((EditText) size.findViewById(R.id.adpcl_edtQuantity)).setText("3");
        ((EditText) cart.getView().findViewById(R.id.apacf_edtDesc)).setText(" Polished ");
        // Remarks are trimmed before sending, so " Polished " posts as "Polished".
        tap(cart.getView().findViewById(R.id.apacf_btnAddToCart));
        JSONObject sent = json("addtocart");
        assertEquals("dealer|7", fields(sent.toString(), "user_type", "type_id"));
        // Here required_quantity is an array of one-entry objects, [{"7":"3"}], unlike the grid's
        // single object.
        assertEquals("[{\"product_group_id\":\"42\",\"product_id\":\"8\",\"group_id\":\"4\",\"remarks\":\"Polished\",\"required_quantity\":[{\"7\":\"3\"}]}]",
                sent.getJSONArray("Groups").toString());
        // The reply's cart_count 4 ends up in settings, and the cart fragment is removed after the
        // add.
        waitFor(() -> "4".equals(AppSetting.getString(app, "cart_count", "")));
        waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("fragment_product_cart") == null);
    }

    @Test
    public void aProductSizeRowIsAddedChangedAndRemoved() throws Exception {
        reply("getSizes", "[{'id':1,'name':'8x4'},{'id':2,'name':'7x4'}]");
        // add_new_size_in_product answers with product_size_id 9, size 1 and quantity 0, so the
        // new second row shows 8x4 at 0.
        reply("add_new_size_in_product", "{'size_id':1,'qty':0,'product_size_id':'9'}");
        reply("update_size_in_product", "{'size_id':'2','product_size_id':'9'}");
        answer("remove_product_size", "Size removed");
        ProductDetailActivity detail = productDetail();
        tap(detail.findViewById(R.id.tvAddToCart));
        waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("fragment_product_cart") != null);
        RecyclerView rv = detail.getSupportFragmentManager().findFragmentByTag("fragment_product_cart").getView().findViewById(R.id.dfpac_rvProductSize);
        tap(row(rv, 0).findViewById(R.id.tv_add));
        waitFor(() -> count(rv) == 2);
        assertEquals("42", json("add_new_size_in_product").getString("product_group_id"));
        assertEquals("8x4|0", texts(row(rv, 1), R.id.spn_sizes, R.id.adpcl_edtQuantity));
        tap(row(rv, 1).findViewById(R.id.spn_sizes));
        // The size view opens a list alert. Item 1 is 7x4 (id 2), and confirming posts that size
        // id against product_size_id 9.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        yes();
        assertEquals("9|2", fields(posted("update_size_in_product"), "product_size_id", "size_id"));
        waitFor(() -> "7x4".equals(texts(row(rv, 1), R.id.spn_sizes)));
        // Deleting the second row posts its product_size_id 9, and on success only one row is
        // left.
        tap(row(rv, 1).findViewById(R.id.iv_delete));
        yes();
        assertEquals("9", json("remove_product_size").getString("product_size_id"));
        waitFor(() -> count(rv) == 1);
    }

    @Test
    public void quantityAboveWhatIsAvailableIsRefused() {
        reply("getSizes", "[{'id':1,'name':'8x4'}]");
        ProductDetailActivity detail = productDetail();
        tap(detail.findViewById(R.id.tvAddToCart));
        waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("fragment_product_cart") != null);
        Fragment cart = detail.getSupportFragmentManager().findFragmentByTag("fragment_product_cart");
        // GROUP's total_qty is 10, so 11 is one over it. Typing alone, with no add pressed, brings
        // up the alert.
        EditText qty = row(cart.getView().findViewById(R.id.dfpac_rvProductSize), 0).findViewById(R.id.adpcl_edtQuantity);
        qty.setText("11");
        assertTrue(alert().contains("Alert"));
        assertEquals("Entered quantity is higher than available quantity. Please reenter correct quantity.",
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
    }

    @Test
    public void cartItemQuantitiesAreChangedFromItsInfo() throws Exception {
        // One cart item for inquiry 12 with a single A4 size at quantity 3, plus a comment that
        // prefills the description.
        reply("cartlist", "[{'inquiry_id':'12','product_name':'Oak Crown','image_original':'S-1','image':'','product_group_id':'4','comment':'Edge banding',"
                + "'total_qty':'10','total_available_sizes':'1','sizes_quantity':[{'product_size_id':'5','size_name':'A4','quantity':'3'}]}]");
        reply("getSizes", "[{'id':1,'name':'A4'}]");
        answer("update_cart", "Cart updated");
        CartListActivity cart = open(CartListActivity.class);
        RecyclerView list = cart.findViewById(R.id.acl_rvCartLIst);
        // The wait lasts until the first item's first size also has a sizes list, not just until
        // the row exists.
        waitFor(() -> count(list) == 1 && ((CartListAdapter) list.getAdapter()).items.get(0).getSizesQuantity().get(0).getSizes_list() != null);
        tap(row(list, 0).findViewById(R.id.aci_ivProductInfo));
        View info = cart.getSupportFragmentManager().findFragmentByTag("fragment_product_cart").getView();
        assertEquals("Edge banding", texts(info, R.id.edt_desc));
        ((EditText) row(info.findViewById(R.id.dfpcl_rvProductSize), 0).findViewById(R.id.adpcl_edtQuantity)).setText("4");
        ((EditText) info.findViewById(R.id.edt_desc)).setText("Rush ");
        tap(info.findViewById(R.id.tv_add_to_cart));
        // Saving posts the inquiry id and the trimmed description, so "Rush " becomes "Rush".
        assertEquals("12|Rush", fields(posted("update_cart"), "inquiry_id", "description"));
        // The size line carries product_size_id 5 and the new quantity 4.
        assertEquals("[{\"product_size_id\":\"5\",\"size_id\":\"0\",\"qty\":\"4\"}]", json("update_cart").getJSONArray("data").toString());
        // Success toasts the server's message and fetches the cart again.
        waitFor(() -> "Cart updated".equals(toast()) && all("cartlist").size() == 2);
    }

    private DealerListFragment dealerPicker() {
        // The dealer picker exists only on the admin's inquiry path, so the session is switched to
        // an admin first.
        session("admin", true);
        reply("getproductordersample", "[{'id':'9','created_at':'2024-05-01','name':'Asha','email':'asha@mail.example','company_name':'Asha Interiors',"
                + "'address':'Road 1','city':'Pune','country':'India','type':'9876543210','product_name':'Walnut','category_name':'Veneer','series_name':'Crown','comments':''}]");
        reply("dealerslist", "[{'dealer_id':'8','dealer_name':'Wood House','unread_msg':'0'},{'dealer_id':'12','dealer_name':'Oak Mart','unread_msg':'0'}]");
        // The inquiry detail, opened with header "New" and status "56", lists the one order-sample
        // entry queued above.
        AdminDetailInquiryActivity a = open(AdminDetailInquiryActivity.class,
                new Intent(app, AdminDetailInquiryActivity.class).putExtra("header", "New").putExtra("status", "56"));
        RecyclerView rv = a.findViewById(R.id.rv_admin_inquiry_detail);
        waitFor(() -> count(rv) == 1);
        tap(row(rv, 0).findViewById(R.id.btn_action));
        // Pending transactions are run after each tap so the action dialog, and then the
        // dealer-list fragment, are attached before they are looked up.
        a.getSupportFragmentManager().executePendingTransactions();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.txt_assign_dealer));
        a.getSupportFragmentManager().executePendingTransactions();
        // The picker is found by type among the activity's fragments; if none is present, the test
        // fails.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (f instanceof DealerListFragment) return (DealerListFragment) f;
        throw new AssertionError("no dealer list");
    }

    @Test
    public void adminHandsTheInquiryToThePickedDealer() throws Exception {
        reply("updateproductordersample", "''");
        DealerListFragment picker = dealerPicker();
        // The dealer list is requested as the admin, 20 per page from index 0.
        assertEquals("admin|7|0|20", fields(posted("dealerslist"), "user_type", "type_id", "start_index", "page_size"));
        RecyclerView rv = picker.getView().findViewById(R.id.fddl_rvGrouptLIst);
        waitFor(() -> count(rv) == 2);
        // The row shows the dealer name, with its first letter as the avatar text.
        assertEquals("Oak Mart|O", texts(row(rv, 1), R.id.adl_tvDealerName, R.id.adl_ivDealerProfilePhoto));
        tap(picker.getView().findViewById(R.id.fddl_tvGroupAssign));
        // Assigning with no dealer checked only toasts.
        assertEquals("Plz select dealer", toast());
        tap(row(rv, 1));
        assertTrue(((android.widget.CheckBox) row(rv, 1).findViewById(R.id.adl_cbItemSelect)).isChecked());
        tap(picker.getView().findViewById(R.id.fddl_tvGroupAssign));
        // The post sends entry id 9, the checked dealer's id 12 and status 60, and the success
        // alert follows.
        assertEquals("9|12|60", fields(posted("updateproductordersample"), "id", "assign_dealer_id", "status_id"));
        assertEquals("Successfull", alert());
    }

    @Test
    public void searchingDealersAsksTheServer() {
        // Searching uses the dealerlist action, not dealerslist, and restarts from index 0 with
        // the typed term.
        reply("dealerlist", "[{'dealer_id':'12','dealer_name':'Oak Mart','unread_msg':'0'}]");
        DealerListFragment picker = dealerPicker();
        RecyclerView rv = picker.getView().findViewById(R.id.fddl_rvGrouptLIst);
        waitFor(() -> count(rv) == 2);
        EditText search = picker.getView().findViewById(R.id.fddl_edtSearchProduct);
        search.setText("Oak");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("Oak|0", fields(posted("dealerlist"), "search_term", "start_index"));
    }
}
