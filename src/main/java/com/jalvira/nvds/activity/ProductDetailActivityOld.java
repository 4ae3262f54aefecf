/*
 * Shows one product group's details: its name, quantity, series and large image, plus a cart
 * badge, an add-to-cart dialog and a "more" menu for sharing and assigning the product. onCreate
 * reads the product from the intent (reloaded from the local database for admins), then builds the
 * toolbar and views before filling them, since each later step reads dataVo or the view fields.
 * The large image comes from the remote URL, from a stored local path, or is downloaded once, with
 * its path saved back to the database. Array_id, Array_assign_product_id and the shared dialog
 * field carry state from the "more" menu into share, assign and presentation requests. Closing the
 * screen returns the item position and the possibly updated product to the caller.
 */
package com.jalvira.nvds.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidlib.util.AppSetting;
import com.androidlib.util.CommonUtil;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.DownloadProgressListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalvira.nvds.R;
import com.jalvira.nvds.Share;
import com.jalvira.nvds.Util;
import com.jalvira.nvds.assign_new_group.ArchitectAssignActivity;
import com.jalvira.nvds.assign_new_group.AssignToPresentationMasterActivity;
import com.jalvira.nvds.assign_new_group.AssignToPresentationSharedActivity;
import com.jalvira.nvds.assign_new_group.SubUserAssignActivity;
import com.jalvira.nvds.assign_new_group.UpdateGroupInfoActivity;
import com.jalvira.nvds.common.FileManager;
import com.jalvira.nvds.common.GlideApp;
import com.jalvira.nvds.constants.WsUrl;
import com.jalvira.nvds.db.DbHelper;
import com.jalvira.nvds.dialogfragment.ProductAddCartFragment;
import com.jalvira.nvds.permission.OnPermissionActionListner;
import com.jalvira.nvds.permission.PermissionBaseActivity;
import com.jalvira.nvds.shareMultipleImage.ShareMultipleImageActivity;
import com.jalvira.nvds.shareMultipleImage.model.ShareImageData;
import com.jalvira.nvds.vo.GroupListVo;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("ALL")
public class ProductDetailActivityOld extends PermissionBaseActivity implements View.OnClickListener, ProductAddCartFragment.OnCartUpdateListener, OnPermissionActionListner {

    /**
     * Tag used for every log line in this activity, including those from the download callbacks.
     */
    public final String LOGTAG = getClass().getSimpleName();

    /**
     * Request code for the cart list screen, also checked in permissionGranted; a RESULT_OK from
     * the cart list closes this screen too.
     */
    private static final int ACTIVITY_PRODUCT_CARTLIST_CODE = 101;
    /**
     * Product shown on screen, set by bundleData; nearly every method reads it, and it is handed
     * back to the caller in activityfinish.
     */
    private GroupListVo.DataVo dataVo;

    private TextView tvProdctName, tvProductShape;
    private ImageView ivProductImage, imgZoom;

    private TextView mTvCartCount;
    /**
     * List position received from the caller and returned unchanged so it can locate the row to
     * refresh.
     */
    private int itemPosition;
    private Activity activity = this;
    /**
     * Current user's id, stored with the downloaded image path when the database row is updated.
     */
    private String userId = "";
    private DbHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail_old);

        dbHelper = new DbHelper(this);

        // Glide's disk cache clear does blocking file work and must not run on the main thread, so
        // it gets its own thread and may still be running while the views load.
        new Thread(new Runnable() {
            public void run() {
                Glide.get(activity).clearDiskCache();
            }
        }).start();

        userId = AppSetting.getString(this, "user_id", "");

        // Order matters: initToolbar and loadProductData read dataVo, which bundleData sets, and
        // loadProductData writes into the views that initViews looks up.
        bundleData();
        initToolbar();
        initViews();
        loadProductData();
    }

    /**
     * Reads the parcelled product and its list position; with no extras both keep their defaults
     * and dataVo stays null.
     */
    private void bundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            dataVo = getIntent().getExtras().getParcelable("product_data");
            itemPosition = bundle.getInt("product_data_position");
            // Admins replace the parcelled product with the database row that has the same _id, so
            // any stored image path and download status come from the database instead of the
            // intent.
            if (Util.isLoginAsAdmin(activity)) {
                openDB();
                dataVo = dbHelper.getDashBoardDownloadProduct(String.valueOf(dataVo.get_id()));
                closeDB();
            }
        }
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp));
        // Title is the product's commercial name, which is why dataVo must be set before this
        // runs.
        toolbar.setTitle(dataVo.getCommercialName());

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation arrow takes the same exit path as back, returning position and
                // product to the caller.
                activityfinish();
            }
        });

        toolbar.inflateMenu(R.menu.activity_product);
        MenuItem cartMenuItem = toolbar.getMenu().findItem(R.id.action_cart);
        MenuItemCompat.setActionView(cartMenuItem, R.layout.cart_view);

        // Only non-admins get a working cart badge; for admins the item is hidden and mTvCartCount
        // stays null, which onResume checks before refreshing.
        if (!Util.isLoginAsAdmin(activity)) {
            RelativeLayout mroot = (RelativeLayout) MenuItemCompat.getActionView(cartMenuItem);
            ImageView cartIv = (ImageView) mroot.findViewById(R.id.actionbar_notifcation_cart);
            cartIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent cartIntent = new Intent(activity, CartListActivity.class);
                    startActivityForResult(cartIntent, ACTIVITY_PRODUCT_CARTLIST_CODE);
                }
            });
            mTvCartCount = (TextView) mroot.findViewById(R.id.actionbar_notifcation_textview);
            cartCountUpdate();
        } else {
            cartMenuItem.setVisible(false);
        }
    }

    /**
     * Reads the cart count saved in settings as a string; "0" hides the badge, any other value is
     * shown as-is, e.g. "3" shows a badge with 3. It needs mTvCartCount, so it may only run once
     * initToolbar has set it.
     */
    public void cartCountUpdate() {
        String cartCount = AppSetting.getString(this, "cart_count", "0");
        if (!cartCount.equalsIgnoreCase("0")) {
            mTvCartCount.setText(cartCount);
            mTvCartCount.setVisibility(View.VISIBLE);
        } else {
            mTvCartCount.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        tvProdctName = (TextView) findViewById(R.id.apd_tvProductName);
        tvProductShape = (TextView) findViewById(R.id.apd_tvProductSheet);

        TextView tvAddToCart = (TextView) findViewById(R.id.apd_tvAddToCart);
        ivProductImage = (ImageView) findViewById(R.id.ivProductImage);
        // Drawing cache is switched on so the rendered image can be read back as a bitmap.
        ivProductImage.setDrawingCacheEnabled(true);

        imgZoom = (ImageView) findViewById(R.id.imgZoom);
        ImageView ivProductInfo = (ImageView) findViewById(R.id.apd_ivProductInfo);

        imgZoom.setOnClickListener(this);
        tvAddToCart.setOnClickListener(this);
        ivProductInfo.setOnClickListener(this);

        // Sub-user right "218" decides whether cart and more actions are shown
        if (AppSetting.getString(this, "user_type", "").equalsIgnoreCase("dealer_sub_user")) {
            String json = AppSetting.getString(this, "hashmap_subuser_right", "");
            Gson gson = new Gson();
            Type type = new TypeToken<HashMap<String, Object>>() {
            }.getType();
            HashMap<String, Object> subUserRights = gson.fromJson(json, type);
            // Only the "218" entry matters. A value that is the JSON string "0" hides the cart and
            // more buttons. Any other value shows them, including a JSON number, which Gson reads
            // as a Double that never equals the string "0".
            for (Map.Entry<String, Object> entry : subUserRights.entrySet()) {
                if (entry.getKey().equals("218")) {
                    if (entry.getValue().equals("0")) {
                        tvAddToCart.setVisibility(View.GONE);
                        findViewById(R.id.img_more).setVisibility(View.GONE);
                        findViewById(R.id.apd_tvAddToCart).setVisibility(View.GONE);
                    } else {
                        tvAddToCart.setVisibility(View.VISIBLE);
                        findViewById(R.id.img_more).setVisibility(View.VISIBLE);
                        findViewById(R.id.apd_tvAddToCart).setVisibility(View.VISIBLE);
                    }
                }
            }
        }

        findViewById(R.id.img_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both lists are cleared before each opening, so the dialog and whatever it
                // launches carry just this product's group id and product id.
                Array_id.clear();
                Array_assign_product_id.clear();
                getMoreItem();
            }
        });
    }

    /**
     * Builds the "more" dialog and keeps it in the dialog field, so permission results and the
     * presentation response can dismiss it later. Every option uses the ids just added to the two
     * lists.
     */
    private void getMoreItem() {
        Array_id.add(dataVo.get_id());
        Array_assign_product_id.add(Integer.valueOf(dataVo.getProductId()));

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.dialog_more_assign_new_group_single);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // An outside touch does not close the dialog; back still does, because it stays
        // cancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();

        TextView mTvAddToPresentation = (TextView) dialog.findViewById(R.id.txt_add_to_presentation);
        TextView mTvShareWithArchitech = (TextView) dialog.findViewById(R.id.txt_share_with_architect);
        TextView mTvShareWithSubUser = (TextView) dialog.findViewById(R.id.txt_share_with_sub_user);
        TextView mCencel = (TextView) dialog.findViewById(R.id.txt_cencel);
        mCencel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();

            }
        });

        TextView mShareImage = (TextView) dialog.findViewById(R.id.txt_share);
        mShareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With permission already granted it shares right away. Otherwise checkPermission1
                // starts a request and returns false, and onRequestPermissionsResult does the
                // share once the user grants it.
                if (checkPermission1()) {
                    if (Array_id.size() > 0) {
                        ArrayList<ShareImageData> imageData = new ArrayList<>();
                        // Share entry built from the original image name, commercial name and
                        // total quantity as text.
                        imageData.add(new ShareImageData(dataVo.getImage_original(), dataVo.getCommercialName(), String.valueOf(dataVo.getTotleQty())));

                        Intent share = new Intent(activity, ShareMultipleImageActivity.class);
                        share.putParcelableArrayListExtra("ImageData", imageData);
                        startActivity(share);
                        dialog.dismiss();
                    }
                }
            }
        });

        mTvAddToPresentation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears all four shared presentation ids, so a confirm made without picking a
                // presentation sends empty ids rather than ones left from an earlier selection.
                Share.assign_presentation_share_id_final = "";
                Share.assign_presentation_master_id_final = "";

                Share.assign_presentation_share_id = "";
                Share.assign_presentation_master_id = "";

                // This local dialog hides the dialog field inside this listener; its cancel and
                // confirm close only this chooser, while the outer "more" dialog stays open until
                // the success alert's OK.
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.dlg_which_assign_presentation);
                dialog.getWindow().setLayout(-1, -2);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(true);
                dialog.show();

                TextView mMasterPresentation = (TextView) dialog.findViewById(R.id.txt_master_presentation);
                TextView mSharedPresentation = (TextView) dialog.findViewById(R.id.txt_shared_presentation);
                TextView mCancle = (TextView) dialog.findViewById(R.id.txt_cancle);
                TextView mConfirm = (TextView) dialog.findViewById(R.id.txt_confirm);

                mCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                mMasterPresentation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent mIntent = new Intent(activity, AssignToPresentationMasterActivity.class);
                        startActivity(mIntent);
                    }
                });

                mSharedPresentation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent mIntent = new Intent(activity, AssignToPresentationSharedActivity.class);
                        startActivity(mIntent);
                    }
                });
                mConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The request posts to the base URL and reads the selected presentation
                        // ids from Share at the time it runs; without a network only a toast is
                        // shown, and the chooser closes either way.
                        if (Share.isNetworkAvaliable(activity)) {
                            new HttpAsyncTask_Assign_presentation().execute(WsUrl.Base_URL);
                        } else {
                            Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();

                    }
                });
            }
        });

        mTvShareWithArchitech.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The shared sub-user selection is cleared before either assign screen opens, so
                // earlier picks do not carry over; both screens get the group id and product id
                // lists.
                Share.array_assign_sub_user.clear();
                Intent mIntent = new Intent(activity, ArchitectAssignActivity.class);
                mIntent.putIntegerArrayListExtra("group_id",Array_id);
                mIntent.putIntegerArrayListExtra("product_id",Array_assign_product_id);
                startActivity(mIntent);
                dialog.dismiss();
            }
        });

        mTvShareWithSubUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Share.array_assign_sub_user.clear();
                Intent mIntent = new Intent(activity, SubUserAssignActivity.class);
                mIntent.putIntegerArrayListExtra("group_id",Array_id);
                mIntent.putIntegerArrayListExtra("product_id",Array_assign_product_id);
                startActivity(mIntent);
                dialog.dismiss();

            }
        });

    }

    /**
     * Returns true at once below Android M or when READ_CONTACTS is already granted. Otherwise it
     * starts a permission request, first showing a rationale dialog whose button makes the
     * request, and returns false so the caller waits for onRequestPermissionsResult.
     */
    public boolean checkPermission1() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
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

    /**
     * Request code linking the request in checkPermission1 to the handling in
     * onRequestPermissionsResult.
     */
    public static final int MY_PERMISSIONS_REQUEST_READ_CONTECT = 123;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_CONTECT) {
            // An empty grantResults array counts as denied; on grant it builds the same share
            // entry as the share button and closes the "more" dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                ArrayList<ShareImageData> imageData = new ArrayList<>();
                imageData.add(new ShareImageData(dataVo.getImage_original(), dataVo.getCommercialName(), String.valueOf(dataVo.getTotleQty())));
                Intent share = new Intent(activity, ShareMultipleImageActivity.class);
                share.putParcelableArrayListExtra("ImageData", imageData);
                startActivity(share);
                dialog.dismiss();

            }
        }
    }

    /**
     * Group ids and product ids kept in step for the "more" dialog; each opening holds one entry
     * apiece, and the presentation request sends the group ids.
     */
    private ArrayList<Integer> Array_id = new ArrayList<>();
    private ArrayList<Integer> Array_assign_product_id = new ArrayList<>();
    private Dialog dialog;

    @Override
    public void permissionDenied(int requestCode) {
        Toast.makeText(ProductDetailActivityOld.this, "Permission denied", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void permissionGranted(int requestCode) {
        // Handles only grants for ACTIVITY_PRODUCT_CARTLIST_CODE: it sends the product name and
        // image path to the system share chooser.
        if (requestCode == ACTIVITY_PRODUCT_CARTLIST_CODE) {

            Uri myImageUri = null;
            // For a product with _id -1 no URI is built, so the else branch shows the retry toast
            // instead of sharing.
            if (dataVo.get_id() != -1) {
                myImageUri = Uri.parse(dataVo.getImgPath());
            }
            if (myImageUri != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_TEXT, dataVo.getProductName());
                shareIntent.putExtra(Intent.EXTRA_STREAM, myImageUri);
                shareIntent.setType("image/*");
                startActivity(Intent.createChooser(shareIntent, "Share Image"));
            } else {
                Toast.makeText(ProductDetailActivityOld.this, "Something went wrong, Try Again!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void permissionNeverAsked(int requestCode) {
        Toast.makeText(ProductDetailActivityOld.this, "Permission denied with never asked", Toast.LENGTH_SHORT).show();
    }

    private void loadProductData() {
        // Example: image_original "A12" with total quantity 40 gives "#A12 (Qty: 40 Sheets)".
        String productName = "#" + dataVo.getImage_original() + " (Qty: " + dataVo.getTotleQty() + " Sheets)";
        tvProdctName.setText(productName);
        // A TextView must be selected for a marquee ellipsize to scroll, so this lets a long name
        // scroll if the layout uses one.
        tvProdctName.setSelected(true);
        tvProductShape.setText(dataVo.getSeriesName());

        // An _id of -1 always loads the remote large image directly and never uses the local copy
        // or the download step.
        if (dataVo.get_id() == -1) {
            Log.e(LOGTAG, "ImagePath uri " + dataVo.getImageBig());
            GlideApp.with(activity)
                    .load(dataVo.getImageBig())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivProductImage);

        } else {
            Log.d(LOGTAG, "Large Image Url" + dataVo.getImageBig());
            // Download status 1 means imgPath is already set, so the image is loaded from there;
            // any other status triggers a one-time download that saves the path and sets the
            // status to 1.
            if (dataVo.getImg_down_status() == 1) {
                GlideApp.with(activity).load(dataVo.getImgPath()).
                        diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(ivProductImage);
            } else {
                downloadDashBoardLargeImage(dataVo);
            }
        }
    }

    @Override
    public void onClick(View v) {
        FragmentManager fm = getSupportFragmentManager();
        switch (v.getId()) {
            // Dealers open the zoom screen with the remote large image; all other user types get
            // imgPath.
            case R.id.imgZoom:
                Intent imgIntent = new Intent(activity, ProductImageZoomActivity.class);
                imgIntent.putExtra("share", false);
                if (AppSetting.getString(activity, "user_type", "").equalsIgnoreCase("dealer")) {
                    imgIntent.putExtra("product_image_url", dataVo.getImageBig());
                } else {
                    imgIntent.putExtra("product_image_url", dataVo.getImgPath());
                }
                startActivity(imgIntent);
                break;
            case R.id.ivProductImage:
                Intent intent = new Intent(activity, ProductImageZoomActivity.class);
                intent.putExtra("share", false);
                if (AppSetting.getString(activity, "user_type", "").equalsIgnoreCase("dealer")) {
                    intent.putExtra("product_image_url", dataVo.getImageBig());
                } else {
                    intent.putExtra("product_image_url", dataVo.getImgPath());
                }
                startActivity(intent);

                break;
            case R.id.apd_tvAddToCart:
                // Dismisses any cart dialog still showing under the same tag, so only one is open;
                // this activity is its listener, and actionCartUpdate refreshes the badge.
                Fragment prev = getSupportFragmentManager().findFragmentByTag("fragment_product_cart");
                if (prev != null) {
                    DialogFragment df = (DialogFragment) prev;
                    df.dismiss();
                }
                ProductAddCartFragment fragment = ProductAddCartFragment.newInstance(dataVo);
                fragment.setmOnCartUpdateListener(this);
                fragment.show(fm, "fragment_product_cart");

                break;
            case R.id.apd_ivProductInfo:
                Intent shareIntent = new Intent(activity, UpdateGroupInfoActivity.class);
                // The product itself is passed in the intent, so the info screen works on its own
                // copy of it.
                shareIntent.putExtra("product_data", dataVo);
                startActivity(shareIntent);
                break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mTvCartCount is null for admins, so the badge refreshes only when it exists, picking up
        // counts changed on other screens.
        if (mTvCartCount != null)
            cartCountUpdate();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A finished cart list closes this screen too and returns RESULT_OK without the position
        // and product extras.
        if (requestCode == ACTIVITY_PRODUCT_CARTLIST_CODE && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // activityfinish sets the result extras and calls finish before the default back handling
        // runs, so the caller still gets the position and product.
        activityfinish();
        super.onBackPressed();
    }

    private void activityfinish() {
        Intent intent = new Intent();
        intent.putExtra("product_data_position", itemPosition);
        // The product goes back with any image path and download status set while this screen was
        // open.
        intent.putExtra("product_data", dataVo);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void actionCartUpdate() {
        cartCountUpdate();
    }

    /**
     * Opens the database only if it is closed; each caller pairs it with closeDB, which closes
     * unconditionally.
     */
    public void openDB() {
        if (!dbHelper.dbIsOpen()) {
            dbHelper.open();
        }
    }

    public void closeDB() {
        dbHelper.close();
    }

    // Downloads the large image, stores its local path and shows it
    public void downloadDashBoardLargeImage(final GroupListVo.DataVo data) {
        final File dir = FileManager.createDirectory();
        final String dirPath = dir.getAbsolutePath();

        final String fileName = FileManager.currentJavaDate() + ".jpg";
        CommonUtil.showProgressDialog(this, getSupportFragmentManager());
        AndroidNetworking.download(data.getImageBig(), dirPath, fileName).setTag("downloadTest")
                .setPriority(Priority.HIGH).build()
                .setDownloadProgressListener(new DownloadProgressListener() {
                    @Override
                    public void onProgress(long bytesDownloaded, long totalBytes) {
                    }
                }).startDownload(new DownloadListener() {
            @Override
            public void onDownloadComplete() {
                CommonUtil.dismissProgressDialog();
                openDB();
                String localImagePath = dirPath + File.separator + fileName;
                data.setImgPath(localImagePath);
                data.setImg_down_status(1);
                dbHelper.updateDashBoardBigImgPath(data, userId);
                closeDB();

                // Reads dataVo rather than data; the only caller passes dataVo, so both refer to
                // the object just updated.
                GlideApp.with(activity).load("file://" + dataVo.getImgPath())
                        .into(ivProductImage);
            }

            @Override
            public void onError(ANError anError) {
                // On failure only the progress dialog is closed and the error body logged; status
                // and path stay as they were, so the next opening tries the download again.
                CommonUtil.dismissProgressDialog();
                Log.d(LOGTAG, "Download Fail" + anError.getErrorBody());
            }
        });
    }

    /**
     * Posts the add_to_presentation request off the main thread with a progress dialog around it,
     * then shows the server's message or error. get_responce and error belong to each task
     * instance, so every request starts with no success and no message.
     */
    public class HttpAsyncTask_Assign_presentation extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            // Response stream from the service
            InputStream inputStream = null;
            // Return result from service
            String result = "";
            // Create Json object
            JSONObject jsonObject = new JSONObject();
            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpPost httpPost = new HttpPost(urls[0]);
                // Pass json object to the POST request

                jsonObject.accumulate("auth_token", AppSetting.getString(activity, "auth_token", ""));
                jsonObject.accumulate("action", "add_to_presentation");
                // ArrayList.toString gives bracketed text, e.g. a single group id 12 is sent as
                // "[12]".
                jsonObject.accumulate("product_group_id", Array_id.toString());
                jsonObject.accumulate("shared_presentation_id", Share.assign_presentation_share_id_final);
                jsonObject.accumulate("master_presentation_id", Share.assign_presentation_master_id_final);

                String json = jsonObject.toString();
                // set request header
                httpPost.setHeader("Content-type", "application/json");
                httpPost.setEntity(new StringEntity(json));

                // Execute url and get response from httpClient
                HttpResponse httpResposne = httpClient.execute(httpPost);

                // get input stream from response
                inputStream = httpResposne.getEntity().getContent();

                if (inputStream != null) {
                    result = Share.convertInputStreamToString(inputStream);
                    JSONObject jobj = new JSONObject(result);

                    // A response_code of "200" marks success and takes the message field; any
                    // other code takes the error field. A missing field throws JSONException,
                    // leaving error null.
                    if (jobj.getString("response_code").equals("200")) {
                        get_responce = true;
                        error = jobj.getString("message");

                    } else {
                        error = jobj.getString("error");

                    }
                }
            } catch (JSONException e) {
                // All failures are only printed; result keeps whatever was read, and get_responce
                // stays false, so onPostExecute shows the error path.
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The connection manager is shut down whether or not the request succeeded.
                httpClient.getConnectionManager().shutdown();
            }
            // return result
            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            CommonUtil.dismissProgressDialog();
            // On success the alert title is the server message, and OK closes the "more" dialog
            // through the outer field, since a local variable with the same name hides it
            // elsewhere. The flag is then reset.
            if (get_responce) {
                AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                adb.setTitle(error);
                adb.setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        ProductDetailActivityOld.this.dialog.dismiss();
                    }
                });
                adb.show();
                get_responce = false;
            } else {
                AlertDialog.Builder adb = new AlertDialog.Builder(activity);
                // With no server error text, e.g. after a network exception, the generic string
                // resource is used as the title.
                adb.setTitle(error != null ? error : getString(R.string.err_something_went_wrong));
                adb.setNegativeButton("OK", null);
                adb.show();

            }
        }

        ArrayList<String> array_presentation_ids = new ArrayList<>();
        String error;
        Boolean get_responce = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Progress dialog shown before the request starts; onPostExecute dismisses it on both
            // success and failure.
            CommonUtil.showProgressDialog(activity, getSupportFragmentManager());
        }
    }
}
