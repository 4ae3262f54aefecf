/*
 * Drives the product-group assignment screens under Robolectric. Each test queues the backend
 * answers for the actions a screen calls, opens the screen, and taps through rows and dialogs with
 * the ScreenSteps helpers. It then checks the posted request body and how the screen ends. Many
 * screens are reached through the product detail's "more" menu, so their intent is the one that
 * screen really starts. The product detail reads its groups from Constant's static lists rather
 * than its intent, so productDetail and productDetailOf refill both lists before every launch.
 */
package com.jalvira.nvds.assign_new_group;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.architect_login.ScreenSteps;
import com.jalvira.nvds.constants.Constant;
import com.jalvira.nvds.new_module.model.GroupList;
import com.jalvira.nvds.activity.CustomerProfileActivity;
import com.jalvira.nvds.vo.GroupListVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Handing a product group to architects, sub-users and collections; new collections and architects; a group's own details. */
public class AssignNewGroupTest extends ScreenSteps {

    /**
     * One product group as the backend sends it, written with single quotes for j. Its
     * product_group_id 42, group_id 7, product_id 8, total_qty 4 and green_rating 4 reappear in
     * the assertions below.
     */
    private static final String GROUP = j("{'product_group_id':'42','image_original':'IMG_42','commercial_name':'Teak Crown',"
            + "'total_qty':'4','product_id':'8','image_big':'','label1':'','label2':'','label3':'','green_rating':'4','group_id':'7','description':'Old'}");

    /**
     * Sets the intent's class to the screen before building, so an empty intent or one taken from
     * started() launches exactly this activity. setup() runs it through creation to a visible,
     * resumed state.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The dealer's product detail, as the gallery opens it. */
    private ProductDetailActivity productDetail(String userType) {
        set("user_type", userType);
        // Both static lists get the same group, parsed into the two model types the product detail
        // uses. Clearing first stops groups left by an earlier test from taking position 0.
        Gson gson = new Gson();
        Constant.mGroupDataList.clear();
        Constant.mGroupDataList.addAll(gson.<List<GroupListVo.DataVo>>fromJson("[" + GROUP + "]", new TypeToken<List<GroupListVo.DataVo>>() { }.getType()));
        Constant.mGroupDataList3.clear();
        Constant.mGroupDataList3.addAll(gson.<List<GroupList.Data>>fromJson("[" + GROUP + "]", new TypeToken<List<GroupList.Data>>() { }.getType()));
        // Position 0 picks the first entry of the lists just filled; page index 1 is passed
        // alongside it.
        return open(ProductDetailActivity.class, new Intent().putExtra("product_data_position", 0).putExtra("product_page_index", 1));
    }

    /** Picks an entry of the product's "more" menu (and of the collection menu behind it) and returns the screen it starts. */
    private Intent more(int... entries) {
        // Only a dealer gets the more menu; the architect test below finds imgMore gone.
        ProductDetailActivity p = productDetail("dealer");
        // Proves the product bound before the menu is used. "QTY: 4 Sheets" comes from GROUP's
        // total_qty 4.
        assertTrue(shows(p, "Teak Crown") && shows(p, "QTY: 4 Sheets"));
        tap(p.findViewById(R.id.imgMore));
        // Each id is looked up in the newest dialog, so a second entry such as
        // R.id.master_collection is found in the sub-menu the first tap opened, not in the more
        // menu.
        for (int entry : entries) tap(ShadowDialog.getLatestDialog().findViewById(entry));
        return started();
    }

    /**
     * Extras for screens opened directly rather than from the menu: one group id, 77, and one
     * product id, 8, under the keys the screens read.
     */
    private static Intent groups() {
        return new Intent().putIntegerArrayListExtra("group_id", new ArrayList<>(Arrays.asList(77)))
                .putIntegerArrayListExtra("product_id", new ArrayList<>(Arrays.asList(8)));
    }

    /**
     * The cast fails at once if the id is not an EditText.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void groupIsAssignedToTheChosenArchitects() {
        // Two architects are served so that the body can show that only the tapped one, id 11, is
        // sent and not the whole list.
        reply("fetch_architect", j("[{'id':'11','name':'Ar. Mehta'},{'id':'12','name':'Ar. Shah'}]"));
        answer("group_assign_to_architect", "Group assigned");
        ArchitectAssignActivity a = open(ArchitectAssignActivity.class, more(R.id.txt_share_with_architect));
        // The row is tapped only once it shows, and the list is laid out again afterwards so the
        // choice is bound.
        tapRow(a, R.id.rv_achitect_list, "Ar. Mehta");
        tap(a.findViewById(R.id.txt_assign));
        String body = posted("group_assign_to_architect");
        assertEquals("[11]", value(body, "architect_id"));
        // The group is sent as one map per group, pairing GROUP's group_id 7 with its product_id
        // 8, which gives [{"7":8}].
        assertEquals("[{\"7\":8}]", value(body, "group_id"));
        // The screen must be finishing once the success dialog's negative button is pressed.
        press(dialog("Group assigned"), BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void groupIsAssignedToTheChosenSubUsers() {
        // The second row, Meena, is chosen, so a mix-up of positions would post 21 instead of 22.
        reply("fetch_dealer_sub_user", j("[{'sub_user_id':'21','name':'Ravi'},{'sub_user_id':'22','name':'Meena'}]"));
        answer("group_assign_to_sub_user", "Shared with sub users");
        SubUserAssignActivity s = open(SubUserAssignActivity.class, more(R.id.txt_share_with_sub_user));
        tapRow(s, R.id.rv_sub_user, "Meena");
        tap(s.findViewById(R.id.txt_submit));
        String body = posted("group_assign_to_sub_user");
        assertEquals("[22]", value(body, "dealers_sub_user_id"));
        assertEquals("[{\"7\":8}]", value(body, "group_id"));
        press(dialog("Shared with sub users"), BUTTON_NEGATIVE);
        assertTrue(s.isFinishing());
    }

    @Test
    public void groupIsAddedToTheChosenMasterCollection() {
        // Suite (id 4) rather than the first collection is chosen, so the posted id has to come
        // from the tapped row.
        reply("master_presentation", j("[{'presentation_id':'3','presentation_title':'Lobby'},{'presentation_id':'4','presentation_title':'Suite'}]"));
        // The reply is a bare JSON string; its text is then awaited as the dialog message.
        reply("add_to_presentation", "\"Added to collection\"");
        AssignToPresentationMasterActivity m = open(AssignToPresentationMasterActivity.class, more(R.id.txt_add_to_presentation, R.id.master_collection));
        tapRow(m, R.id.rv_achitect_list, "Suite");
        tap(m.findViewById(R.id.txt_assign));
        // The choice must first be confirmed in a dialog titled Assign Collection. The
        // add_to_presentation request is read only after its positive button is pressed.
        press(dialog("Assign Collection"), BUTTON_POSITIVE);
        String body = posted("add_to_presentation");
        assertEquals("4", value(body, "master_presentation_id"));
        // A master collection leaves the shared id empty; the shared-collection test checks the
        // reverse.
        assertEquals("", value(body, "shared_presentation_id"));
        // contains is used because the posted value wraps the group id rather than being it alone.
        assertTrue(value(body, "product_group_id").contains("42"));
        press(dialog("Added to collection"), BUTTON_NEGATIVE);
        assertTrue(m.isFinishing());
    }

    @Test
    public void groupIsAddedToTheChosenSharedCollection() {
        // The shared picker's rows carry presentation_user_id, and that id, 7, is what is posted
        // as shared_presentation_id.
        reply("get_shared_presentation_dropdown_list", j("[{'presentation_user_id':'7','name':'Lobby for Asha'}]"));
        reply("add_to_presentation", "\"Added to collection\"");
        AssignToPresentationSharedActivity s = open(AssignToPresentationSharedActivity.class, more(R.id.txt_add_to_presentation, R.id.shared_collection));
        tapRow(s, R.id.rv_achitect_list, "Lobby for Asha");
        tap(s.findViewById(R.id.txt_assign));
        press(dialog("Assign Collection"), BUTTON_POSITIVE);
        String body = posted("add_to_presentation");
        assertEquals("7", value(body, "shared_presentation_id"));
        assertEquals("", value(body, "master_presentation_id"));
        assertTrue(value(body, "product_group_id").contains("42"));
        // Only the success message is awaited here; whether the screen finishes is not checked.
        dialog("Added to collection");
    }

    @Test
    public void sharedCollectionPickerStartedWithoutProductsOnlyPicksTheCollection() {
        reply("get_shared_presentation_dropdown_list", j("[{'presentation_user_id':'7','name':'Lobby for Asha'}]"));
        AssignToPresentationSharedActivity s = open(AssignToPresentationSharedActivity.class, new Intent());
        tapRow(s, R.id.rv_achitect_list, "Lobby for Asha");
        tap(s.findViewById(R.id.txt_assign));
        assertTrue(s.isFinishing());
        assertEquals("7", Share.assign_presentation_share_id_final);
        // Pending work is let run before checking the absence of a request, so a late post would
        // still be caught.
        settle();
        assertTrue(all("add_to_presentation").isEmpty());
    }

    /** The dealer's product detail opened on the first of these groups, as the gallery opens it. */
    private ActivityController<ProductDetailActivity> productDetailOf(String... groups) {
        set("user_type", "dealer");
        // The given group objects are joined into one JSON array, so each becomes a pager page in
        // the given order.
        String list = "[" + String.join(",", groups) + "]";
        Constant.mGroupDataList.clear();
        Constant.mGroupDataList.addAll(new Gson().<List<GroupListVo.DataVo>>fromJson(list, new TypeToken<List<GroupListVo.DataVo>>() { }.getType()));
        Constant.mGroupDataList3.clear();
        Constant.mGroupDataList3.addAll(new Gson().<List<GroupList.Data>>fromJson(list, new TypeToken<List<GroupList.Data>>() { }.getType()));
        // The controller is returned rather than the activity, so a test can feed an activity
        // result back to it.
        return Robolectric.buildActivity(ProductDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class)
                .putExtra("product_data_position", 0).putExtra("product_page_index", 1)).setup();
    }

    private static String group(int id, String name) {
        // Derives another group by replacing only GROUP's quoted "42", which is its
        // product_group_id, and its name. For example, group(44, "Ash Grey") keeps group_id 7 and
        // product_id 8.
        return GROUP.replace("\"42\"", "\"" + id + "\"").replace("Teak Crown", name);
    }

    @Test
    public void swipingOntoTheNextLoadedPageShowsIt() {
        // Groups 42 and 44 are loaded up front; the grouplist reply supplies the next page, Oak
        // Line (43).
        reply("grouplist", "[" + group(43, "Oak Line") + "]");
        ProductDetailActivity p = productDetailOf(GROUP, group(44, "Ash Grey")).get();
        ViewPager pager = p.findViewById(R.id.viewPager);
        // The test expects the grouplist request once the last loaded page, index 1, is shown.
        pager.setCurrentItem(1, false);
        posted("grouplist");
        // Index 2 exists only after the fetched group has been appended to the pager.
        pager.setCurrentItem(2, false);
        assertTrue(shows(p, "Oak Line"));
    }

    @Test
    public void productIsStillShownAfterOrderingFromTheCart() {
        ActivityController<ProductDetailActivity> c = productDetailOf(GROUP, group(44, "Ash Grey"));
        // The cart is opened for a result. Feeding RESULT_OK back stands for an order placed
        // there, after which the first product must still be shown.
        tap(c.get().findViewById(R.id.rlCartView));
        shadowOf(c.get()).receiveResult(shadowOf(c.get()).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        waitFor(() -> true);
        assertTrue(shows(c.get(), "Teak Crown"));
    }

    @Test
    public void theShownGroupIsTheOneAddedToACollection() {
        // An empty next page leaves the pager at two groups, so Ash Grey stays the shown page
        // while its menu is used.
        reply("grouplist", "[]");
        ProductDetailActivity p = productDetailOf(GROUP, group(44, "Ash Grey")).get();
        ((ViewPager) p.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        posted("grouplist");
        assertTrue(shows(p, "Ash Grey"));
        tap(p.findViewById(R.id.imgMore));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.txt_add_to_presentation));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.master_collection));
        // The product_id extra carries the shown group's product_group_id, 44. It is neither the
        // first group's 42 nor the product_id field, 8.
        assertEquals(Arrays.asList(44), started().getIntegerArrayListExtra("product_id"));
    }

    @Test
    public void architectSeesNoCartAndNoMoreMenuOnAProduct() {
        ProductDetailActivity p = productDetail("architect_user");
        // All three ids must be GONE, not just hidden, for an architect.
        for (int id : new int[]{R.id.imgMore, R.id.tvAddToCart, R.id.rlCartView})
            assertEquals(View.GONE, p.findViewById(id).getVisibility());
    }

    @Test
    public void newCollectionIsCreatedFromThePicker() {
        reply("create_presentation", "\"created\"");
        // One product id is passed, so the picker runs with products.
        AssignToPresentationMasterActivity m = open(AssignToPresentationMasterActivity.class,
                new Intent().putIntegerArrayListExtra("product_id", new ArrayList<>(Arrays.asList(42))));
        tap(m.findViewById(R.id.txt_add_new_presentation));
        // started() gives the intent the picker launched; opening it runs the real form.
        AssignAddNewPresentationActivity n = open(AssignAddNewPresentationActivity.class, started());
        type(n, R.id.edt_presentation_name, "Lobby");
        type(n, R.id.edt_discription, "Marble and teak");
        tap(n.findViewById(R.id.txt_create));
        String body = posted("create_presentation");
        assertEquals("Lobby", value(body, "presentation_title"));
        assertEquals("Marble and teak", value(body, "presentation_description"));
        press(dialog("Successfully Create presentation"), BUTTON_NEGATIVE);
        assertTrue(n.isFinishing());
    }

    private void serveLists() {
        // These are the lookup lists the new-architect form loads. The state and city pickers
        // become tappable only after the previous choice, so each test waits for their listeners.
        reply("get_profession", j("[{'id':3,'name':'Architect'},{'id':5,'name':'Interior Designer'}]"));
        reply("get_country", j("[{'country_id':'99','country_name':'Nepal'},{'country_id':'101','country_name':'India'}]"));
        reply("get_state", j("[{'state_id':'22','state_name':'Maharashtra'}]"));
        reply("get_city", j("[{'city_id':'5','city_name':'Pune'}]"));
    }

    @Test
    public void newArchitectIsCreatedWithTheChosenProfessionAndPlace() {
        serveLists();
        reply("fetch_architect", "[]");
        reply("create_architect", "\"Architect created\"");
        ArchitectAssignActivity a = open(ArchitectAssignActivity.class, groups());
        tap(a.findViewById(R.id.txt_add_new_architect));
        AddNewArchitectActivity n = open(AddNewArchitectActivity.class, started());
        // The country picker gets its click listener only once its list has loaded, so an earlier
        // tap would not open the chooser.
        waitFor(() -> n.findViewById(R.id.spn_country).hasOnClickListeners());
        tap(n.findViewById(R.id.spn_ch_artitect_type));
        // Position 1 picks Interior Designer (id 5) and later India (id 101); state and city take
        // their only entry, 0.
        choose("Choose Profession", 1);
        tap(n.findViewById(R.id.spn_country));
        choose("Choose Country", 1);
        waitFor(() -> n.findViewById(R.id.spn_ch_state).hasOnClickListeners());
        tap(n.findViewById(R.id.spn_ch_state));
        choose("Choose State", 0);
        waitFor(() -> n.findViewById(R.id.spn_ch_city).hasOnClickListeners());
        tap(n.findViewById(R.id.spn_ch_city));
        choose("Choose City", 0);
        assertTrue(shows(n, "Interior Designer") && shows(n, "India") && shows(n, "Pune"));
        type(n, R.id.edt_architect_name, "Asha Rao");
        type(n, R.id.edt_architect_mob, "9800000000");
        type(n, R.id.edt_architect_email, "asha@studio.in");
        tap(n.findViewById(R.id.txt_architect_add_confirm));

        String body = posted("create_architect");
        // Pairs of field name and expected value. profession and architect_type_id both carry the
        // chosen profession id 5, and city_id 5 is Pune's own id.
        String[] expected = {"name", "Asha Rao", "mobile_no", "9800000000", "email", "asha@studio.in", "profession", "5",
                "architect_type_id", "5", "country_id", "101", "state_id", "22", "city_id", "5", "invite", "false"};
        for (int i = 0; i < expected.length; i += 2) assertEquals(expected[i], expected[i + 1], value(body, expected[i]));
        // The password is generated, so only its length of at least six and that it is not 123456
        // are fixed.
        assertTrue(value(body, "password").length() >= 6 && !value(body, "password").equals("123456"));
        press(dialog("Architect created"), BUTTON_NEGATIVE);
        // Closing the success dialog starts the customer profile screen.
        assertEquals(CustomerProfileActivity.class.getName(), started().getComponent().getClassName());
    }

    @Test
    public void newArchitectFormStopsWithoutProfessionOrWithABadEmail() {
        // No lists are served for this first form, so no profession can be picked and submit must
        // stop with Fill the detail.
        AddNewArchitectActivity n = open(AddNewArchitectActivity.class, new Intent());
        // Waits until the form has asked for countries, so the submit happens after loading has
        // begun.
        waitFor(() -> posted("get_country") != null);
        type(n, R.id.edt_architect_name, "Asha Rao");
        type(n, R.id.edt_architect_mob, "9800000000");
        type(n, R.id.edt_architect_email, "asha@studio.in");
        tap(n.findViewById(R.id.txt_architect_add_confirm));
        toast("Fill the detail");

        serveLists();
        AddNewArchitectActivity m = open(AddNewArchitectActivity.class, new Intent());
        waitFor(() -> m.findViewById(R.id.spn_ch_artitect_type).hasOnClickListeners());
        tap(m.findViewById(R.id.spn_ch_artitect_type));
        choose("Choose Profession", 0);
        type(m, R.id.edt_architect_name, "Asha Rao");
        type(m, R.id.edt_architect_mob, "9800000000");
        // The second form has a profession but an email with no dot in its domain.
        type(m, R.id.edt_architect_email, "asha@studio");
        tap(m.findViewById(R.id.txt_architect_add_confirm));
        toast("Invalid email address");
        // Neither attempt may post create_architect.
        assertTrue(all("create_architect").isEmpty());
    }

    @Test
    public void emptyArchitectListShowsNoDataAndNothingIsAssignedWithoutAChoice() {
        // A refusal with code 404 must leave the empty-list view visible rather than fail.
        refuse("fetch_architect", 404, "No architects");
        ArchitectAssignActivity a = open(ArchitectAssignActivity.class, groups());
        waitFor(() -> a.findViewById(R.id.tv_noData).getVisibility() == View.VISIBLE);
        // Assigning with nothing chosen must only toast and post nothing.
        tap(a.findViewById(R.id.txt_assign));
        toast("Select user.");
        assertTrue(all("group_assign_to_architect").isEmpty());
    }

    @Test
    public void groupInfoShowsItsRatingAndSendsTheNewName() {
        reply("update_group_info", "\"updated\"");
        // GROUP is parsed into the dealer model and passed whole as the product_data extra.
        GroupListVo.DataVo group = new Gson().fromJson(GROUP, GroupListVo.DataVo.class);
        UpdateGroupInfoActivity u = open(UpdateGroupInfoActivity.class, new Intent().putExtra("product_data", group));
        assertEquals("Teak Crown", ((EditText) u.findViewById(R.id.txt_my_product_name)).getText().toString());
        // green_rating "4" is shown as a rating of exactly 4.
        assertEquals(4f, ((RatingBar) u.findViewById(R.id.ratingbar)).getRating(), 0f);
        type(u, R.id.txt_my_product_name, "Teak Royal");
        tap(u.findViewById(R.id.txt_update));
        String body = posted("update_group_info");
        assertEquals("Teak Royal", value(body, "commercial_name"));
        assertEquals("42", value(body, "product_group_id"));
        // The rating is sent back unchanged as "4", alongside the new name and the group id 42.
        assertEquals("4", value(body, "green_rating"));
        press(dialog("Successfully Update"), BUTTON_NEGATIVE);
        assertTrue(u.isFinishing());
    }
}
