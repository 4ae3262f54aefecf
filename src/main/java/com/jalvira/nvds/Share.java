/*
 * Mutable static fields carry state from one screen to another, such as selected ids, edit flags,
 * positions and cached lists. Static helpers sit alongside them: a connectivity check, hiding the
 * soft keyboard, reading a stream into a string and flattening a SparseArray. Every field lives as
 * long as the process and is shared by every caller, with no synchronisation. Any screen that
 * depends on a value must therefore set it before the next screen reads it.
 */
package com.jalvira.nvds;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.SparseArray;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.jalvira.nvds.architect_login.Model.GalleryModel;
import com.jalvira.nvds.presentation.presentation_model.detail_model;
import com.jalvira.nvds.product_request.model.Product_detail_model;
import com.jalvira.nvds.profile_manager.model.ArchitectList_model_pageindex;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Share {
    /**
     * Fields without an initializer start as null, false or 0. edt_pos starts at -1 and dealer_id
     * at "0", so readers can tell that nothing has been chosen yet.
     */
    public static String presentation_token;
    public static Bitmap edit_image;
    public static boolean edit_architect = false;
    public static List<ArchitectList_model_pageindex.DataVo> array_architect_get = new ArrayList<>();
    public static String profile_filepath = "", profile_name, profile_Company_name;
    public static boolean update_profile = false;
    public static int Gallery_multi_position;
    public static ArrayList<String> architect_id = new ArrayList<>();
    public static String assign_presentation_share_id = "", assign_presentation_master_id = "";
    public static int edt_pos = -1;
    public static boolean is_change = false;
    public static String assign_presentation_share_id_final = "", assign_presentation_master_id_final = "";
    public static boolean is_select_side_menu = false;
    public static ArrayList<detail_model> architect_image_detail = new ArrayList<>();
    public static boolean select_edit_page = false;
    public static String dealer_id = "0";
    public static String dealer_dialog = "";
    public static GalleryModel.DataVo shareGalleryModel;
    public static int architect_id_position, total_quantity, country_name, state_name, city_name;
    public static ArrayList<String> array_assign_sub_user = new ArrayList<>();
    public static ArrayList<Integer> array_assign_sub_user_request = new ArrayList<>();
    public static ArrayList<String> array_confirm_category = new ArrayList<>();
    public static boolean is_request = false;
    public static List<Product_detail_model.DataVo.Rejected_reason> array_rejected_reason = new ArrayList<>();
    public static int profession_position;
    public static String action_dealer_id, close_fragment = "";


    /**
     * Checks only the legacy mobile and Wi-Fi network types. Each one is first tested for null,
     * because a device without that radio returns no NetworkInfo, and the method returns true only
     * if one of them is CONNECTED.
     */
    public static boolean isNetworkAvaliable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (((connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null) && (connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED)) ||
                ((connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null) && (connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED))) {

            return true;}
        else {

            return false;}
    }

    /**
     * Works with any context, but it needs a view that is attached to a window to supply a token.
     */
    public static void hideKeyboardFrom(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(Activity act) {
        InputMethodManager imm = (InputMethodManager) act.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Find the currently focused view, so we can grab the correct window token from it.
        View view = act.getCurrentFocus();
        // If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(act);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Joins the lines with no separator, so the text "a\nb" comes back as "ab", and the newlines
     * are lost. The stream is closed in finally even when a read throws, and the exception still
     * reaches the caller.
     */
    public static String convertInputStreamToString(InputStream inputStream) throws IOException {
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        String line = "";
        String result = "";
        try {
            while ((line = bufferedReader.readLine()) != null) {
                // Repeated String concatenation copies the text each time, so the cost grows with
                // the square of the reply length.
                result += line;
            }
        } finally {
            inputStream.close();
        }
        return result;
    }

    /**
     * Returns null for a null input and an empty list for an empty array. The keys are dropped,
     * and the values keep ascending key order, because valueAt walks the entries by index.
     */
    public static <C> List<C> asList(SparseArray<C> sparseArray) {
        if (sparseArray == null) return null;
        List<C> arrayList = new ArrayList<C>(sparseArray.size());
        for (int i = 0; i < sparseArray.size(); i++)
            arrayList.add(sparseArray.valueAt(i));
        return arrayList;
    }


}
