/*
 * Shows one purchase-history photo, taken from the "gallery_data" intent extra, and offers actions
 * on it: zoom, share, info, assign to a presentation or an architect, add to dead stock, delete,
 * and replace the photo. The more menu and the toolbar icons fill parallel id lists from that
 * single item. The delete, dead-stock, presentation and change-photo tasks each post a JSON body
 * with the stored auth_token and an action name to WsUrl.Base_URL, then show the server's data or
 * error text in an alert. Replacing a photo runs from a storage permission check, through a
 * confirm dialog and the EasyImage picker, to onImagePicked. That callback writes the new path to
 * the local DbHelper row, shows the photo and uploads it as Base64. The dialog field holds the
 * open more menu, which several results close, and openDB and closeDB wrap each database call.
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
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.activity.ProductImageZoomActivity;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.aprilapps.easyphotopicker.EasyImage;

/**
 * Permission results for checkSinglePermission come back through the OnPermissionActionListner
 * callbacks below: code 101 starts a share and code 102 starts a photo replacement.
 */
@SuppressWarnings("ALL")
public class PurchaseHistoryShowSingleDataActivity extends PermissionBaseActivity implements OnPermissionActionListner {
    /**
     * ivProductImage also supplies the bitmap for the admin share path; img_more, imgReplace and
     * img_deletel are the three edit actions that sub-user rights can hide.
     */
    private ImageView ivProductImage, imgReplace, img_back, img_more, img_deletel;
    private TextView txt_header, txt_id;
    /**
     * The more menu built by getMoreItem. It stays null until the menu is first opened, and the
     * task results and the picker dismiss it only when it has been set.
     */
    private Dialog dialog;

    /**
     * Parallel lists that each hold at most this one item's ids after a tap. Array_id holds the
     * local row id that the DbHelper delete uses, and the other three carry the group, product and
     * product-group ids that the assign actions send.
     */
    ArrayList<Integer> Array_id = new ArrayList<>();
    ArrayList<Integer> Array_product_group_id = new ArrayList<>();
    ArrayList<Integer> Array_group_id = new ArrayList<>();
    ArrayList<Integer> Array_product_id = new ArrayList<>();
    /**
     * The delete request sends whatever this list holds when the task starts. getMoreItem and the
     * toolbar delete fill it.
     */
    ArrayList<Integer> Array_delete_id = new ArrayList<>();
    /**
     * Inner listeners and tasks use this as their Context and host activity.
     */
    private Activity activity = this;

    /**
     * Path of the last picked replacement image. onImagePicked sets it before it starts
     * HttpAsyncTask_change_photo, whose onPreExecute reads it, so that order must hold.
     */
    private String image_path = "";
    DbHelper dbHelper;
    private GalleryListVo.DataVo dataVo;
    /**
     * Big-image URL cached in onCreate; the non-admin share passes it parsed as the stream Uri.
     */
    String imageUrl;
    /**
     * Stored user_id, passed to dbHelper.replacePath so the local row update is scoped to this
     * user.
     */
    String userId;

    /**
     * onRequestPermissionsResult matches this code to repeat the share after a grant.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_CONTECT = 123;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery_invoice_zoom);
        userId = AppSetting.getString(PurchaseHistoryShowSingleDataActivity.this, "user_id", "");

        dbHelper = new DbHelper(PurchaseHistoryShowSingleDataActivity.this);
        // The caller must supply this parcelable: the next line and initViews use dataVo without a
        // null check.
        dataVo = getIntent().getParcelableExtra("gallery_data");

        imageUrl = dataVo.getImageBig();
        initViews();

    }

    private void initViews() {

        img_more = (ImageView) findViewById(R.id.img_more);
        // Every list is cleared before getMoreItem appends to it. Without the clears, a second tap
        // would turn Array_delete_id from [7] into [7, 7] and send the same id twice.
        img_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Array_id.clear();
                Array_product_group_id.clear();
                Array_group_id.clear();
                Array_product_id.clear();
                Array_delete_id.clear();
                getMoreItem();
            }
        });

        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


        txt_id = (TextView) findViewById(R.id.txt_id);
        // Shows the photo number with a leading hash, so 15 is shown as "#15".
        txt_id.setText("#" + dataVo.getPhotoNumber());

        imgReplace = (ImageView) findViewById(R.id.imgReplace);
        img_deletel = (ImageView) findViewById(R.id.img_deletel);

        // Sub users see the edit actions only when right "207" is granted
        if (AppSetting.getString(this, "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
            // The stored rights string is parsed by Gson into String keys and Object values, and
            // only the entry keyed "207" is examined. Only a value equal to the String "0" hides
            // the three icons; any other value, including a JSON number that Gson reads as a
            // Double, shows them. For other user types, or when the key is absent, the layout's
            // own visibility stays.
            Iterator iterator = ((HashMap) new Gson().fromJson(AppSetting.getString(PurchaseHistoryShowSingleDataActivity.this, "hashmap_subuser_right", ""), new TypeToken<HashMap<String, Object>>() {
            }.getType())).entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry mapEntry = (Map.Entry) iterator.next();
                if (mapEntry.getKey().equals("207")) {
                    if (mapEntry.getValue().equals("0")) {

                        img_more.setVisibility(View.GONE);
                        imgReplace.setVisibility(View.GONE);
                        img_deletel.setVisibility(View.GONE);


                    } else {

                        img_more.setVisibility(View.VISIBLE);
                        imgReplace.setVisibility(View.VISIBLE);
                        img_deletel.setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        img_deletel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the two lists that the delete path reads are reset. This way the task
                // removes exactly this item, remotely by getId_delete and locally by get_id.
                Array_id.clear(); Array_delete_id.clear();
                Array_id.add(dataVo.get_id()); Array_delete_id.add(dataVo.getId_delete());
                final Dialog finalDialog = new Dialog(activity);
                finalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                finalDialog.setContentView(R.layout.dlg_delete_purchase_history_item);
                finalDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                finalDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // The dialog ignores back presses and outside touches, so only Confirm or Cancel
                // can close it.
                finalDialog.setCanceledOnTouchOutside(false);
                finalDialog.setCancelable(false);
                finalDialog.show();

                final TextView txt_delete_confirm = (TextView) finalDialog.findViewById(R.id.txt_delete_confirm);
                final TextView txt_cancle = (TextView) finalDialog.findViewById(R.id.txt_cancle);

                txt_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finalDialog.dismiss();
                        Share.hideKeyboardFrom(activity, txt_cancle);
                    }
                });

                txt_delete_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The delete task copies Array_delete_id when it starts, so the dialog can
                        // close straight away. Without a network nothing is sent, a toast is
                        // shown, and the dialog still closes.
                        if (Share.isNetworkAvaliable(activity)) {
                            HttpAsyncTask_delete httpAsyncTask_delete = new HttpAsyncTask_delete();
                            httpAsyncTask_delete.execute(WsUrl.Base_URL);
                            finalDialog.dismiss();
                        } else {
                            Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                        finalDialog.dismiss();
                        Share.hideKeyboardFrom(activity, txt_delete_confirm);
                    }
                });
            }
        });

        imgReplace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 102 sends the grant to permissionGranted, which asks for confirmation
                // before the picker opens.
                checkSinglePermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, "Enable write permission", 102);
            }
        });

        ivProductImage = (ImageView) findViewById(R.id.ivProductImage);
        ivProductImage.setDrawingCacheEnabled(true);

        // Glide loads the image asynchronously; getLocalBitmapUri later reads whatever drawable
        // has been placed in this view at share time.
        GlideApp.with(activity).load(dataVo.getImageBig()).into(ivProductImage);

        txt_header = (TextView) findViewById(R.id.txt_header);
        txt_header.setText(dataVo.getSalesItemname());

        findViewById(R.id.imgZoom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ProductImageZoomActivity.class);
                // The zoom screen gets share=false together with the same big-image URL shown
                // here.
                intent.putExtra("share", false);
                intent.putExtra("product_image_url", dataVo.getImageBig());
                startActivity(intent);
            }
        });
    }


    /**
     * Appends this item's five ids to the lists, which the caller clears first, and then shows the
     * more menu. Each menu entry starts one action, and the menu is kept in the dialog field so
     * later results can close it. If dataVo were null the lists would stay empty, and the share,
     * architect and presentation entries, which check list sizes, would do nothing.
     */
    public void getMoreItem() {


        if (dataVo != null) {

            Array_id.add(dataVo.get_id());
            Array_group_id.add(dataVo.getGroup_id());
            Array_product_id.add(dataVo.getProduct_id());
            Array_delete_id.add(dataVo.getId_delete());
            Array_product_group_id.add(dataVo.getProduct_group_id());

        }


        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_more_purchase_history);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCanceledOnTouchOutside(false);
        // The menu ignores back presses and outside touches; only Cancel or an action that
        // dismisses it will close it.
        dialog.setCancelable(false);
        dialog.show();

        TextView txtShare = (TextView) dialog.findViewById(R.id.txt_share);
        TextView txtInfo = (TextView) dialog.findViewById(R.id.txt_info);
        TextView txtAssignToPresentation = (TextView) dialog.findViewById(R.id.txt_assign_to_presentation);
        TextView txtAddToArchitect = (TextView) dialog.findViewById(R.id.txt_add_to_architect);
        TextView txtAddToDeadStock = (TextView) dialog.findViewById(R.id.txt_add_to_dead_stock);
        TextView txtDelete = (TextView) dialog.findViewById(R.id.txt_delete);
        TextView txtCancel = (TextView) dialog.findViewById(R.id.txt_cencel);
        TextView txtChangePhoto = (TextView) dialog.findViewById(R.id.txt_chage_photo);

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });

        // Same path as the imgReplace icon: a storage check with code 102, then the confirm dialog
        // and the picker.
        txtChangePhoto.setOnClickListener(v -> {
            checkSinglePermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE, "Enable write permission", 102);
        });

        txtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When checkPermission1 returns false, a permission request is pending.
                // onRequestPermissionsResult then repeats this share if the user grants it, and
                // the menu stays open until then.
                if (checkPermission1()) {
                    if (Array_id.size() > 0) {

                        ArrayList<ShareImageData> shareImageData = new ArrayList<>();
                        // The sheet count is passed as text, so 12 becomes "12", next to the photo
                        // number and item name.
                        shareImageData.add(new ShareImageData((dataVo.getPhotoNumber()),
                                (dataVo.getSalesItemname()), (dataVo.getNoOfSheets() + "")));

                        Intent intentShare = new Intent(activity, ShareMultipleImageActivity.class);
                        intentShare.putParcelableArrayListExtra("ImageData", shareImageData);
                        startActivity(intentShare);
                        dialog.dismiss();
                    }
                }
            }
        });

        txtInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                openProductInfo(dataVo);

            }
        });

        txtAddToDeadStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The task builds its photos payload on the background thread through jsoncart.
                // The menu closes only when a request actually starts.
                if (Share.isNetworkAvaliable(activity)) {
                    HttpAsyncTask_Add_to_deade_stock httpAsyncTask_add_to_deade_stock = new HttpAsyncTask_Add_to_deade_stock();
                    httpAsyncTask_add_to_deade_stock.execute(WsUrl.Base_URL);
                    dialog.dismiss();
                } else {
                    Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }

            }
        });

        txtAddToArchitect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Share.array_assign_sub_user is emptied before ArchitectAssignActivity opens. The
                // group and product id lists are passed as integer list extras.
                if (Array_group_id.size() > 0) {
                    Share.array_assign_sub_user.clear();
                    Intent intent = new Intent(activity, ArchitectAssignActivity.class);
                    intent.putIntegerArrayListExtra("group_id", Array_group_id);
                    intent.putIntegerArrayListExtra("product_id", Array_product_id);
                    startActivity(intent);
                    dialog.dismiss();
                }
            }
        });

        txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new Dialog(activity);
                // Unlike the toolbar delete, this path keeps the lists that getMoreItem filled, so
                // the single item in Array_delete_id and Array_id is the one deleted.
                final Dialog finalDialog = new Dialog(activity);
                finalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                finalDialog.setContentView(R.layout.dlg_delete_purchase_history_item);
                finalDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                finalDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                finalDialog.setCanceledOnTouchOutside(false);
                finalDialog.setCancelable(false);
                finalDialog.show();

                final TextView txt_delete_confirm = (TextView) finalDialog.findViewById(R.id.txt_delete_confirm);
                final TextView txt_cancle = (TextView) finalDialog.findViewById(R.id.txt_cancle);

                txt_cancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finalDialog.dismiss();
                        Share.hideKeyboardFrom(activity, txt_cancle);
                    }
                });

                txt_delete_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (Share.isNetworkAvaliable(activity)) {
                            HttpAsyncTask_delete httpAsyncTask_delete = new HttpAsyncTask_delete();
                            httpAsyncTask_delete.execute(WsUrl.Base_URL);
                            finalDialog.dismiss();
                        } else {
                            Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                        finalDialog.dismiss();
                        Share.hideKeyboardFrom(activity, txt_delete_confirm);
                    }
                });
            }
        });

        txtAssignToPresentation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu closes first. The local dialog below shadows the field, so the field
                // still refers to the menu that later results dismiss.
                dialog.dismiss();
                if (Array_product_group_id.size() > 0) {

                    // Resetting the four shared ids means Confirm only accepts ids set after this
                    // dialog opened.
                    Share.assign_presentation_share_id_final = "";
                    Share.assign_presentation_master_id_final = "";
                    Share.assign_presentation_share_id = "";
                    Share.assign_presentation_master_id = "";

                    final Dialog dialog = new Dialog(activity);
                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.dlg_which_assign_presentation);
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                    dialog.show();
                    TextView txtMasterPresentation = (TextView) dialog.findViewById(R.id.txt_master_presentation);
                    TextView txtSharedPresentation = (TextView) dialog.findViewById(R.id.txt_shared_presentation);
                    TextView txtCancle = (TextView) dialog.findViewById(R.id.txt_cancle);
                    TextView txtConfirm = (TextView) dialog.findViewById(R.id.txt_confirm);

                    txtCancle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });

                    txtMasterPresentation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The master and shared screens open without extras; whatever they
                            // choose must reach the Share fields that Confirm checks.
                            Intent intent = new Intent(activity, AssignToPresentationMasterActivity.class);
                            startActivity(intent);
                        }
                    });

                    txtSharedPresentation.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(activity, AssignToPresentationSharedActivity.class);
                            startActivity(intent);
                        }
                    });

                    txtConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Both final ids must be non-empty. This class never sets them after
                            // the reset above, so Confirm shows "No item selected" until they are
                            // changed elsewhere.
                            if (Share.assign_presentation_master_id_final.length() != 0 && Share.assign_presentation_share_id_final.length() != 0) {
                                if (Share.isNetworkAvaliable(activity)) {
                                    HttpAsyncTask_Assign_presentation httpAsyncTask_assign_presentation = new HttpAsyncTask_Assign_presentation();
                                    httpAsyncTask_assign_presentation.execute(WsUrl.Base_URL);
                                    dialog.dismiss();
                                } else {
                                    Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(activity, "No item selected", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Builds the dead-stock photos array on the background thread, with one object holding the
     * item's name, photo number, area, rate, sheet count, image URL and an empty photos object.
     * The image is downloaded and decoded first. Any exception there, including a null bitmap,
     * skips the put and returns an empty array, and the request is still sent with it.
     */
    private JSONArray jsoncart() {
        JSONArray jsonArray = new JSONArray();
        if (dataVo != null) {

            JSONObject jsobj = new JSONObject();
            try {

                URL url = new URL(dataVo.getImage());
                Bitmap bmp = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
                String image_output = Base64.encodeToString(baos.toByteArray(), 0);

                jsobj.put("SalesItemname", dataVo.getSalesItemname());
                jsobj.put("PhotoNumber", dataVo.getPhotoNumber());
                jsobj.put("SQMtr", dataVo.getSQMtr());
                jsobj.put("Rate", dataVo.getRate());
                jsobj.put("NoOfSheets", dataVo.getNoOfSheets());
                jsobj.put("image_content", dataVo.getImage());
                jsobj.put("photos", new JSONObject());
                jsonArray.put(jsobj);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return jsonArray;
    }

    /**
     * Returns true when READ_CONTACTS is already granted, or on devices below API 23 where
     * permissions are granted at install. Otherwise it requests the permission under code 123,
     * showing a rationale dialog first when the system asks for one, and returns false. If that
     * rationale dialog is dismissed without tapping yes, no request is made.
     */
    public boolean checkPermission1() {
        int currentAPIVersion = Build.VERSION.SDK_INT;
        if (currentAPIVersion >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_CONTACTS)) {
                    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
                    alertBuilder.setCancelable(true);
                    alertBuilder.setTitle("Permission necessary");
                    alertBuilder.setMessage("Contect permission is necessary to read contect!!!");
                    alertBuilder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, MY_PERMISSIONS_REQUEST_READ_CONTECT);
                        }
                    });
                    AlertDialog alert = alertBuilder.create();
                    alert.show();
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, MY_PERMISSIONS_REQUEST_READ_CONTECT);
                }
                return false;
            } else {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // PermissionBaseActivity answers the checkSinglePermission requests (101, 102).
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 123 is handled here. A grant rebuilds the one-item share list and opens
        // ShareMultipleImageActivity, just as the share entry would have, then closes the menu; a
        // denial leaves the menu open.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTECT: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    ArrayList<ShareImageData> shareImageData = new ArrayList<>();
                    shareImageData.add(new ShareImageData((dataVo.getPhotoNumber()),
                            (dataVo.getSalesItemname()), (dataVo.getNoOfSheets() + "")));

                    Intent intentShare = new Intent(activity, ShareMultipleImageActivity.class);
                    intentShare.putParcelableArrayListExtra("ImageData", shareImageData);
                    startActivity(intentShare);
                    dialog.dismiss();
                }
                return;
            }
        }
    }

    /**
     * Posts action add_to_dead_stock with the auth token, the stored user_id as dealer_id and the
     * jsoncart array. get_responce becomes true only when response_code is "200"; error then holds
     * the server's data text, and otherwise its error text.
     */
    public class HttpAsyncTask_Add_to_deade_stock extends AsyncTask<String, Void, String> {
        Boolean get_responce = false;
        String error;
        String img_str;
        ArrayList<String> array_image = new ArrayList<String>();

        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(activity, getSupportFragmentManager());
        }

        /**
         * Both branches show the same alert with error as the title. error stays null when the
         * request or parsing threw, which gives an alert with no title.
         */
        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            Log.e("TAG", "get_responce--->" + get_responce);
            if (get_responce) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                alertDialogBuilder.setTitle(error);
                alertDialogBuilder.setNegativeButton("OK", null);

                alertDialogBuilder.show();
            } else {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                alertDialogBuilder.setTitle(error);
                alertDialogBuilder.setNegativeButton("OK", null);
                alertDialogBuilder.show();
            }
        }

        /**
         * Runs off the UI thread, with urls[0] set to WsUrl.Base_URL. A missing response_code,
         * data or error key throws JSONException, which is only logged and leaves get_responce
         * false.
         */
        protected String doInBackground(String... urls) {
            String result = "";
            JSONObject jsonObject = new JSONObject();
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(urls[0]);
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.accumulate("auth_token", AppSetting.getString(activity, "auth_token", ""));
                jsonObject1.accumulate("action", "add_to_dead_stock");
                jsonObject1.accumulate("dealer_id", AppSetting.getString(activity, "user_id", ""));
                jsonObject1.accumulate("photos", jsoncart());
                String json = jsonObject1.toString();
                httppost.setHeader("Content-type", "application/json");
                httppost.setEntity(new StringEntity(json));
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();

                // convert inputstream to string
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jsonObject2 = new JSONObject(result);
                    Log.e("TAG", "get architect data-->" + jsonObject2);
                    if (jsonObject2.getString("response_code").equals("200")) {
                        get_responce = true;
                        error = jsonObject2.getString("data");
                    } else {
                        error = jsonObject2.getString("error");
                    }
                }
            } catch (JSONException jsonexp) {
                jsonexp.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException ioexp) {
                ioexp.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Posts add_to_presentation with the product-group ids sent as the list's toString text, for
     * example "[12]" for one id, together with the shared and master presentation ids held in
     * Share.
     */
    public class HttpAsyncTask_Assign_presentation extends AsyncTask<String, Void, String> {
        Boolean get_responce = false;
        String error;
        ArrayList<String> array_presentation_ids = new ArrayList<String>();

        protected void onPreExecute() {
            super.onPreExecute();
            CommonUtil.showProgressDialog(activity, getSupportFragmentManager());
        }

        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();

            // On success, tapping OK also dismisses the more-menu field, which the presentation
            // flow already dismissed when it opened.
            if (get_responce) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                alertDialogBuilder.setTitle(error);
                alertDialogBuilder.setNegativeButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                PurchaseHistoryShowSingleDataActivity.this.dialog.dismiss();

                            }
                        });
                alertDialogBuilder.show();
                get_responce = false;
            } else {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                alertDialogBuilder.setTitle(error);
                alertDialogBuilder.setNegativeButton("OK", null);
                alertDialogBuilder.show();
            }
        }

        protected String doInBackground(String... urls) {
            String result = "";
            JSONObject jsonObject = new JSONObject();
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(urls[0]);
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.accumulate("auth_token", AppSetting.getString(activity, "auth_token", ""));
                jsonObject1.accumulate("action", "add_to_presentation");
                // This is a String, not a JSON array, so the server receives "[12]" in quotes.
                jsonObject1.accumulate("product_group_id", Array_product_group_id.toString());
                jsonObject1.accumulate("shared_presentation_id", Share.assign_presentation_share_id_final);
                jsonObject1.accumulate("master_presentation_id", Share.assign_presentation_master_id_final);
                String json = jsonObject1.toString();
                httppost.setHeader("Content-type", "application/json");
                httppost.setEntity(new StringEntity(json));
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();

                // convert inputstream to string
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jsonObject2 = new JSONObject(result);
                    if (jsonObject2.getString("response_code").equals("200")) {
                        get_responce = true;
                        error = jsonObject2.getString("data");
                    } else {
                        error = jsonObject2.getString("error");
                    }
                }
            } catch (JSONException jsonexp) {
                jsonexp.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException ioexp) {
                ioexp.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Sends the ids captured in onPreExecute as a JSON array under action delete_invoiceimage, for
     * example {"id":[7]} for one item.
     */
    public class HttpAsyncTask_delete extends AsyncTask<String, Void, String> {
        ArrayList<String> array_presentation_ids = new ArrayList<String>();
        Boolean get_responce = false;
        String error;
        JSONArray jsonarray_id = new JSONArray();

        protected void onPreExecute() {
            super.onPreExecute();
            // The ids are copied on the UI thread before doInBackground starts, so a later change
            // to Array_delete_id cannot change the request.
            for (int i = 0; i < Array_delete_id.size(); i++) {
                jsonarray_id.put(Array_delete_id.get(i));
            }

            CommonUtil.showProgressDialog(activity, getSupportFragmentManager());
        }

        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            Log.e("TAG", "get_responce--->" + get_responce);
            // Local rows are removed and the screen finishes only when the user taps OK on a
            // success; after a failure both stay as they were. The dialog cannot be cancelled, so
            // OK is the only way out.
            if (get_responce) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                alertDialogBuilder.setTitle(error);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setNegativeButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // Each Array_id entry is deleted inside its own openDB/closeDB
                                // pair. Array_id holds local row ids, while the server was sent
                                // getId_delete values.
                                for (int i = 0; i < Array_id.size(); i++) {
                                    openDB();
                                    dbHelper.deleteGalleryImage(Array_id.get(i));
                                    closeDB();
                                }

                                // After finish, the more menu is closed too if it was ever opened,
                                // since the toolbar delete path never creates it.
                                finish();
                                if (PurchaseHistoryShowSingleDataActivity.this.dialog != null) {
                                    PurchaseHistoryShowSingleDataActivity.this.dialog.dismiss();
                                }
                            }
                        });
                alertDialogBuilder.show();
                get_responce = false;
            } else {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                alertDialogBuilder.setTitle(error);
                alertDialogBuilder.setNegativeButton("OK", null);
                alertDialogBuilder.show();
            }
        }

        protected String doInBackground(String... urls) {
            String result = "";
            JSONObject jsonObject = new JSONObject();
            try {

                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(urls[0]);
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.accumulate("auth_token", AppSetting.getString(activity, "auth_token", ""));
                jsonObject1.accumulate("action", "delete_invoiceimage");
                // accumulate on a new key stores the array as it is, so the value stays a JSON
                // array of integers.
                jsonObject1.accumulate("id", jsonarray_id);
                String json = jsonObject1.toString();
                httppost.setHeader("Content-type", "application/json");
                httppost.setEntity(new StringEntity(json));
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();

                // convert inputstream to string
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jsonObject2 = new JSONObject(result);
                    Log.e("TAG", "get architect data-->" + jsonObject2);
                    if (jsonObject2.getString("response_code").equals("200")) {
                        get_responce = true;
                        error = jsonObject2.getString("data");
                    } else {
                        error = jsonObject2.getString("error");
                    }
                }
            } catch (JSONException jsonexp) {
                jsonexp.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException ioexp) {
                ioexp.printStackTrace();
            }
            return result;
        }
    }

    @Override
    public void permissionDenied(int code) {
        Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void permissionGranted(int code) {
        // Code 101 shares the image through a chooser. Admins share a PNG copy of the displayed
        // bitmap, and other users share the big-image URL parsed as a Uri. A null Uri can come
        // only from getLocalBitmapUri, and it shows a toast instead.
        if (code == 101) {
            Uri uri;
            if (Util.isLoginAsAdmin(this)) {
                uri = getLocalBitmapUri(ivProductImage);
            } else {
                uri = Uri.parse(imageUrl);
            }
            if (uri != null) {

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, dataVo.getSalesItemname());
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.setType("image/*");
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
            } else {
                Toast.makeText(this, "Sonthing went wrong, Try Again!", Toast.LENGTH_SHORT).show();
            }
        } else if (code == 102) {
            // Code 102 only asks for confirmation; the picker opens from the OK button of that
            // dialog.
            showAlertOkCancel(activity, "", "Are you sure do you want to replace photo ?");
        }
    }

    @Override
    public void permissionNeverAsked(int code) {
        // Shown when the user has refused permanently; no settings redirect is offered.
        Toast.makeText(this, "Permission denied with never asked", Toast.LENGTH_SHORT).show();
    }

    /**
     * Writes the view's bitmap as a PNG at quality 90 to the public Downloads folder, named
     * share_image_ plus the current milliseconds, so every share makes a new file. It returns that
     * file's Uri. It returns null when the drawable is not a BitmapDrawable or when writing throws
     * IOException.
     */
    public Uri getLocalBitmapUri(ImageView imageView) {
        Uri bmpUri = null;
        if (imageView.getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable bmpDrawable = (BitmapDrawable) imageView.getDrawable();
            Bitmap bmp = bmpDrawable.getBitmap();

            try {
                File file = new File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
                // Creates the Downloads folder if it is missing; without it, FileOutputStream
                // would throw and the method would return null.
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.close();
                bmpUri = Uri.fromFile(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bmpUri;
    }

    /**
     * Inflates custom_alert_ok_cancel and fills in the given title and message; callers here pass
     * an empty title. OK opens the EasyImage chooser with the gallery option and closes the
     * dialog; Cancel only closes it.
     */
    public void showAlertOkCancel(final Activity activity, final String title, String message) {
        android.support.v7.app.AlertDialog.Builder alert = new android.support.v7.app.AlertDialog.Builder(activity);
        LayoutInflater inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.custom_alert_ok_cancel,
                (ViewGroup) activity.findViewById(R.id.custom_dialog));
        alert.setView(layout);
        final android.support.v7.app.AlertDialog alertDialog = alert.create();
        alertDialog.show();
        Button btnOk = (Button) layout.findViewById(R.id.btnOk);
        Button btnCancel = (Button) layout.findViewById(R.id.btnCancel);
        TextView txtTitle = (TextView) layout
                .findViewById(R.id.txtTitle);
        TextView txtMessage = (TextView) layout
                .findViewById(R.id.txtMessage);
        txtTitle.setText(title);
        txtMessage.setText(message);
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The 102 is the type that EasyImage passes back to its callbacks; nothing in
                // resultImagePicker reads it.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 7460 is forwarded to resultImagePicker; other results reach only the
        // base class.
        if (requestCode == 7460) {
            resultImagePicker(requestCode, resultCode, intent);
        }

    }

    /**
     * Opens only when the helper reports it closed, so repeated calls do not reopen it.
     */
    public void openDB() {
        if (!dbHelper.dbIsOpen()) {
            dbHelper.open();
        }
    }

    /**
     * Closes unconditionally; every caller pairs it with openDB.
     */
    public void closeDB() {
        dbHelper.close();
    }

    /**
     * Lets EasyImage decode the result. Errors and cancels are only logged and change nothing. A
     * picked file updates the local row, the view and the server, in that order.
     */
    public void resultImagePicker(int requestCode, int resultCode, Intent intent) {
        EasyImage.handleActivityResult(requestCode, resultCode, intent, activity, new EasyImage.Callbacks() {
            @Override
            public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
                Log.d("Error", " Image Picked :");


            }

            @Override
            public void onImagePicked(File imageFile, EasyImage.ImageSource source, int type) {

                Log.d("Success", " Image Picked :" + imageFile.getAbsolutePath());

                // Cleared first so that image_path never keeps an earlier pick while the new one
                // is being stored.
                image_path = "";

                openDB();
                String thumbPath = imageFile.getAbsolutePath();
                Uri uri = Uri.fromFile(imageFile);
                thumbPath = uri.getPath();
                // The thumb path and the full image path both point to the picked file before
                // replacePath stores them for this user.
                dataVo.setThumbPath("" + thumbPath);
                dataVo.setImgPath("" + thumbPath);
                dbHelper.replacePath(dataVo, userId);
                closeDB();
                // The new file is shown right away, before any upload. Offline, the local
                // replacement stays and only a toast reports the missing connection.
                GlideApp.with(activity).load(thumbPath).into(ivProductImage);
                image_path = thumbPath;
                if (Share.isNetworkAvaliable(activity)) {
                    HttpAsyncTask_change_photo httpAsyncTask_change_photo = new HttpAsyncTask_change_photo();
                    httpAsyncTask_change_photo.execute(WsUrl.Base_URL);

                } else {
                    Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                }
                // Closes the more menu when the replacement was started from it; when started from
                // the toolbar icon, the field may be null.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onCanceled(EasyImage.ImageSource source, int type) {

                Log.d("Cancelled", " Image Picked :");

            }
        });
    }

    /**
     * Opens InfoPurchaseHistoryActivity with this item and from="purchase_history", then closes
     * the menu. It is called only from the menu, so dialog is set.
     */
    public void openProductInfo(GalleryListVo.DataVo dataVo) {


        Intent intent = new Intent(activity, InfoPurchaseHistoryActivity.class);
        intent.putExtra("from", "purchase_history");
        intent.putExtra("gallery_data", dataVo);
        startActivity(intent);
        dialog.dismiss();

    }

    /**
     * Uploads the picked file as Base64 under action change_photo_in_purchase_history, keyed by
     * the item's local _id. Success shows a fixed title; failure shows the server error or a
     * fallback string.
     */
    public class HttpAsyncTask_change_photo extends AsyncTask<String, Void, String> {
        Boolean get_responce = false;
        String error;
        String img_str;

        protected void onPreExecute() {
            super.onPreExecute();
            // Decodes and encodes on the UI thread before the progress dialog appears. A file that
            // cannot be decoded leaves the stream empty, so img_str becomes the empty string that
            // doInBackground checks for.
            Bitmap bmp = BitmapFactory.decodeFile(image_path);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            if (bmp != null) bmp.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            byte[] imageBytes = baos.toByteArray();
            // Base64.DEFAULT inserts a line break every 76 output characters; the server receives
            // those breaks inside the JSON string.
            img_str = Base64.encodeToString(imageBytes, Base64.DEFAULT);
            CommonUtil.showProgressDialog(activity, getSupportFragmentManager());
        }

        protected void onPostExecute(String result) {
            CommonUtil.dismissProgressDialog();
            if (get_responce) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                alertDialogBuilder.setTitle("Change Image Successfully.");
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setNegativeButton("OK",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                if (PurchaseHistoryShowSingleDataActivity.this.dialog != null) {
                                    PurchaseHistoryShowSingleDataActivity.this.dialog.dismiss();
                                }
                            }
                        });
                alertDialogBuilder.show();
                get_responce = false;
            } else {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                // error is null when the request was skipped or threw, so the resource text is
                // used instead.
                alertDialogBuilder.setTitle(error != null ? error : getString(R.string.err_something_went_wrong));
                alertDialogBuilder.setNegativeButton("OK", null);
                alertDialogBuilder.show();
            }
        }

        protected String doInBackground(String... urls) {
            String result = "";
            // A picked file that could not be decoded leaves no image to send.
            if (img_str.trim().isEmpty()) return result;
            JSONObject jsonObject = new JSONObject();
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(urls[0]);
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.accumulate("auth_token", AppSetting.getString(activity, "auth_token", ""));
                jsonObject1.accumulate("action", "change_photo_in_purchase_history");
                // This is the same local _id that the local delete uses, not the getId_delete
                // value that the delete request sends.
                jsonObject1.accumulate("id", dataVo.get_id());
                jsonObject1.accumulate("image_content", img_str);
                String json = jsonObject1.toString();
                httppost.setHeader("Content-type", "application/json");
                httppost.setEntity(new StringEntity(json));
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                InputStream inputStream = entity.getContent();
                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jsonObject2 = new JSONObject(result);
                    if (jsonObject2.getString("response_code").equals("200")) {
                        get_responce = true;
                        error = jsonObject2.getString("data");
                    } else {
                        error = jsonObject2.getString("error");
                    }
                }
            } catch (JSONException jsonexp) {
                jsonexp.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException ioexp) {
                ioexp.printStackTrace();
            }
            return result;
        }
    }
}
