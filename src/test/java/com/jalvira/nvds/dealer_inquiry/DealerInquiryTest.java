/*
 * Exercises a dealer's customer inquiries from the home drawer: the status dashboard and the list
 * behind one counter, then the new-inquiry form with its email check. It also covers the
 * samples-given screen, which posts the chosen products and then marks the inquiry's status.
 * dealer() queues the dashboard, inquiry list and product search answers every test can reach, and
 * each test adds those its own screens call. Whole posted bodies are compared, so every field and
 * its order is pinned. The home activity is kept in a field because the shown fragment is looked
 * up on it after each tap.
 */
package com.jalvira.nvds.dealer_inquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalvira.nvds.JobScreens;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.activity.HomeActivity;
import com.jalvira.nvds.user_inquiry.Inquiry_Dealer_data_detail;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A dealer's customer inquiries: the status counters, a new inquiry and the samples given. */
public class DealerInquiryTest extends JobScreens {

    private HomeActivity home;

    @Before
    public void dealer() {
        // Share's fields are static and outlive a test, so this one is reset before each run.
        Share.close_fragment = "";
        // Pending (status 60) counts 2 and Sample given (68) counts 5. No in-process status is
        // served, so that counter must read 0.
        reply("orderdashboard", "{\"dealer\":[{\"order_status\":\"60\",\"status_name\":\"Pending\",\"toralrecord\":\"2\"},"
                + "{\"order_status\":\"68\",\"status_name\":\"Sample given\",\"toralrecord\":\"5\"}]}");
        reply("getproductordersample", "[{\"id\":\"9\",\"name\":\"Asha\",\"city\":\"Pune\",\"product_name\":\"Walnut Crown\"}]");
        reply("auto_search_product_name", "[{\"product_id\":\"5\",\"product_name\":\"Walnut Crown\"}]");
    }

    private Fragment shown() {
        return shown(home);
    }

    /** Home, drawer "Customer Inquires": the counters, once they have come. */
    private View dashboard() {
        home = home("Customer Inquires");
        View v = shown().getView();
        // The pending counter reading 2 marks that the orderdashboard answer has been bound.
        waitFor(() -> text(v, R.id.txt_dealer_pending).equals("2"));
        return v;
    }

    @Test
    public void dashboardCountsEachStatusAndOpensItsList() {
        View v = dashboard();
        assertEquals("auth_token=T1&user_type=dealer&action=orderdashboard&type_id=7", posted("orderdashboard"));
        assertEquals("5", text(v, R.id.txt_dealer_sample_given));
        assertEquals("0", text(v, R.id.txt_dealer_inprocess));
        v.findViewById(R.id.txt_dealer_pending).performClick();
        Fragment list = shown();
        assertTrue(list instanceof Inquiry_Dealer_data_detail);
        assertEquals("Pending", text(list.getView(), R.id.txt_header));
        // Opening the Pending counter filters the list by that status's id, 60.
        assertTrue(posted("getproductordersample").contains("&status_id=60&"));
    }

    @Test
    public void newInquirySendsTheFormOnceTheEmailIsValid() {
        reply("get_country", "[{\"country_id\":\"99\",\"country_name\":\"India\"}]");
        reply("get_inquiry_status", "[{\"status_id\":\"60\",\"status_name\":\"Pending\"}]");
        reply("add_new_customer_inquiry", "\"\"");
        dashboard().findViewById(R.id.img_add).performClick();
        View v = shown().getView();
        Spinner country = v.findViewById(R.id.spn_country), type = v.findViewById(R.id.spn_inquiry_type);
        // Both spinners must have adapters before selections are set, or the selections would be
        // lost.
        waitFor(() -> country.getAdapter() != null && type.getAdapter() != null);
        fill(v, R.id.edt_name, "Asha");
        fill(v, R.id.edt_email, "asha@mail");
        fill(v, R.id.edt_mob_no, "9876543210");
        fill(v, R.id.edt_company_name, "Asha Interiors");
        // A partial name queries the product search; its single hit is picked so product_id 5 is
        // posted.
        fill(v, R.id.edt_produduct_name, "Waln");
        ListView found = v.findViewById(R.id.lv_serach_name);
        waitFor(() -> found.getAdapter().getCount() == 1);
        found.performItemClick(null, 0, 0);
        fill(v, R.id.edt_address, "Road 1");
        fill(v, R.id.edt_city, "Pune");
        fill(v, R.id.edt_suggestion, "Call after 5");
        // Position 1 selects the one served entry, so the body carries country 99 and
        // inquiry_status 60.
        country.setSelection(1);
        type.setSelection(1);
        waitFor(() -> true);
        v.findViewById(R.id.txt_submit).performClick();
        // asha@mail has no dot after the @, so it is refused before anything is posted.
        assertEquals("Invalid email address", ShadowToast.getTextOfLatestToast());
        fill(v, R.id.edt_email, "asha@mail.example");
        v.findViewById(R.id.txt_submit).performClick();
        // The body holds the chosen ids rather than their names: product 5, country 99, status 60.
        assertEquals("{\"auth_token\":\"T1\",\"action\":\"add_new_customer_inquiry\",\"name\":\"Asha\",\"email\":\"asha@mail.example\",\"company_name\":\"Asha Interiors\","
                + "\"product_id\":\"5\",\"address\":\"Road 1\",\"phone\":\"9876543210\",\"suggestions\":\"Call after 5\",\"city\":\"Pune\",\"country\":\"99\","
                + "\"inquiry_status\":\"60\",\"type\":\"product\"}", posted("add_new_customer_inquiry"));
        waitFor(() -> alert().contains("Customer Inquiry added Successfully"));
        press(DialogInterface.BUTTON_NEGATIVE);
        // Closing the success dialog returns to the inquiry main fragment.
        assertTrue(shown() instanceof Dealer_Inquiry_main);
    }

    @Test
    public void samplesGivenAreSentThenTheInquiryIsMarked() {
        reply("add_sample_given_products", "\"Samples saved\"");
        reply("updateproductordersample", "\"\"");
        dashboard().findViewById(R.id.txt_dealer_pending).performClick();
        RecyclerView rv = shown().getView().findViewById(R.id.rv_dealer_inquiry_detail);
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        // Update status opens a dialog. Sample given and then brochure, each found in the newest
        // dialog, lead to the samples screen.
        row(rv, 0).findViewById(R.id.tv_updateStatus).performClick();
        shown();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_sample_given).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_brochure).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(SampleGivenDetailActivity.class.getName(), next.getComponent().getClassName());
        SampleGivenDetailActivity a = start(SampleGivenDetailActivity.class, next);
        TextView search = a.findViewById(R.id.edt_search);
        // Focus is moved to the search field before typing, as a tap into it would.
        shadowOf(a).setCurrentFocus(search);
        search.setText("Waln");
        ListView found = a.findViewById(R.id.lv_serach_name);
        waitFor(() -> found.getAdapter().getCount() == 1);
        found.performItemClick(null, 0, 0);
        assertEquals("Walnut Crown|", texts(row(a.findViewById(R.id.rv_name_list), 0)));
        a.findViewById(R.id.txt_submit).performClick();
        // product_id is a bracketed list string, here [5], and order_sample_id is the row's id, 9.
        assertEquals("{\"auth_token\":\"T1\",\"action\":\"add_sample_given_products\",\"product_id\":\"[5]\",\"order_sample_id\":\"9\"}", posted("add_sample_given_products"));
        waitFor(() -> alert().contains("Samples saved"));
        // The status update must not be sent yet; it follows only once the success dialog is
        // closed.
        assertEquals(0, all("updateproductordersample").size());
        press(DialogInterface.BUTTON_NEGATIVE);
        // The inquiry is then marked with status 68, Sample given.
        assertEquals("{\"auth_token\":\"T1\",\"action\":\"updateproductordersample\",\"user_type\":\"dealer\",\"type_id\":\"7\",\"id\":\"9\",\"status_id\":\"68\"}",
                posted("updateproductordersample"));
        waitFor(() -> alert().contains("Successfull"));
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void newInquiryTakesAnEmailWithASubdomain() {
        reply("get_country", "[{\"country_id\":\"99\",\"country_name\":\"India\"}]");
        reply("get_inquiry_status", "[{\"status_id\":\"60\",\"status_name\":\"Pending\"}]");
        dashboard().findViewById(R.id.img_add).performClick();
        View v = shown().getView();
        fill(v, R.id.edt_name, "Asha");
        // A subdomain and a hyphen in the domain pass the email check, so submit moves on to the
        // next missing field, the mobile number.
        fill(v, R.id.edt_email, "asha@sales.studio-2.example");
        v.findViewById(R.id.txt_submit).performClick();
        assertEquals("Add Mob No.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDoubleTapOnASamplesCloseRemovesItOnce() {
        session("dealer");
        // The samples screen is opened directly with inquiry id 9, without the dashboard.
        SampleGivenDetailActivity a = start(SampleGivenDetailActivity.class,
                new Intent(app, SampleGivenDetailActivity.class).putExtra("id", "9"));
        TextView search = a.findViewById(R.id.edt_search);
        shadowOf(a).setCurrentFocus(search);
        search.setText("Waln");
        ListView found = a.findViewById(R.id.lv_serach_name);
        waitFor(() -> found.getAdapter().getCount() == 1);
        found.performItemClick(null, 0, 0);
        RecyclerView chosen = a.findViewById(R.id.rv_name_list);
        View close = row(chosen, 0).findViewById(R.id.img_close);
        close.performClick();
        // The same close view is clicked twice; the one chosen product must be removed and the
        // list left empty.
        close.performClick();
        assertEquals(0, chosen.getAdapter().getItemCount());
    }
}
