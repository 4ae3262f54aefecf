/*
 * Exercises the architect's screens under Robolectric. Each test first stubs backend replies by
 * action name, then builds ArchitectHomepageActivity and taps through drawer rows, lists, forms
 * and dialogs. It then checks the text on screen and the fields of the requests that were posted.
 * The private helpers build on each other: home starts the activity, drawer opens a menu row,
 * presentation opens one shared presentation, and product opens its single product. sendForm goes
 * further, through the specification or order form and the image editor. Activities started by a
 * tap are built from the intent that was started, and the caller is paused and resumed so it sees
 * what the child left behind.
 */
package com.jalvira.nvds.architect_login;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.androidlib.util.AppSetting;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.activity.LoginActivity;
import com.jalvira.nvds.architect_login.Fragment.Architect_profile;
import com.jalvira.nvds.architect_login.Fragment.Single_image_item_detail;
import com.jalvira.nvds.architect_login.Fragment.sidemenu.AddNewProductFragment;
import com.jalvira.nvds.architect_login.Fragment.sidemenu.Application_gallary;
import com.jalvira.nvds.architect_login.Fragment.sidemenu.CategoryDetailsFragment;
import com.jalvira.nvds.architect_login.Fragment.sidemenu.CategoryWiseGalleryFragment;
import com.jalvira.nvds.publicApp.ui.fragment.WebFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;



/** The architect's side: home drawer, shared presentations, the two forms on a product, galleries, dealers, points, profile. */
public class ArchitectLoginTest extends ScreenSteps {

    /**
     * Action names used both to stub replies and to look up the requests posted for them.
     */
    private static final String LIST = "get_architect_presentation_list", GALLERY = "photo_gallery_list";
    /**
     * One-row presentation list: presentation() taps the row titled "Lobby", and the id "7" is
     * what later detail, tab and form requests are expected to carry.
     */
    private static final String PRESENTATIONS = j("[{'presentation_user_id':'7','presentation_title':'Lobby','item':'1','shared_by':'Dealer One','date_time':'2020-01-02'}]");
    /**
     * Specification fields spliced into DETAIL's single specification entry after its id and party
     * name, so the detail JSON stays readable.
     */
    private static final String SPEC = "'presentation_user_id':'7','product_id':'8','presentation_id':'3','product_group_id':'42',"
            + "'site_name':'Villa','address':'Pune','qty':'2','comment':'c','dealer_id':'1','architect_id':'9','image':'','created_at':'2020-01-03'";
    /**
     * One presentation holding one product group 42 (product 8) with a single size of quantity 4,
     * marked liked, one comment, one specification and an empty order array; the product screen's
     * counts (1), (1) and (0) come from these array lengths.
     */
    private static final String DETAIL = j("{'presentationInfo':{'presentation_user_id':'7','presentation_id':'3','created_at':'2020-01-01',"
            + "'presentation_title':'Lobby','shared_date':'2020-01-02','shared_by':'Dealer One','no_of_item':'1'},'productGroupImages':[{"
            + "'presentation_id':'3','product_group_id':'42','image_original':'IMG_42','image_path':'','product_name':'Teak Crown','image':'1',"
            + "'product_id':'8','productGroupSizes':[{'quantity':'4','size_name':'8x4'}],'IsLike':'true','order':[],"
            + "'comments':[{'presentation_id':'3','presentation_user_id':'7','product_group_id':'42','comment':'Lovely grain'}],"
            + "'specifications':[{'id':'1','party_name':'Mehta'," + SPEC + "}]}]}");
    /**
     * One category whose total of 12 shows in its row as "(12)", the text galleryEntry and the row
     * test tap on.
     */
    private static final String CATEGORIES = j("[{'category_id':'5','category_name':'Kitchen','image_path':'','total':'12'}]");
    /**
     * One gallery entry, id 31, in category 5 with theme 4 and one photo; its creation date is the
     * row text the gallery tests search for, and its site and city fill the entry detail.
     */
    private static final String ENTRY = j("[{'id':'31','title':'Teak Villa','project_name':'Villa','project_city':'Pune','design_philosophy':'Warm',"
            + "'product_used':'Teak','description':'Open','architect_name':'Asha','design_theme_id':'4','created_at':'2020-01-01','category_id':'5',"
            + "'category_name':'Kitchen','design_theme_name':'Rustic','photos':[{'photo_gallery_id':'1','image_name':'a','category_id':'5','image_path':''}]}]");
    /**
     * Two design themes whose ids are numbers rather than strings; the new-photo test picks
     * spinner position 1 and expects "Modern" with id 2, and the edit test expects theme 4 to be
     * kept.
     */
    private static final String THEMES = j("[{'design_theme_name':'Modern','id':2},{'design_theme_name':'Rustic','id':4}]");

    /**
     * Holds the latest home activity's controller so a test can pause and resume it after a child
     * activity finishes, letting the shown fragment pick up the child's choice.
     */
    private ActivityController<ArchitectHomepageActivity> home;

    /**
     * Builds a fresh activity on every call and overwrites the field, so only the most recently
     * built home can be cycled through the controller.
     */
    private ArchitectHomepageActivity home() {
        home = Robolectric.buildActivity(ArchitectHomepageActivity.class).setup();
        return home.get();
    }

    /**
     * Labels are matched as shown in the drawer, so two-line captions are passed with an embedded
     * newline, as in "Loyalty\nPoint".
     */
    private ArchitectHomepageActivity drawer(String item) {
        ArchitectHomepageActivity a = home();
        tapRow(a, R.id.rvNavigation, item);
        return a;
    }

    /**
     * Both replies are stubbed before the drawer opens, because opening the list and tapping its
     * row each send a request.
     */
    private ArchitectHomepageActivity presentation() {
        reply(LIST, PRESENTATIONS);
        reply("architect_presentation_detail", DETAIL);
        ArchitectHomepageActivity a = drawer("Presentation");
        tapRow(a, R.id.rv_presentation_main, "Lobby");
        return a;
    }

    /**
     * The tap swaps fragments, so the helper waits until Single_image_item_detail is the shown
     * fragment before returning.
     */
    private ArchitectHomepageActivity product() {
        ArchitectHomepageActivity a = presentation();
        tapRow(a, R.id.gv_detail_presentation, "Teak Crown");
        waitFor(() -> shown(a) instanceof Single_image_item_detail);
        return a;
    }

    /**
     * Default form values, in the order submit fills them: party name, site, address, quantity,
     * comment.
     */
    private DetailSpecificationActivity sendForm(int button) {
        return sendForm(button, "Mehta", "Villa", "Pune", "2", "Doors");
    }

    /** Opens a product's form, draws on its image, fills the form and sends it. */
    private DetailSpecificationActivity sendForm(int button, String... values) {
        ArchitectHomepageActivity a = product();
        // The button decides whether the form is for a specification or an order; the tap only
        // starts the activity.
        tap(a.findViewById(button));
        // The form is built from the intent the tap started, so it receives the product's extras,
        // and its item name is expected to match the product.
        ActivityController<DetailSpecificationActivity> form = Robolectric.buildActivity(DetailSpecificationActivity.class, started()).setup();
        DetailSpecificationActivity d = form.get();
        assertTrue(has(d.findViewById(R.id.edt_item_name), "Teak Crown"));
        // The edit-image tap starts the editor, which is built the same way and must show the same
        // product name in its header.
        tap(d.findViewById(R.id.img_edit_image));
        EditImageActivity e = Robolectric.buildActivity(EditImageActivity.class, started()).setup().get();
        assertTrue(has(e.findViewById(R.id.txt_header), "Teak Crown"));
        // One pencil tap, then save; a finishing editor shows the save went through.
        tap(e.findViewById(R.id.img_pencil));
        tap(e.findViewById(R.id.tv_save));
        assertTrue(e.isFinishing());
        // Cycling the form's lifecycle lets it pick up the image the editor saved;
        // sendFormWithoutImage skips this, and its request goes without image_content.
        form.pause().resume();
        return submit(d, values);
    }

    /** Opens a product's form, whose image has not come, and sends it filled. */
    private DetailSpecificationActivity sendFormWithoutImage(int button) {
        // Same path to the form, but it is submitted at once, before any edited image exists.
        tap(product().findViewById(button));
        return submit(Robolectric.buildActivity(DetailSpecificationActivity.class, started()).setup().get(), "Mehta", "Villa", "Pune", "2", "Doors");
    }

    /**
     * Values are matched to the five fields by index, so fewer than five values throws
     * ArrayIndexOutOfBoundsException and any extra ones are ignored.
     */
    private static DetailSpecificationActivity submit(DetailSpecificationActivity d, String... values) {
        int[] ids = {R.id.edt_party_name, R.id.edt_site_name, R.id.edt_address, R.id.edt_qty, R.id.edt_comments};
        for (int i = 0; i < ids.length; i++) ((EditText) d.findViewById(ids[i])).setText(values[i]);
        tap(d.findViewById(R.id.txt_submit));
        return d;
    }

    /**
     * Walks category, then gallery list, then entry detail, stubbing both replies first; each wait
     * gates the next tap on the previous fetch having been drawn.
     */
    private ArchitectHomepageActivity galleryEntry() {
        reply("category_wise_gallery", CATEGORIES);
        reply(GALLERY, ENTRY);
        ArchitectHomepageActivity a = drawer("Application\nGallery");
        tapRow(a, R.id.rv_application_gallery_item, "(12)");
        waitFor(() -> shows(a, "2020-01-01"));
        // The tap lands on the row's image view, not its text; the row-text test shows that
        // tapping the text opens the category's gallery instead.
        tap(row(a.findViewById(R.id.rv_gallery_item), "2020-01-01").findViewById(R.id.iv_category_image));
        waitFor(() -> shows(a, "Site Name : Villa"));
        return a;
    }

    @Test
    public void drawerShowsTheProfileAndOpensTheSharedPresentations() {
        // The profile reply is stubbed before home() because the drawer header is filled as the
        // activity starts.
        reply("profile_info", j("{'name':'Asha Rao','company_name':'Rao Studio','filepath':''}"));
        reply(LIST, PRESENTATIONS);
        ArchitectHomepageActivity a = home();
        waitFor(() -> has(a.findViewById(R.id.txt_dealer_name), "Asha Rao") && has(a.findViewById(R.id.txt_company_name), "Rao Studio"));
        tapRow(a, R.id.rvNavigation, "Presentation");
        waitFor(() -> shows(a, "Lobby") && shows(a, "Dealer One"));
        // The first page of the list is asked for with start index 0.
        assertEquals("0", value(posted(LIST), "start_index"));
    }

    @Test
    public void drawerOpensTheWebPagesAndTheNotifications() {
        // One update whose title is the text the notification screen must show.
        reply("updates", j("[{'id':'4','type':'single','date':'2026-12-15','title':'Two collections were shared with you','images':[],"
                + "'link':'','image_type':'square','image':'','products':[]}]"));
        ArchitectHomepageActivity a = drawer("Veneer 3D\nTextures");
        waitFor(() -> shown(a) instanceof WebFragment);
        // The web fragment gets its page through the "webLink" argument, and the expected value
        // includes an auth_token query parameter.
        assertEquals("https://www.vendor.example/downloads?app=1&auth_token=T1", shown(a).getArguments().getString("webLink"));
        tap(a.findViewById(R.id.imgBellIcon));
        waitFor(() -> shows(a, "Two collections were shared with you"));
        // The updates request names the architect user type.
        assertEquals("architect_user", value(posted("updates"), "user_type"));
    }

    @Test
    public void presentationDetailShowsItsProductsCommentsSpecificationsAndOrders() {
        // Replies for the three tabs of the presentation detail, each with one row.
        reply("get_comments", j("[{'product_name':'Teak Crown','comment':'Use on doors','comment_date':'2020-01-04','image_path':''}]"));
        reply("get_specifications", j("[{'product_name':'Teak Crown','party_name':'Mehta','qty':'2','image_path':''}]"));
        reply("get_presentation_order", j("[{'product_name':'Teak Crown','party_name':'Shah','qty':'5','image_path':''}]"));
        ArchitectHomepageActivity a = presentation();
        // "Collection#7" comes from presentation_user_id 7 and "Qty: 4" from the single size's
        // quantity.
        waitFor(() -> shows(a, "Collection#7") && shows(a, "Qty: 4") && shows(a, "Use on doors"));
        assertEquals("7", value(posted("architect_presentation_detail"), "presentation_user_id"));
        ((ViewPager) a.findViewById(R.id.pager)).setCurrentItem(2);
        waitFor(() -> shows(a, ": Mehta") && shows(a, ": Shah"));
        // Every tab fetch is keyed by the same presentation_user_id as the detail request.
        for (String action : new String[]{"get_comments", "get_specifications", "get_presentation_order"})
            assertEquals("7", value(posted(action), "presentation_user_id"));
    }

    @Test
    public void presentationDetailNamesWhoSharedIt() {
        ArchitectHomepageActivity a = presentation();
        // The created-by field shows the shared_by value from the detail, not the architect's own
        // name.
        waitFor(() -> has(a.findViewById(R.id.txt_created_by), "Dealer One"));
    }

    @Test
    public void refusedPresentationDetailShowsTheReason() {
        reply(LIST, PRESENTATIONS);
        // A 404 refusal on the detail must surface its message in a dialog.
        refuse("architect_presentation_detail", 404, "Presentation not found");
        tapRow(drawer("Presentation"), R.id.rv_presentation_main, "Lobby");
        dialog("Presentation not found");
    }

    @Test
    public void productOfAPresentationShowsWhatWasSaidAboutIt() {
        ArchitectHomepageActivity a = product();
        // Each expected string traces to DETAIL: the name, the size quantity, IsLike true as
        // "Liked", and comment, specification and order counts from the array lengths; each string
        // doubles as its own failure message.
        for (String text : new String[]{"Teak Crown", "Qty: 4", "Liked", "Comments (1)", "Lovely grain", "Specifications (1)", ": Mehta", "Orders (0)"})
            assertTrue(text, shows(a, text));
    }

    @Test
    public void specificationWithADrawnImageReachesTheBackend() {
        // The add action succeeds with this message, which the later dialog lookup must find.
        answer("add_specification", "Specification added");
        DetailSpecificationActivity d = sendForm(R.id.txt_add_specification);
        String body = posted("add_specification");
        // Key/value pairs: the ids come from PRESENTATIONS and DETAIL, and the rest from
        // sendForm's default values.
        String[] expected = {"presentation_user_id", "7", "presentation_id", "3", "product_id", "8", "product_group_id", "42",
                "party_name", "Mehta", "site_name", "Villa", "address", "Pune", "qty", "2", "comment", "Doors"};
        // The loop steps by two over the pairs, and the key is passed as the assertion message so
        // a failure names the field.
        for (int i = 0; i < expected.length; i += 2) assertEquals(expected[i], expected[i + 1], value(body, expected[i]));
        // The image content is present only because sendForm drew on and saved the image before
        // submitting.
        assertTrue(value(body, "image_content").startsWith("iVBOR"));
        // Dismissing the success dialog with its negative button closes the form.
        press(dialog("Specification added"), BUTTON_NEGATIVE);
        assertTrue(d.isFinishing());
    }

    @Test
    public void formsSentBeforeTheImageCameGoWithoutOne() {
        answer("add_specification", "Specification added");
        answer("add_architect_order", "Order added");
        DetailSpecificationActivity d = sendFormWithoutImage(R.id.txt_add_specification);
        assertEquals("Mehta", value(posted("add_specification"), "party_name"));
        // A null value means the key is absent from the posted body.
        assertNull(value(posted("add_specification"), "image_content"));
        press(dialog("Specification added"), BUTTON_NEGATIVE);
        assertTrue(d.isFinishing());
        // The second form starts again from a fresh home activity, since sendFormWithoutImage
        // calls product(); earlier requests stay available by action name.
        d = sendFormWithoutImage(R.id.txt_add_order);
        assertEquals("Mehta", value(posted("add_architect_order"), "party_name"));
        assertNull(value(posted("add_architect_order"), "image_content"));
        press(dialog("Order added"), BUTTON_NEGATIVE);
        assertTrue(d.isFinishing());
    }

    @Test
    public void formsTypedInOtherScriptsArriveAsTyped() {
        answer("add_specification", "Specification added");
        answer("add_architect_order", "Order added");
        // Non-Latin text given as Unicode escapes, with the quantity kept as plain digits.
        String[] typed = {"\u092e\u0947\u0939\u0924\u093e", "\u0412\u0438\u043b\u043b\u0430", "\u092a\u0941\u0923\u0947", "2", "\u0414\u0432\u0435\u0440\u0438"};
        String[] keys = {"party_name", "site_name", "address", "qty", "comment"};
        sendForm(R.id.txt_add_specification, typed);
        sendForm(R.id.txt_add_order, typed);
        // Both the specification and order requests must carry every typed field unchanged.
        for (String action : new String[]{"add_specification", "add_architect_order"})
            for (int i = 0; i < keys.length; i++) assertEquals(keys[i], typed[i], value(posted(action), keys[i]));
    }

    @Test
    public void refusedOrderKeepsTheFormOpenWithTheReason() {
        // A 409 refusal for the order, with a reason the dialog must show.
        refuse("add_architect_order", 409, "Quantity too high");
        DetailSpecificationActivity d = sendForm(R.id.txt_add_order);
        // The header names an order, which confirms the order button opened the form.
        assertTrue(has(d.findViewById(R.id.txt_header), "order"));
        assertEquals("Mehta", value(posted("add_architect_order"), "party_name"));
        press(dialog("Quantity too high"), BUTTON_NEGATIVE);
        // Unlike a success, dismissing the refusal leaves the form open so it can be corrected.
        assertFalse(d.isFinishing());
    }

    @Test
    public void applicationGalleryLeadsThroughACategoryToAnEntry() {
        ArchitectHomepageActivity a = galleryEntry();
        // The first gallery request is by the tapped category's id 5, and the second opens entry
        // 31.
        assertEquals("5", value(all(GALLERY).get(0), "category_id"));
        assertEquals("31", value(all(GALLERY).get(1), "id"));
        assertTrue(shows(a, "City : Pune") && shows(a, "Product Used : Teak"));
    }

    @Test
    public void galleryRowTextOpensAGalleryOfItsCategory() {
        reply("category_wise_gallery", CATEGORIES);
        reply(GALLERY, ENTRY);
        ArchitectHomepageActivity a = drawer("Application\nGallery");
        tapRow(a, R.id.rv_application_gallery_item, "(12)");
        tapRow(a, R.id.rv_gallery_item, "2020-01-01");
        // Two gallery requests are expected: the category's list, then the one the row-text tap
        // makes for the same category.
        waitFor(() -> all(GALLERY).size() == 2);
        assertEquals("5", value(all(GALLERY).get(1), "category_id"));
        assertTrue(shown(a) instanceof CategoryWiseGalleryFragment && shows(a, "Kitchen"));
    }

    @Test
    public void newGalleryPhotoIsSentWithItsCategoriesThemeAndPicture() {
        reply("category_wise_gallery", CATEGORIES);
        reply("get_design_theme", THEMES);
        // Two categories; the chooser activity lists both, and "Bath" (id 6) is picked.
        reply("get_gallery_category", j("[{'category_name':'Kitchen','id':'5'},{'category_name':'Bath','id':'6'}]"));
        answer("add_photo_in_gallery", "Photo added");
        ArchitectHomepageActivity a = drawer("Application\nGallery");
        tap(a.findViewById(R.id.txt_add_add_new_photo_gallery));
        waitFor(() -> shows(a, "Add New Product"));
        View f = shown(a).getView();
        tap(f.findViewById(R.id.tv_category));
        // The category chooser runs as its own activity, built from the intent the tap started.
        GalleyCategoryAddActivity c = Robolectric.buildActivity(GalleyCategoryAddActivity.class, started()).setup().get();
        tapRow(c, R.id.rv_rejected, "Bath");
        tap(c.findViewById(R.id.txt_confirm));
        // Resuming home lets the add form show the confirmed category.
        home.pause().resume();
        assertTrue(has(f.findViewById(R.id.tv_category), "Bath"));

        ShadowActivity sa = shadowOf(a);
        tap(f.findViewById(R.id.et_add_photo));
        // The photo tap leads to two activities started for a result: the first is answered with a
        // content Uri, the second with a small bitmap in the "data" extra.
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        sa.receiveResult(sa.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(6, 8, Bitmap.Config.ARGB_8888)));
        ((Spinner) f.findViewById(R.id.spn_design_theme)).setSelection(1);
        waitFor(() -> shows(a, "Modern"));
        int[] ids = {R.id.et_title, R.id.et_project_name, R.id.et_project_city, R.id.et_architect_name, R.id.et_design_philosophy,
                R.id.et_product_used, R.id.et_description};
        // Every required text field gets the same value; only the title is checked in the body.
        for (int id : ids) ((EditText) f.findViewById(id)).setText("Teak Villa");
        tap(f.findViewById(R.id.tv_submit));

        String body = posted("add_photo_in_gallery");
        assertEquals("Teak Villa", value(body, "title"));
        // Category ids go as a JSON array in a string, holding just the chosen id.
        assertEquals("[\"6\"]", value(body, "category_id"));
        assertEquals("2", value(body, "design_theme_id"));
        // Photos go as a JSON array whose first element must start with the expected image prefix.
        assertTrue(value(body, "add_photos").startsWith("[\"iVBOR"));
        press(dialog("Photo added"), BUTTON_NEGATIVE);
        // After the success dialog, the shown fragment returns to the gallery.
        assertTrue(shown(a) instanceof Application_gallary);
    }

    @Test
    public void editedGalleryEntryKeepsItsThemeAndCategoriesWithoutPhotos() {
        reply("get_design_theme", THEMES);
        answer("update_photo_gallery", "Entry updated");
        ArchitectHomepageActivity a = galleryEntry();
        // Tapping the category name on the entry opens the edit form, which must preselect the
        // entry's theme "Rustic".
        tap(a.findViewById(R.id.tv_name_category));
        waitFor(() -> shows(a, "Update Product") && shows(a, "Rustic"));
        ((EditText) a.findViewById(R.id.et_title)).setText("Teak Villa II");
        tap(a.findViewById(R.id.tv_submit));
        String body = posted("update_photo_gallery");
        assertEquals("31", value(body, "id"));
        assertEquals("Teak Villa II", value(body, "title"));
        // Theme 4 and category 5 come from ENTRY, unchanged, and add_photos is left out because no
        // new photo was picked.
        assertEquals("4", value(body, "design_theme_id"));
        assertEquals("[\"5\"]", value(body, "category_id"));
        assertNull(value(body, "add_photos"));
        press(dialog("Entry updated"), BUTTON_NEGATIVE);
        // After the update, the shown fragment is the category details again.
        assertTrue(shown(a) instanceof CategoryDetailsFragment);
    }

    @Test
    public void dealerIsMappedByItsCodeAndTheListReloads() {
        reply("get_architect_mapping_dealers", j("[{'dealer_name':'Dealer One'}]"));
        answer("architect_mapping", "Dealer mapped");
        ArchitectHomepageActivity a = home();
        tap(a.findViewById(R.id.img_profile_pic));
        waitFor(() -> shown(a) instanceof Architect_profile);
        tap(a.findViewById(R.id.tv_map));
        waitFor(() -> shows(a, "Dealer One"));
        tap(a.findViewById(R.id.txt_add_dealer));
        // The add-dealer tap opens a dialog, taken here as the latest one shown.
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.edt_dealer_id)).setText("DL42");
        tap(add.findViewById(R.id.txt_submit));
        assertEquals("DL42", value(posted("architect_mapping"), "dealer_code"));
        // Only the first load has happened so far; the list is not reloaded until the success
        // dialog is dismissed.
        assertEquals(1, all("get_architect_mapping_dealers").size());
        press(dialog("Dealer mapped"), BUTTON_NEGATIVE);
        // Dismissing the success dialog also closes the add dialog and fetches the dealer list a
        // second time.
        assertFalse(add.isShowing());
        waitFor(() -> all("get_architect_mapping_dealers").size() == 2);
    }

    @Test
    public void newDealerSearchPagesOnAfterAShortPage() {
        String dealers = "get_architect_mapping_dealers";
        reply(dealers, j("[{'dealer_name':'Dealer One'}]"));
        ArchitectHomepageActivity a = home();
        tap(a.findViewById(R.id.img_profile_pic));
        waitFor(() -> shown(a) instanceof Architect_profile);
        tap(a.findViewById(R.id.tv_map));
        waitFor(() -> shows(a, "Dealer One"));
        StringBuilder page = new StringBuilder();
        // Builds a JSON array of ten dealers, a full page, by prefixing "[" to the first element
        // and "," to the others; they are named Dealer 2 to Dealer 11.
        for (int i = 0; i < 10; i++) page.append(i == 0 ? "[" : ",").append(j("{'dealer_name':'Dealer " + (i + 2) + "'}"));
        // The search gets the full page, and page 1 gets an empty array.
        reply(dealers, page + "]");
        replyPage(dealers, 1, "[]");
        EditText search = a.findViewById(R.id.fdis_edtSearchProduct);
        search.setText("dealer");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // "Dealer 11" is the last of the ten, so the whole search page has been drawn.
        waitFor(() -> shows(a, "Dealer 11"));
        RecyclerView list = a.findViewById(R.id.rv_comments);
        // The list is given a height of 200 so that a large scroll reaches its end and the next
        // page is asked for.
        layout(list, 200);
        list.scrollBy(0, 100000);
        // Three requests: the first load, the search, and the next page of the search.
        waitFor(() -> all(dealers).size() == 3);
        // The next page is asked for by page number 1, not by row offset, and keeps the search
        // term.
        assertEquals("1", value(all(dealers).get(2), "start_index"));
        assertEquals("dealer", value(all(dealers).get(2), "search"));
    }

    @Test
    public void assignedGroupsFillTheGrid() {
        reply("architect_grouplist", j("[{'product_group_id':'3','commercial_name':'Teak Crown','image_original':'IMG_3','total_qty':'4','image':''}]"));
        ArchitectHomepageActivity a = home();
        // The menu item is opened by its id through the activity's own method rather than a drawer
        // tap.
        a.displymenuitem(R.id.nav_arc_assign_new_group);
        waitFor(() -> shows(a, "Teak Crown") && shows(a, "IMG_3") && shows(a, "Qty : 4"));
    }

    @Test
    public void loyaltyPointsShowTheTotalAndTheHistory() {
        reply("get_user_total_points", j("{'total_loyalty_points':'120'}"));
        reply("get_loyalty_points_history", j("[{'particulars':'Gallery upload','credit':'20','debit':'0','balance':'120','created_at':'2020-01-05'}]"));
        ArchitectHomepageActivity a = drawer("Loyalty\nPoint");
        waitFor(() -> shows(a, "You have total 120 Points"));
        // The total-points request must carry this type_id.
        assertEquals("9", value(posted("get_user_total_points"), "type_id"));
        tap(a.findViewById(R.id.txt_point_history));
        waitFor(() -> shows(a, "Gallery upload") && shows(a, "2020-01-05"));
        // Point history starts from index 0.
        assertEquals("0", value(posted("get_loyalty_points_history"), "start_index"));
    }

    @Test
    public void withdrawnPointsAreSentAndTheTotalIsFetchedAgain() {
        reply("get_user_total_points", j("{'total_loyalty_points':'120'}"));
        answer("points_withdraw_to_paytm", "Request sent");
        ArchitectHomepageActivity a = drawer("Loyalty\nPoint");
        waitFor(() -> shows(a, "You have total 120 Points"));
        EditText points = a.findViewById(R.id.edt_buy_points);
        points.setText("50");
        tap(a.findViewById(R.id.txt_transfer));
        assertEquals("50", value(posted("points_withdraw_to_paytm"), "points"));
        press(dialog("Request sent"), BUTTON_NEGATIVE);
        // Dismissing the success dialog fetches the total a second time.
        waitFor(() -> all("get_user_total_points").size() == 2);
        // The points field is cleared after a successful withdrawal.
        assertEquals("", points.getText().toString());
    }

    /**
     * Profile of architect type 4; the type list gives id 4 its name "Landscape", which the
     * profile screen must show.
     */
    private ArchitectHomepageActivity profile() {
        reply("profile_info", j("{'name':'Asha Rao','company_name':'Rao Studio','filepath':'','email':'asha@studio.in','architect_type_id':'4',"
                + "'website':'','birth_date':'1990-01-01','anniversary_date':'','designation':'Principal','mobile_no':'9800000000',"
                + "'address':'Pune','otp':'','otp_validity':'','auth_validity':'','is_active':'1','architect_type_name':'Landscape'}"));
        reply("fetch_architect_type", j("[{'id':'1','type':'Interior'},{'id':'4','type':'Landscape'}]"));
        ArchitectHomepageActivity a = home();
        tap(a.findViewById(R.id.img_profile_pic));
        waitFor(() -> shown(a) instanceof Architect_profile);
        tap(a.findViewById(R.id.tv_profile));
        // The wait covers both the profile fetch and the type list, shown through the type name
        // and the email.
        waitFor(() -> shows(a, "Landscape") && shows(a, "asha@studio.in"));
        return a;
    }

    @Test
    public void profileIsShownAndItsChangesAreSent() {
        answer("update_architect_info", "Profile updated");
        ArchitectHomepageActivity a = profile();
        EditText name = a.findViewById(R.id.edt_architect_name);
        assertEquals("Asha Rao", name.getText().toString());
        name.setText("Asha R. Rao");
        tap(a.findViewById(R.id.txt_profile_submit));
        String body = posted("update_architect_info");
        assertEquals("Asha R. Rao", value(body, "name"));
        assertEquals("Principal", value(body, "designation"));
        // The type id is sent as the id, not the shown name.
        assertEquals("4", value(body, "architect_type_id"));
        // Image content is sent even though no new picture was chosen.
        assertTrue(value(body, "image_content").startsWith("iVBOR"));
        dialog("Profile updated");
    }

    @Test
    public void passwordIsChangedOnceTheOtpSentToTheProfileEmailIsVerified() {
        // Empty objects stand as successful replies for asking for and checking the code.
        reply("generate_otp", "{}");
        reply("otp_verification", "{}");
        answer("change_password", "Your password has been changed");
        ArchitectHomepageActivity a = profile();
        tap(a.findViewById(R.id.img_edit_password));
        Dialog otp = dialog("Enter OTP");
        ((EditText) otp.findViewById(R.id.edt_OTP)).setText("4321");
        tap(otp.findViewById(R.id.txt_submit));
        // The code is checked against the email taken from the profile.
        assertEquals("asha@studio.in", value(posted("otp_verification"), "email"));
        assertEquals("4321", value(posted("otp_verification"), "otp"));
        Dialog change = dialog("Change password");
        ((EditText) change.findViewById(R.id.edt_new_pass)).setText("studio42");
        ((EditText) change.findViewById(R.id.edt_re_type_pass)).setText("studio42");
        tap(change.findViewById(R.id.txt_submit));
        // The retyped password is sent under retype_password.
        assertEquals("studio42", value(posted("change_password"), "retype_password"));
        dialog("Your password has been changed");
    }

    @Test
    public void refusedOtpShowsTheReasonInsteadOfTheCodeEntry() {
        // A refusal when asking for a code must show its reason.
        refuse("generate_otp", 409, "Too many codes asked");
        ArchitectHomepageActivity a = profile();
        tap(a.findViewById(R.id.img_edit_password));
        dialog("Too many codes asked");
        // No dialog that is still showing may contain the code entry.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing() && has(d.getWindow().getDecorView(), "Enter OTP"));
    }

    @Test
    public void galleryPhotoWithoutACategoryIsNotSent() {
        reply("category_wise_gallery", CATEGORIES);
        reply("get_design_theme", THEMES);
        ArchitectHomepageActivity a = drawer("Application\nGallery");
        // the categories of an entry edited before
        Share.array_assign_sub_user.add("5");
        Share.array_confirm_category.add("Kitchen");
        tap(a.findViewById(R.id.txt_add_add_new_photo_gallery));
        waitFor(() -> shows(a, "Add New Product"));
        assertEquals("", ((TextView) a.findViewById(R.id.tv_category)).getText().toString());
        ((EditText) a.findViewById(R.id.et_title)).setText("Teak Villa");
        tap(a.findViewById(R.id.tv_submit));
        // The missing-category check shows this toast, and no add request is posted.
        toast("Please select category.");
        assertTrue(all("add_photo_in_gallery").isEmpty());
    }

    @Test
    public void fullPageAsksForTheNextPageByNumberAndAShortPageEndsPaging() throws Exception {
        // Ten rows make a full first page.
        StringBuilder page = new StringBuilder();
        for (int i = 0; i < 10; i++)
            page.append(i == 0 ? "[" : ",").append(j("{'presentation_user_id':'" + i + "','presentation_title':'Lobby " + i + "'}"));
        reply(LIST, page + "]");
        // Page 1 holds one row, which ends the paging.
        replyPage(LIST, 1, j("[{'presentation_user_id':'10','presentation_title':'Lobby 10'}]"));
        ArchitectHomepageActivity a = drawer("Presentation");
        // Both pages are shown without any scrolling, so a full first page leads straight to
        // asking for page 1.
        waitFor(() -> shows(a, "Lobby 10") && shows(a, "Lobby 0"));
        assertEquals("1", value(all(LIST).get(1), "start_index"));
        RecyclerView list = a.findViewById(R.id.rv_presentation_main);
        layout(list, 200);
        // Scrolling to the end after the short page sends no third request.
        list.scrollBy(0, 100000);
        waitFor(() -> shows(a, "Lobby 10"));
        assertEquals(2, all(LIST).size());
    }

    @Test
    public void failedListShowsTheErrorAndAnExpiredSessionLeadsToLogin() {
        // A 500 refusal shows its message as a toast.
        refuse(LIST, 500, "Server busy");
        ArchitectHomepageActivity a = drawer("Presentation");
        toast("Server busy");
        // The next request fails with 401.
        refuse(LIST, 401, "Session expired");
        EditText search = a.findViewById(R.id.fdis_edtSearchProduct);
        search.setText("lobby");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The expired session starts the login activity.
        Intent login = started();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The failing request was the search, carrying its term.
        assertEquals("lobby", value(all(LIST).get(1), "search"));
        // The stored auth token is cleared to an empty string.
        assertEquals("", AppSetting.getString(RuntimeEnvironment.getApplication(), "auth_token", ""));
    }
}
