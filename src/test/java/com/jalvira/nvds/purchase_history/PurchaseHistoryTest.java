/*
 * Exercises the purchase history pager and single-image screen against a local database seeded
 * before each test with two downloaded images of user 7. Tests act on buttons and dialogs and then
 * check three things: the titles shown, the JSON bodies posted with auth token T1, and the rows
 * left stored. Deletion is two-phase: the server request goes out first, and the local row is
 * removed only once its result alert is dismissed. A last test runs DownloadService over rows
 * whose images are still to fetch.
 */
package com.jalvira.nvds.purchase_history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvira.nvds.JobScreens;
import com.jalvira.nvds.R;
import com.jalvira.nvds.db.DbHelper;
import com.jalvira.nvds.pojo.GalleryList;
import com.jalvira.nvds.product_info.InfoPurchaseHistoryActivity;
import com.jalvira.nvds.service.DownloadService;
import com.jalvira.nvds.vo.GalleryListVo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

/** The purchase history pager and single-image screen: what they show, delete and photo replacement. */
public class PurchaseHistoryTest extends JobScreens {

    /**
     * Local row ids of the two seeded images, in insert order. The photo upload sends these, not
     * the server ids 41 and 42.
     */
    private final int[] rowIds = new int[2];

    /** Two downloaded purchase images of user 7, the newer invoice first. */
    @Before
    public void purchases() {
        session("dealer");
        DbHelper db = new DbHelper(app).open();
        String[] rows = {"{\"id\":41,\"SalesItemname\":\"Walnut Crown\",\"PhotoNumber\":\"P1\",\"InvoiceDate\":\"2020-02-01\",\"NoOfSheets\":6,\"image_big\":\"\"}",
                "{\"id\":42,\"SalesItemname\":\"Teak Flat\",\"PhotoNumber\":\"P2\",\"InvoiceDate\":\"2020-01-01\",\"NoOfSheets\":3,\"image_big\":\"\"}"};
        // Each row is inserted, then given its local id and a thumb status of 1 and written back.
        // This makes both count as downloaded.
        for (int i = 0; i < 2; i++) {
            GalleryList g = new Gson().fromJson(rows[i], GalleryList.class);
            rowIds[i] = (int) db.createGalleryList(g, "7");
            g.set_Id(rowIds[i]);
            g.setThumb_down_status(1);
            db.updateThumbPath(g, "7");
        }
        db.close();
    }

    private PurchaseHistoryDetailActivity pager(int position) {
        // The position extra chooses the page the pager opens on.
        return start(PurchaseHistoryDetailActivity.class, new Intent().putExtra("product_data_position", position));
    }

    private String title(Activity a) {
        // Joins the name and the photo number, for example "Teak Flat #P2".
        return text(a, R.id.tvToolBarTitle) + " " + text(a, R.id.tvProductNumber);
    }

    private int stored() {
        DbHelper db = new DbHelper(app).open();
        int n = db.countAllRecords("7");
        db.close();
        return n;
    }

    @Test
    public void pagerShowsTheStoredImagesFromTheChosenOne() {
        PurchaseHistoryDetailActivity a = pager(1);
        ViewPager pager = a.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Teak Flat #P2", title(a));
        pager.setCurrentItem(0);
        assertEquals("Walnut Crown #P1", title(a));
    }

    @Test
    public void deleteRemovesTheImageOnTheServerThenHere() {
        reply("delete_invoiceimage", "\"Image deleted\"");
        PurchaseHistoryDetailActivity a = pager(0);
        a.findViewById(R.id.imgDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_delete_confirm).performClick();
        // The server id 41 of page 0 is sent inside an array.
        assertEquals("{\"auth_token\":\"T1\",\"action\":\"delete_invoiceimage\",\"id\":[41]}", posted("delete_invoiceimage"));
        waitFor(() -> alert().contains("Image deleted"));
        // The row stays until the alert is dismissed.
        assertEquals(2, stored());
        press(DialogInterface.BUTTON_POSITIVE);
        // The positive button removes the local row, leaving 1 stored row and 1 page.
        assertEquals(1, stored());
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    @Test
    public void replacedPhotoIsUploadedForTheImageShown() throws Exception {
        reply("change_photo_in_purchase_history", "\"\"");
        // Storage is granted up front, so the tap goes straight to the confirmation.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PurchaseHistoryDetailActivity a = pager(1);
        a.findViewById(R.id.imgReplace).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure do you want to replace photo ?", ((TextView) confirm.findViewById(R.id.txtMessage)).getText().toString());
        confirm.findViewById(R.id.btnOk).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull(chooser);
        // An 8 by 8 PNG in the cache dir serves as the photo the chooser returns.
        File photo = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        String body = posted("change_photo_in_purchase_history");
        // The id is the local row id of the page shown, and image_content must be a non-empty
        // string.
        assertTrue(body, body.matches("\\{\"auth_token\":\"T1\",\"action\":\"change_photo_in_purchase_history\",\"id\":" + rowIds[1] + ",\"image_content\":\"[^\"]+\"}"));
        waitFor(() -> alert().contains("Change Image Successfully."));
    }

    @Test
    public void menuInfoOpensTheQuantityEditorOfTheImageShown() {
        PurchaseHistoryDetailActivity a = pager(1);
        a.findViewById(R.id.imgMore).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_info).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(InfoPurchaseHistoryActivity.class.getName(), next.getComponent().getClassName());
        GalleryListVo.DataVo item = next.getParcelableExtra("gallery_data");
        // id_delete holds the server id, 42 for the second page.
        assertEquals("Teak Flat 42", item.getSalesItemname() + " " + item.getId_delete());
    }

    @Test
    public void singleImageShowsItselfAndItsToolbarDeleteSendsItsId() {
        reply("delete_invoiceimage", "\"Image deleted\"");
        DbHelper db = new DbHelper(app).open();
        GalleryListVo.DataVo item = db.getGalleryImages("7").getData().get(0);
        db.close();
        PurchaseHistoryShowSingleDataActivity a = start(PurchaseHistoryShowSingleDataActivity.class, new Intent().putExtra("gallery_data", item));
        assertEquals("Walnut Crown #P1", text(a, R.id.txt_header) + " " + text(a, R.id.txt_id));
        a.findViewById(R.id.img_deletel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_delete_confirm).performClick();
        assertEquals("{\"auth_token\":\"T1\",\"action\":\"delete_invoiceimage\",\"id\":[41]}", posted("delete_invoiceimage"));
        waitFor(() -> alert().contains("Image deleted"));
        // The negative button still removes the local row and closes the screen.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, stored());
        assertTrue(a.isFinishing());
    }

    @Test
    public void singleImageReplaceAsksForStorageThenConfirmsOnceGranted() {
        DbHelper db = new DbHelper(app).open();
        GalleryListVo.DataVo item = db.getGalleryImages("7").getData().get(0);
        db.close();
        PurchaseHistoryShowSingleDataActivity a = start(PurchaseHistoryShowSingleDataActivity.class, new Intent().putExtra("gallery_data", item));
        a.findViewById(R.id.imgReplace).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        // The replace tap first asks for storage with request code 102.
        assertEquals(102, request.requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The grant is delivered by hand, and the confirmation alert follows.
        a.onRequestPermissionsResult(102, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(alert().contains("replace photo"));
    }

    @Test
    public void aStoredImageIsDeletedByItsServerId() {
        DbHelper db = new DbHelper(app).open();
        // Deletes by server id, so 42 becomes the first remaining row.
        db.DELETE_GALLARYLIST_ITEM(41);
        assertEquals(42, db.getGalleryImages("7").getData().get(0).getId_delete());
        db.close();
        assertEquals(1, stored());
    }

    @Test
    public void aThumbnailThatFailsIsPassedOverForTheNextOne() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Any path under /gone fails with 404; all others return a body.
                return new MockResponse().setResponseCode(request.getPath().startsWith("/gone") ? 404 : 200).setBody("jpg");
            }
        });
        DbHelper db = new DbHelper(app).open();
        // Two more rows that still need their images, one of them at a failing URL.
        db.createGalleryList(new Gson().fromJson("{\"id\":43,\"InvoiceDate\":\"2020-03-01\",\"image\":\"" + server.url("/gone/P3.jpg") + "\"}", GalleryList.class), "7");
        db.createGalleryList(new Gson().fromJson("{\"id\":44,\"InvoiceDate\":\"2019-12-01\",\"image\":\"" + server.url("/P4.jpg") + "\"}", GalleryList.class), "7");
        db.close();
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class).create().startCommand(0, 1);
        waitFor(() -> {
            DbHelper d = new DbHelper(app).open();
            int done = d.countDownloadRecord("7");
            d.close();
            // Four rows in all: the two seeded are already downloaded, 44 succeeds and 43 fails,
            // so the service must get past the failure to reach 3.
            return done == 3;
        });
        service.destroy();
    }
}
