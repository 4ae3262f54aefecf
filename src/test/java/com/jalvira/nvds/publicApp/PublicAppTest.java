/*
 * Drives the visitor's screens under Robolectric through the helpers of JobScreens. Each test sets
 * canned replies by action name, then starts an activity or opens a drawer item, acts on its
 * views, and checks one of three things: the toolbar, the next started intent, or the JSON body
 * posted for an action. Shared fixtures build the product intent, generated list rows, the home
 * screen with its first fragment, and a filled inquiry form. Replies are always set up before the
 * screen that asks for them is started or opened.
 */
package com.jalvira.nvds.publicApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.jalvira.nvds.JobScreens;
import com.androidlib.util.AppSetting;
import android.support.v4.widget.DrawerLayout;
import com.jalvira.nvds.R;
import com.jalvira.nvds.fragment.NewsUpdatesFragment;
import com.jalvira.nvds.publicApp.ui.PublicDownloadTextureActivity;
import com.jalvira.nvds.publicApp.ui.PublicHomeActivity;
import com.jalvira.nvds.publicApp.ui.PublicInquireActivity;
import com.jalvira.nvds.publicApp.ui.PublicRegisterActivity;
import com.jalvira.nvds.publicApp.ui.VeneerProductsActivity;
import com.jalvira.nvds.publicApp.ui.ZoomImageActivity;
import com.jalvira.nvds.publicApp.ui.fragment.ContactUsFragment;
import com.jalvira.nvds.publicApp.ui.fragment.NaturalVeneersFragment;
import com.jalvira.nvds.publicApp.ui.fragment.WebFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The visitor's screens: home drawer, natural veneers, products, zoom, registration, inquiry, download, contact. */
public class PublicAppTest extends JobScreens {

    /**
     * Two countries: India with id 99 first, then United Arab Emirates with id 5. Picking the
     * first row sends "99". Typing "un" leaves only the second row, which sends "5".
     */
    private static final String COUNTRY = "[{\"country_id\":\"99\",\"country_name\":\"India\"},{\"country_id\":\"5\",\"country_name\":\"United Arab Emirates\"}]";

    /**
     * The inquiry forms show productName in etProductName, and their posted body carries productID
     * "7" as product_id.
     */
    private Intent product(Class<?> c) {
        return new Intent(app, c).putExtra("productName", "Teak Crown").putExtra("productID", "7");
    }

    /**
     * Builds a JSON array of n rows numbered from 1. Row i has key and product_id i+1, name
     * "N"+(i+1), commercial_name "C"+(i+1) and big_image "/big"+(i+1)+".jpg". For example,
     * items("series_id", 2) gives rows named N1 and N2. A comma goes before every row but the
     * first, and n = 0 gives "[]".
     */
    private static String items(String key, int n) {
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < n; i++) b.append(i == 0 ? "" : ",").append("{\"").append(key).append("\":\"").append(i + 1)
                .append("\",\"product_id\":\"").append(i + 1).append("\",\"name\":\"N").append(i + 1)
                .append("\",\"commercial_name\":\"C").append(i + 1).append("\",\"big_image\":\"/big").append(i + 1).append(".jpg\"}");
        return b.append("]").toString();
    }

    /** Taps the dropdown row of an adapter whose rows carry their own click listener. */
    private static void pick(AutoCompleteTextView field) {
        // getAdapter is null until the screen sets one, so this waits for it before building a
        // row.
        waitFor(() -> field.getAdapter() != null);
        // Only row 0 is ever clicked, so each reply used with pick puts the wanted choice first,
        // such as Architect with id 3 or India with id 99.
        field.getAdapter().getView(0, null, new FrameLayout(field.getContext())).performClick();
    }

    private PublicHomeActivity home() {
        PublicHomeActivity a = start(PublicHomeActivity.class, null);
        // The fragment container is filled only after start, so this waits until it holds a
        // fragment.
        waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);
        return a;
    }

    private Fragment drawer(PublicHomeActivity a, int position) {
        row(a.findViewById(R.id.rvNavigation), position).performClick();
        // Runs the committed replacement now, so the lookup below returns the new fragment and not
        // the one it replaced.
        a.getSupportFragmentManager().executePendingTransactions();
        return a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    @Test
    public void homeDrawerOpensEachItemsScreen() {
        PublicHomeActivity a = home();
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        Fragment home = a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(home instanceof NewsUpdatesFragment);
        assertEquals("https://www.woodpanel.example/?app=1", shadowOf((WebView) home.getView().findViewById(R.id.webView)).getLastLoadedUrl());
        // The user type is stored as "public" before the side menu is used.
        AppSetting.setString(a, "user_type", "public");
        // A one-element array lets the anonymous listener below record the last drawer state.
        int[] drawerState = {-1};
        PublicHomeActivity.mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override public void onDrawerStateChanged(int newState) { drawerState[0] = newState; }
        });
        home.getView().findViewById(R.id.img_sideMenu).performClick();
        // SETTLING shows that the menu tap began moving the drawer.
        assertEquals(DrawerLayout.STATE_SETTLING, drawerState[0]);
        // Each row holds the drawer position, the expected fragment class, the toolbar title, and
        // a piece of the loaded URL or null. Position 0 comes last, so the loop ends back on Home.
        Object[][] expected = {{1, NaturalVeneersFragment.class, "Natural Veneers", null}, {2, WebFragment.class, "NSD", "speciality-division"},
                {3, WebFragment.class, "About Us", "aboutus"}, {4, WebFragment.class, "Veneer 3D Texture", "downloads"},
                {5, WebFragment.class, "Veneer Encyclopedia", "downloads"}, {6, ContactUsFragment.class, "Enquiry", null},
                {7, ContactUsFragment.class, "Contact Us", null}, {0, NewsUpdatesFragment.class, "Home", null}};
        for (Object[] e : expected) {
            Fragment f = drawer(a, (Integer) e[0]);
            assertEquals(e[1], f.getClass());
            assertEquals(e[2], toolbar.getTitle().toString());
            // A WebFragment's root view is itself the WebView, hence the cast of f.getView().
            if (e[3] != null) assertTrue(shadowOf((WebView) f.getView()).getLastLoadedUrl().contains((String) e[3]));
        }
        // Position 8 opens a list dialog, and its item 1 leads to the registration screen.
        row(a.findViewById(R.id.rvNavigation), 8).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals(PublicRegisterActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backReturnsHomeBeforeLeaving() {
        PublicHomeActivity a = home();
        // Moves off Home, so the first back press has a fragment to return from.
        drawer(a, 7);
        a.onBackPressed();
        a.getSupportFragmentManager().executePendingTransactions();
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof NewsUpdatesFragment);
        assertFalse(a.isFinishing());
        // On Home, a second back press finishes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void naturalVeneersListsEachTabFromTheFirstPage() {
        reply("veneers_by_designs", items("series_id", 2));
        reply("veneers_by_characters", items("character_id", 3));
        PublicHomeActivity a = home();
        Fragment f = drawer(a, 1);
        RecyclerView rv = f.getView().findViewById(R.id.rvVeneersProducts);
        // The first page of the design tab is asked with start_index 0 and page_size 20.
        assertTrue(posted("veneers_by_designs").matches(".*\"start_index\":\"0\",\"page_size\":\"20\".*"));
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        ((TabLayout) f.getView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Selecting tab 1 requests the character list, again from start_index 0.
        assertTrue(posted("veneers_by_characters").contains("\"start_index\":\"0\""));
        waitFor(() -> rv.getAdapter().getItemCount() == 3);
        // Row 2 is the third generated item, named N3.
        assertEquals("N3|", texts(row(rv, 2)));
        row(rv, 2).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(VeneerProductsActivity.class.getName(), next.getComponent().getClassName());
        // The id "3" is the character_id that items gave the third row, and the label names the
        // tab it came from.
        assertEquals("N3 3 character", next.getStringExtra("title") + " " + next.getStringExtra("id") + " " + next.getStringExtra("label"));
    }

    private VeneerProductsActivity products(String label, int n) {
        // Maps the label to the action: "design" gives veneers_by_designs_products, "character"
        // gives veneers_by_characters_products, and any other label gives
        // veneers_by_placement_products. The reply holds n generated rows.
        reply("veneers_by_" + (label.equals("design") ? "designs" : label.equals("character") ? "characters" : "placement") + "_products", items("x", n));
        VeneerProductsActivity a = start(VeneerProductsActivity.class, new Intent(app, VeneerProductsActivity.class)
                .putExtra("title", "Crown").putExtra("id", "12").putExtra("label", label));
        RecyclerView rv = a.findViewById(R.id.rvVeneersProducts);
        // Returns only once all n rows are in the list.
        waitFor(() -> rv.getAdapter().getItemCount() == n);
        return a;
    }

    @Test
    public void productsOpenInTheViewerAndLeadToInquiryAndZoom() {
        VeneerProductsActivity a = products("placement", 3);
        // For the placement label, the screen's id 12 is sent as pattern_id.
        assertTrue(posted("veneers_by_placement_products").matches(".*\"pattern_id\":\"12\",\"start_index\":\"0\",\"page_size\":\"20\".*"));
        // Tapping row 1 opens the viewer on the second item, so the title becomes its commercial
        // name C2. imgRight then steps to C3.
        row(a.findViewById(R.id.rvVeneersProducts), 1).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.clImageViewer).getVisibility());
        Toolbar toolbar = a.findViewById(R.id.toolbar);
        assertEquals("C2", toolbar.getTitle().toString());
        a.findViewById(R.id.imgRight).performClick();
        assertEquals("C3", toolbar.getTitle().toString());
        a.findViewById(R.id.tvInquiryNow).performClick();
        Intent inquire = shadowOf(a).getNextStartedActivity();
        assertEquals(PublicInquireActivity.class.getName(), inquire.getComponent().getClassName());
        // The inquiry gets the item shown in the viewer: commercial name C3 and product_id 3.
        assertEquals("C3/3", inquire.getStringExtra("productName") + "/" + inquire.getStringExtra("productID"));
        View big = a.findViewById(R.id.imgBig);
        // A down and an up at the same point 10 ms apart form a tap on the big image. It opens the
        // zoom screen with the current item's big_image.
        big.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        big.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        assertEquals("/big3.jpg", shadowOf(a).getNextStartedActivity().getStringExtra("imgPath"));
        // With the viewer open, back only closes it and restores the list title Crown.
        a.onBackPressed();
        assertEquals(View.GONE, a.findViewById(R.id.clImageViewer).getVisibility());
        assertEquals("Crown", toolbar.getTitle().toString());
        assertFalse(a.isFinishing());
    }

    @Test
    public void productPagingGoesOnAfterAFullPageAndStopsAfterAShortOne() {
        // Page 1 is answered with 4 rows, while products answers page 0 with 20.
        replyPage("veneers_by_designs_products", 1, items("x", 4));
        // 20 rows equal the page size of 20, so the list counts as full and may load more.
        VeneerProductsActivity a = products("design", 20);
        assertEquals("12", value(posted("veneers_by_designs_products"), "series_id"));
        RecyclerView rv = a.findViewById(R.id.rvVeneersProducts);
        row(rv, 0);
        // Scrolling to the end asks for the next page, giving 20 + 4 = 24 rows.
        rv.scrollBy(0, 10000);
        waitFor(() -> rv.getAdapter().getItemCount() == 24);
        // The second request sends start_index "1", a page number rather than a row offset of 20.
        assertEquals("1", value(all("veneers_by_designs_products").get(1), "start_index"));
        row(rv, 0);
        // The last page held 4 rows, fewer than 20, so this scroll must not post a third request.
        rv.scrollBy(0, 10000);
        // Each load logs its page before it posts; a third would log page 2.
        assertEquals(2, ShadowLog.getLogsForTag("VeneerProductsActivity").size());
        assertEquals(2, all("veneers_by_designs_products").size());
    }

    @Test
    public void zoomShowsTheImageOfItsPath() {
        // The zoom screen gets a full URL on the mock server. The test only checks that the view
        // holds an image and that the server was reached.
        replyRaw("", "image bytes");
        ZoomImageActivity a = start(ZoomImageActivity.class, new Intent().putExtra("imgPath", server.url("/big3.jpg").toString()));
        SubsamplingScaleImageView view = a.findViewById(R.id.scaleImageView);
        waitFor(view::hasImage);
        assertTrue(server.getRequestCount() > 0);
    }

    /** The registration form filled with a chosen profession and sent. */
    private PublicRegisterActivity register() {
        // Profession list with a single entry, so pick chooses Architect, id 3.
        reply("get_profession", "[{\"id\":3,\"name\":\"Architect\"}]");
        PublicRegisterActivity a = start(PublicRegisterActivity.class, null);
        fill(a, R.id.tvName, "Asha");
        fill(a, R.id.tvEmail, "asha@mail.example");
        fill(a, R.id.tvMobileNo, "9876543210");
        pick(a.findViewById(R.id.tvProfession));
        assertEquals("Architect", text(a, R.id.tvProfession));
        // The password has spaces around it; the posted body must carry it trimmed to "secret".
        fill(a, R.id.etPassword, " secret ");
        a.findViewById(R.id.tvRegister).performClick();
        return a;
    }

    @Test
    public void registrationSendsTheFormWithTheChosenProfession() {
        reply("app_register", "\"\"");
        PublicRegisterActivity a = register();
        // The profession is sent as its id "3", not its name.
        assertTrue(posted("app_register").matches(".*\"name\":\"Asha\",\"email\":\"asha@mail.example\",\"mobile_no\":\"9876543210\",\"profession\":\"3\",.*\"password\":\"secret\".*"));
        waitFor(() -> alert().contains("Successfully register"));
        // The positive button of the success alert closes the registration screen.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void registrationRefusedShowsTheServersError() {
        // A refusal carries its text in error, not in message, and the alert must show that error.
        replyRaw("app_register", "{\"success\":false,\"response_code\":409,\"message\":\"\",\"error\":\"E-mail already registered\"}");
        PublicRegisterActivity a = register();
        waitFor(() -> alert().contains("E-mail already registered"));
        // After a refusal, the form stays open for another try.
        assertFalse(a.isFinishing());
    }

    @Test
    public void registrationAndContactRefuseAnEmptyNameAndAMalformedPhone() {
        reply("get_profession", "[{\"id\":3,\"name\":\"Architect\"}]");
        PublicRegisterActivity r = start(PublicRegisterActivity.class, null);
        // Tapping register on an empty form flags the name field.
        r.findViewById(R.id.tvRegister).performClick();
        assertEquals("Enter name", ((EditText) r.findViewById(R.id.tvName)).getError().toString());
        PublicHomeActivity a = home();
        View v = drawer(a, 7).getView();
        fill(v, R.id.etName, "Asha");
        fill(v, R.id.etCompanyName, "Asha Interiors");
        fill(v, R.id.etEmail, "asha@mail.example");
        // "12" is too short, so the contact form flags the phone field.
        fill(v, R.id.etPhoneNo, "12");
        v.findViewById(R.id.tvSubmit).performClick();
        assertEquals("Enter valid phone no.", ((EditText) v.findViewById(R.id.etPhoneNo)).getError().toString());
        // Neither form posted anything, so each was stopped by its check.
        assertEquals(0, all("app_register").size() + all("inquiry").size());
    }

    /**
     * Generic so that the inquiry and texture-download screens share one filled form. Neither the
     * address nor the profession is filled here.
     */
    private <T extends Activity> T inquiryForm(Class<T> c) {
        reply("get_country", COUNTRY);
        reply("get_purpose", "[\"Home\",\"Office\"]");
        reply("get_profession", "[{\"id\":4,\"name\":\"Builder\"}]");
        // Built directly from the product intent, and the window is given focus.
        T a = Robolectric.buildActivity(c, product(c)).setup().windowFocusChanged(true).get();
        assertEquals("Teak Crown", text(a, R.id.etProductName));
        fill(a, R.id.etName, "Asha");
        fill(a, R.id.etEmail, "asha@mail.example");
        fill(a, R.id.etCompanyName, "Asha Interiors");
        fill(a, R.id.etPhoneNo, "9876543210");
        pick(a.findViewById(R.id.tvCountry));
        fill(a, R.id.etCity, "Pune");
        AutoCompleteTextView purpose = a.findViewById(R.id.tvPurpose);
        waitFor(() -> purpose.getAdapter() != null);
        // The purpose is typed as the text of item 1, "Office", rather than picked from the
        // dropdown.
        purpose.setText(purpose.getAdapter().getItem(1).toString());
        return a;
    }

    @Test
    public void productInquirySendsTheFormAndClosesOnOk() {
        reply("inquiry", "\"Thank you, we will call you.\"");
        PublicInquireActivity a = inquiryForm(PublicInquireActivity.class);
        fill(a, R.id.etAddress, "Road 1");
        fill(a, R.id.etSuggestions, "Samples please");
        a.findViewById(R.id.tvSubmit).performClick();
        // This form prefixes the phone with "+1 ", unlike the contact form. The type is "inquiry".
        assertEquals("{\"action\":\"inquiry\",\"product_name\":\"Teak Crown\",\"product_id\":\"7\",\"name\":\"Asha\",\"email\":\"asha@mail.example\","
                + "\"company_name\":\"Asha Interiors\",\"phone\":\"+1 9876543210\",\"country\":\"99\",\"city\":\"Pune\",\"purpose\":\"Office\","
                + "\"address\":\"Road 1\",\"suggestions\":\"Samples please\",\"type\":\"inquiry\"}", posted("inquiry"));
        waitFor(() -> alert().contains("Thank you, we will call you."));
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void productInquirySendsTheEditedProductName() {
        reply("inquiry", "\"Thank you, we will call you.\"");
        PublicInquireActivity a = inquiryForm(PublicInquireActivity.class);
        // The product name field can be edited, and the edited text is what gets sent.
        fill(a, R.id.etProductName, "Teak Crown Slice");
        fill(a, R.id.etAddress, "Road 1");
        a.findViewById(R.id.tvSubmit).performClick();
        assertEquals("Teak Crown Slice", value(posted("inquiry"), "product_name"));
    }

    @Test
    public void inquiryStopsAtTheFirstInvalidField() {
        PublicInquireActivity a = inquiryForm(PublicInquireActivity.class);
        // "asha@" fails the email check, so validation stops there with a toast and focuses that
        // field.
        fill(a, R.id.etEmail, "asha@");
        a.findViewById(R.id.tvSubmit).performClick();
        assertEquals("Enter valid email", ShadowToast.getTextOfLatestToast());
        assertTrue(a.findViewById(R.id.etEmail).hasFocus());
        fill(a, R.id.etEmail, "asha@mail.example");
        a.findViewById(R.id.tvSubmit).performClick();
        // Once the email passes, the next empty field, the address, stops the submit. Nothing is
        // posted.
        assertEquals("Enter address", ShadowToast.getTextOfLatestToast());
        assertEquals(0, all("inquiry").size());
    }

    @Test
    public void textureDownloadSendsTheRequestWithTheProfessionId() {
        // The download screen uses the same "inquiry" action but sends type "download". It carries
        // the profession id in place of address and suggestions.
        reply("inquiry", "\"The texture is on its way.\"");
        PublicDownloadTextureActivity a = inquiryForm(PublicDownloadTextureActivity.class);
        // Picks Builder, whose id 4 is the profession sent.
        pick(a.findViewById(R.id.tvProfession));
        a.findViewById(R.id.tvSubmit).performClick();
        assertEquals("{\"action\":\"inquiry\",\"product_name\":\"Teak Crown\",\"product_id\":\"7\",\"name\":\"Asha\",\"email\":\"asha@mail.example\","
                + "\"company_name\":\"Asha Interiors\",\"phone\":\"+1 9876543210\",\"country\":\"99\",\"city\":\"Pune\",\"purpose\":\"Office\","
                + "\"profession\":\"4\",\"type\":\"download\"}", posted("inquiry"));
        waitFor(() -> alert().contains("The texture is on its way."));
    }

    @Test
    public void leavingContactUsBeforeItsListsArriveKeepsTheAppRunning() {
        reply("get_country", COUNTRY);
        reply("get_purpose", "[\"Home\"]");
        PublicHomeActivity a = home();
        drawer(a, 7);
        // Leaves Contact Us for Home at once.
        assertTrue(drawer(a, 0) instanceof NewsUpdatesFragment);
        // The list requests are awaited only after the screen was replaced, so their replies
        // arrive with the fragment gone. The activity must still run.
        posted("get_country");
        posted("get_purpose");
        assertFalse(a.isFinishing());
    }

    @Test
    public void contactUsInquirySendsTheMessage() {
        reply("get_country", COUNTRY);
        reply("get_purpose", "[\"Home\"]");
        reply("inquiry", "\"We got your message.\"");
        PublicHomeActivity a = home();
        View v = drawer(a, 7).getView();
        // Tab 0 shows the contact details; tab 1 hides them and shows the inquiry form.
        assertEquals(View.VISIBLE, v.findViewById(R.id.llContactUs).getVisibility());
        ((TabLayout) v.findViewById(R.id.tabLayout)).getTabAt(1).select();
        assertEquals(View.GONE, v.findViewById(R.id.llContactUs).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.llInquireNow).getVisibility());
        fill(a, R.id.etName, "Asha");
        fill(a, R.id.etCompanyName, "Asha Interiors");
        fill(a, R.id.etEmail, "asha@mail.example");
        fill(a, R.id.etPhoneNo, "9876543210");
        pick(a.findViewById(R.id.tvCountry));
        // City is entered with spaces and must be sent trimmed as "Pune".
        fill(a, R.id.etCity, " Pune ");
        fill(a, R.id.etAddress, "Road 1");
        fill(a, R.id.tvPurpose, "Home");
        fill(a, R.id.etMessage, "Call me");
        a.findViewById(R.id.tvSubmit).performClick();
        assertEquals("{\"action\":\"inquiry\",\"name\":\"Asha\",\"company_name\":\"Asha Interiors\",\"email\":\"asha@mail.example\",\"phone\":\"9876543210\","
                + "\"country\":\"99\",\"city\":\"Pune\",\"address\":\"Road 1\",\"purpose\":\"Home\",\"suggestions\":\"Call me\",\"type\":\"contact\"}", posted("inquiry"));
        waitFor(() -> alert().contains("We got your message."));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void contactUsCountryListsTheCountriesThatStartWithTheTypedLetters() {
        reply("get_country", "[{\"country_id\":\"99\",\"country_name\":\"India\"},{\"country_id\":\"5\",\"country_name\":\"United Arab Emirates\"}]");
        reply("get_purpose", "[\"Home\"]");
        PublicHomeActivity a = Robolectric.buildActivity(PublicHomeActivity.class).setup().windowFocusChanged(true).get();
        waitFor(() -> a.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);
        ((TabLayout) drawer(a, 7).getView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        AutoCompleteTextView country = a.findViewById(R.id.tvCountry);
        waitFor(() -> country.getAdapter() != null);
        country.requestFocus();
        // "un" starts United Arab Emirates but not India, so one row must remain in the popup.
        country.setText("un");
        waitFor(() -> country.getAdapter().getCount() == 1 && country.isPopupShowing());
        assertEquals("United Arab Emirates|", texts(country.getAdapter().getView(0, null, new FrameLayout(a))));
    }

    /** Types "un" into the form's country field, checks that it lists only the country starting with it, and taps that row. */
    private static void typeCountry(Activity a) {
        AutoCompleteTextView country = a.findViewById(R.id.tvCountry);
        country.requestFocus();
        country.setText("un");
        waitFor(() -> country.getAdapter().getCount() == 1 && country.isPopupShowing());
        View row = country.getAdapter().getView(0, null, new FrameLayout(a));
        assertEquals("United Arab Emirates|", texts(row));
        row.performClick();
        // The popup is checked as closed only after pending work settles.
        settle();
        assertFalse(country.isPopupShowing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void productInquiryCountryListsTheCountriesThatStartWithTheTypedLetters() {
        reply("inquiry", "\"Thank you, we will call you.\"");
        PublicInquireActivity a = inquiryForm(PublicInquireActivity.class);
        fill(a, R.id.etAddress, "Road 1");
        typeCountry(a);
        a.findViewById(R.id.tvSubmit).performClick();
        assertEquals("5", value(posted("inquiry"), "country"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void textureDownloadCountryListsTheCountriesThatStartWithTheTypedLetters() {
        reply("inquiry", "\"The texture is on its way.\"");
        PublicDownloadTextureActivity a = inquiryForm(PublicDownloadTextureActivity.class);
        pick(a.findViewById(R.id.tvProfession));
        typeCountry(a);
        a.findViewById(R.id.tvSubmit).performClick();
        assertEquals("5", value(posted("inquiry"), "country"));
    }
}
