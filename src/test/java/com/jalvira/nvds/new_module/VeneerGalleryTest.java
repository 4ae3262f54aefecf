/*
 * Robolectric tests for the veneer group gallery opened in HomeActivity, covering listing,
 * refusal, search and suggestions, sort and filters, paging, cart adds, the saved selection, and a
 * group's info screen. JSON builders assemble group records and whole grouplist envelopes, and
 * each test queues them under a call name before opening the gallery. The test then taps the real
 * views and asserts both the request the app sent and what it shows. Several tests also check
 * Constant.mGroupDataList3, the list the detail screen is opened against, because the
 * product_data_position extra is an index into it.
 */
package com.jalvira.nvds.new_module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.RatingBar;

import com.androidlib.util.AppSetting;
import com.google.gson.Gson;
import com.jalvira.nvds.R;
import com.jalvira.nvds.activity.HomeActivity;
import com.jalvira.nvds.assign_new_group.ProductDetailActivity;
import com.jalvira.nvds.constants.Constant;
import com.jalvira.nvds.new_module.model.GroupList;
import com.jalvira.nvds.new_module.ui.ProductInfoActivity;
import com.jalvira.nvds.new_module.ui.SelectFiltersActivity;
import com.jalvira.nvds.new_module.ui.fragment.VeneerGalleryFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The veneer gallery: groups with search, sort, filters and paging, the selection, the cart, the selected items, a group's info. */
public class VeneerGalleryTest extends NewModuleTest {

    /**
     * Builds one group record with the given id and name, a total of 5, a single size 8x4
     * (product_size_id 7) holding 5 sheets, and image_original set to "IMG" plus the id. For
     * example, group(42, "Teak") yields product_group_id "42" and image_original "IMG42".
     */
    static String group(int id, String name) {
        return "{\"group_id\":\"4\",\"product_group_id\":\"" + id + "\",\"product_id\":\"3\",\"image\":\"\",\"image_original\":\"IMG" + id
                + "\",\"commercial_name\":\"" + name + "\",\"product_name\":\"" + name + "\",\"total_qty\":\"5\",\"label1\":\"New\","
                + "\"placement_name\":\"Wall\",\"plywood_category_name\":\"MR\",\"characters_name\":[\"Grain\"],"
                + "\"sizes_quantity\":[{\"product_size_id\":\"7\",\"size_name\":\"8x4\",\"quantity\":\"5\"}]}";
    }

    /**
     * Joins n group records with ids from through from+n-1, named "G" plus the id, with commas
     * only between them. For example, groups(100, 3) yields G100, G101 and G102.
     */
    static String groups(int from, int n) {
        StringBuilder b = new StringBuilder();
        for (int i = from; i < from + n; i++) b.append(i > from ? "," : "").append(group(i, "G" + i));
        return b.toString();
    }

    /** A grouplist reply: the page, the similar groups, the cart count. */
    static String page(String data, String similar) {
        // cart_count "2" feeds the cart badge, and the available_filters lists are empty; data and
        // similar are inserted as the raw contents of their arrays.
        return "{\"success\":true,\"response_code\":200,\"message\":\"\",\"error\":\"\",\"cart_count\":\"2\","
                + "\"available_filters\":{\"placement_id\":[],\"value_added_process\":[]},\"data\":[" + data + "],\"similar_itmes\":[" + similar + "]}";
    }

    /**
     * One filter group, "process", with two options: Polish (1) and Dye (2).
     */
    static final String OPTIONS = "[{\"id\":\"process\",\"name\":\"Process\",\"data\":[{\"id\":\"1\",\"name\":\"Polish\"},{\"id\":\"2\",\"name\":\"Dye\"}]}]";

    /** The gallery as the drawer's "Assign New Group" opens it. */
    static HomeActivity gallery() {
        // newInstance(null) opens the gallery with no preset search, filter or notification.
        return home(VeneerGalleryFragment.newInstance(null), "dashboard_screen");
    }

    /** The gallery showing one group, Teak (42). */
    HomeActivity teak() {
        replyRaw("grouplist", page(group(42, "Teak"), ""));
        HomeActivity h = gallery();
        waitFor(() -> rows(h, R.id.rv_groupList) == 1);
        return h;
    }

    @Test
    public void galleryShowsTheGroupsAndTheCartCount() throws Exception {
        replyRaw("grouplist", page(group(42, "Teak"), ""));
        HomeActivity h = gallery();
        JSONObject sent = json("grouplist");
        assertEquals(0, sent.getInt("start_index"));
        // The gallery pages in 99s with start_index 0, and uses type_id "7".
        assertEquals(99, sent.getInt("page_size"));
        assertEquals("7", sent.getString("type_id"));
        waitFor(() -> rows(h, R.id.rv_groupList) == 1);
        View r = row(h, R.id.rv_groupList, 0);
        assertEquals("Teak", text(r, R.id.tv_name));
        assertEquals("Qty: 5", text(r, R.id.tv_quantity));
        // Unlike in the purchase gallery, characters_name is shown here as the plain name, without
        // brackets.
        assertEquals("Grain", text(r, R.id.tv_processName));
        assertEquals("2", text(h, R.id.tv_cart_count));
        assertEquals(View.VISIBLE, h.findViewById(R.id.tv_cart_count).getVisibility());
    }

    @Test
    public void refusedGalleryShowsNoDataAndTheError() {
        replyRaw("grouplist", "{\"success\":false,\"response_code\":409,\"message\":\"\",\"error\":\"No groups\"}");
        HomeActivity h = gallery();
        // A refused reply shows its "error" text as a toast and swaps the list for the no-data
        // message.
        toast("No groups");
        assertEquals(View.VISIBLE, h.findViewById(R.id.no_data_found_msg).getVisibility());
        assertEquals(View.GONE, h.findViewById(R.id.rv_groupList).getVisibility());
    }

    @Test
    public void searchSendsTheTermAndOpensASimilarGroupAtItsOwnIndex() throws Exception {
        replyRaw("grouplist", page(group(42, "Teak"), group(43, "Oak")));
        HomeActivity h = gallery();
        // Search only becomes usable once the first page has loaded.
        waitFor(() -> rows(h, R.id.rv_groupList) > 0);
        h.findViewById(R.id.img_search).performClick();
        AutoCompleteTextView search = h.findViewById(R.id.et_search);
        search.setText("teak");
        // Pressing the keyboard's search action sends the typed term as search_term in a new
        // grouplist call.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("teak", nth("grouplist", 1).getString("search_term"));
        // Four rows: a "Search Result" banner, Teak, a "similar groups" banner, and Oak.
        waitFor(() -> rows(h, R.id.rv_groupList) == 4);
        assertEquals("Search Result", text(row(h, R.id.rv_groupList, 0), R.id.tv_check_banner2));
        assertEquals("Check below similar veneer groups", text(row(h, R.id.rv_groupList, 2), R.id.tv_check_banner2));
        row(h, R.id.rv_groupList, 3).performClick();
        Intent detail = started();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Oak is opened at index 0 of Constant.mGroupDataList3, which holds only the similar
        // groups, not at its row position 3.
        assertEquals(0, detail.getIntExtra("product_data_position", -1));
        assertEquals("teak", detail.getStringExtra("search_term"));
        assertEquals("Oak", Constant.mGroupDataList3.get(0).getCommercialName());
    }

    @Test
    public void aSearchResultOfTheNextPageOpensItself() throws Exception {
        replyRaw("grouplist", page(group(42, "Teak"), ""));
        HomeActivity h = gallery();
        waitFor(() -> rows(h, R.id.rv_groupList) > 0);
        // The search's first page is full with 99 groups, plus Oak as a similar group;
        // "grouplist#1" queues a separate reply for the next page, which holds Ash.
        replyRaw("grouplist", page(groups(1, 99), group(200, "Oak")));
        replyRaw("grouplist#1", page(group(100, "Ash"), ""));
        h.findViewById(R.id.img_search).performClick();
        AutoCompleteTextView search = h.findViewById(R.id.et_search);
        search.setText("g");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // 102 rows: the results banner, 99 results, the similar banner, and Oak.
        waitFor(() -> rows(h, R.id.rv_groupList) == 102);
        RecyclerView list = h.findViewById(R.id.rv_groupList);
        list.scrollToPosition(101);
        lay(h);
        // Scrolling to the end loads the next page, and Ash adds one row, to 103.
        waitFor(() -> rows(h, R.id.rv_groupList) == 103);
        list.scrollToPosition(102);
        waitFor(() -> {
            lay(h);
            return list.findViewHolderForAdapterPosition(102) != null;
        });
        list.findViewHolderForAdapterPosition(102).itemView.performClick();
        // Ash, in the last row, opens at index 99 of the list it is passed, right after the first
        // page's 99 results at 0 to 98.
        assertEquals(99, started().getIntExtra("product_data_position", -1));
        assertEquals("Ash", Constant.mGroupDataList3.get(99).getCommercialName());
    }

    @Test
    public void aSuggestionFoundForTheTypedTextIsSearched() throws Exception {
        reply("auto_search_sale_item_name", "[{\"name\":\"Royal Walnut 102\",\"name2\":\"NV-1002\"}]");
        HomeActivity h = teak();
        AutoCompleteTextView search = h.findViewById(R.id.et_search);
        android.widget.ListAdapter suggestions = search.getAdapter();
        ((android.widget.Filterable) suggestions).getFilter().filter("wal");
        // Filtering "wal" calls auto_search_sale_item_name, and its one reply becomes the
        // adapter's only suggestion.
        waitFor(() -> suggestions.getCount() == 1);
        assertEquals("wal", nth("auto_search_sale_item_name", 0).getString("search_term"));
        suggestions.getView(0, null, new android.widget.FrameLayout(h)).performClick();
        // Tapping the suggestion searches its first name, not name2.
        assertEquals("Royal Walnut 102", nth("grouplist", 1).getString("search_term"));
    }

    @Test
    public void sortSendsTheChosenOptionUnderItsGroup() throws Exception {
        reply("get_sort_form", "[{\"id\":\"price\",\"name\":\"Price\",\"data\":[{\"id\":\"asc\",\"name\":\"Low to high\"},{\"id\":\"desc\",\"name\":\"High to low\"}]}]");
        HomeActivity h = teak();
        posted("get_sort_form");
        h.findViewById(R.id.advanced_filter).performClick();
        h.findViewById(R.id.tv_sort2).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        RecyclerView options = d.findViewById(R.id.rv_sortBy);
        // The dialog lists three rows: the "Price" heading, then its two options.
        waitFor(() -> options.getAdapter().getItemCount() == 3);
        // Row 2 is "High to low", so the sort is sent as price mapped to desc.
        child(options, 2).findViewById(R.id.radiobutton).performClick();
        d.findViewById(R.id.ok).performClick();
        JSONObject sent = nth("grouplist", 1);
        assertEquals("{\"price\":\"desc\"}", sent.getJSONObject("sort").toString());
        // A new sort reloads from index 0.
        assertEquals(0, sent.getInt("start_index"));
    }

    @Test
    public void advancedFilterSendsTheTickedOptions() throws Exception {
        reply("get_advanced_serach", OPTIONS);
        HomeActivity h = teak();
        h.findViewById(R.id.advanced_filter).performClick();
        // The advanced filter button shows the filter bar, which then fills from
        // get_advanced_serach.
        assertEquals(View.VISIBLE, h.findViewById(R.id.filter_bar).getVisibility());
        waitFor(() -> rows(h, R.id.rv_advanced_filter) == 1);
        row(h, R.id.rv_advanced_filter, 0).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // In the dialog, child 1 is Dye, so the sent filter holds id "2" under process.
        child(d.findViewById(R.id.rv_advanced_filter_dialog), 1).findViewById(R.id.filter_name).performClick();
        d.findViewById(R.id.ok).performClick();
        assertEquals("[{\"process\":[\"2\"]}]", nth("grouplist", 1).getJSONArray("filters").toString());
    }

    @Test
    public void cancelKeepsAnAdvancedFilterThatOkCommitted() throws Exception {
        reply("get_advanced_serach", OPTIONS);
        HomeActivity h = teak();
        h.findViewById(R.id.advanced_filter).performClick();
        waitFor(() -> rows(h, R.id.rv_advanced_filter) == 1);
        row(h, R.id.rv_advanced_filter, 0).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        child(d.findViewById(R.id.rv_advanced_filter_dialog), 1).findViewById(R.id.filter_name).performClick();
        d.findViewById(R.id.ok).performClick();
        nth("grouplist", 1);
        // Opening the same filter again shows the options as OK left them.
        row(h, R.id.rv_advanced_filter, 0).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        // Tapping Dye again unticks it, but Cancel discards that change.
        child(again.findViewById(R.id.rv_advanced_filter_dialog), 1).findViewById(R.id.filter_name).performClick();
        again.findViewById(R.id.cancel).performClick();
        row(h, R.id.rv_advanced_filter, 0).performClick();
        Dialog last = ShadowDialog.getLatestDialog();
        // Dye is still ticked in the third dialog, because Cancel restored what OK had committed.
        assertTrue(((android.widget.CheckBox) child(last.findViewById(R.id.rv_advanced_filter_dialog), 1).findViewById(R.id.filter_name)).isChecked());
        last.findViewById(R.id.ok).performClick();
        assertEquals("[{\"process\":[\"2\"]}]", nth("grouplist", 2).getJSONArray("filters").toString());
    }

    @Test
    public void filterScreenResultReloadsTheGalleryWithThoseFilters() throws Exception {
        reply("get_filters", OPTIONS);
        HomeActivity h = teak();
        h.findViewById(R.id.tv_filter).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(h).getNextStartedActivityForResult();
        assertEquals(SelectFiltersActivity.class.getName(), pick.intent.getComponent().getClassName());
        SelectFiltersActivity filters = open(SelectFiltersActivity.class, delivered(pick.intent));
        // The filter screen loads its options from get_filters, one row for each, Polish and Dye.
        waitFor(() -> rows(filters, R.id.rv_subFilter) == 2);
        row(filters, R.id.rv_subFilter, 0).findViewById(R.id.cb_quotation).performClick();
        filters.findViewById(R.id.tv_apply).performClick();
        assertTrue(filters.isFinishing());
        // Robolectric does not return the result by itself, so the filter screen's result is
        // handed back to the gallery by hand.
        shadowOf(h).receiveResult(pick.intent, shadowOf(filters).getResultCode(), delivered(shadowOf(filters).getResultIntent()));
        // Row 0 is Polish, so the gallery reloads with process "1".
        assertEquals("[{\"process\":[\"1\"]}]", nth("grouplist", 1).getJSONArray("filters").toString());
    }

    @Test
    public void aFullPageAsksForTheNextPageNumberAndAShortOneEndsPaging() throws Exception {
        replyRaw("grouplist", page(groups(1, 99), ""));
        HomeActivity h = gallery();
        // The first page is full, 99 of 99.
        waitFor(() -> rows(h, R.id.rv_groupList) == 99);
        replyRaw("grouplist", page(groups(100, 3), ""));
        RecyclerView list = h.findViewById(R.id.rv_groupList);
        list.scrollToPosition(98);
        lay(h);
        // Reaching the end of a full page asks for start_index 1, a page number rather than an
        // offset of 99.
        assertEquals(1, nth("grouplist", 1).getInt("start_index"));
        waitFor(() -> rows(h, R.id.rv_groupList) == 102);
        list.scrollToPosition(101);
        lay(h);
        // The second page has only 3 groups, fewer than 99, so scrolling to its end sends no third
        // call.
        settle();
        assertEquals(2, count("grouplist"));
    }

    @Test
    public void tickedGroupsGoToTheCartWithTheirSizes() throws Exception {
        reply("addtocart", "[]");
        HomeActivity h = teak();
        row(h, R.id.rv_groupList, 0).findViewById(R.id.cb_selectItem).performClick();
        // One ticked group updates both the selection bar text and the selection badge.
        assertEquals("1 Items Selected", text(h, R.id.sel_count));
        assertEquals("1", text(h, R.id.tv_selection_count));
        h.findViewById(R.id.img_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_add_to_cart).performClick();
        // The count in the confirmation comes from the number of ticked groups.
        assertEquals("Are you sure you want to add\n1 groups in cart?", String.valueOf(shadowOf(alert()).getMessage()));
        yes();
        // Each size is sent as product_size_id mapped to its whole quantity, here 7 mapped to 5,
        // with empty remarks.
        assertEquals("[{\"product_group_id\":\"42\",\"product_id\":\"3\",\"group_id\":\"4\",\"remarks\":\"\",\"required_quantity\":[{\"7\":\"5\"}]}]",
                json("addtocart").getJSONArray("Groups").toString());
        // The success dialog is shown only after the addtocart reply, so the test waits for its
        // tv_msg view.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg) != null);
        assertEquals("1 Groups are added successfully in your cart", dialogText(R.id.tv_msg));
    }

    @Test
    public void addToCartWithNothingTickedOnlyAsksForAChoice() {
        HomeActivity h = teak();
        h.findViewById(R.id.img_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_add_to_cart).performClick();
        // With nothing ticked, the alert asks for a choice and no cart call is made.
        assertEquals("Please select product to add to cart", title(alert()));
        settle();
        assertEquals(0, count("addtocart"));
    }

    @Test
    public void savedSelectionIsListedAndAnItemRemovedFromIt() throws Exception {
        // The saved selection is a JSON array of groups stored in settings under
        // "selected_gallery"; it drives the badge before anything is fetched.
        AppSetting.setString(app, "selected_gallery", "[" + group(42, "Teak") + "]");
        reply("get_selected_grouplist", "[" + group(42, "Teak") + "]");
        HomeActivity h = open(HomeActivity.class, new Intent());
        assertEquals("1", text(h, R.id.tv_selection_count));
        h.findViewById(R.id.imgSelectionIcon).performClick();
        JSONObject sent = json("get_selected_grouplist");
        // Only the saved groups' product_group_ids are sent to fetch the current data.
        assertEquals("[\"42\"]", sent.getJSONArray("product_ids").toString());
        waitFor(() -> rows(h, R.id.rv_groupList) == 1);
        View r = row(h, R.id.rv_groupList, 0);
        assertEquals("Teak", text(r, R.id.tv_name));
        r.findViewById(R.id.tv_remove_item).performClick();
        assertEquals(0, rows(h, R.id.rv_groupList));
        assertEquals(View.GONE, h.findViewById(R.id.tv_selection_count).getVisibility());
        // Removing the last item empties the list, hides the badge, and stores an empty array.
        assertEquals("[]", AppSetting.getString(app, "selected_gallery", ""));
    }

    @Test
    public void groupInfoShowsTheGroupsDetails() throws Exception {
        // A template for a one-entry id/name list, filled in for each attribute below.
        String param = "[{\"id\":\"1\",\"name\":\"%s\"}]";
        reply("get_product_info", "{\"eco_friendly_rate\":\"4 Star\",\"placement_id\":" + String.format(param, "Wall")
                + ",\"veneers_thickness\":" + String.format(param, "0.5 mm") + ",\"value_added_process\":" + String.format(param, "Polish")
                + ",\"characters\":" + String.format(param, "Grain") + ",\"collection\":" + String.format(param, "Gold")
                + ",\"sizes_quantity\":[{\"product_size_id\":\"7\",\"size_name\":\"8x4\",\"quantity\":\"5\"}]}");
        // The group is built from the same JSON the gallery receives, using Gson, and is passed as
        // the "_data" extra.
        GroupList.Data teak = new Gson().fromJson(group(42, "Teak"), GroupList.Data.class);
        ProductInfoActivity info = open(ProductInfoActivity.class, delivered(new Intent().putExtra("_data", teak)));
        assertEquals("42", json("get_product_info").getString("product_group_id"));
        assertEquals("Photo No. IMG42", text(info, R.id.tv_photoNo));
        // The name and total quantity come from the passed group; placement, thickness and rating
        // come from get_product_info.
        assertEquals("Teak (QTY: 5 Sheets)", text(info, R.id.tv_productNameQty));
        waitFor(() -> "Wall".equals(text(info, R.id.tv_placement)));
        assertEquals("0.5 mm", text(info, R.id.tv_thickness));
        // "4 Star" becomes a rating of 4.
        assertEquals(4f, ((RatingBar) info.findViewById(R.id.ratingbar)).getRating(), 0f);
        assertEquals("8x4", text(row(info, R.id.rv_sizeQty, 0), R.id.tv_sheets));
    }
}
