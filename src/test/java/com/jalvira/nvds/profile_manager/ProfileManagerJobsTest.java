/*
 * Covers the profile manager jobs of a dealer: customers, the dealer profile with its country,
 * state and city spinners, contact persons, sub-users and their rights. Each test stores a dealer
 * session, sets canned replies per action, opens a screen through HomeActivity, a profile entry or
 * a direct activity start, and acts on views, dialogs and spinners. The static helpers run the
 * main looper, lay views out at a fixed size so RecyclerView rows exist, and find alerts by title.
 * Tests then read the bodies recorded per action and the resulting screen state, including paging,
 * reloads after changes, failed replies and rights checks.
 */
package com.jalvira.nvds.profile_manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.androidlib.util.AppSetting;
import com.google.gson.Gson;
import com.jalvira.nvds.BackendTest;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.activity.CustomerProfileActivity;
import com.jalvira.nvds.activity.HomeActivity;
import com.jalvira.nvds.profile_manager.model.ArchitectList_model_pageindex;
import com.jalvira.nvds.profile_manager.profile_manager_adapter.UserRightsActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/** Jobs of the profile manager: customers (architects), the dealer profile, contact persons, sub-users and their rights. */
public class ProfileManagerJobsTest extends BackendTest {

    /**
     * Profession ids 1 and 2; customer records carry profession 2, so they should show Builder.
     */
    static final String PROFESSIONS = "[{\"id\":\"1\",\"name\":\"Architect\"},{\"id\":\"2\",\"name\":\"Builder\"}]";
    static final String CONTACT = "[{\"contact_id\":\"3\",\"contact_person_name\":\"C One\",\"contact_person_mobile_no_1\":\"111\","
            + "\"contact_person_mobile_no_2\":\"222\",\"email\":\"c@x.com\",\"contact_office_number\":\"0261\"}]";
    static final String USERS = "[{\"sub_user_id\":\"12\",\"name\":\"Sub A\",\"mobile_no\":\"999\",\"email\":\"s@x.com\"}]";
    static final String RIGHTS = "[{\"page_id\":\"205\",\"page_name\":\"Collections\",\"is_selected\":true},"
            + "{\"page_id\":\"210\",\"page_name\":\"Customers\",\"is_selected\":false}]";

    /**
     * Builds one customer record; only id, name, email and company change with the id, and type 2,
     * profession 2, country 20, state 2 and city 4 match the second entries of the replies set by
     * locations().
     */
    static String architect(int id) {
        return "{\"id\":\"" + id + "\",\"name\":\"Arch " + id + "\",\"email\":\"a" + id + "@x.com\",\"company_name\":\"Co " + id + "\",\"mobile_no\":\"90\","
                + "\"architect_type_id\":\"2\",\"profession\":\"2\",\"invite\":\"1\",\"country_id\":\"20\",\"state_id\":\"2\",\"city_id\":\"4\"}";
    }

    /**
     * Builds a JSON array of n records with ids from..from+n-1, with a comma before each record
     * but the first; architects(1, 10) gives ids 1 to 10.
     */
    static String architects(int from, int n) {
        StringBuilder b = new StringBuilder("[");
        for (int i = from; i < from + n; i++) b.append(i > from ? "," : "").append(architect(i));
        return b.append("]").toString();
    }

    /**
     * Stores a dealer session before each test; user_id 1 is what the list requests send as
     * dealer_id.
     */
    @Before
    public void session() {
        Context c = RuntimeEnvironment.getApplication();
        AppSetting.setString(c, "auth_token", "tok");
        AppSetting.setString(c, "user_type", "dealer");
        AppSetting.setString(c, "user_id", "1");
        AppSetting.setString(c, "token_id", "tk");
    }

    /**
     * Runs every task queued on the main looper, including posted reply handlers, but does not
     * wait for background threads.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Measures and lays out the window at 1080 by 1920, as RecyclerView creates child rows only
     * during layout.
     */
    static void lay(Activity a) {
        View d = a.getWindow().getDecorView();
        d.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        d.layout(0, 0, 1080, 1920);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * setup() takes the activity through create, start and resume, so views and first requests
     * exist on return.
     */
    static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /**
     * Returns -1 when the list or its adapter is missing, so a wait for 0 rows cannot pass before
     * an adapter is set.
     */
    static int rows(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        return rv == null || rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /**
     * Takes the child at that index among laid-out children, which equals the adapter position
     * only while the list is not scrolled.
     */
    static View row(Activity a, int id, int position) {
        lay(a);
        return ((RecyclerView) a.findViewById(id)).getChildAt(position);
    }

    /**
     * Parses the recorded body for the action as JSON; form-encoded bodies are read with value()
     * instead.
     */
    JSONObject json(String action) throws Exception {
        return new JSONObject(posted(action));
    }

    /**
     * Waits for the latest alert to carry this exact title; String.valueOf turns a missing title
     * into "null", which matches no expected title.
     */
    static AlertDialog alertTitled(String title) {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && title.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Closes the titled alert with its negative button and runs the looper so that button's
     * handler takes effect.
     */
    static void ok(String title) {
        alertTitled(title).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
    }

    static void fill(Dialog d, int id, String value) {
        ((TextView) d.findViewById(id)).setText(value);
    }

    /**
     * Opens HomeActivity, swaps in the given fragment and idles so its views are created and its
     * first requests sent.
     */
    static HomeActivity home(Fragment f) {
        HomeActivity home = open(HomeActivity.class, new Intent());
        home.changeFragment(f, "presentation");
        idle();
        return home;
    }

    /** HomeActivity, its profile button, then one entry of the profile screen. */
    static HomeActivity profileEntry(int entry) {
        // The profile entry appears only after the profile button is handled, hence the wait
        // before the click.
        HomeActivity home = open(HomeActivity.class, new Intent());
        home.findViewById(R.id.img_edit).performClick();
        waitFor(() -> home.findViewById(entry) != null);
        home.findViewById(entry).performClick();
        return home;
    }

    static Activity editArchitect() {
        // Puts one parsed record, id 5, into the shared list and points at index 0, which the edit
        // screen reads; the extras repeat the record's profession, country, state and city ids.
        Share.array_architect_get = new Gson().fromJson("{\"data\":" + architects(5, 1) + "}", ArchitectList_model_pageindex.class).getData();
        Share.architect_id_position = 0;
        Intent i = new Intent().putExtra("edit_prof", 2).putExtra("edit_country", 20).putExtra("edit_state", 2).putExtra("edit_city", 4);
        return open(EditArchitectActivity.class, i);
    }

    /**
     * Lists two entries each; the second ones, Nepal 20, Gandaki 2 and Pokhara 4, match the saved
     * ids, and the first ones, India 10, Bagmati 1 and Kathmandu 3, are what a changed pick
     * selects.
     */
    void locations() {
        reply("get_profession", PROFESSIONS);
        reply("get_country", "[{\"country_id\":\"10\",\"country_name\":\"India\"},{\"country_id\":\"20\",\"country_name\":\"Nepal\"}]");
        reply("get_state", "[{\"state_id\":\"1\",\"state_name\":\"Bagmati\"},{\"state_id\":\"2\",\"state_name\":\"Gandaki\"}]");
        reply("get_city", "[{\"city_id\":\"3\",\"city_name\":\"Kathmandu\"},{\"city_id\":\"4\",\"city_name\":\"Pokhara\"}]");
    }

    // ---- customers (architects) ----

    @Test
    public void customerListShowsTheDealersCustomers() {
        reply("fetch_architect", architects(5, 1));
        reply("get_profession", PROFESSIONS);
        HomeActivity home = home(new Architect_fragment());
        String sent = posted("fetch_architect");
        // The customer list is requested as a form body for dealer 1, first page index, ten per
        // page.
        assertTrue(sent, sent.contains("dealer_id=1") && sent.contains("start_index=0") && sent.contains("page_size=10"));
        waitFor(() -> rows(home, R.id.rv_architect_fragment) == 1);
        View row = row(home, R.id.rv_architect_fragment, 0);
        assertEquals("Arch 5", text(row, R.id.txt_name));
        assertEquals("Co 5", text(row, R.id.txt_company_name));
        assertEquals("a5@x.com", text(row, R.id.txt_email_id));
        // The profession name arrives with its own request, so the type text is awaited rather
        // than read at once.
        waitFor(() -> text(row, R.id.txt_customer_type2).equals("Builder"));
    }

    @Test
    public void customerListAppendsTheNextPageAndItsRowsOpenTheirOwnRecord() {
        reply("get_profession", PROFESSIONS);
        // Page 0 is a full page of ten, which allows a further request, and page 1 returns three
        // more rows.
        replyPage("fetch_architect", 0, architects(1, 10));
        replyPage("fetch_architect", 1, architects(11, 3));
        HomeActivity home = home(new Architect_fragment());
        waitFor(() -> rows(home, R.id.rv_architect_fragment) == 10);
        lay(home);
        ((RecyclerView) home.findViewById(R.id.rv_architect_fragment)).scrollBy(0, 100000);
        waitFor(() -> all("fetch_architect").size() == 2);
        // The second request carries start_index 1, a page index and not a row offset of 10.
        assertEquals("1", value(all("fetch_architect").get(1), "start_index"));
        waitFor(() -> rows(home, R.id.rv_architect_fragment) == 13);
        RecyclerView rv = home.findViewById(R.id.rv_architect_fragment);
        lay(home);
        // Scrolls again so the 13th row is bound; findViewHolderForAdapterPosition returns null
        // for a row that is not laid out.
        rv.scrollBy(0, 100000);
        rv.findViewHolderForAdapterPosition(12).itemView.performClick();
        // The click records the row's position in the shared list, which now holds both pages, so
        // index 12 is Arch 13.
        assertEquals("Arch 13", Share.array_architect_get.get(Share.architect_id_position).getName());
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(EditArchitectActivity.class.getName(), started.getComponent().getClassName());
        // The country id of the clicked record, 20, is passed to the edit screen.
        assertEquals(20, started.getIntExtra("edit_country", -1));
    }

    @Test
    public void customerAddSendsTheFormAndReloadsTheList() throws Exception {
        reply("fetch_architect", "[]");
        reply("fetch_architect_type", "[{\"id\":\"1\",\"type\":\"Architect\"},{\"id\":\"2\",\"type\":\"Interior designer\"}]");
        reply("create_architect", "\"Customer added\"");
        HomeActivity home = home(new Architect_fragment());
        posted("fetch_architect");
        home.findViewById(R.id.txt_add_architect).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_add_architect).getVisibility());
        Spinner types = home.findViewById(R.id.spn_ch_artitect_type);
        waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 2);
        // Position 1 is Interior designer, whose id 2 is expected in the body.
        types.setSelection(1);
        lay(home);
        // Layout and idling let the spinner's selection be delivered before the form is read.
        idle();
        ((EditText) home.findViewById(R.id.edt_architect_name)).setText("Mehta");
        ((EditText) home.findViewById(R.id.edt_architect_mob)).setText("9000000001");
        ((EditText) home.findViewById(R.id.edt_architect_email)).setText("mehta@mail.com");
        home.findViewById(R.id.txt_architect_add_confirm).performClick();
        JSONObject sent = json("create_architect");
        assertEquals("Mehta", sent.getString("name"));
        assertEquals(2, sent.getInt("architect_type_id"));
        // The invite box is left unticked, which is sent as the string "0".
        assertEquals("0", sent.getString("invite"));
        ok("Customer added");
        // After the success alert the add form is hidden again and the list is fetched again.
        assertEquals(View.GONE, home.findViewById(R.id.ll_add_architect).getVisibility());
        waitFor(() -> all("fetch_architect").size() >= 2);
    }

    @Test
    public void customerAddWithoutLoadedTypesReturnsToTheList() throws Exception {
        reply("fetch_architect", "[]");
        // No reply is set for the type list; the form must still send and then close.
        reply("create_architect", "\"Customer added\"");
        HomeActivity home = home(new Architect_fragment());
        posted("fetch_architect");
        home.findViewById(R.id.txt_add_architect).performClick();
        // Waits until the type request has gone out so the form is in its state after that
        // request.
        posted("fetch_architect_type");
        ((EditText) home.findViewById(R.id.edt_architect_name)).setText("Mehta");
        ((EditText) home.findViewById(R.id.edt_architect_mob)).setText("9000000001");
        ((EditText) home.findViewById(R.id.edt_architect_email)).setText("mehta@mail.com");
        home.findViewById(R.id.txt_architect_add_confirm).performClick();
        assertEquals("Mehta", json("create_architect").getString("name"));
        ok("Customer added");
        assertEquals(View.GONE, home.findViewById(R.id.ll_add_architect).getVisibility());
        // The name field is cleared after a successful add.
        assertEquals("", text(home, R.id.edt_architect_name));
    }

    @Test
    public void customerSearchReloadsFromTheFirstPageWithTheTerm() {
        reply("fetch_architect", architects(5, 1));
        HomeActivity home = home(new Architect_fragment());
        posted("fetch_architect");
        EditText search = home.findViewById(R.id.fdis_edtSearchProduct);
        // The term has spaces at both ends; the reload is expected with the trimmed term and from
        // the first page index.
        search.setText(" mehta ");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> all("fetch_architect").stream().anyMatch(b -> "mehta".equals(value(b, "search_term")) && "0".equals(value(b, "start_index"))));
    }

    @Test
    public void subUserWithoutRight210CannotAddUpdateOrDeleteCustomers() {
        Context c = RuntimeEnvironment.getApplication();
        AppSetting.setString(c, "user_type", "dealer_sub_user");
        // The sub-user's rights map gives page 210 the value "0", and with it the add, update and
        // delete controls are expected hidden.
        AppSetting.setString(c, "hashmap_subuser_right", "{\"210\":\"0\"}");
        HomeActivity home = home(new Architect_fragment());
        assertEquals(View.GONE, home.findViewById(R.id.txt_add_architect).getVisibility());
        Activity edit = editArchitect();
        assertEquals(View.GONE, edit.findViewById(R.id.txt_update).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.txt_delete).getVisibility());
    }

    @Test
    public void editCustomerShowsTheRecordAndSendsTheUpdate() throws Exception {
        locations();
        reply("update_architect", "\"Customer updated\"");
        Activity a = editArchitect();
        assertEquals("Arch 5", text(a, R.id.edt_architect_name));
        assertTrue(((CheckBox) a.findViewById(R.id.architect_invite)).isChecked());
        // The city list is requested for the record's state 2.
        assertEquals("2", json("get_city").getString("state_id"));
        // The spinners are filled by a chain of country, state and city requests, so the last
        // one's value is awaited.
        waitFor(() -> text(a, R.id.spn_ch_city).equals("Pokhara"));
        assertEquals("Builder", text(a, R.id.spn_ch_artitect_type));
        assertEquals("Nepal", text(a, R.id.spn_country));
        assertEquals("Gandaki", text(a, R.id.spn_ch_state));
        ((EditText) a.findViewById(R.id.edt_architect_name)).setText("Arch Five");
        a.findViewById(R.id.txt_update).performClick();
        JSONObject sent = json("update_architect");
        assertEquals(5, sent.getInt("id"));
        assertEquals("Arch Five", sent.getString("name"));
        assertEquals(2, sent.getInt("architect_type_id"));
        assertEquals("20", sent.getString("country_id"));
        assertEquals("4", sent.getString("city_id"));
        // The invite value read back as a boolean is true here, since the record has invite "1".
        assertTrue(sent.getBoolean("invite"));
        ok("Customer updated");
        // After the success alert the customer profile screen is started and the edit screen
        // finishes.
        assertEquals(CustomerProfileActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void editCustomerChoosingACountryLoadsItsStates() throws Exception {
        locations();
        Activity a = editArchitect();
        // Waits for the first country, state and city chain to finish so the pick below is the
        // only new change.
        waitFor(() -> all("get_city").size() == 1);
        a.findViewById(R.id.spn_country).performClick();
        // The spinner's click opens a list dialog; choosing row 0 picks India.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        waitFor(() -> all("get_state").size() == 2);
        assertEquals("India", text(a, R.id.spn_country));
        // A second state request goes out with India's id 10.
        assertEquals("10", value(all("get_state").get(1), "country_id"));
    }

    @Test
    public void editCustomerDeletesAfterConfirmation() throws Exception {
        reply("delete_architect", "\"Customer deleted\"");
        Activity a = editArchitect();
        a.findViewById(R.id.txt_delete).performClick();
        // Delete asks for confirmation in a dialog; only its confirm button sends the request.
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_delete_confirm).performClick();
        assertEquals(5, json("delete_architect").getInt("id"));
        ok("Customer deleted");
        assertEquals(CustomerProfileActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- dealer profile ----

    void profile() {
        // The saved profile points at country 20, state 2 and city 4, and its pincode string is
        // sent back later as a number.
        reply("profile_info", "{\"dealer_name\":\"Dealer A\",\"company_name\":\"A Co\",\"address\":\"Road\",\"pincode\":\"395001\",\"mobile_no\":\"999\","
                + "\"landline_no\":\"0261\",\"otp\":\"\",\"email\":\"a@x.com\",\"country_id\":\"20\",\"state_id\":\"2\",\"city_id\":\"4\",\"filepath\":\"\","
                + "\"dealer_user_name\":\"dealera\",\"birth_date\":\"\"}");
        locations();
    }

    static String selected(Activity a, int spinner) {
        // Layout and idling let pending spinner selections apply before the selected item is read;
        // a null item reads as "null".
        lay(a);
        idle();
        Object item = ((Spinner) a.findViewById(spinner)).getSelectedItem();
        return String.valueOf(item);
    }

    @Test
    public void profileShowsTheDealerWithTheSavedCountryStateAndCity() throws Exception {
        profile();
        HomeActivity home = home(new Profile_fragment());
        waitFor(() -> all("get_city").size() == 1);
        // The state request uses the saved country and the city request the saved state.
        assertEquals("20", json("get_state").getString("country_id"));
        assertEquals("2", json("get_city").getString("state_id"));
        waitFor(() -> "Pokhara".equals(selected(home, R.id.spn_ch_city)));
        assertEquals("Nepal", selected(home, R.id.spn_ch_country));
        assertEquals("Gandaki", selected(home, R.id.spn_ch_state));
        assertEquals("Dealer A", text(home, R.id.edt_dealer_name));
        assertEquals("0261", text(home, R.id.edt_off_no));
    }

    @Test
    public void profileClosesTheProgressWhenTheCountriesFail() {
        profile();
        // The country list fails with an error reply; the progress fragment must still close and
        // the profile fields stay filled.
        replyRaw("get_country", "{\"success\":false,\"response_code\":500,\"message\":\"\",\"error\":\"Server busy\"}");
        HomeActivity home = home(new Profile_fragment());
        posted("get_country");
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("com.androidlib.progress") == null);
        assertEquals("Dealer A", text(home, R.id.edt_dealer_name));
    }

    @Test
    public void profileClosesTheProgressWhenTheCitiesFail() {
        profile();
        replyRaw("get_city", "{\"success\":false,\"response_code\":500,\"message\":\"\",\"error\":\"Server busy\"}");
        HomeActivity home = home(new Profile_fragment());
        posted("get_city");
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("com.androidlib.progress") == null);
    }

    @Test
    public void profileWithoutAPictureStillLoadsTheCountries() {
        profile();
        // The profile data holds only a name, with no file path or location ids, and countries
        // must still be requested.
        replyRaw("profile_info", "{\"success\":true,\"response_code\":200,\"message\":\"\",\"error\":\"\",\"data\":{\"dealer_name\":\"Dealer A\"}}");
        HomeActivity home = home(new Profile_fragment());
        posted("get_country");
        waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("com.androidlib.progress") == null);
    }

    @Test
    public void profileUpdateSendsANewCountryWithItsFirstStateAndCity() throws Exception {
        profile();
        replyRaw("update_dealer_info", "{\"success\":true,\"response_code\":200,\"message\":\"\",\"error\":\"\",\"filepath\":\"p.png\",\"data\":\"Profile updated\"}");
        HomeActivity home = home(new Profile_fragment());
        waitFor(() -> "Pokhara".equals(selected(home, R.id.spn_ch_city)));
        // New replies for the state and city requests that the country change will send.
        reply("get_state", "[{\"state_id\":\"5\",\"state_name\":\"Gujarat\"},{\"state_id\":\"6\",\"state_name\":\"Goa\"}]");
        reply("get_city", "[{\"city_id\":\"7\",\"city_name\":\"Surat\"},{\"city_id\":\"8\",\"city_name\":\"Rajkot\"}]");
        Spinner country = home.findViewById(R.id.spn_ch_country);
        long now = SystemClock.uptimeMillis();
        // As in pick(), a touch event precedes the selection change; the test then expects state
        // and city to follow the first entries of the new replies.
        country.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        country.setSelection(0);
        waitFor(() -> "Surat".equals(selected(home, R.id.spn_ch_city)));
        assertEquals("Gujarat", selected(home, R.id.spn_ch_state));
        home.findViewById(R.id.img_edit_profile).performClick();
        // The negative button of the photo choice opens the camera, whose request is taken from
        // the started-for-result record.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        ShadowActivity.IntentForResult camera = shadowOf(home).getNextStartedActivityForResult();
        // The camera result carries an 8 by 8 bitmap in the data extra.
        shadowOf(home).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
        ((EditText) home.findViewById(R.id.edt_company_name)).setText("A Company");
        home.findViewById(R.id.txt_profile_submit).performClick();
        JSONObject sent = json("update_dealer_info");
        // Country 10 is sent with the first state and city of the new lists, 5 and 7.
        assertEquals("10", sent.getString("country_id"));
        assertEquals("5", sent.getString("state_id"));
        assertEquals("7", sent.getString("city_id"));
        // The pincode is sent as a number, 395001, though the profile reply held it as a string.
        assertEquals(395001, sent.getInt("pincode"));
        assertEquals("A Company", sent.getString("company_name"));
        assertFalse(sent.getString("image_content").isEmpty());
        alertTitled("Profile updated");
        // A successful update also stores the company name in Share.
        waitFor(() -> "A Company".equals(Share.profile_Company_name));
    }

    /**
     * A successful update reply with a file path and "Profile updated" as its data, which becomes
     * the alert's title.
     */
    static final String PROFILE_UPDATED = "{\"success\":true,\"response_code\":200,\"message\":\"\",\"error\":\"\",\"filepath\":\"p.png\",\"data\":\"Profile updated\"}";

    /** The profile screen with the saved country, state and city shown. */
    HomeActivity shownProfile() {
        HomeActivity home = home(new Profile_fragment());
        waitFor(() -> "Pokhara".equals(selected(home, R.id.spn_ch_city)));
        return home;
    }

    /** A tap on that spinner's row, as a finger does it. */
    static void pick(HomeActivity home, int spinner, int position) {
        Spinner s = home.findViewById(spinner);
        long now = SystemClock.uptimeMillis();
        s.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        s.setSelection(position);
    }

    static void takePhoto(HomeActivity home) {
        home.findViewById(R.id.img_edit_profile).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Answers the camera request with an 8 by 8 bitmap, as in
        // profileUpdateSendsANewCountryWithItsFirstStateAndCity.
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
    }

    /**
     * The progress indicator is a fragment with this tag, so its absence means the loading has
     * ended.
     */
    static boolean progressClosed(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentByTag("com.androidlib.progress") == null;
    }

    @Test
    public void profileUpdateWithoutAPictureSendsNoImage() throws Exception {
        profile();
        replyRaw("update_dealer_info", PROFILE_UPDATED);
        HomeActivity home = shownProfile();
        home.findViewById(R.id.txt_profile_submit).performClick();
        JSONObject sent = json("update_dealer_info");
        // Without a new picture image_content is an empty string and the saved city 4 is kept.
        assertEquals("", sent.getString("image_content"));
        assertEquals("4", sent.getString("city_id"));
        alertTitled("Profile updated");
    }

    @Test
    public void profilePictureFromAProviderWithoutAFilePathIsShownAndSent() throws Exception {
        profile();
        replyRaw("update_dealer_info", PROFILE_UPDATED);
        HomeActivity home = shownProfile();
        // A content URI that has no file path; the resolver is given PNG bytes for it.
        Uri picked = Uri.parse("content://cloud.photos.example/picture/1");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(home.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(png.toByteArray()));
        home.findViewById(R.id.img_edit_profile).performClick();
        // The positive button of the photo choice picks from the gallery, and the result returns
        // the content URI.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        shadowOf(home).receiveResult(shadowOf(home).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
        home.findViewById(R.id.txt_profile_submit).performClick();
        // The picture read through the content resolver is sent as non-empty image content.
        assertFalse(json("update_dealer_info").getString("image_content").isEmpty());
        alertTitled("Profile updated");
    }

    @Test
    public void profileUpdateAfterACountryWithoutStatesSendsNoStateOrCity() throws Exception {
        profile();
        replyRaw("update_dealer_info", PROFILE_UPDATED);
        HomeActivity home = shownProfile();
        // The new country has no states; the state and city must then be sent empty, not the old
        // ones.
        reply("get_state", "[]");
        pick(home, R.id.spn_ch_country, 0);
        // Two state requests, the saved country's and the new one's, and a closed progress mean
        // the pick has been handled.
        waitFor(() -> all("get_state").size() == 2 && progressClosed(home));
        takePhoto(home);
        home.findViewById(R.id.txt_profile_submit).performClick();
        JSONObject sent = json("update_dealer_info");
        assertEquals("10", sent.getString("country_id"));
        assertEquals("", sent.getString("state_id"));
        assertEquals("", sent.getString("city_id"));
    }

    @Test
    public void profileStatesFailingAfterACountryPickLeaveNoStateOfTheOldCountry() throws Exception {
        profile();
        replyRaw("update_dealer_info", PROFILE_UPDATED);
        HomeActivity home = shownProfile();
        // A reply that is not JSON makes the state request fail.
        replyRaw("get_state", "Service unavailable");
        pick(home, R.id.spn_ch_country, 0);
        waitFor(() -> all("get_state").size() == 2 && progressClosed(home));
        lay(home);
        idle();
        // The state spinner is empty after the failure, so no state of the old country remains.
        assertEquals(0, ((Spinner) home.findViewById(R.id.spn_ch_state)).getCount());
        takePhoto(home);
        home.findViewById(R.id.txt_profile_submit).performClick();
        JSONObject sent = json("update_dealer_info");
        assertEquals("10", sent.getString("country_id"));
        assertEquals("", sent.getString("state_id"));
        assertEquals("", sent.getString("city_id"));
    }

    @Test
    public void profileCitiesFailingAfterAStatePickLeaveNoCityOfTheOldState() throws Exception {
        profile();
        replyRaw("update_dealer_info", PROFILE_UPDATED);
        HomeActivity home = shownProfile();
        replyRaw("get_city", "{\"success\":false,\"response_code\":500,\"message\":\"\",\"error\":\"Server busy\"}");
        // Picking row 0 selects Bagmati, state 1, and the city request for it fails.
        pick(home, R.id.spn_ch_state, 0);
        waitFor(() -> all("get_city").size() == 2 && progressClosed(home));
        lay(home);
        idle();
        // The city spinner is empty after the failure, so no city of the old state remains.
        assertEquals(0, ((Spinner) home.findViewById(R.id.spn_ch_city)).getCount());
        takePhoto(home);
        home.findViewById(R.id.txt_profile_submit).performClick();
        JSONObject sent = json("update_dealer_info");
        assertEquals("1", sent.getString("state_id"));
        assertEquals("", sent.getString("city_id"));
    }

    @Test
    public void profileShownAgainFromTheBackStackListsEachCountryOnce() {
        profile();
        HomeActivity home = shownProfile();
        // Replacing the profile on the back stack and popping it rebuilds the profile's views and
        // requests.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.ch_flMainContainer, new Fragment()).addToBackStack(null).commit();
        idle();
        home.getSupportFragmentManager().popBackStack();
        idle();
        // The second city request shows the location chain ran again.
        waitFor(() -> all("get_city").size() == 2 && progressClosed(home));
        waitFor(() -> "Pokhara".equals(selected(home, R.id.spn_ch_city)));
        // Two countries in the spinner show the country list was not appended twice.
        assertEquals(2, ((Spinner) home.findViewById(R.id.spn_ch_country)).getCount());
        assertEquals("Nepal", selected(home, R.id.spn_ch_country));
    }

    @Test
    public void profilePasswordChangeRefusedShowsTheServersError() {
        profile();
        reply("generate_otp", "\"OTP sent\"");
        reply("otp_verification", "\"OTP verified\"");
        replyRaw("change_password", "{\"success\":false,\"response_code\":400,\"message\":\"\",\"error\":\"Verify your code or OTP first\"}");
        HomeActivity home = shownProfile();
        home.findViewById(R.id.img_edit_password).performClick();
        // The password button opens a dialog with an OTP field; the wait finds it by that field.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.edt_OTP) != null);
        Dialog otp = ShadowDialog.getLatestDialog();
        fill(otp, R.id.edt_OTP, "123456");
        otp.findViewById(R.id.txt_submit).performClick();
        // After the OTP is verified a second dialog asks for the new password twice.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.edt_re_type_pass) != null);
        Dialog password = ShadowDialog.getLatestDialog();
        fill(password, R.id.edt_new_pass, "newpass1");
        fill(password, R.id.edt_re_type_pass, "newpass1");
        password.findViewById(R.id.txt_submit).performClick();
        // The new password is sent even though the server refuses the change.
        assertEquals("newpass1", value(posted("change_password"), "new_password"));
        // The refusal shows the server's error as the alert title, and closing it also closes the
        // password dialog.
        ok("Verify your code or OTP first");
        assertFalse(password.isShowing());
    }

    // ---- contact persons ----

    @Test
    public void contactPersonAddSendsTheContactAndReloads() throws Exception {
        reply("fetch_dealer_contacts", CONTACT);
        reply("create_dealer_contacts", "\"Contact added\"");
        HomeActivity home = home(new Contect_person_fragment());
        waitFor(() -> rows(home, R.id.rv_contect_fragment) == 1);
        home.findViewById(R.id.txt_add_new_contect).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        fill(d, R.id.edt_contect_name, "C Two");
        fill(d, R.id.edt_con_mob1, "333");
        fill(d, R.id.edt_con_email_id, "two@x.com");
        d.findViewById(R.id.txt_contect_add).performClick();
        JSONObject sent = json("create_dealer_contacts");
        assertEquals("C Two", sent.getString("contact_person_name"));
        assertEquals("333", sent.getString("contact_person_mobile_no_1"));
        assertEquals("1", sent.getString("dealer_id"));
        alertTitled("Contact added");
        // The add dialog closes and the contact list is fetched a second time.
        waitFor(() -> all("fetch_dealer_contacts").size() == 2 && !d.isShowing());
    }

    @Test
    public void contactPersonEditSendsTheChangesAndUpdatesTheRow() throws Exception {
        reply("fetch_dealer_contacts", CONTACT);
        reply("update_dealer_contacts", "\"Contact updated\"");
        HomeActivity home = profileEntry(R.id.tv_contactPerson);
        waitFor(() -> rows(home, R.id.recyclerView) == 1);
        row(home, R.id.recyclerView, 0).findViewById(R.id.txt_contect_person_edit).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        fill(d, R.id.edt_contect_name, "C Uno");
        d.findViewById(R.id.txt_contect_edit).performClick();
        JSONObject sent = json("update_dealer_contacts");
        assertEquals(3, sent.getInt("contact_id"));
        assertEquals("C Uno", sent.getString("contact_person_name"));
        // The office number comes from the record and is sent unchanged although the dialog never
        // touched it.
        assertEquals("0261", sent.getString("contact_office_number"));
        ok("Contact updated");
        assertFalse(d.isShowing());
        // The row shows the new name without a reload.
        assertEquals("C Uno", text(row(home, R.id.recyclerView, 0), R.id.txt_contect_name));
    }

    @Test
    public void contactPersonSecondEditStillSendsTheOfficeNumber() throws Exception {
        reply("fetch_dealer_contacts", CONTACT);
        reply("update_dealer_contacts", "\"Contact updated\"");
        HomeActivity home = profileEntry(R.id.tv_contactPerson);
        waitFor(() -> rows(home, R.id.recyclerView) == 1);
        row(home, R.id.recyclerView, 0).findViewById(R.id.txt_contect_person_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_contect_edit).performClick();
        posted("update_dealer_contacts");
        ok("Contact updated");
        // A second edit of the same row reuses the updated row data.
        row(home, R.id.recyclerView, 0).findViewById(R.id.txt_contect_person_edit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_contect_edit).performClick();
        waitFor(() -> all("update_dealer_contacts").size() == 2);
        // The second update still carries the office number 0261.
        assertEquals("0261", value(all("update_dealer_contacts").get(1), "contact_office_number"));
    }

    @Test
    public void contactPersonDeleteRemovesTheRow() throws Exception {
        reply("fetch_dealer_contacts", CONTACT);
        reply("delete_dealer_contacts", "\"Contact deleted\"");
        HomeActivity home = profileEntry(R.id.tv_contactPerson);
        waitFor(() -> rows(home, R.id.recyclerView) == 1);
        row(home, R.id.recyclerView, 0).findViewById(R.id.txt_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_delete_confirm).performClick();
        // The contact id goes out as the string "3".
        assertEquals("3", json("delete_dealer_contacts").getString("contact_id"));
        waitFor(() -> rows(home, R.id.recyclerView) == 0);
        // With the last row gone the empty note is shown.
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_data_found_contact_person).getVisibility());
    }

    @Test
    public void contactPersonAddAcceptsAnEmailWithASecondLevelDomain() throws Exception {
        reply("fetch_dealer_contacts", CONTACT);
        reply("create_dealer_contacts", "\"Contact added\"");
        HomeActivity home = profileEntry(R.id.tv_contactPerson);
        waitFor(() -> rows(home, R.id.recyclerView) == 1);
        home.findViewById(R.id.txt_add_new_contect).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        fill(d, R.id.edt_contect_name, "C Two");
        fill(d, R.id.edt_con_mob1, "333");
        fill(d, R.id.edt_con_mob2, "444");
        // An address whose domain has two levels after the name must pass the email check.
        fill(d, R.id.edt_con_email_id, "ravi@sharmatimber.co.in");
        d.findViewById(R.id.txt_contect_add).performClick();
        assertEquals("ravi@sharmatimber.co.in", json("create_dealer_contacts").getString("email"));
    }

    // ---- sub-users and their rights ----

    @Test
    public void subUserListShowsTheDealersSubUsers() {
        reply("fetch_dealer_sub_user", USERS);
        HomeActivity home = profileEntry(R.id.tv_subUser);
        // The sub-user list is requested for dealer 1.
        assertTrue(posted("fetch_dealer_sub_user").contains("dealer_id=1"));
        waitFor(() -> rows(home, R.id.recyclerView) == 1);
        View row = row(home, R.id.recyclerView, 0);
        assertEquals("Sub A", text(row, R.id.txt_user_name));
        // The mobile number 999 is shown in the row's txt_user_otp view.
        assertEquals("999", text(row, R.id.txt_user_otp));
        assertEquals("s@x.com", text(row, R.id.txt_user_email));
    }

    @Test
    public void subUserAddSendsTheNewUser() throws Exception {
        reply("fetch_dealer_sub_user", "[]");
        reply("create_dealer_sub_user", "\"User added\"");
        HomeActivity home = profileEntry(R.id.tv_subUser);
        posted("fetch_dealer_sub_user");
        home.findViewById(R.id.txt_add_user).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        fill(d, R.id.edt_user_name, "Sub B");
        fill(d, R.id.edt_user_pass, "pw");
        // The mobile number typed into edt_user_otp is sent as mobile_no.
        fill(d, R.id.edt_user_otp, "888");
        fill(d, R.id.edt_user_email, "b@x.com");
        d.findViewById(R.id.txt_user_confirm).performClick();
        JSONObject sent = json("create_dealer_sub_user");
        assertEquals("Sub B", sent.getString("name"));
        assertEquals("888", sent.getString("mobile_no"));
        assertEquals("b@x.com", sent.getString("email"));
    }

    @Test
    public void subUserAddWithoutPasswordIsNotSent() {
        reply("fetch_dealer_sub_user", "[]");
        HomeActivity home = profileEntry(R.id.tv_subUser);
        posted("fetch_dealer_sub_user");
        home.findViewById(R.id.txt_add_user).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        fill(d, R.id.edt_user_name, "Sub B");
        fill(d, R.id.edt_user_otp, "888");
        fill(d, R.id.edt_user_email, "b@x.com");
        // No password is typed; the dialog must refuse with a toast.
        d.findViewById(R.id.txt_user_confirm).performClick();
        // settle() lets pending work finish so an empty record of create requests means none was
        // sent.
        settle();
        assertEquals("Fill all detail", ShadowToast.getTextOfLatestToast());
        assertEquals(0, all("create_dealer_sub_user").size());
    }

    @Test
    public void subUserEditSendsTheChangesAndUpdatesTheRow() throws Exception {
        reply("fetch_dealer_sub_user", USERS);
        reply("update_dealer_sub_user", "\"User updated\"");
        HomeActivity home = profileEntry(R.id.tv_subUser);
        waitFor(() -> rows(home, R.id.recyclerView) == 1);
        row(home, R.id.recyclerView, 0).findViewById(R.id.txt_user_edit).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        fill(d, R.id.edt_user_name, "Sub Alpha");
        fill(d, R.id.edt_user_pass, "new");
        d.findViewById(R.id.txt_user_confirm).performClick();
        JSONObject sent = json("update_dealer_sub_user");
        // The sub-user id comes from the listed record, 12.
        assertEquals("12", sent.getString("sub_user_id"));
        assertEquals("Sub Alpha", sent.getString("name"));
        assertEquals("new", sent.getString("password"));
        ok("User updated");
        // The row shows the new name after the success alert.
        assertEquals("Sub Alpha", text(row(home, R.id.recyclerView, 0), R.id.txt_user_name));
    }

    @Test
    public void subUserEditSendsTheChangedEmail() throws Exception {
        reply("fetch_dealer_sub_user", USERS);
        HomeActivity home = profileEntry(R.id.tv_subUser);
        waitFor(() -> rows(home, R.id.recyclerView) == 1);
        row(home, R.id.recyclerView, 0).findViewById(R.id.txt_user_edit).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        fill(d, R.id.edt_user_email, "sub.new@dealer.example");
        d.findViewById(R.id.txt_user_confirm).performClick();
        // A changed email is sent in the update even with no other change.
        assertEquals("sub.new@dealer.example", json("update_dealer_sub_user").getString("email"));
    }

    @Test
    public void subUserDeleteRemovesTheRowAndShowsTheEmptyNote() throws Exception {
        reply("fetch_dealer_sub_user", USERS);
        reply("delete_dealer_sub_user", "\"User deleted\"");
        HomeActivity home = profileEntry(R.id.tv_subUser);
        waitFor(() -> rows(home, R.id.recyclerView) == 1);
        row(home, R.id.recyclerView, 0).findViewById(R.id.txt_user_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_delete_confirm).performClick();
        assertEquals("12", json("delete_dealer_sub_user").getString("sub_user_id"));
        waitFor(() -> rows(home, R.id.recyclerView) == 0);
        // With the last sub-user gone the empty note is shown.
        assertEquals(View.VISIBLE, home.findViewById(R.id.no_data_found_fragment_user).getVisibility());
    }

    @Test
    public void subUserRightsOpensTheRightsOfThatUser() {
        reply("fetch_dealer_sub_user", USERS);
        HomeActivity home = profileEntry(R.id.tv_subUser);
        waitFor(() -> rows(home, R.id.recyclerView) == 1);
        row(home, R.id.recyclerView, 0).findViewById(R.id.txt_user_right).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(UserRightsActivity.class.getName(), started.getComponent().getClassName());
        // The string id "12" of the record is passed as an int extra.
        assertEquals(12, started.getIntExtra("user_id", 0));
    }

    static Activity rights() {
        // Opens the rights screen straight away for sub-user 12, as the rights button does.
        return open(UserRightsActivity.class, new Intent().putExtra("user_id", 12));
    }

    @Test
    public void userRightsListsTheTicksAndSavesTheChangedOnes() throws Exception {
        reply("fetch_dealer_sub_user_rights", RIGHTS);
        reply("update_dealer_sub_user_rights", "\"Rights updated\"");
        Activity a = rights();
        // The rights are requested for sub-user 12 as a number.
        assertEquals(12, json("fetch_dealer_sub_user_rights").getInt("sub_user_id"));
        waitFor(() -> rows(a, R.id.rv_user_rights) == 2);
        View second = row(a, R.id.rv_user_rights, 1);
        assertEquals("Customers", text(second, R.id.txt_user_rights_name));
        assertFalse(((CheckBox) second.findViewById(R.id.cb_user_rights)).isChecked());
        // A tap on a row toggles its check box; Customers, page 210, goes from unticked to ticked.
        second.performClick();
        assertTrue(((CheckBox) second.findViewById(R.id.cb_user_rights)).isChecked());
        // Row 0, Collections, page 205, goes from ticked to unticked.
        row(a, R.id.rv_user_rights, 0).performClick();
        a.findViewById(R.id.txt_save_rights).performClick();
        // The rights go out as an object keyed by page id with "1" for ticked and "0" for
        // unticked, so 205 gives "0" and 210 gives "1".
        JSONObject rights = json("update_dealer_sub_user_rights").getJSONObject("rights");
        assertEquals("0", rights.getString("205"));
        assertEquals("1", rights.getString("210"));
        ok("Rights updated");
        // Closing the success alert finishes the rights screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void userRightsSaveFailureShowsTheErrorAndStays() {
        reply("fetch_dealer_sub_user_rights", RIGHTS);
        replyRaw("update_dealer_sub_user_rights", "{\"success\":false,\"response_code\":400,\"message\":\"\",\"error\":\"Not allowed\"}");
        Activity a = rights();
        waitFor(() -> rows(a, R.id.rv_user_rights) == 2);
        a.findViewById(R.id.txt_save_rights).performClick();
        // The failure shows the server's error as an alert title; closing it keeps the rights
        // screen open.
        ok("Not allowed");
        assertFalse(a.isFinishing());
    }
}
