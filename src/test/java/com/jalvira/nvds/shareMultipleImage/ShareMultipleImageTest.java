/*
 * Drives the photo-share screen through the server replies it needs, then checks what it posts and
 * what it hands on. Each test builds the screen with open(). It queues replies for the share
 * options, categories, created image, recipient search and image download, then starts the
 * activity with one photo. It waits for the network threads and the category section, and picks
 * the recipient from the search suggestions. A dealer's submit posts only create_share_image and
 * ends in an ACTION_SEND_MULTIPLE intent, while an architect's submit first posts share_images
 * with the recipient and checked categories. With more than one share option a dialog asks for
 * one, and that option's withwatermark value goes into every post that follows.
 */
package com.jalvira.nvds.shareMultipleImage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.support.v4.content.FileProvider;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.jalvira.nvds.JobScreens;
import com.jalvira.nvds.R;
import com.jalvira.nvds.shareMultipleImage.model.ShareImageData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

/** Sharing photos with a recipient: the share options, the categories an architect records, and the images handed to the share sheet. */
public class ShareMultipleImageTest extends JobScreens {

    /**
     * Expected create_share_image body for photo P1; %s takes the withwatermark value of the
     * chosen option, "1" or "0" in these tests.
     */
    private static final String CREATE = "{\"auth_token\":\"T1\",\"action\":\"create_share_image\","
            + "\"multiple_photos\":[{\"photo_no\":\"P1\",\"product_name\":\"Walnut Crown\",\"qty\":\"2\"}],\"withwatermark\":\"%s\"}";

    /** FileProvider keeps the paths of the first app it served; each test's app has its own cache folder. */
    @Before
    public void forgetEarlierFileProviderPaths() throws Exception {
        // sCache is a private static field, so reflection opens it and get(null) reads the
        // class-wide map; emptying it makes FileProvider build its paths again for the current
        // test's app.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** The share screen of photo P1, the recipient picked from the earlier ones by name, once the share options and categories have come. */
    private ShareMultipleImageActivity open(String userType, String options) {
        // The user type decides the submit path: dealer goes straight to create_share_image,
        // architect_user first records the share.
        session(userType);
        reply("share_option", options);
        reply("fetch_customer_category", "[{\"id\":\"3\",\"category_name\":\"Architects\"}]");
        // The created image's URL points back at the same server, so the activity downloads it
        // before sharing; the raw reply below supplies those bytes.
        reply("create_share_image", "{\"image_url\":[\"" + server.url("/shared/P1.jpg") + "\"]}");
        reply("auto_search_shared_info", "[{\"name\":\"Ravi Kumar\",\"mobile_no\":\"9876543210\",\"email\":\"ravi@mail.example\"}]");
        replyRaw("", "image bytes");
        ArrayList<ShareImageData> photos = new ArrayList<>();
        photos.add(new ShareImageData("P1", "Walnut Crown", "2"));
        // The photo list travels as the "ImageData" parcelable extra; P1 here becomes photo_no in
        // the CREATE body.
        ShareMultipleImageActivity a = start(ShareMultipleImageActivity.class, new Intent().putParcelableArrayListExtra("ImageData", photos));
        // Waiting for the share_option request means the activity has sent its first call before
        // the thread check below runs.
        posted("share_option");
        // A Retrofit call renames its OkHttp thread until its callback is handed to the main thread.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getName().startsWith("OkHttp http")));
        // The category section turning visible marks that the categories reply has been applied to
        // the screen.
        waitFor(() -> a.findViewById(R.id.ll_category).getVisibility() == View.VISIBLE);
        AutoCompleteTextView name = a.findViewById(R.id.edtName);
        name.setText("Ravi");
        // Typing posts auto_search_shared_info with the typed text "Ravi", not the full name that
        // is chosen afterwards.
        assertTrue(posted("auto_search_shared_info").endsWith("\"action\":\"auto_search_shared_info\",\"name\":\"Ravi\"}"));
        waitFor(() -> name.getAdapter().getCount() == 1);
        // Clicking the suggestion's text view selects it, and the selection fills name, mobile and
        // email from the one search result, as the next assertion shows.
        name.getAdapter().getView(0, null, new FrameLayout(a)).findViewById(android.R.id.text1).performClick();
        assertEquals("Ravi Kumar 9876543210 ravi@mail.example", name.getText() + " " + text(a, R.id.edtMobileNo)
                + " " + text(a, R.id.edtEmail));
        return a;
    }

    @Test
    public void dealerHandsTheCreatedImagesToTheShareSheet() {
        ShareMultipleImageActivity a = open("dealer", "[{\"name\":\"With watermark\",\"withwatermark\":\"1\"}]");
        a.findViewById(R.id.txt_submit).performClick();
        // A single option opens no choice dialog: submit posts CREATE at once with that option's
        // withwatermark "1".
        assertEquals(String.format(CREATE, "1"), posted("create_share_image"));
        waitFor(a::isFinishing);
        // The activity finishes only after starting the share intent, so the intent is read once
        // isFinishing holds.
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        ArrayList<Uri> images = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(1, images.size());
        // The downloaded file reaches the share sheet as a content URI under the app's
        // FileProvider authority, its name still ending in P1.jpg.
        assertTrue(images.get(0).toString(), images.get(0).toString().matches("content://com\\.jalvira\\.nvds\\.easyphotopicker\\.fileprovider/.*P1\\.jpg"));
        // A dealer never records the share.
        assertEquals(0, all("share_images").size());
    }

    @Test
    public void architectRecordsRecipientAndCategoriesFirst() {
        // Only the architect path posts share_images, so its reply is queued here rather than in
        // open().
        reply("share_images", "\"\"");
        ShareMultipleImageActivity a = open("architect_user", "[{\"name\":\"Plain\",\"withwatermark\":\"0\"}]");
        ((CheckBox) row(a.findViewById(R.id.rv_category), 0).findViewById(R.id.cbCategory)).setChecked(true);
        // With the first category row (id 3) checked, submit records the share before any images
        // are created.
        a.findViewById(R.id.txt_submit).performClick();
        // share_images is sent first, with the photo and category lists written as bracketed text
        // rather than JSON arrays.
        assertEquals("{\"auth_token\":\"T1\",\"action\":\"share_images\",\"name\":\"Ravi Kumar\",\"email\":\"ravi@mail.example\",\"mobile_no\":\"9876543210\","
                + "\"image_original\":\"[P1]\",\"category_id\":\"[3, 8]\",\"withwatermark\":\"0\"}", posted("share_images"));
        assertEquals(String.format(CREATE, "0"), posted("create_share_image"));
        waitFor(a::isFinishing);
    }

    @Test
    public void severalOptionsAreOfferedAndTheChosenOneIsUsed() {
        ShareMultipleImageActivity a = open("dealer", "[{\"name\":\"Plain\",\"withwatermark\":\"0\"},{\"name\":\"With watermark\",\"withwatermark\":\"1\"}]");
        // An email without a domain fails validation with a toast; the valid address then lets
        // submit go on.
        fill(a, R.id.edtEmail, "ravi@");
        a.findViewById(R.id.txt_submit).performClick();
        assertEquals("Enter valid emailId", ShadowToast.getTextOfLatestToast());
        fill(a, R.id.edtEmail, "ravi@mail.example");
        a.findViewById(R.id.txt_submit).performClick();
        // With two options, submit opens a dialog listing them; row 1 is "With watermark".
        Dialog options = ShadowDialog.getLatestDialog();
        RecyclerView list = options.findViewById(R.id.rv_share_option);
        assertEquals(2, list.getAdapter().getItemCount());
        row(list, 1).performClick();
        assertEquals(String.format(CREATE, "1"), posted("create_share_image"));
        waitFor(a::isFinishing);
    }

    @Test
    public void architectRecordsTheShareWithTheOptionChosenOfSeveral() {
        reply("share_images", "\"\"");
        ShareMultipleImageActivity a = open("architect_user", "[{\"name\":\"Plain\",\"withwatermark\":\"0\"},{\"name\":\"With watermark\",\"withwatermark\":\"1\"}]");
        a.findViewById(R.id.txt_submit).performClick();
        // Picking the second option in the dialog, as the dealer test does, here also precedes the
        // recorded share.
        row(ShadowDialog.getLatestDialog().findViewById(R.id.rv_share_option), 1).performClick();
        // The chosen option's withwatermark reaches both posts.
        assertTrue(posted("share_images").endsWith("\"withwatermark\":\"1\"}"));
        assertEquals(String.format(CREATE, "1"), posted("create_share_image"));
        waitFor(a::isFinishing);
    }
}
