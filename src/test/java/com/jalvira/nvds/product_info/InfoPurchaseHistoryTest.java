/*
 * Exercises the quantity editor for one purchase image under a dealer session. open() starts the
 * activity with a gallery item and the purchase_history origin, and update() types a quantity,
 * taps update and returns the alert that follows. The first test checks the item's fields on
 * screen, the JSON body posted and that closing the alert finishes the activity. The second
 * replies with success false and checks that the server's error is shown and the activity stays
 * open.
 */
package com.jalvira.nvds.product_info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.jalvira.nvds.JobScreens;
import com.jalvira.nvds.R;
import com.jalvira.nvds.vo.GalleryListVo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The quantity editor of a purchase image, opened from the purchase history menu. */
public class InfoPurchaseHistoryTest extends JobScreens {

    /**
     * The item's id_delete, 41, is what the update posts as id; the other fields are only checked
     * as shown text, and NoOfSheets, 6, is the quantity the editor starts from.
     */
    private InfoPurchaseHistoryActivity open() {
        session("dealer");
        GalleryListVo.DataVo item = new GalleryListVo.DataVo();
        item.setId_delete(41);
        item.setSalesItemname("Walnut Crown");
        item.setOrdrNo("SO-5");
        item.setInvoiceNo(77);
        item.setPhotoNumber("P1");
        item.setNoOfSheets(6);
        item.setRate(950);
        return start(InfoPurchaseHistoryActivity.class, new Intent().putExtra("from", "purchase_history").putExtra("gallery_data", item));
    }

    private static Dialog update(InfoPurchaseHistoryActivity a, String qty) {
        fill(a, R.id.txt_qty, qty);
        a.findViewById(R.id.txt_update).performClick();
        // Waits until the newest dialog is a shown AlertDialog, so the returned dialog is the
        // result alert and not an earlier dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsTheImageAndSendsTheEditedQuantity() {
        reply("purchase_history_update_qty", "\"\"");
        InfoPurchaseHistoryActivity a = open();
        String shown = texts(a.getWindow().getDecorView());
        // Each expected value ends in a bar because texts() joins view texts with bars, so a value
        // must end one view's text to match.
        for (String s : new String[]{"Walnut Crown|", "SO-5|", "77|", "P1|", "6|", "950|"}) assertTrue(s, shown.contains(s));
        assertEquals("6", text(a, R.id.txt_qty));
        Dialog d = update(a, "8");
        // The id goes out as the number 41 and the quantity as the typed string "8".
        assertEquals("{\"auth_token\":\"T1\",\"action\":\"purchase_history_update_qty\",\"id\":41,\"qty\":\"8\"}", posted("purchase_history_update_qty"));
        assertTrue(texts(d.getWindow().getDecorView()).contains("ok|"));
        ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(a::isFinishing);
    }

    @Test
    public void onlyASuccessFlagCountsAsDone() {
        // The reply has response_code 200 and message "ok" but success false; the test expects
        // this to be treated as a failure.
        replyRaw("purchase_history_update_qty", "{\"success\":false,\"response_code\":200,\"message\":\"ok\",\"error\":\"Quantity too large\"}");
        InfoPurchaseHistoryActivity a = open();
        Dialog d = update(a, "800");
        assertTrue(texts(d.getWindow().getDecorView()).contains("Quantity too large|"));
        ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // An empty wait lets queued main-thread work run, so the check below sees the state after
        // the negative button's handler.
        waitFor(() -> true);
        assertFalse(a.isFinishing());
    }
}
