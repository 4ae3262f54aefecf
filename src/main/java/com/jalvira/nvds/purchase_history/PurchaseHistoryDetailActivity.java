/*
 * Shows the signed-in user's purchase-history images from the local database in a swipeable pager,
 * with the toolbar title and "#" photo number following the selected page. Every action works on
 * the record at viewPager.getCurrentItem() in the shared mDataList, which the pager adapter, the
 * page listener and all four network tasks read. Replacing a photo is a fixed chain: a
 * write-storage permission check with code 102, then permissionGranted, then a confirm dialog,
 * then the EasyImage chooser, then onActivityResult and resultImagePicker, which update the
 * database and start the upload task. A "more" dialog adds share, info, dead stock, architect
 * assignment, delete and presentation assignment, each posting JSON to WsUrl.Base_URL through an
 * AsyncTask that shows a progress dialog and reports the server's reply in an AlertDialog. A
 * delete changes the local database and list only after the server answers "200" and the user taps
 * OK.
 */
package com.jalvira.nvds.purchase_history;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.activity.ProductImageZoomActivity;
import com.jalvira.nvds.application.NatMarkApplication;
import com.jalvira.nvds.assign_new_group.ArchitectAssignActivity;
import com.jalvira.nvds.assign_new_group.AssignToPresentationMasterActivity;
import com.jalvira.nvds.assign_new_group.AssignToPresentationSharedActivity;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.db.DbHelper;
import com.jalvira.nvds.permission.OnPermissionActionListner;
import com.jalvira.nvds.permission.PermissionBaseActivity;
import com.jalvira.nvds.product_info.InfoPurchaseHistoryActivity;
import com.jalvira.nvds.shareMultipleImage.ShareMultipleImageActivity;
import com.jalvira.nvds.shareMultipleImage.model.ShareImageData;
import com.jalvira.nvds.vo.GalleryListVo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.aprilapps.easyphotopicker.EasyImage;

public class PurchaseHistoryDetailActivity extends PermissionBaseActivity implements View.OnClickListener,
        ViewPager.OnPageChangeListener, OnPermissionActionListner {

    private final String TAG = getClass().getSimpleName();

    private TextView tvToolBarTitle, tvProductNumber;
    /**
     * Held as a field so the anonymous listeners and the inner AsyncTask classes can use the
     * activity as their Context without writing PurchaseHistoryDetailActivity.this.
     */
    private Activity activity = this;
    /**
     * Holds whichever dialog was built last, either the more-options dialog or the delete
     * confirmation from the toolbar, and the listeners dismiss it through this field. Building a
     * new one replaces the reference.
     */
    private Dialog mDialog;
    private ViewPager viewPager;
    private String userId;
    private ImagesAdapter mImagesAdapter;
    /**
     * Backs the pager adapter's count and pages. Its order is the order returned by
     * dbHelper.getGalleryImages, so a page index and a list index are the same thing.
     */
    private List<GalleryListVo.DataVo> mDataList = new ArrayList<>();
    /**
     * Index of the first page to show, taken from the launching intent. It is also used once to
     * fill the toolbar before any swipe.
     */
    private int position = 0;
    private DbHelper dbHelper;
    /**
     * Stays true while a database reload returns data. After a reload returns null it turns false
     * and onPageSelected stops asking for reloads.
     */
    private boolean needMoreData = true;
    /**
     * Filled with the picked file's path just before the change-photo task starts, and decoded by
     * that task on its background thread.
     */
    private String image_path = "";
    /**
     * Request code passed with the READ_CONTACTS request in checkPermission1.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_CONTACT = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_history_detail);
        // Falls back to 0 when the extra is absent, so the pager opens on the first image.
        position = getIntent().getIntExtra("product_data_position", 0);
        // An empty default means the database query runs with an empty user id.
        userId = AppSetting.getString(activity, "user_id", "");
        dbHelper = new DbHelper(activity);
        // initViews must run first because initDefaultValue uses the adapter, the pager and both
        // toolbar TextViews that it creates.
        initViews();
        initDefaultValue();

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 7460 go to the EasyImage handler. Every other result is
        // handled only by the superclass.
        if (requestCode == 7460) {
            resultImagePicker(requestCode, resultCode, data);
        }
    }

    private void initViews() {
        findViewById(R.id.imgBack).setOnClickListener(this);
        findViewById(R.id.imgMore).setOnClickListener(this);
        findViewById(R.id.imgReplace).setOnClickListener(this);
        findViewById(R.id.imgDelete).setOnClickListener(this);
        tvToolBarTitle = (TextView) findViewById(R.id.tvToolBarTitle);
        tvProductNumber = (TextView) findViewById(R.id.tvProductNumber);
        // sub user right "207" decides whether the edit actions are shown
        if(AppSetting.getString(this, "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
            Gson gson = new Gson();
            String json = AppSetting.getString(this, "hashmap_subuser_right", "");
            Type type1 = new TypeToken<HashMap<String, Object>>() {
            }.getType();
            // Gson turns the stored JSON into a map of right codes to values. A JSON number
            // becomes a Double here, not a String.
            HashMap<String, Object> mainPermission = gson.fromJson(json, type1);
            for (Map.Entry<String, Object> entry : mainPermission.entrySet()) {
                if (entry.getKey().equals("207")) {
                    // Only a value equal to the String "0" hides the three buttons. Any other
                    // value for that key, a numeric one included, shows them. Without the key, the
                    // layout's own visibility stays in place.
                    if (entry.getValue().equals("0")) {
                        findViewById(R.id.imgMore).setVisibility(View.GONE);
                        findViewById(R.id.imgReplace).setVisibility(View.GONE);
                        findViewById(R.id.imgDelete).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.imgMore).setVisibility(View.VISIBLE);
                        findViewById(R.id.imgReplace).setVisibility(View.VISIBLE);
                        findViewById(R.id.imgDelete).setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        mImagesAdapter = new ImagesAdapter(activity);
        // The list is still empty at this point, so the adapter reports 0 pages. initDefaultValue
        // fills the list and then calls setCurrentItem again.
        viewPager.setAdapter(mImagesAdapter);
        viewPager.setCurrentItem(position);
        // The activity itself receives page events, and onPageSelected updates the toolbar from
        // the list.
        viewPager.addOnPageChangeListener(this);
    }

    private void initDefaultValue() {
        // The database is opened only for the single query and closed straight after it, and
        // loadMoreData follows the same pattern.
        openDB();
        GalleryListVo galleryListVo = dbHelper.getGalleryImages(userId);
        closeDB();
        // When the query gives null, the list stays empty, no page is shown and the toolbar keeps
        // its layout text.
        if (galleryListVo != null) {
            mDataList.addAll(galleryListVo.getData());
            mImagesAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(position);
            // The intent's position must index into the loaded list. For example, an extra of 5
            // needs at least 6 rows, or the get call throws.
            tvToolBarTitle.setText(mDataList.get(position).getSalesItemname());
            tvProductNumber.setText("#" + mDataList.get(position).getPhotoNumber());
        }
    }

    /**
     * Opens the database only when it is not already open, so calling it twice in a row is
     * harmless.
     */
    public void openDB() {
        if (!dbHelper.dbIsOpen()) {
            dbHelper.open();
        }
    }

    /**
     * Closes whenever the helper exists, whether or not it was opened.
     */
    public void closeDB() {
        if (dbHelper != null) {
            dbHelper.close();
        }
    }

    /**
     * Re-runs the same query for the same user and replaces the whole list rather than appending
     * to it. While the query returns data, needMoreData stays true, so reaching the last page
     * again triggers another full reload.
     */
    private void loadMoreData() {
        openDB();
        GalleryListVo galleryListVo = dbHelper.getGalleryImages(userId);
        closeDB();
        if (galleryListVo != null) {
            needMoreData = true;
            // The list is cleared before adding so that rows are not duplicated, because the query
            // returns the full set again and not only newer rows.
            mDataList.clear();
            mDataList.addAll(galleryListVo.getData());
            mImagesAdapter.notifyDataSetChanged();
        } else {
            needMoreData = false;
        }
    }



    /**
     * Builds a two-button confirm dialog from a custom layout. OK opens the EasyImage chooser and
     * Cancel only closes the dialog. It is shown before its TextViews are filled, which works
     * because setView has already attached the inflated view.
     */
    public void showAlertOkCancel(final Activity activity, String title, String msg){
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The dialog layout is inflated with the activity's R.id.custom_dialog view as its parent,
        // if that view exists in the current screen.
        View dialogView = inflater.inflate(R.layout.custom_alert_ok_cancel, (ViewGroup)activity.findViewById(R.id.custom_dialog));
        dialogBuilder.setView(dialogView);

        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

        TextView txtTitle = (TextView) dialogView.findViewById(R.id.txtTitle);
        TextView txtMessage = (TextView) dialogView.findViewById(R.id.txtMessage);
        txtTitle.setText(title);
        txtMessage.setText(msg);

        View btnOk = dialogView.findViewById(R.id.btnOk);
        View btnCancel = dialogView.findViewById(R.id.btnCancel);

        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens a chooser that includes the gallery. The picked result comes back through
                // onActivityResult, and 102 is the type value EasyImage hands to the callbacks.
                EasyImage.openChooserWithGallery(activity, "Select Image", 102);
                alertDialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Hands the activity result to EasyImage, which calls onImagePicked with the chosen file,
     * onImagePickerError, or onCanceled. Only onImagePicked changes any state.
     */
    public void resultImagePicker(int requestCode, int resultCode, Intent data) {
        EasyImage.handleActivityResult(requestCode, resultCode, data, activity, new EasyImage.Callbacks() {
        @Override
        public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
            Log.d("Error"," Image Picked :");
        }

        @Override
        public void onImagePicked(File imagesFiles, EasyImage.ImageSource source, int type) {
            //Handle the images
            String imgPath = "";

            // Cleared first and set again only after the database write, so the upload task reads
            // the new path.
            image_path = "";
            openDB();
            // Builds a file URI and takes its path part, which is the local filesystem path of the
            // picked image.
            imgPath = (Uri.fromFile(imagesFiles)).getPath();

            // Both the thumbnail and the full path of the current record point at the same local
            // file before the record is written back with replacePath.
            mDataList.get(viewPager.getCurrentItem()).setThumbPath(imgPath);
            mDataList.get(viewPager.getCurrentItem()).setImgPath(imgPath);
            dbHelper.replacePath(mDataList.get(viewPager.getCurrentItem()), userId);
            closeDB();
            image_path = imgPath;

            mImagesAdapter.notifyDataSetChanged();
            // The local replacement is kept even without a network. Only the server upload is
            // skipped, with a toast.
            if (Share.isNetworkAvaliable(activity))
                new HttpAsyncTask_change_photo().execute(WsUrl.Base_URL);
            else
                Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCanceled(EasyImage.ImageSource source, int type) {
            Log.d("Cancelled"," Image Picked :");
        }

    });
    }

    /**
     * Uploads the replaced image for the current record. onPreExecute reads the record id on the
     * UI thread, doInBackground re-encodes the file at image_path and posts it, and onPostExecute
     * reports the result. The flag get_responce is true only when the server's response_code is
     * "200".
     */
    public class HttpAsyncTask_change_photo extends android.os.AsyncTask<String, Void, String> {
        String error;
        Boolean get_responce = false;
        int id;String img_str;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reads the id before the background step starts, so doInBackground does not touch the
            // pager or the list.
            id=mDataList.get(viewPager.getCurrentItem()).get_id();
            CommonUtil.showProgressDialog(activity, getSupportFragmentManager());
        }

        @Override
        protected String doInBackground(String... uri) {
            String result = "";
            Bitmap bm = BitmapFactory.decodeFile(image_path);
            // A file BitmapFactory cannot decode returns an empty result with get_responce still
            // false, and onPostExecute then shows the generic error dialog.
            if (bm == null) {
                return result;
            }
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The image is always re-encoded as JPEG at quality 100, whatever its original format,
            // and then Base64-encoded. With DEFAULT flags the encoded text contains line breaks.
            bm.compress (Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] img = baos.toByteArray();
            img_str = Base64.encodeToString(img, Base64.DEFAULT);
            InputStream inputStream = null;
            try {
                /* forms the json object */
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(uri[0]);
                JSONObject jsonObject = new JSONObject();
                // The request body is one JSON object carrying the stored auth token, the action
                // name, the record id and the Base64 image.
                jsonObject.accumulate("auth_token", AppSetting.getString(activity, "auth_token", ""));
                jsonObject.accumulate("action", "change_photo_in_purchase_history");
                jsonObject.accumulate("id", id);
                jsonObject.accumulate("image_content", img_str);


                String json = "";
                json = jsonObject.toString();
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(json);
                httpPost.setEntity(se);
                HttpResponse httpResponse = httpclient.execute(httpPost);
                inputStream = httpResponse.getEntity().getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jsnobject = new JSONObject(result);
                    String response_code = jsnobject.getString("response_code");
                    // The response code is compared as a string. On success the server's "data"
                    // text is stored in the error field, and on failure its "error" text is stored
                    // there.
                    if (response_code.equals("200")) {
                        get_responce = true;
                        error = jsnobject.getString("data");
                    } else {
                        error = jsnobject.getString("error");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return result;
        }


        @Override
        protected void onPostExecute(String result) {

            CommonUtil.dismissProgressDialog();
            // On success a fixed message is shown instead of the server's text, and the flag is
            // reset.
            if (get_responce) {
                new AlertDialog.Builder(activity)
                        .setMessage("Change Image Successfully.")
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, null)
                        .create().show();
                get_responce = false;

            } else {
                // The server's error text is used as the title when it arrived. Otherwise the
                // generic string resource is used.
                new AlertDialog.Builder(activity).setTitle(error != null ? error : getString(R.string.err_something_went_wrong))
                        .setPositiveButton(android.R.string.ok, null).create().show();
            }
        }
    }
    /**
     * Builds the non-cancelable more-options dialog and wires each row. Every handler reads the
     * current pager item at click time, not when the dialog was opened.
     */
    public void getMoreItem() {
        mDialog = new Dialog(activity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_more_purchase_history);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);
        mDialog.show();
        mDialog.findViewById(R.id.txt_cencel).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                    }
                });
        mDialog.findViewById(R.id.txt_chage_photo).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Starts the same permission chain as the toolbar's replace button.
                        // Request code 102 is what permissionGranted maps to the replace-photo
                        // prompt. The options dialog is not dismissed here.
                        checkSinglePermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, "Enable write permission", 102);
                    }
                });
        mDialog.findViewById(R.id.txt_share).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Sharing goes ahead only when checkPermission1 reports the contacts
                        // permission as granted. When it returns false, it has only requested the
                        // permission, and the user must tap Share again.
                        if (checkPermission1()) {
                            mDialog.dismiss();
                            ArrayList<ShareImageData> selectedImageList = new ArrayList<>();
                            // The share screen receives the photo number, the item name and the
                            // sheet count, the last turned into a String.
                            ShareImageData shareImageData = new ShareImageData(mDataList.get(viewPager.getCurrentItem()).getPhotoNumber(),
                                    mDataList.get(viewPager.getCurrentItem()).getSalesItemname(),
                                    String.valueOf(mDataList.get(viewPager.getCurrentItem()).getNoOfSheets()));

                            selectedImageList.add(shareImageData);
                            Intent intent = new Intent(activity, ShareMultipleImageActivity.class);
                            intent.putParcelableArrayListExtra("ImageData", selectedImageList);
                            startActivity(intent);
                        }
                    }
                });
        mDialog.findViewById(R.id.txt_info).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();

                        Intent intent = new Intent(activity, InfoPurchaseHistoryActivity.class);
                        intent.putExtra("from", "purchase_history");
                        // The record is cast to Parcelable so that putExtra chooses the Parcelable
                        // overload.
                        intent.putExtra("gallery_data", (Parcelable) mDataList.get(viewPager.getCurrentItem()));
                        startActivity(intent);

                    }
                });
        mDialog.findViewById(R.id.txt_add_to_dead_stock).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (Share.isNetworkAvaliable(activity)) {
                            // The dialog closes only when the task was started. Without a network
                            // it stays open after the toast.
                            new HttpAsyncTask_Add_to_dead_stock().execute(WsUrl.Base_URL);
                            mDialog.dismiss();
                        } else
                            Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                    }
                });
        mDialog.findViewById(R.id.txt_add_to_architect).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mDialog.dismiss();
                        // Single-element lists carry the current item's group id and product id to
                        // the assignment screen.
                        ArrayList<Integer> array_group_id = new ArrayList<>();
                        array_group_id.add(mDataList.get(viewPager.getCurrentItem()).getGroup_id());

                        ArrayList<Integer> array_product_id = new ArrayList<>();
                        array_product_id.add(mDataList.get(viewPager.getCurrentItem()).getProduct_id());

                        // The shared sub-user selection list is cleared first, so the assignment
                        // screen starts with nothing selected.
                        Share.array_assign_sub_user.clear();
                        Intent intent = new Intent(activity, ArchitectAssignActivity.class);
                        intent.putIntegerArrayListExtra("group_id", array_group_id);
                        intent.putIntegerArrayListExtra("product_id", array_product_id);
                        startActivity(intent);


                    }
                });
        mDialog.findViewById(R.id.txt_delete).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A second, non-cancelable confirmation dialog. The options dialog stays
                        // shown behind it, and only the confirm button starts the server delete.
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dlg_delete_purchase_history_item);
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                                Color.TRANSPARENT));
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                        dialog.findViewById(R.id.txt_cancle).setOnClickListener(
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();

                                    }
                                });
                        dialog.findViewById(R.id.txt_delete_confirm).setOnClickListener(
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        if (Share.isNetworkAvaliable(activity))
                                            new HttpAsyncTask_delete().execute(WsUrl.Base_URL);
                                        else
                                            Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                });
        mDialog.findViewById(R.id.txt_assign_to_presentation).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        mDialog.dismiss();
                        // All four shared presentation ids are reset, so Confirm only proceeds
                        // after the master and shared screens have set their _final values again.
                        Share.assign_presentation_share_id_final = "";
                        Share.assign_presentation_master_id_final = "";
                        Share.assign_presentation_share_id = "";
                        Share.assign_presentation_master_id = "";
                        final Dialog dialog = new Dialog(activity);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dlg_which_assign_presentation);
                        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                                Color.TRANSPARENT));
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                        dialog.findViewById(R.id.txt_cancle).setOnClickListener(
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                        dialog.findViewById(R.id.txt_master_presentation).setOnClickListener(
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(activity, AssignToPresentationMasterActivity.class);
                                        startActivity(intent);
                                    }
                                });
                        dialog.findViewById(R.id.txt_shared_presentation).setOnClickListener(
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        Intent intent = new Intent(activity, AssignToPresentationSharedActivity.class);
                                        startActivity(intent);
                                    }
                                });
                        dialog.findViewById(R.id.txt_confirm).setOnClickListener(
                                new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        // Both final ids must be non-empty. For example, picking a
                                        // master presentation but no shared one gives "No item
                                        // selected" and sends nothing.
                                        if (Share.assign_presentation_master_id_final.length() != 0 && Share.assign_presentation_share_id_final.length() != 0) {
                                            if (Share.isNetworkAvaliable(activity))
                                                new HttpAsyncTask_Assign_presentation().execute(WsUrl.Base_URL);
                                            else
                                                Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                                        } else
                                            Toast.makeText(activity, "No item selected", Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }
                });
    }



    /**
     * Returns true below API 23 or when READ_CONTACTS is already granted. Otherwise it asks for
     * the permission, through a rationale dialog first when the system suggests one, and returns
     * false right away without waiting for the answer.
     */
    public boolean checkPermission1() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_CONTACTS)) {
                    new AlertDialog.Builder(activity)
                            .setCancelable(true)
                            .setTitle("Permission necessary")
                            .setMessage("Contact permission is necessary to read contact!!!")
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS},
                                            MY_PERMISSIONS_REQUEST_READ_CONTACT);
                                }
                            }).create().show();
                } else {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS},
                                MY_PERMISSIONS_REQUEST_READ_CONTACT);
                }
            return false;
            } else
                return true;
        } else {
                return true;
        }
    }

    /**
     * Adds the current item's product group to the presentations chosen in the assignment dialog.
     * The group id is collected in onPreExecute on the UI thread, and the chosen ids are read from
     * the static Share fields.
     */
    public class HttpAsyncTask_Assign_presentation extends AsyncTask<String, Void, String> {
        String error;
        ArrayList<Integer> Array_product_group_id = new ArrayList<>();
        Boolean get_responce = false;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(activity, getSupportFragmentManager());
            Array_product_group_id.add(mDataList.get(viewPager.getCurrentItem()).getProduct_group_id());
        }

        @Override
        protected String doInBackground(String... uri) {
            String result = "";
            InputStream inputStream = null;
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(uri[0]);
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("auth_token", AppSetting.getString(activity, "auth_token", ""));
                jsonObject.accumulate("action", "add_to_presentation");
                // The list is sent as its toString text, for example "[42]", as a JSON string
                // value, not as a JSON array.
                jsonObject.accumulate("product_group_id", Array_product_group_id.toString());
                jsonObject.accumulate("shared_presentation_id", Share.assign_presentation_share_id_final);
                jsonObject.accumulate("master_presentation_id", Share.assign_presentation_master_id_final);


                String json = "";
                json = jsonObject.toString();
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(json);
                httpPost.setEntity(se);
                HttpResponse httpResponse = httpclient.execute(httpPost);
                inputStream = httpResponse.getEntity().getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jsnobject = new JSONObject(result);
                    String response_code = jsnobject.getString("response_code");
                    if (response_code.equals("200")) {
                        get_responce = true;
                        error = jsnobject.getString("data");
                    } else {
                        error = jsnobject.getString("error");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            if (get_responce) {
                // On success the dialog title is the server's "data" text.
                new AlertDialog.Builder(activity).setTitle(error)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, null).create().show();
                get_responce = false;

            } else
                new AlertDialog.Builder(activity).setTitle(error != null ? error : getString(R.string.err_something_went_wrong))
                        .setPositiveButton(android.R.string.ok, null).create().show();

        }
    }

    /**
     * Sends the current item to the server's dead-stock list under the stored user id as
     * dealer_id. Its onPostExecute shows the stored message whatever the outcome.
     */
    public class HttpAsyncTask_Add_to_dead_stock extends AsyncTask<String, Void, String> {
        String error;
        Boolean get_responce = false;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(activity, getSupportFragmentManager());
        }

        @Override
        protected String doInBackground(String... uri) {
            String result = "";
            InputStream inputStream = null;
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(uri[0]);
                JSONObject jsonObject = new JSONObject();
                jsonObject.accumulate("auth_token", AppSetting.getString(activity, "auth_token", ""));
                jsonObject.accumulate("action", "add_to_dead_stock");
                jsonObject.accumulate("dealer_id", AppSetting.getString(activity, "user_id", ""));
                // The photos value is a one-element array built by jsoncart from the current
                // page's record.
                jsonObject.accumulate("photos", jsoncart());

                String json = "";
                json = jsonObject.toString();
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(json);

                httpPost.setEntity(se);
                HttpResponse httpResponse = httpclient.execute(httpPost);

                inputStream = httpResponse.getEntity().getContent();

                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jsnobject = new JSONObject(result);
                    String response_code = jsnobject.getString("response_code");
                    if (response_code.equals("200")) {
                        get_responce = true;
                        // On success the "data" text is kept in error, so the single dialog in
                        // onPostExecute shows the server's message for both outcomes.
                        error = jsnobject.getString("data");

                    } else
                        error = jsnobject.getString("error");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String success) {
            CommonUtil.dismissProgressDialog();
            // The title is the server's "data" or "error" text, or the generic string resource
            // when nothing was parsed.
            new AlertDialog.Builder(activity).setTitle(error != null ? error : getString(R.string.err_something_went_wrong))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, null).create().show();
        }
    }

    /**
     * Builds a one-element array describing the current record: name, photo number, square metres,
     * rate, sheet count, image content and an empty "photos" object. If a put throws before the
     * object is added, the array is returned empty.
     */
    private JSONArray jsoncart() {
        JSONArray jsoncart = new JSONArray();
        JSONObject photo = new JSONObject();
        try {


            photo.put("SalesItemname",mDataList.get(viewPager.getCurrentItem()).getSalesItemname() );
            photo.put("PhotoNumber",mDataList.get(viewPager.getCurrentItem()).getPhotoNumber() );
            photo.put("SQMtr",mDataList.get(viewPager.getCurrentItem()).getSQMtr() );
            photo.put("Rate",mDataList.get(viewPager.getCurrentItem()).getRate() );
            photo.put("NoOfSheets",mDataList.get(viewPager.getCurrentItem()).getNoOfSheets() );
            photo.put("image_content",mDataList.get(viewPager.getCurrentItem()).getImage() );
            // An empty object goes under "photos" inside each entry.
            photo.put("photos",new JSONObject());

            jsoncart.put(photo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsoncart;
    }

    /**
     * Deletes the current record on the server, sending its delete id wrapped in a JSON array.
     * Local changes wait until the user taps OK on the success dialog.
     */
    public class HttpAsyncTask_delete extends AsyncTask<String, Void, String> {
        String error;
        JSONArray jsonarray_id = new JSONArray();
        Boolean get_responce = false;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The delete id is captured on the UI thread before the request. The progress dialog
            // is shown after it.
            jsonarray_id.put(mDataList.get(viewPager.getCurrentItem()).getId_delete());
            CommonUtil.showProgressDialog(activity, getSupportFragmentManager());
        }

        @Override
        protected String doInBackground(String... uri) {
            String result = "";
            InputStream inputStream = null;
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(uri[0]);
                JSONObject jsonObject = new JSONObject();
                    jsonObject.accumulate("auth_token", AppSetting.getString(activity, "auth_token", ""));
                    jsonObject.accumulate("action", "delete_invoiceimage");
                    // The id goes out as a real JSON array, unlike the presentation task's string
                    // form.
                    jsonObject.accumulate("id", jsonarray_id);

                String json = "";
                json = jsonObject.toString();
                httpPost.setHeader("Content-type", "application/json");
                StringEntity se = new StringEntity(json);
                httpPost.setEntity(se);
                HttpResponse httpResponse = httpclient.execute(httpPost);
                inputStream = httpResponse.getEntity().getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jsnobject = new JSONObject(result);
                    String response_code = jsnobject.getString("response_code");
                    if (response_code.equals("200")) {
                        get_responce = true;
                        error = jsnobject.getString("data");
                    } else {
                        error = jsnobject.getString("error");
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            if (get_responce) {
                new AlertDialog.Builder(activity).setTitle(error)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // The local row is removed by the record's _id, a different field
                                // from the getId_delete value sent to the server.
                                openDB();
                                dbHelper.deleteGalleryImage(mDataList.get(viewPager.getCurrentItem()).get_id());
                                closeDB();
                                int totalImageCount = NatMarkApplication.getTotalImageCount(activity);
                                // The app-wide image count drops by one, for example from 10 to 9,
                                // to match the removed row.
                                NatMarkApplication.setTotalImageCount(activity, totalImageCount - 1);

                                // Removes by the current page index. The success dialog is
                                // non-cancelable, and this runs in its OK handler.
                                mDataList.remove(viewPager.getCurrentItem());
                                mImagesAdapter.notifyDataSetChanged();
                            }
                        }).create().show();
                // The flag is reset when the dialog is shown, not when OK is tapped.
                get_responce = false;

            } else
                new AlertDialog.Builder(activity).setTitle(error != null ? error : getString(R.string.err_something_went_wrong))
                        .setPositiveButton(android.R.string.ok, null).create().show();
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Updates the toolbar for the newly selected page. Reaching the last index starts a reload:
     * with 20 items, selecting index 19 calls loadMoreData while needMoreData is true.
     */
    @Override
    public void onPageSelected(int position) {
        tvToolBarTitle.setText(mDataList.get(position).getSalesItemname());
        tvProductNumber.setText("#" + mDataList.get(position).getPhotoNumber());
        if (needMoreData && position >= mDataList.size() - 1) {
            loadMoreData();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        // Routes the toolbar buttons. Replace and the delete confirmation repeat the flows of the
        // more-options dialog.
        switch (v.getId()) {
            case R.id.imgBack:
                onBackPressed();
                break;
            case R.id.imgReplace:
                // Request code 102 leads to the replace confirmation through permissionGranted
                // once write access is granted.
                checkSinglePermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, "Enable write permission", 102);
                break;
            case R.id.imgMore:
                getMoreItem();
                break;
            case R.id.imgDelete:
                // The toolbar delete builds the same confirmation layout as the options dialog but
                // stores it in mDialog.
                mDialog = new Dialog(activity);
                mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mDialog.setContentView(R.layout.dlg_delete_purchase_history_item);
                mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        Color.TRANSPARENT));
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.setCancelable(false);
                mDialog.show();
                mDialog.findViewById(R.id.txt_cancle).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                            }
                        });
                mDialog.findViewById(R.id.txt_delete_confirm).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mDialog.dismiss();
                                if (Share.isNetworkAvaliable(activity))
                                    new HttpAsyncTask_delete().execute(WsUrl.Base_URL);
                                else
                                    Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                            }
                        });

                break;
        }
    }

    @Override
    public void permissionDenied(int requestCode) {
        Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void permissionGranted(int requestCode) {
        // Code 101 shares the current image's big-image string, parsed as a URI, together with its
        // item name through the system chooser. Code 102 asks before replacing the photo. Other
        // codes do nothing.
        if (requestCode == 101) {
            Uri bmpUri = Uri.parse(mDataList.get(viewPager.getCurrentItem()).getImageBig());
            if (bmpUri != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, mDataList.get(viewPager.getCurrentItem()).getSalesItemname());
                shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                shareIntent.setType("image/*");
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
            } else {
                Toast.makeText(this, "Something went wrong, Try Again!", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 102) {
            // The prompt's OK button opens the image chooser, and the result returns through
            // onActivityResult.
            showAlertOkCancel(this,"","Are you sure do you want to replace photo ?");
        }
    }

    @Override
    public void permissionNeverAsked(int requestCode) {
        Toast.makeText(this, "Permission denied with never asked", Toast.LENGTH_SHORT).show();
    }

    /**
     * Pager adapter that inflates one image page per list entry. It keeps no cache of its own and
     * reads mDataList directly, so the list and notifyDataSetChanged calls decide what it shows.
     */
    private class ImagesAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        public ImagesAdapter(Context ctx) {
            inflater = LayoutInflater.from(ctx);
        }

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's object is the inflated View itself, so identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = inflater.inflate(R.layout.view_pager_image_item, container, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.image);

            // Glide loads the big-image URL or path, with the placeholder logo shown until it
            // arrives.
            GlideApp.with(imageView.getContext())
                    .load(mDataList.get(position).getImageBig())
                    .placeholder(R.drawable.placeholder_logo)
                    .into(imageView);


            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click handler captures this page's position, and the zoom screen opens
                    // with sharing turned off for that image.
                    Intent intent = new Intent(activity, ProductImageZoomActivity.class);
                    intent.putExtra("share", false);
                    intent.putExtra("product_image_url", mDataList.get(position).getImageBig());
                    startActivity(intent);
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the page view that instantiateItem returned as the page object.
            container.removeView((View) object);
        }

    }
}
