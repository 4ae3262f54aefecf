/*
 * Drives the collection (presentation) screens under Robolectric against the server harness
 * inherited from BackendTest. Each test queues an answer for a named server action, opens an
 * activity or the collections fragment inside HomeActivity, and acts on its views. It then checks
 * what was posted for that action and what the screen shows. Small static helpers open activities,
 * force a layout so RecyclerView rows exist, read texts and row counts, and wait for a dialog by
 * title. Static fields on Share carry state between screens: session empties Share.architect_id
 * before each test, and shared() sets Share.presentation_token before the shared detail opens.
 */
package com.jalvira.nvds.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.androidlib.util.AppSetting;
import com.jalvira.nvds.BackendTest;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.activity.HomeActivity;
import com.jalvira.nvds.new_module.ui.fragment.ViewPresentationFragment;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Jobs of the collections (presentations) screens: master and shared lists, detail tabs, sharing, adding an architect. */
public class PresentationJobsTest extends BackendTest {

    /**
     * Template with one %s for product_group_id. DETAIL fills it with "11" and "12", so the detail
     * holds two items, and removing the second row must send "12".
     */
    static final String GROUP = "{\"product_group_id\":\"%s\",\"presentation_id\":\"7\",\"image\":\"\",\"group_id\":\"G1\",\"product_id\":\"P1\","
            + "\"commercial_name\":\"Teak\",\"total_qty\":\"4\",\"placement_name\":\"Wall\",\"characters_name\":[\"Plain\"],\"sizes_quantity\":[]}";
    /**
     * A collection with two product groups. The master detail test expects "(2) Items" and two
     * rows from these two entries. The shared detail test expects ": 2" items from the same reply.
     */
    static final String DETAIL = "{\"presentationInfo\":{\"presentation_id\":\"7\",\"presentation_title\":\"Lobby\",\"created_by\":\"Dealer A\","
            + "\"created_date\":\"2020-01-02\",\"shared_date\":\"2020-01-03\",\"user_name\":\"Arch B\",\"status\":\"seen\",\"presentation_description\":\"Oak panels\"},"
            + "\"productGroupImages\":[" + String.format(GROUP, "11") + "," + String.format(GROUP, "12") + "]}";
    /**
     * A single collection with id 7, prn P7 and 3 shares. Its description "d" is what the edit
     * test expects to be sent back unchanged when only the title is edited.
     */
    static final String MASTER = "[{\"presentation_id\":\"7\",\"presentation_title\":\"Lobby\",\"created_at\":\"2020-01-02\",\"no_of_item\":\"2\","
            + "\"dealer_name\":\"Dealer A\",\"prn\":\"P7\",\"presentation_description\":\"d\",\"total_share\":\"3\"}]";
    /**
     * Shared by the specifications and orders tests. Each fills %s with its own comment text, so a
     * test can tell that its own reply is the one on screen.
     */
    static final String SPEC = "[{\"product_name\":\"Teak\",\"party_name\":\"Party\",\"site_name\":\"Site\",\"address\":\"Road 1\",\"qty\":\"3\","
            + "\"comment\":\"%s\",\"comment_date\":\"2020-01-05\",\"image_path\":\"\"}]";
    /**
     * Two architects, with ids 5 and 6. Ticking the second row must therefore send [6].
     */
    static final String ARCHITECTS = "[{\"id\":\"5\",\"name\":\"Arch B\",\"company_name\":\"B Co\"},{\"id\":\"6\",\"name\":\"Arch C\",\"company_name\":\"C Co\"}]";

    /**
     * Runs before each test. It stores a dealer login with token, user type "dealer" and user id
     * "1" in AppSetting. The removal test expects user_type and type_id to come from these values.
     * Share.architect_id is static, so it is cleared here to keep ids ticked in one test from
     * leaking into the next.
     */
    @Before
    public void session() {
        Context c = RuntimeEnvironment.getApplication();
        AppSetting.setString(c, "auth_token", "tok");
        AppSetting.setString(c, "user_type", "dealer");
        AppSetting.setString(c, "user_id", "1");
        Share.architect_id.clear();
    }

    /**
     * Robolectric's setup drives the activity through create, start, postCreate, resume and
     * visible, so its views exist when this returns.
     */
    static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** Lays the window out so that list rows are bound, as on a screen. */
    static void lay(Activity a) {
        // RecyclerView creates and binds its child views only during a layout pass. A fixed 1080
        // by 1920 measure and layout of the decor view gives the lists real rows to inspect and
        // click.
        View d = a.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 1080, 1920);
    }

    static String text(View root, int id) {
        // Casts to TextView, so it also reads EditText fields, for example the prefilled title in
        // the edit test. It throws if the id is not in the tree under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static int rows(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        // Gives -1 while the list is not yet inflated or has no adapter. A waitFor condition
        // comparing against a real count therefore stays false instead of throwing.
        return rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    static View row(Activity a, int id, int position) {
        // Position is an index among the child views currently attached, not an adapter position.
        // The two match only while the list is scrolled to the top.
        lay(a);
        return ((RecyclerView) a.findViewById(id)).getChildAt(position);
    }

    JSONObject json(String action) throws Exception {
        // Parses the body posted for the action as one JSON object. Tests that use it rely on that
        // action's body being JSON, while other tests match posted text with contains or read
        // single fields with value.
        return new JSONObject(posted(action));
    }

    static AlertDialog alertTitled(String title) {
        // Waits for a dialog with this exact title rather than for any dialog. An earlier one,
        // such as a delete confirmation, is then not mistaken for the reply's message.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** HomeActivity with the collections screen of the drawer, then one of its two lists. */
    static HomeActivity collections(int list) {
        // The list argument is the id of an entry on the collections screen: ll_masterPres,
        // ll_sharedPres or tv_createNewPresentation. The fragment is swapped in after the activity
        // is up, so the helper waits until that entry view is in the tree before clicking it.
        HomeActivity home = open(HomeActivity.class, new Intent());
        home.changeFragment(new ViewPresentationFragment(), "view_presentation");
        waitFor(() -> home.findViewById(list) != null);
        home.findViewById(list).performClick();
        return home;
    }

    @Test
    public void masterDetailShowsTheCollectionAndItsItems() throws Exception {
        reply("master_presentation_detail", DETAIL);
        Activity a = open(PresentationMasterDetailActivity.class, new Intent().putExtra("presentation_id", "7").putExtra("prn_id", "P7"));
        // The detail request must carry the presentation_id extra from the intent.
        assertEquals("7", json("master_presentation_detail").getString("presentation_id"));
        waitFor(() -> text(a, R.id.txt_title).equals(": Lobby"));
        // The header is built from the prn_id extra "P7", not from the numeric id.
        assertEquals("Collection Id P7", text(a, R.id.txt_header));
        assertEquals(": Dealer A", text(a, R.id.txt_created_by));
        assertEquals(": 2020-01-02", text(a, R.id.txt_created_date));
        // Two items, from the two product groups in DETAIL.
        assertEquals("This Collection Has (2) Items.", text(a, R.id.tv_labelItems));
        assertEquals(2, rows(a, R.id.recyclerView));
    }

    @Test
    public void masterDetailRemovesAnItemAfterConfirmation() throws Exception {
        reply("master_presentation_detail", DETAIL);
        reply("remove_presentation_product", "[]");
        Activity a = open(PresentationMasterDetailActivity.class, new Intent().putExtra("presentation_id", "7").putExtra("prn_id", "P7"));
        waitFor(() -> rows(a, R.id.recyclerView) == 2);
        // Row index 1 is bound to the entry with product_group_id "12", so the request below must
        // name that group.
        row(a, R.id.recyclerView, 1).findViewById(R.id.tv_remove_item).performClick();
        // The remove tap opens a confirmation dialog. Only its positive button sends the request.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JSONObject sent = json("remove_presentation_product");
        assertEquals("12", sent.getString("product_group_id"));
        assertEquals("7", sent.getString("presentation_id"));
        // user_type and type_id come from the login stored in session, not from the detail reply.
        assertEquals("dealer", sent.getString("user_type"));
        assertEquals("1", sent.getString("type_id"));
        // The count label and the row count both fall from 2 to 1 once the removal reply is
        // handled.
        waitFor(() -> text(a, R.id.tv_labelItems).equals("This Collection Has (1) Items."));
        assertEquals(1, rows(a, R.id.recyclerView));
    }

    @Test
    public void masterListShowsCollectionsAndOpensOne() {
        reply("master_presentation", MASTER);
        HomeActivity home = collections(R.id.ll_masterPres);
        // The first request of the list asks for the first page.
        assertTrue(posted("master_presentation").contains("start_index=0"));
        waitFor(() -> rows(home, R.id.recyclerView) == 1);
        View row = row(home, R.id.recyclerView, 0);
        assertEquals(": Lobby", text(row, R.id.txt_title));
        assertEquals(": P7", text(row, R.id.txt_presentation_id));
        assertEquals(": 3", text(row, R.id.txt_totle_share));
        // Tapping the row opens the master detail, passing the collection id and prn as the two
        // extras that screen reads.
        row.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(PresentationMasterDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra("presentation_id"));
        assertEquals("P7", started.getStringExtra("prn_id"));
    }

    @Test
    public void countsShowWhatTheServerCounted() {
        reply("presentation_count", "{\"presentation_count\":\"3\",\"shared_presentation_count\":\"2\"}");
        HomeActivity home = open(HomeActivity.class, new Intent());
        home.changeFragment(new ViewPresentationFragment(), "view_presentation");
        // The count view appears before the count reply is handled, so the wait requires both the
        // view and the text "3".
        waitFor(() -> home.findViewById(R.id.tv_masterPresentation) != null && text(home, R.id.tv_masterPresentation).equals("3"));
        assertEquals("2", text(home, R.id.txt_presentation_shared));
    }

    static HomeActivity newCollection(String title, String description) {
        // The create entry of the collections screen opens an empty form. The helper fills title
        // and description and taps create, without waiting for the reply.
        HomeActivity home = collections(R.id.tv_createNewPresentation);
        waitFor(() -> home.findViewById(R.id.edt_presentation_name) != null);
        ((EditText) home.findViewById(R.id.edt_presentation_name)).setText(title);
        ((EditText) home.findViewById(R.id.edt_discription)).setText(description);
        home.findViewById(R.id.txt_create).performClick();
        return home;
    }

    @Test
    public void newCollectionIsSentAndClosesOnOk() throws Exception {
        replyRaw("create_presentation", "{\"success\":true,\"response_code\":200,\"message\":\"Created\",\"error\":\"\"}");
        HomeActivity home = newCollection("Lobby", "Oak panels");
        JSONObject sent = json("create_presentation");
        assertEquals("Lobby", sent.getString("presentation_title"));
        assertEquals("Oak panels", sent.getString("presentation_description"));
        // The negative button dismisses the success message. Afterwards the title field must leave
        // the tree, meaning the form has closed.
        alertTitled("Collection add successfully").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> home.findViewById(R.id.edt_presentation_name) == null);
    }

    @Test
    public void newCollectionWithoutANameShowsTheServersError() {
        // A refusal with success false and code 409. The error text becomes the dialog title.
        replyRaw("create_presentation", "{\"success\":false,\"response_code\":409,\"message\":\"Name it\",\"error\":\"Name it\"}");
        HomeActivity home = newCollection("", "Oak panels");
        alertTitled("Name it").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Running the main looper until idle lets any pending close of the form happen before the
        // form is checked to still be there.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.findViewById(R.id.edt_presentation_name) != null);
    }

    @Test
    public void editedCollectionIsSentWithItsId() throws Exception {
        reply("master_presentation", MASTER);
        replyRaw("update_presentation", "{\"success\":true,\"response_code\":200,\"message\":\"Updated\",\"error\":\"\"}");
        HomeActivity home = collections(R.id.ll_masterPres);
        waitFor(() -> rows(home, R.id.recyclerView) == 1);
        row(home, R.id.recyclerView, 0).findViewById(R.id.txt_update).performClick();
        // The row's update action opens the same form as create, prefilled from the row.
        waitFor(() -> home.findViewById(R.id.edt_presentation_name) != null);
        assertEquals("Lobby", text(home, R.id.edt_presentation_name));
        ((EditText) home.findViewById(R.id.edt_presentation_name)).setText("Lobby walls");
        home.findViewById(R.id.txt_create).performClick();
        JSONObject sent = json("update_presentation");
        // Only the title is changed. The id "7" and the description "d" come from MASTER, and the
        // request goes to update_presentation, not create_presentation.
        assertEquals("7", sent.getString("presentation_id"));
        assertEquals("Lobby walls", sent.getString("presentation_title"));
        assertEquals("d", sent.getString("presentation_description"));
        alertTitled("Updated");
    }

    @Test
    public void deletedCollectionIsSentAndTheListReloaded() throws Exception {
        reply("master_presentation", MASTER);
        replyRaw("delete_presentation", "{\"success\":true,\"response_code\":200,\"message\":\"Deleted\",\"error\":\"\"}");
        HomeActivity home = collections(R.id.ll_masterPres);
        waitFor(() -> rows(home, R.id.recyclerView) == 1);
        row(home, R.id.recyclerView, 0).findViewById(R.id.txt_delete).performClick();
        // The delete tap opens a confirmation, and its positive button sends the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("7", json("delete_presentation").getString("presentation_id"));
        // After the delete reply is handled, the list is requested a second time, starting again
        // from start_index 0.
        waitFor(() -> all("master_presentation").size() == 2);
        assertEquals("0", value(all("master_presentation").get(1), "start_index"));
    }

    /** Leaves the screen on top of the collections screen, as Back does, before its reply is handled. */
    static void leave(HomeActivity home) {
        // Pending transactions are run first so the screen being left is on the back stack. The
        // immediate pop then removes it at once rather than on a later loop turn.
        home.getSupportFragmentManager().executePendingTransactions();
        home.getSupportFragmentManager().popBackStackImmediate();
    }

    @Test
    public void collectionDeletedAfterItsListWasLeftKeepsTheAppRunning() {
        reply("master_presentation", MASTER);
        replyRaw("delete_presentation", "{\"success\":true,\"response_code\":200,\"message\":\"Deleted\",\"error\":\"\"}");
        HomeActivity home = collections(R.id.ll_masterPres);
        waitFor(() -> rows(home, R.id.recyclerView) == 1);
        row(home, R.id.recyclerView, 0).findViewById(R.id.txt_delete).performClick();
        // Idling first makes the confirmation dialog exist before its button is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Only the tap on OK is handled, so the delete is sent but its reply not yet handled.
        shadowOf(Looper.getMainLooper()).runOneTask();
        leave(home);
        // The posted request is read and its content ignored. settle then lets the reply be
        // handled with the fragment already popped, and the host activity must not be finishing.
        posted("delete_presentation");
        settle();
        assertFalse(home.isFinishing());
    }

    @Test
    public void masterListLeftBeforeItsRefusalKeepsTheAppRunning() {
        // A refusal with code 404 and an empty message. The list screen is left before this
        // refusal is handled.
        replyRaw("master_presentation", "{\"success\":false,\"response_code\":404,\"message\":\"\",\"error\":\"No collections\"}");
        HomeActivity home = collections(R.id.ll_masterPres);
        leave(home);
        posted("master_presentation");
        settle();
        assertFalse(home.isFinishing());
    }

    @Test
    public void newCollectionLeftBeforeItsReplyKeepsTheAppRunning() {
        replyRaw("create_presentation", "{\"success\":true,\"response_code\":200,\"message\":\"Created\",\"error\":\"\"}");
        HomeActivity home = newCollection("Lobby", "Oak panels");
        leave(home);
        posted("create_presentation");
        settle();
        assertFalse(home.isFinishing());
    }

    @Test
    public void editedCollectionLeftBeforeItsReplyKeepsTheAppRunning() {
        reply("master_presentation", MASTER);
        replyRaw("update_presentation", "{\"success\":true,\"response_code\":200,\"message\":\"Updated\",\"error\":\"\"}");
        HomeActivity home = collections(R.id.ll_masterPres);
        waitFor(() -> rows(home, R.id.recyclerView) == 1);
        row(home, R.id.recyclerView, 0).findViewById(R.id.txt_update).performClick();
        waitFor(() -> home.findViewById(R.id.edt_presentation_name) != null);
        // The prefilled form is sent unchanged, and the screen is left before the update reply is
        // handled.
        home.findViewById(R.id.txt_create).performClick();
        leave(home);
        posted("update_presentation");
        settle();
        assertFalse(home.isFinishing());
    }

    @Test
    public void masterListShareChoosesInAppSharingWithAFreshSelection() {
        // A stale id is put in the static selection first, so the test can show that choosing
        // in-app sharing starts with an empty selection.
        Share.architect_id.add("99");
        reply("master_presentation", MASTER);
        HomeActivity home = collections(R.id.ll_masterPres);
        waitFor(() -> rows(home, R.id.recyclerView) == 1);
        row(home, R.id.recyclerView, 0).findViewById(R.id.txt_master_share).performClick();
        // The share action opens a plain dialog, not an AlertDialog, so it is found through
        // ShadowDialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_share_presentation_app).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(SharePresentationAppActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("7", started.getStringExtra("presentation_id"));
        assertTrue(Share.architect_id.isEmpty());
    }

    @Test
    public void masterListHidesShareEditAndDeleteFromASubUserWithoutRight205() {
        Context c = RuntimeEnvironment.getApplication();
        // A sub user whose rights map sets right "205" to "0". With it, the row's share, update
        // and delete actions must all be GONE.
        AppSetting.setString(c, "user_type", "dealer_sub_user");
        AppSetting.setString(c, "hashmap_subuser_right", "{\"205\":\"0\"}");
        reply("master_presentation", MASTER);
        HomeActivity home = collections(R.id.ll_masterPres);
        waitFor(() -> rows(home, R.id.recyclerView) == 1);
        View row = row(home, R.id.recyclerView, 0);
        assertEquals(View.GONE, row.findViewById(R.id.txt_master_share).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.txt_update).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.txt_delete).getVisibility());
    }

    @Test
    public void sharedListShowsSharesAndOpensOneByItsToken() {
        reply("share_presentation_list", "[{\"presentation_user_id\":\"70\",\"presentation_id\":\"7\",\"user_name\":\"Arch B\",\"token\":\"tk70\","
                + "\"presentation_title\":\"Lobby\",\"no_of_item\":\"2\",\"status\":\"seen\",\"shared_date\":\"2020-01-03\",\"comments\":\"4\","
                + "\"specification\":\"1\",\"order\":\"0\",\"prn\":\"P7\"}]");
        HomeActivity home = collections(R.id.ll_sharedPres);
        waitFor(() -> rows(home, R.id.recyclerView) == 1);
        View row = row(home, R.id.recyclerView, 0);
        assertEquals(": Arch B", text(row, R.id.txt_share_with_archi_name));
        assertEquals("Comments (4)", text(row, R.id.txt_comments));
        // Tapping a shared row opens the shared detail with the share's presentation_user_id "70"
        // as its presentation_id extra. The row's token is kept in the static
        // Share.presentation_token for that screen.
        row.performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(PresentationSharedDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("70", started.getStringExtra("presentation_id"));
        assertEquals("tk70", Share.presentation_token);
    }

    static Activity shared() {
        // The shared detail screen sends this static token with its detail request, so it must be
        // set before the activity is built.
        Share.presentation_token = "tk70";
        return open(PresentationSharedDetailActivity.class, new Intent().putExtra("presentation_id", "70"));
    }

    @Test
    public void sharedDetailShowsTheDetailsTabByToken() throws Exception {
        reply("presentation_detail", DETAIL);
        Activity a = shared();
        assertEquals("tk70", json("presentation_detail").getString("presentation_token"));
        waitFor(() -> text(a, R.id.txt_share_with_archi_name).equals(": Arch B"));
        assertEquals(": seen", text(a, R.id.txt_status_seen));
        assertEquals(": Oak panels", text(a, R.id.txt_description));
        assertEquals(": 2", text(a, R.id.txt_no_of_item));
        // Unlike the master detail, this header shows the id from the intent ("70"), not the prn.
        assertEquals("Collection Id 70", text(a, R.id.txt_header));
        assertEquals(View.GONE, a.findViewById(R.id.tv_details).getVisibility());
    }

    @Test
    public void sharedDetailCommentsTabListsTheComments() {
        reply("get_comments", "[{\"product_name\":\"Teak\",\"comment\":\"Nice grain\",\"comment_date\":\"2020-01-04\",\"image_path\":\"\"}]");
        Activity a = shared();
        a.findViewById(R.id.tv_comments).performClick();
        String sent = posted("get_comments");
        // Comments are requested for the share's presentation_user_id, first page, ten per page.
        // The request text is used as the failure message.
        assertTrue(sent, sent.contains("presentation_user_id=70") && sent.contains("start_index=0") && sent.contains("page_size=10"));
        waitFor(() -> rows(a, R.id.rv_comments) == 1);
        assertEquals("Nice grain", text(row(a, R.id.rv_comments, 0), R.id.txt_comments));
        // Switching to the comments tab also changes the header text.
        assertEquals("Comments", text(a, R.id.txt_header));
    }

    @Test
    public void sharedDetailSearchReloadsTheCommentsWithTheSearchText() {
        reply("get_comments", "[]");
        Activity a = shared();
        a.findViewById(R.id.tv_comments).performClick();
        posted("get_comments");
        waitFor(() -> a.findViewById(R.id.ll_search) != null);
        a.findViewById(R.id.img_search).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_search).getVisibility());
        EditText search = a.findViewById(R.id.fdis_edtSearchProduct);
        // Leading and trailing spaces must be trimmed: "  teak " is sent as "teak", and the second
        // request restarts at start_index 0.
        search.setText("  teak ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> all("get_comments").size() == 2);
        assertEquals("teak", value(all("get_comments").get(1), "search"));
        assertEquals("0", value(all("get_comments").get(1), "start_index"));
    }

    @Test
    public void sharedDetailSearchAfterAShortPageStillPagesOn() {
        reply("get_comments", "[]");
        Activity a = shared();
        a.findViewById(R.id.tv_comments).performClick();
        posted("get_comments");
        // The first comments page is empty. A full page is then built: one comment plus nine
        // copies added by the loop makes ten. It is queued as the default reply, and a one-comment
        // reply is queued for page 1.
        String comment = "{\"product_name\":\"Teak\",\"comment\":\"Nice grain\",\"comment_date\":\"2020-01-04\",\"image_path\":\"\"}", page = comment;
        for (int i = 2; i <= 10; i++) page += "," + comment;
        reply("get_comments", "[" + page + "]");
        replyPage("get_comments", 1, "[" + comment + "]");
        EditText search = a.findViewById(R.id.fdis_edtSearchProduct);
        search.setText("teak");
        // The search reload gets the full page of ten. The earlier empty page must not stop
        // further paging.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(a, R.id.rv_comments) == 10);
        lay(a);
        ((RecyclerView) a.findViewById(R.id.rv_comments)).scrollBy(0, 100000);
        waitFor(() -> all("get_comments").size() == 3);
        assertEquals("1", value(all("get_comments").get(2), "start_index"));
    }

    @Test
    public void sharedDetailSpecificationsTabListsTheSpecifications() {
        reply("get_specifications", String.format(SPEC, "Spec note"));
        Activity a = shared();
        // The specifications tab reuses rv_comments for its rows.
        a.findViewById(R.id.tv_specification).performClick();
        assertTrue(posted("get_specifications").contains("presentation_user_id=70"));
        waitFor(() -> rows(a, R.id.rv_comments) == 1);
        View row = row(a, R.id.rv_comments, 0);
        assertEquals(": Party", text(row, R.id.txt_party_name));
        assertEquals(": Spec note", text(row, R.id.txt_comment));
        assertEquals("Specifications", text(a, R.id.txt_header));
    }

    @Test
    public void sharedDetailOrdersTabListsTheOrders() {
        reply("get_presentation_order", String.format(SPEC, "Order note"));
        Activity a = shared();
        // The orders tab reuses rv_comments as well and is told apart from specifications by the
        // comment text and header.
        a.findViewById(R.id.tv_order).performClick();
        assertTrue(posted("get_presentation_order").contains("presentation_user_id=70"));
        waitFor(() -> rows(a, R.id.rv_comments) == 1);
        View row = row(a, R.id.rv_comments, 0);
        assertEquals(": 3", text(row, R.id.txt_qty));
        assertEquals(": Order note", text(row, R.id.txt_comment));
        assertEquals("Orders", text(a, R.id.txt_header));
    }

    @Test
    public void shareInAppSendsTheTickedArchitects() throws Exception {
        reply("fetch_architect", ARCHITECTS);
        replyRaw("share_presentation", "{\"success\":true,\"response_code\":200,\"message\":\"Shared\",\"error\":\"\",\"data\":[]}");
        Activity a = open(SharePresentationAppActivity.class, new Intent().putExtra("presentation_id", "7"));
        waitFor(() -> rows(a, R.id.rv_achitect_list) == 2);
        assertEquals("Arch C", text(row(a, R.id.rv_achitect_list, 1), R.id.txt_architect_name));
        // Only the second architect, id "6", is ticked, and the presentation id comes from the
        // intent extra.
        row(a, R.id.rv_achitect_list, 1).findViewById(R.id.cb_ItemSelect).performClick();
        a.findViewById(R.id.txt_assign).performClick();
        JSONObject sent = json("share_presentation");
        // Both id lists are sent as bracketed list strings, so one id reads "[7]".
        assertEquals("[7]", sent.getString("selected_presentation_ids"));
        assertEquals("[6]", sent.getString("selected_architect_ids"));
        assertEquals("in_app", sent.getString("share_in"));
        // Dismissing the success message closes the share screen.
        alertTitled("Shared").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(a::isFinishing);
    }

    @Test
    public void shareInAppSendsTheTickedArchitectAfterTheListIsScrolled() throws Exception {
        StringBuilder many = new StringBuilder("[");
        // Builds 40 architects with ids 1 to 40. Every entry after the first gets a leading comma,
        // so the result is a valid array.
        for (int i = 1; i <= 40; i++)
            many.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"name\":\"Arch ").append(i).append("\",\"company_name\":\"Co\"}");
        reply("fetch_architect", many + "]");
        replyRaw("share_presentation", "{\"success\":true,\"response_code\":200,\"message\":\"Shared\",\"error\":\"\",\"data\":[]}");
        Activity a = open(SharePresentationAppActivity.class, new Intent().putExtra("presentation_id", "7"));
        // Forty rows are more than the 1920 pixel screen holds, so views are recycled while
        // scrolling. The screen makes two fetch_architect requests on opening, and both are
        // awaited before ticking.
        waitFor(() -> all("fetch_architect").size() == 2 && rows(a, R.id.rv_achitect_list) == 40);
        settle();
        // The tick on row 0 must survive that row's view being recycled and bound again.
        row(a, R.id.rv_achitect_list, 0).findViewById(R.id.cb_ItemSelect).performClick();
        RecyclerView list = a.findViewById(R.id.rv_achitect_list);
        // Scrolling to the last row and back, with a layout after each scroll, forces row 0's view
        // out of the screen and back in.
        list.scrollToPosition(39);
        lay(a);
        list.scrollToPosition(0);
        lay(a);
        a.findViewById(R.id.txt_assign).performClick();
        // Only architect "1" is sent, so the tick is not lost and not copied onto another row that
        // reused its view.
        assertEquals("[1]", json("share_presentation").getString("selected_architect_ids"));
    }

    @Test
    public void shareInAppSearchSendsTheSearchTerm() throws Exception {
        reply("fetch_architect", ARCHITECTS);
        Activity a = open(SharePresentationAppActivity.class, new Intent().putExtra("presentation_id", "7"));
        waitFor(() -> rows(a, R.id.rv_achitect_list) == 2);
        EditText search = a.findViewById(R.id.fdis_edtSearchProduct);
        // The trailing space is trimmed, so "arch c " is sent as search_term "arch c".
        search.setText("arch c ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> all("fetch_architect").stream().anyMatch(b -> "arch c".equals(value(b, "search_term"))));
    }

    @Test
    public void shareInAppSearchShowsTheFoundArchitectsOnceItsReplyIsHandled() {
        reply("fetch_architect", ARCHITECTS);
        Activity a = open(SharePresentationAppActivity.class, new Intent().putExtra("presentation_id", "7"));
        waitFor(() -> rows(a, R.id.rv_achitect_list) == 2);
        // The next fetch answers with only the second architect.
        reply("fetch_architect", "[{\"id\":\"6\",\"name\":\"Arch C\",\"company_name\":\"C Co\"}]");
        // From here AsyncTask background work queues on this paused executor and runs only when
        // runAll is called. The main-thread result step can then be observed separately from the
        // background step.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        EditText search = a.findViewById(R.id.fdis_edtSearchProduct);
        search.setText("arch c");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        background.runAll();
        // The reply is read but not yet handled on the main thread: the shown list is as it was.
        assertEquals(2, rows(a, R.id.rv_achitect_list));
        waitFor(() -> rows(a, R.id.rv_achitect_list) == 1);
        assertEquals("Arch C", text(row(a, R.id.rv_achitect_list, 0), R.id.txt_architect_name));
    }

    @Test
    public void shareInAppSearchIsSentAgainWhenTheUserComesBack() {
        reply("fetch_architect", ARCHITECTS);
        // The controller is kept so the test can drive the screen through leaving and returning.
        ActivityController<SharePresentationAppActivity> screen = Robolectric.buildActivity(SharePresentationAppActivity.class, new Intent().putExtra("presentation_id", "7")).setup();
        Activity a = screen.get();
        // Opening makes two fetch_architect requests, both awaited before the search.
        waitFor(() -> all("fetch_architect").size() == 2 && rows(a, R.id.rv_achitect_list) == 2);
        settle();
        EditText search = a.findViewById(R.id.fdis_edtSearchProduct);
        search.setText("arch c");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> all("fetch_architect").size() == 3);
        settle();
        // Pause, stop, restart, start and resume simulate the user leaving the screen and coming
        // back.
        screen.pause().stop().restart().start().resume();
        // The fourth request, made on return, must repeat the last search term instead of dropping
        // it.
        waitFor(() -> all("fetch_architect").size() == 4);
        assertEquals("arch c", value(all("fetch_architect").get(3), "search_term"));
    }

    static Activity smsScreen(String name, String mobile, String email) {
        // Fills name, mobile and email on the SMS or email share screen and taps submit, returning
        // without waiting for any reply.
        Activity a = open(ShareViaSmsEmailActivity.class, new Intent().putExtra("presentation_id", "7"));
        ((EditText) a.findViewById(R.id.edt_name)).setText(name);
        ((EditText) a.findViewById(R.id.edt_mob_no)).setText(mobile);
        ((EditText) a.findViewById(R.id.edt_email_id)).setText(email);
        a.findViewById(R.id.txt_submit).performClick();
        return a;
    }

    @Test
    public void shareViaSmsOrEmailSendsThePersonAndClosesOnOk() throws Exception {
        replyRaw("share_presentation", "{\"success\":true,\"response_code\":200,\"message\":\"Sent\",\"error\":\"\",\"data\":[]}");
        Activity a = smsScreen("Ravi", "9876543210", "ravi@mail.com");
        JSONObject sent = json("share_presentation");
        assertEquals("[7]", sent.getString("selected_presentation_ids"));
        assertEquals("Ravi", sent.getString("user_name"));
        assertEquals("9876543210", sent.getString("user_mobile_no"));
        assertEquals("ravi@mail.com", sent.getString("user_email"));
        // This screen marks its shares as via_email_sms, where the in-app screen sends in_app.
        assertEquals("via_email_sms", sent.getString("share_in"));
        alertTitled("Sent").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(a::isFinishing);
    }

    @Test
    public void shareViaSmsOrEmailShowsTheServersErrorAndStays() {
        // The message is empty, so the dialog title comes from the error text "Mobile taken".
        replyRaw("share_presentation", "{\"success\":false,\"response_code\":400,\"message\":\"\",\"error\":\"Mobile taken\",\"data\":[]}");
        Activity a = smsScreen("Ravi", "9876543210", "");
        alertTitled("Mobile taken").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing());
    }

    @Test
    public void shareViaSmsOrEmailChecksTheFormBeforeSending() {
        // An empty mobile number and email is rejected on the device with a toast.
        smsScreen("Ravi", "", "");
        assertEquals("Fill the detail", ShadowToast.getTextOfLatestToast());
        // Each call opens a new screen. Here the mobile is filled but "ravi@" fails the email
        // check, so the latest toast changes.
        smsScreen("Ravi", "98765", "ravi@");
        assertEquals("Invalid email address", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void addArchitectSendsTheFormWithTheChosenType() throws Exception {
        // Two architect types. Choosing index 1 selects the one with id "2".
        reply("fetch_architect_type", "[{\"id\":\"1\",\"type\":\"Architect\"},{\"id\":\"2\",\"type\":\"Interior designer\"}]");
        replyRaw("create_architect", "{\"success\":true,\"response_code\":200,\"message\":\"Architect added\",\"error\":\"\",\"data\":[]}");
        Activity a = open(AddArchitectActivity.class, new Intent());
        Spinner types = a.findViewById(R.id.spn_ch_artitect_type);
        waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 2);
        types.setSelection(1);
        // Laying out and idling the looper lets the spinner's selection take effect before the
        // form is sent.
        lay(a);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) a.findViewById(R.id.edt_architect_name)).setText("Mehta");
        ((EditText) a.findViewById(R.id.edt_architect_mob)).setText("9000000001");
        ((EditText) a.findViewById(R.id.edt_architect_email)).setText("mehta@mail.com");
        // Tapping invite makes the request carry invite "1".
        a.findViewById(R.id.architect_invite).performClick();
        a.findViewById(R.id.txt_architect_add_confirm).performClick();
        JSONObject sent = json("create_architect");
        assertEquals("Mehta", sent.getString("name"));
        assertEquals("9000000001", sent.getString("mobile_no"));
        // The type id is sent as a number, taken from the selected type's id.
        assertEquals(2, sent.getInt("architect_type_id"));
        assertEquals("1", sent.getString("invite"));
        // A password is generated for the new architect. It must be at least six characters and
        // not the fixed value "123456".
        assertTrue(sent.getString("password").length() >= 6 && !sent.getString("password").equals("123456"));
        alertTitled("Architect added").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(a::isFinishing);
    }

    @Test
    public void addArchitectSendsANameOutsideLatin1Intact() throws Exception {
        String name = "\u0905\u0928\u093f\u0932 Mehta"; // "Anil" in Devanagari
        reply("fetch_architect_type", "[{\"id\":\"1\",\"type\":\"Architect\"}]");
        replyRaw("create_architect", "{\"success\":true,\"response_code\":200,\"message\":\"Architect added\",\"error\":\"\",\"data\":[]}");
        Activity a = open(AddArchitectActivity.class, new Intent());
        ((EditText) a.findViewById(R.id.edt_architect_name)).setText(name);
        ((EditText) a.findViewById(R.id.edt_architect_mob)).setText("9000000001");
        ((EditText) a.findViewById(R.id.edt_architect_email)).setText("anil@mail.com");
        // With a single type, the spinner keeps its first entry. The name must arrive in the JSON
        // body exactly as typed.
        a.findViewById(R.id.txt_architect_add_confirm).performClick();
        assertEquals(name, json("create_architect").getString("name"));
    }
}
